/*
 * Edits the invitation's story text and three social links (bride, groom, other) and saves them
 * under the invitation's Our_Story node in Firebase. The links live in fields: initView loads them
 * from MainActivity.model_main in edit mode, the link dialogs change them, and only a 777 message
 * on the static handler copies them with the story text into the model and the database. For event
 * type 1111 the add-link button first asks whose link to edit; for any other type it opens the
 * other link straight away.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.util.MMI_Util;

import java.util.HashMap;
import java.util.Map;

public class Fragment_OurFamily extends Fragment {
    private TextView txtAddSocialMedia;
    /**
     * Made again on each onCreateView, so a 777 message saves the newest view's text.
     */
    public static Handler handler;
    Activity activity;
    private EditText edAboutUs;
    private LinearLayout layout_our_family;
    private DatabaseReference firebaseDatabase;
    /**
     * Start empty, so a save with no edits writes empty strings; in edit mode initView replaces
     * the links with the model's values.
     */
    private String str_about_us = "", str_link_bride = "", str_link_groom = "", str_link_other = "";
    private LinearLayout layoutBride, layoutGroom, layoutOther;

    public Fragment_OurFamily() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_our_family, container, false);
        activity = getActivity();
        initView(rootView);
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Saving needs MMI_Util.checkConnection to pass; without it the connection dialog
                // is shown and nothing is written to the model or Firebase.
                if (msg.what == 777) {
                    if (MMI_Util.checkConnection(activity)) {
                        storeDataInFirebase();
                    } else
                        MMI_Util.showInternetConnectionDialog(activity);
                }
                return false;
            }
        });


        onclickListner();
        return rootView;
    }


    /**
     * Writes the model first, then Firebase, with the invitation ID taken from the model.
     */
    private void storeDataInFirebase() {

        // The story comes from the text box at save time, while the links come from the fields the
        // dialogs set.
        str_about_us = edAboutUs.getText().toString();


        MainActivity.model_main.setOUR_STORY_SOCIAL_LINK_BRIDE(str_link_bride);
        MainActivity.model_main.setOUR_STORY_SOCIAL_LINK_GROOM(str_link_groom);
        MainActivity.model_main.setOUR_STORY_SOCIAL_LINK_OTHER(str_link_other);
        MainActivity.model_main.setOUR_STORY(str_about_us);

        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("SocialLink_bride", str_link_bride);
        stringObjectMap.put("SocialLink_groom", str_link_groom);
        stringObjectMap.put("SocialLink_other", str_link_other);
        stringObjectMap.put("Our_Story", str_about_us);

        // updateChildren sets only these four keys and leaves any other children of Our_Story in
        // place.
        firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Our_Story").updateChildren(stringObjectMap);
    }


    private void onclickListner() {
        txtAddSocialMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 1111 opens the owner choice; every other event type edits owner 3, the other
                // link.
                if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
                    showDialogForChoose();
                } else {
                    showDialog(3);
                }
            }
        });

    }

    private void initView(View rootView) {

        txtAddSocialMedia = (TextView) rootView.findViewById(R.id.textviewAddMedia);
        edAboutUs = (EditText) rootView.findViewById(R.id.edittextAboutus);
        layout_our_family = (LinearLayout) rootView.findViewById(R.id.layout_our_family);

        rootView.findViewById(R.id.buttonSelectPlan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment_Create_Invitation.showPlan();
            }
        });

        if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
        }

        if (MainActivity.model_main.getEVENT_TYPE() == 4444) {
        }

        // Only edit mode preloads; otherwise the box and all three links keep their empty starting
        // values.
        if (MainActivity.model_main.isINEDITMODE()) {
            edAboutUs.setText(MainActivity.model_main.getOUR_STORY());

            str_link_bride = MainActivity.model_main.getOUR_STORY_SOCIAL_LINK_BRIDE();
            str_link_groom = MainActivity.model_main.getOUR_STORY_SOCIAL_LINK_GROOM();
            str_link_other = MainActivity.model_main.getOUR_STORY_SOCIAL_LINK_OTHER();

        }


    }

    /**
     * linkOwner 1 is bride, 2 is groom, 3 is other. Any other value shows an empty box and OK stores
     * nothing.
     */
    public void showDialog(final int linkOwner) {

        // Title-less dialog with one link box, prefilled from and saved to the field for
        // linkOwner.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Widget_Material_ListPopupWindow;
        dialog.setContentView(R.layout.dialog_social_media_text);
        // Copies the current window attributes, including the animation set above, then widens the
        // dialog to the screen with height fitting its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText edName = (EditText) dialog.findViewById(R.id.edittextName);
        final EditText edLink = (EditText) dialog.findViewById(R.id.edittextLink);

        // Only the link box is used here, so the name box is hidden.
        edName.setVisibility(View.GONE);

        // Prefills the current link so OK edits it instead of starting blank.
        if (linkOwner == 1) {
            edLink.setText(str_link_bride);
        } else if (linkOwner == 2) {
            edLink.setText(str_link_groom);
        } else if (linkOwner == 3) {
            edLink.setText(str_link_other);
        }

        dialog.findViewById(R.id.buttonCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String link = edLink.getText().toString();
                if (TextUtils.isEmpty(link)) {
                    MMI_Util.showMessageDialog(activity, "Please enter your Social Link Address");
                } else {
                    if (link.contains("www")) {
                        dialog.dismiss();
                        if (linkOwner == 1) {
                            str_link_bride = link;
                        } else if (linkOwner == 2) {
                            str_link_groom = link;
                        } else if (linkOwner == 3) {
                            str_link_other = link;
                        }
                    } else {
                        MMI_Util.showMessageDialog(activity, "Please enter Social Link Address properly.");
                    }
                }
            }
        });

        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

        dialog.show();

    }


    /*-------------------------------------- Choose your section add new social link options ---------------------------------*/

    public void showDialogForChoose() {

        // Lets the user choose whose link to edit; each choice opens showDialog with owner 1, 2 or
        // 3 and closes this dialog.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Widget_Material_ListPopupWindow;
        dialog.setContentView(R.layout.dialog_social_media_select);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);


        TextView txtBridelink = (TextView) dialog.findViewById(R.id.textViewBridelink);
        TextView txtGroomlink = (TextView) dialog.findViewById(R.id.textViewGroomlink);
        TextView txtOtherlink = (TextView) dialog.findViewById(R.id.textViewOtherlink);

        // For event types other than 1111 only the other link is offered.
        if (MainActivity.model_main.getEVENT_TYPE() != 1111) {
            txtBridelink.setVisibility(View.GONE);
            txtGroomlink.setVisibility(View.GONE);
        }

        txtBridelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
                dialog.dismiss();
                dialog.cancel();
            }
        });

        txtGroomlink.setOnClickListener(new View.OnClickListener() {
            // Same as the bride choice, for owner 2.
            @Override
            public void onClick(View v) {
                showDialog(2);
                dialog.dismiss();
                dialog.cancel();
            }
        });

        txtOtherlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(3);
                dialog.dismiss();
                dialog.cancel();
            }
        });


        // Closing here changes no link.
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

        dialog.show();

    }

}
