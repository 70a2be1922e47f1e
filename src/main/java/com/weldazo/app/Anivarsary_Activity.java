/*
 * Shows one invitation: it reads the selected event from the static
 * Fragment_Home.model_event_selected, fills the text views, and shows either a playing video or a
 * Glide-loaded image. When a connection is available, it also reads the event from Firebase.
 * "Invitation_Detail" supplies template styling, the user's RSVP status and a sub-event list, and
 * "AllEventTitle" supplies a personalised title. onCreate runs initView before onclickListner,
 * because the listeners attach to views looked up in initView. Leaving by the toolbar arrow or by
 * system back is gated by the RSVP status that setUI stores in str_user_rsvp. For video events,
 * onPause saves the playback position and onResume restores it.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.adpter.Single_Sub_Event_list_Adpter;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.model.Model_Calander_Event;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

public class Anivarsary_Activity extends AppCompatActivity {
    private VideoView videoView;
    private ImageView imgBack;
    private TextView txtTitle;
    private FrameLayout content_frame, layoutBackground;
    private ImageView imgBackground, imageBlank, imgIcon;
    private LinearLayout upperLayout, layoutAddress, layoutEventListLbl;
    private RelativeLayout lowerLayout;
    private TextView txtDate, txtEventTitle, txtDescription, txtAddress, txtVenuelbl, txtRsvp;
    private Button btnViewEvent;
    private RecyclerView recyclerViewSubEvents;
    /**
     * Set in onCreate before initView runs, because initView uses it as the Context for the
     * LinearLayoutManager, Glide and MMI_Util calls.
     */
    Activity activity;
    DatabaseReference firebaseDatabase;
    private ProgressBar progressBar;
    private ImageView imageVideoBackground;
    /**
     * EventId and EventMilli come from intent extras and are only forwarded by the click handlers
     * and the back check. isVideo comes from the selected model, and only the value "1" selects
     * the video branch.
     */
    String EventId, EventMilli, isVideo;
    int EventType;
    ArrayList<Model_Calander_Event> allSubEventList = new ArrayList<>();
    /**
     * Playback position in milliseconds, saved in onPause and sought back to in onResume; it is 0
     * until the first pause.
     */
    private int stopPosition;
    /**
     * Empty until setUI's Firebase read finds an invitation whose Number matches
     * MainActivity.MOBILE_NUMBER. While it is empty, or holds anything other than "0" or "1", back
     * navigation closes the screen without the RSVP prompt.
     */
    String str_user_rsvp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anivarsary);
        activity = Anivarsary_Activity.this;
        MMI_Util.showGoogleAdd(activity);
        Fragment_Home.isFromHome = false;
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        // initView must run before onclickListner, because the listeners are set on the views that
        // initView looks up.
        initView();
        onclickListner();
        // These extras are read after initView, so initView and its Firebase reads use the id from
        // Fragment_Home.model_event_selected, not "eventid". The extras are only read later, at
        // click or back time.
        EventMilli = getIntent().getStringExtra("eventMilli");
        EventType = getIntent().getIntExtra("eventtype", 0);
        EventId = getIntent().getStringExtra("eventid");
    }

    private void onclickListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt appears only when all three hold: no RSVP has been flagged on
                // Fragment_Home, the event was not created by this user, and the stored status is
                // "0" or "1". For example, with status "1" and an id whose prefix does not contain
                // the user's number, the dialog shows instead of closing the screen.
                if (!Fragment_Home.isFillRSVP && !getSelfCreatedInvitation(EventId) && (str_user_rsvp.equals("0") || str_user_rsvp.equals("1"))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert");
                    builder.setMessage("Please give your response.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the event view with isFromRSVP set, and this activity is left
                            // on the back stack rather than finished.
                            Intent intent = new Intent(activity, View_Event_Activity.class);
                            intent.putExtra("eventtype", EventType);
                            intent.putExtra("eventid", EventId);
                            intent.putExtra("eventMilli", EventMilli);
                            intent.putExtra("isFromRSVP", true);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                    });
                    // Cancel only dismisses the dialog, leaving the user on this screen.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    // Resetting isFillRSVP after finishing makes the next invitation opened start
                    // with the prompt armed again.
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                    Fragment_Home.isFillRSVP = false;
                }
            }
        });

        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A "geo:0,0?q=<address>" URI asks a maps app to search for the encoded venue
                    // text. The catch covers cases such as no app being able to handle
                    // ACTION_VIEW.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q=" + Uri.encode(Fragment_Home.model_event_selected.getEvent_venue())));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnViewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the event view without the isFromRSVP extra, unlike the RSVP text and the
                // dialog's Ok button.
                Intent intent = new Intent(activity, View_Event_Activity.class);
                intent.putExtra("eventtype", EventType);
                intent.putExtra("eventid", EventId);
                intent.putExtra("eventMilli", EventMilli);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        txtRsvp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same navigation as the View Event button, but with isFromRSVP set to true.
                Intent intent = new Intent(activity, View_Event_Activity.class);
                intent.putExtra("eventtype", EventType);
                intent.putExtra("eventid", EventId);
                intent.putExtra("eventMilli", EventMilli);
                intent.putExtra("isFromRSVP", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    /**
     * Takes the text before the first "_" of the id and checks whether it contains the user's
     * number. For example, "9876543210_17" gives "9876543210", which is true when MOBILE_NUMBER is
     * "9876543210". An id with no "_" is checked whole. Because the check uses contains rather
     * than equals, a prefix that merely includes the number also counts.
     */
    private boolean getSelfCreatedInvitation(String eventId) {
        String[] num;
        num = eventId.split("_");
        String firstSubString = num[0];
        Log.e("num", firstSubString);
        return firstSubString.contains(MainActivity.MOBILE_NUMBER);
    }

    @Override
    public void onBackPressed() {
        // Repeats the back-arrow handler's logic, so a change to the gating rule must be made in
        // both places.
        if (!Fragment_Home.isFillRSVP && !getSelfCreatedInvitation(EventId) && (str_user_rsvp.equals("0") || str_user_rsvp.equals("1"))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert");
            builder.setMessage("Please give your response.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(activity, View_Event_Activity.class);
                    intent.putExtra("eventtype", EventType);
                    intent.putExtra("eventid", EventId);
                    intent.putExtra("eventMilli", EventMilli);
                    intent.putExtra("isFromRSVP", true);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            Fragment_Home.isFillRSVP = false;
        }
    }

    private void setUI(String event_id) {
        // Single-value read of Invitation_Detail/<event id>. Each top-level child is matched by
        // key: "Template", "Send_Invitations" or "Events"; other keys are ignored. Views are
        // updated directly in the callback.
        firebaseDatabase.child("Invitation_Detail").child(event_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(final DataSnapshot dataSnap) {
                Log.e("Data", String.valueOf(dataSnap));
                for (DataSnapshot data : dataSnap.getChildren()) {
                    if (data.getKey().equals("Template")) {

                        // Each colour child must hold a string that Color.parseColor accepts, such
                        // as "#RRGGBB". An absent child becomes the string "null", which
                        // parseColor rejects; the colours not yet applied then keep the layout's.
                        try {
                            txtEventTitle.setTextColor(Color.parseColor(String.valueOf(data.child("Title_Font_Color").getValue())));
                            txtAddress.setTextColor(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            txtDate.setTextColor(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            txtDescription.setTextColor(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            txtVenuelbl.setTextColor(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            imgIcon.setColorFilter(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            layoutBackground.setBackgroundColor(Color.parseColor(String.valueOf(data.child("Background_Color_Hx").getValue())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // String.valueOf turns a missing child into "null", which matches none of
                        // the three sizes below, so the text views keep the size set in the
                        // layout.
                        String title_font_size = String.valueOf(data.child("Title_Font_Size").getValue());
                        String content_font_size = String.valueOf(data.child("Content_Font_Size").getValue());

                        //Title font Size setting
                        if (title_font_size.equals("12")) {
                            txtEventTitle.setTextSize(12);
                        } else if (title_font_size.equals("15")) {
                            txtEventTitle.setTextSize(15);
                        } else if (title_font_size.equals("20")) {
                            txtEventTitle.setTextSize(20);
                        }

                        //Content font Size setting
                        if (content_font_size.equals("12")) {
                            txtAddress.setTextSize(12);
                            txtDate.setTextSize(12);
                            txtDescription.setTextSize(12);
                            txtVenuelbl.setTextSize(12);
                        } else if (content_font_size.equals("15")) {
                            txtAddress.setTextSize(15);
                            txtDate.setTextSize(15);
                            txtDescription.setTextSize(15);
                            txtVenuelbl.setTextSize(15);
                        } else if (content_font_size.equals("20")) {
                            txtAddress.setTextSize(20);
                            txtDate.setTextSize(20);
                            txtDescription.setTextSize(20);
                            txtVenuelbl.setTextSize(20);
                        }

                        // The stored font name string is handed to MMI_Util.setCustomTypeface, and
                        // the title and content views may get different fonts.
                        txtEventTitle.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Title_Font").getValue())));
                        txtDate.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Content_Font").getValue())));
                        txtDescription.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Content_Font").getValue())));
                        txtAddress.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Content_Font").getValue())));
                        txtVenuelbl.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Content_Font").getValue())));

                    }
                    if (data.getKey().equals("Send_Invitations")) {
                        // Scans every invitee. If the user's number appears more than once, the
                        // last matching entry's status is the one kept.
                        for (DataSnapshot child : data.getChildren()) {
                            String number = String.valueOf(child.child("Number").getValue());
                            String status = String.valueOf(child.child("Status").getValue());
                            if (number.equals(MainActivity.MOBILE_NUMBER)) {
                                str_user_rsvp = status;
                            }
                        }
                    }
                    if (data.getKey().equals("Events")) {
                        // Each sub-event's missing fields become the string "null". The adapter
                        // and the list label are only set when at least one event exists, so an
                        // empty "Events" node leaves the label's layout visibility alone.
                        ArrayList<Model_Calander_Event> allCalenderEvents = new ArrayList<>();
                        for (DataSnapshot events : data.getChildren()) {
                            Model_Calander_Event event = new Model_Calander_Event();
                            event.setEvent_date(String.valueOf(events.child("Date").getValue()));
                            event.setEvent_name(String.valueOf(events.child("Event_Name").getValue()));
                            event.setEvent_venue(String.valueOf(events.child("Address1").getValue()));
                            event.setEvent_venue2(String.valueOf(events.child("Address2").getValue()));
                            event.setEvent_city(String.valueOf(events.child("City").getValue()));
                            event.setEvent_discription(String.valueOf(events.child("Description").getValue()));
                            allCalenderEvents.add(event);
                        }
                        if (allCalenderEvents.size() > 0) {
                            Single_Sub_Event_list_Adpter adpter = new Single_Sub_Event_list_Adpter(activity, allCalenderEvents);
                            recyclerViewSubEvents.setAdapter(adpter);
                            layoutEventListLbl.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A failed or cancelled read is ignored: no styling is applied and str_user_rsvp stays
            // empty, so back navigation is not gated.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void initView() {

        imageBlank = (ImageView) findViewById(R.id.imageBlank);
        imageVideoBackground = (ImageView) findViewById(R.id.imageVideoBackground);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        videoView = (VideoView) findViewById(R.id.videoView);
        content_frame = (FrameLayout) findViewById(R.id.content_frame);
        upperLayout = (LinearLayout) findViewById(R.id.layout1);
        lowerLayout = (RelativeLayout) findViewById(R.id.relative1);
        txtRsvp = (TextView) findViewById(R.id.rsvp_text);
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        imgBack = (ImageView) findViewById(R.id.imageViewBack);
        txtVenuelbl = (TextView) findViewById(R.id.textViewVenuelbl);
        imgIcon = (ImageView) findViewById(R.id.imageViewicon);
        layoutEventListLbl = (LinearLayout) findViewById(R.id.linearLayoutEventListLbl);
        btnViewEvent = (Button) findViewById(R.id.buttonViewEvent);
        recyclerViewSubEvents = (RecyclerView) findViewById(R.id.recyclerViewContactEvents);
        // The RecyclerView gets its vertical layout manager here, before setUI can attach an
        // adapter.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewSubEvents.setLayoutManager(llm);

        layoutBackground = (FrameLayout) findViewById(R.id.layoutMain);
        layoutAddress = (LinearLayout) findViewById(R.id.layoutAddress);
        imgBackground = (ImageView) findViewById(R.id.imageBackground);
        txtEventTitle = (TextView) findViewById(R.id.txtEventTitle);
        txtDate = (TextView) findViewById(R.id.textViewDate);
        txtDescription = (TextView) findViewById(R.id.textViewDiscription);
        txtAddress = (TextView) findViewById(R.id.textViewVenue);

        // The RSVP link is always shown, whatever the user's stored status is.
        txtRsvp.setVisibility(View.VISIBLE);
        imageBlank.setVisibility(View.GONE);
        txtTitle.setText("Invitation");
        // Initial texts come from the shared model; getEventTitleFromFirebase may later replace
        // the title.
        txtEventTitle.setText(Fragment_Home.model_event_selected.getEvent_title());
        txtDate.setText(Fragment_Home.model_event_selected.getEvent_date());
        txtDescription.setText(Fragment_Home.model_event_selected.getEvent_discription());
        txtAddress.setText(Fragment_Home.model_event_selected.getEvent_venue());

        isVideo = Fragment_Home.model_event_selected.getIs_Video();
        setImageVideo();

        // Offline, neither Firebase read is made. Styling, sub-events and the personalised title
        // are skipped, and the RSVP prompt never triggers.
        if (MMI_Util.checkConnection(activity)) {
            setUI(Fragment_Home.model_event_selected.getEvent_id());
            getEventTitleFromFirebase(Fragment_Home.model_event_selected.getEvent_id());
        }
    }

    private void setImageVideo() {
        // A null isVideo, or any value other than "1", falls through to the image branch.
        if (isVideo != null && isVideo.equals("1")) {

            try {
                // Clearing the view cancels any pending Glide request on it before the thumbnail
                // is drawn into it.
                Glide.clear(imageVideoBackground);

                imageVideoBackground.setVisibility(View.VISIBLE);
                imgBackground.setVisibility(View.GONE);
                // The thumbnail and progress bar cover the video area until playback is prepared.
                // The same URL is used for both the thumbnail and the stream.
                MMI_Util.retrieveThumbnailFromVideo1(Fragment_Home.model_event_selected.getEvent_image(), imageVideoBackground);

                progressBar.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                Uri videoUri = Uri.parse(Fragment_Home.model_event_selected.getEvent_image());

                // Set video link
                videoView.setVideoURI(videoUri);
                activity.getWindow().setFormat(PixelFormat.UNKNOWN);

                videoView.setMediaController(new MediaController(activity));
                // start is called before preparation finishes. VideoView begins playback once the
                // media is prepared.
                videoView.start();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {
                        // After preparation, the progress bar and thumbnail stay visible for
                        // another 1000 ms before being hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                imageVideoBackground.setVisibility(View.GONE);
                                Log.e("videoIsPrepared", mp + "");
                            }
                        }, 1000);
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

        } else {
            videoView.setVisibility(View.GONE);
            imgBackground.setVisibility(View.VISIBLE);
            imageVideoBackground.setVisibility(View.GONE);
            // The placeholder logo shows until the image loads. DiskCacheStrategy.SOURCE keeps the
            // downloaded source data in Glide's disk cache.
            Glide.with(activity)
                    .load(Fragment_Home.model_event_selected.getEvent_image())
                    .placeholder(R.drawable.ic_mmi_logo_a)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imgBackground);
        }
    }

    private void getEventTitleFromFirebase(String id) {

        // Reads AllEventTitle/<MOBILE_NUMBER>/<event id>, so the personalised title is per user
        // and per event.
        firebaseDatabase.child("AllEventTitle").child(MainActivity.MOBILE_NUMBER).child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    if (dataSnapshot.hasChild("Title")) {
                        // Builds the greeting from the user's first name. For example, USER_FNAME
                        // "Asha" and Title "Join us" give "Dear Asha, Join us". Without a "Title"
                        // child, the model's title stays.
                        String title = "Dear " + MainActivity.USER_FNAME + ", " + dataSnapshot.child("Title").getValue();
                        txtEventTitle.setText(title);
                    }
                }
            }

            // A failed read leaves the title as initView set it.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is captured before pausing so that onResume can return to the same point.
        // Image events skip this step.
        if (isVideo != null && isVideo.equals("1")) {
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isVideo != null && isVideo.equals("1")) {
            // onResume also runs right after onCreate, when stopPosition is still 0. This seeks to
            // the start and calls start again on the video already requested in setImageVideo.
            videoView.seekTo(stopPosition);
            videoView.start();
        }
    }
}
