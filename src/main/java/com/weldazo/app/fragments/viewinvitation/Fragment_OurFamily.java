/*
 * Shows the event's story text and up to three social-link rows, for bride, groom and other, all
 * read from View_Event_Activity.model_main. initView fills in the story and decides which link
 * rows appear. It also picks each row's icon from its link. onclickListner then makes each row
 * open its link in a browser, or show a message dialog when the link is missing. The three link
 * fields are shared by both steps, and a click may rewrite them.
 */
package com.weldazo.app.fragments.viewinvitation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.util.MMI_Util;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_OurFamily extends Fragment {


    private TextView txtAddSocialMedia;
    private EditText edAboutus;
    private LinearLayout layoutBride, layoutGroom, layoutOther;
    Activity activity;
    ImageView imgBride, imgGroom, imgOther;
    String bride_link, groom_link, other_link;

    public Fragment_OurFamily() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_viewer_our_family, container, false);
        activity = getActivity();
        initView(rootView);
        onclickListner();
        return rootView;
    }

    private void onclickListner() {

        layoutBride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Catches failures such as ActivityNotFoundException, thrown when no app can open
                // the URI. Any failure is only printed, with no message to the user.
                try {
                    if (bride_link != null && !bride_link.equals("") && !bride_link.equals("null")) {
                        if (!bride_link.startsWith("https://") && !bride_link.startsWith("http://")) {
                            bride_link = "http://" + bride_link;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bride_link));
                        startActivity(browserIntent);
                    } else {
                        MMI_Util.showMessageDialog(activity, "Bride social link is not available.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same steps as the bride row, applied to groom_link.
        layoutGroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (groom_link != null && !groom_link.equals("") && !groom_link.equals("null")) {
                        if (!groom_link.startsWith("https://") && !groom_link.startsWith("http://")) {
                            groom_link = "http://" + groom_link;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(groom_link));
                        startActivity(browserIntent);
                    } else {
                        MMI_Util.showMessageDialog(activity, "Groom social link is not available.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same steps as the bride row, applied to other_link.
        layoutOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (other_link != null && !other_link.equals("") && !other_link.equals("null")) {
                        if (!other_link.startsWith("https://") && !other_link.startsWith("http://")) {
                            other_link = "http://" + other_link;
                        }
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(other_link));
                        startActivity(browserIntent);
                    } else {
                        MMI_Util.showMessageDialog(activity, "Other social link is not available.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void initView(View rootView) {
        txtAddSocialMedia = (TextView) rootView.findViewById(R.id.textviewAddMedia);
        edAboutus = (EditText) rootView.findViewById(R.id.edittextAboutus);
        layoutBride = (LinearLayout) rootView.findViewById(R.id.linearLayoutBride);
        layoutGroom = (LinearLayout) rootView.findViewById(R.id.linearLayoutGroom);
        layoutOther = (LinearLayout) rootView.findViewById(R.id.linearLayoutOther);
        imgBride = (ImageView) rootView.findViewById(R.id.imageviewIconBrideLink);
        imgGroom = (ImageView) rootView.findViewById(R.id.imageviewIconGroomLink);
        imgOther = (ImageView) rootView.findViewById(R.id.imageviewIconOtherLink);
        edAboutus.setFocusable(false);
        edAboutus.setEnabled(false);

        // Here only null and empty count as missing, so the literal text null would be shown as
        // the story.
        String str_our_story = View_Event_Activity.model_main.getOUR_STORY();
        if (str_our_story != null && !str_our_story.equals("")) {
            edAboutus.setText(str_our_story);
        } else {
            edAboutus.setText("Content not available.");
        }

        // The bride and groom rows are shown only for event type 1111. The link checks below can
        // hide a row but never show one. So these rows appear only for type 1111 with a present
        // link, while the other row depends on its link alone.
        if (View_Event_Activity.model_main.getEVENT_TYPE() == 1111) {
            layoutBride.setVisibility(View.VISIBLE);
            layoutGroom.setVisibility(View.VISIBLE);
        } else {
            layoutBride.setVisibility(View.GONE);
            layoutGroom.setVisibility(View.GONE);
        }

        bride_link = View_Event_Activity.model_main.getOUR_STORY_SOCIAL_LINK_BRIDE();
        groom_link = View_Event_Activity.model_main.getOUR_STORY_SOCIAL_LINK_GROOM();
        other_link = View_Event_Activity.model_main.getOUR_STORY_SOCIAL_LINK_OTHER();

        if (bride_link != null && !bride_link.equals("") && !bride_link.equals("null")) {
            imgBride.setImageResource(getSoicalIcon(bride_link));
        } else {
            layoutBride.setVisibility(View.GONE);
        }

        if (groom_link != null && !groom_link.equals("") && !groom_link.equals("null")) {
            imgGroom.setImageResource(getSoicalIcon(groom_link));
        } else {
            layoutGroom.setVisibility(View.GONE);
        }

        if (other_link != null && !other_link.equals("") && !other_link.equals("null")) {
            imgOther.setImageResource(getSoicalIcon(other_link));
        } else {
            layoutOther.setVisibility(View.GONE);
        }

    }

    private int getSoicalIcon(String link) {
        int drawable_resource = R.drawable.ic_web_link;
        if (link.contains("facebook")) {
            drawable_resource = R.drawable.ic_large_facebook;
        } else if (link.contains("twitter")) {
            drawable_resource = R.drawable.ic_large_twitter;
        } else if (link.contains("google")) {
            drawable_resource = R.drawable.ic_large_google;
        } else if (link.contains("instagram")) {
            drawable_resource = R.drawable.ic_large_instagram;
        }

        return drawable_resource;
    }

}
