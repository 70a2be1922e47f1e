/*
 * Shows the invitation held in Fragment_Home.model_event_selected and fills its title, date,
 * description and venue at once. When a connection is available, it makes two single reads from
 * Firebase. One read styles the screen from the invitation's Template and finds the user's RSVP
 * status among the invitation's Send_Invitations entries. The other replaces the title with a
 * personal greeting. The Template read also decides whether the background is a still image or a
 * playing video. Leaving the screen through the back arrow or the system back key uses the same
 * rules, and may open View_Event_Activity so the user can answer first.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.util.MMI_Util;

public class Birthday_Activity extends AppCompatActivity {
/**
 * EventMilli, EventId and EventType come from the launching intent and are passed on unchanged to
 * View_Event_Activity, and EventId is also used for the self-created check.
 */
String EventMilli,EventId;
int EventType;
    Activity activity;
    private VideoView videoView;
    private TextView txtTitle, txtEventTitle, txtDate, txtRsvp, txtDescription, txtAddress, txtVenuelbl;
    private Button btnViewEvent, btnViewEvents;
    private ImageView imgIcon, imgBackground, imgBack, imageBlank;
    private LinearLayout layoutBackground, layoutAddress;
    private SharedPreferences sharedPreferences;

    DatabaseReference firebaseDatabase;
    private ProgressBar progressBar;
    /**
     * Starts as the intent's "isVideo" extra and is replaced by the Template's is_video value once
     * that read arrives, and only "1" counts as video.
     */
    String isVideo;
    /**
     * Playback position saved in onPause and restored in onResume, so it is 0 before the first
     * pause.
     */
    int stopPosition;
    /**
     * Stays "" until the Send_Invitations read finds this user's entry, so until then leaving the
     * screen never shows the response prompt.
     */
    String str_user_rsvp = "";
    /**
     * The database reference is assigned before initView, because initView calls setUI and
     * getEventTitleFromFirebase, which both use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday);
        activity = this;
        MMI_Util.showGoogleAdd(activity);
        Fragment_Home.isFromHome = false;

        firebaseDatabase = FirebaseDatabase.getInstance().getReference();

        sharedPreferences = activity.getSharedPreferences("InvitationViewerRSVPResponse", Context.MODE_PRIVATE);
        initView();
        // These extras are read after initView, which works because the listeners read them only
        // when clicked, and the Firebase callbacks run later on the main thread.
        isVideo=getIntent().getStringExtra("isVideo");
        EventMilli = getIntent().getStringExtra("eventMilli");
        EventType = getIntent().getIntExtra("eventtype", 0);
        EventId = getIntent().getStringExtra("eventid");

    }

    /**
     * Wires the back arrow, the view-event button, the venue row and the RSVP text, and all of
     * them read the event fields at click time.
     */
    private void onclickListner() {
        // Applies the same three-way decision as onBackPressed, and the two must be kept in step
        // when either one changes.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Fragment_Home.isFillRSVP)
                {
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                    Fragment_Home.isFillRSVP = false;
                }
                else if(getSelfCreatedInvitation(EventId)){
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                    Fragment_Home.isFillRSVP = false;
                }
                else {
                    // Only the status values "0" and "1" make the user respond before leaving, and
                    // any other value, "" included, just closes the screen.
                    if(str_user_rsvp.equals("0") || str_user_rsvp.equals("1")){
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle("Alert");
                        alertDialogBuilder.setMessage("Please give your response.");
                        alertDialogBuilder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // OK opens the event screen with isFromRSVP set, the same
                                        // as tapping the RSVP text.
                                        Intent intent = new Intent(activity, View_Event_Activity.class);
                                        intent.putExtra("eventtype", EventType);
                                        intent.putExtra("eventid", EventId);
                                        intent.putExtra("eventMilli", EventMilli);
                                        intent.putExtra("isFromRSVP",true);
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    }
                                });

                        // Cancel only dismisses the dialog and the user stays on this screen.
                        alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        alertDialog.show();
                    }
                else {
                        finish();
                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                        Fragment_Home.isFillRSVP = false;
                    }
                }

            }
        });

        btnViewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the event without isFromRSVP, unlike the RSVP text and the dialog.
                Intent intent = new Intent(activity, View_Event_Activity.class);
                intent.putExtra("eventtype", EventType);
                intent.putExtra("eventid", EventId);
                intent.putExtra("eventMilli", EventMilli);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.encode percent-escapes the venue so spaces and symbols survive in the
                    // geo query, and the catch absorbs the exception thrown when no installed app
                    // handles a geo: URI.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q=" + Uri.encode(Fragment_Home.model_event_selected.getEvent_venue())));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        txtRsvp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, View_Event_Activity.class);
                intent.putExtra("eventtype", EventType);
                intent.putExtra("eventid", EventId);
                intent.putExtra("eventMilli", EventMilli);
                intent.putExtra("isFromRSVP",true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }

    // The part of the event id before the first '_' holds the creator's mobile number.
    private boolean getSelfCreatedInvitation(String eventId) {
        // For example, "12345_678" gives "12345", and an id with no '_' is used whole.
        String[] num = eventId.split("_");
        String FirstSubStr = num[0];
        Log.e("num", FirstSubStr);
        // The check uses contains rather than an exact match, so the prefix only has to include
        // the stored number.
        return FirstSubStr.contains(MainActivity.MOBILE_NUMBER);
    }

    @Override
    public void onBackPressed() {

        // A pending RSVP flag or a self-created invitation lets the user leave at once, and the
        // flag is cleared on each path that finishes.
        if(Fragment_Home.isFillRSVP)
        {
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            Fragment_Home.isFillRSVP = false;
        }
        else if(getSelfCreatedInvitation(EventId)){
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            Fragment_Home.isFillRSVP = false;
        }
        else {
                // For an invitation received from someone else, a status of "0" or "1" makes the
                // user respond before leaving.
                if(str_user_rsvp.equals("0") || str_user_rsvp.equals("1")){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle("Alert");
                    alertDialogBuilder.setMessage("Please give your response.");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(activity, View_Event_Activity.class);
                                    intent.putExtra("eventtype", EventType);
                                    intent.putExtra("eventid", EventId);
                                    intent.putExtra("eventMilli", EventMilli);
                                    intent.putExtra("isFromRSVP",true);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }
                else {
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                    Fragment_Home.isFillRSVP = false;
                }
        }

    }

    /**
     * Makes one read of Invitation_Detail/<event_id> and handles the children it needs. Template
     * sets the colours, video choice, sizes and fonts. Send_Invitations sets str_user_rsvp. No
     * error handling is done, so a failed read leaves the layout's styling in place.
     */
    private void setUI(String event_id) {

        firebaseDatabase.child("Invitation_Detail").child(event_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnap) {

                // Children are matched by key, so their order in the snapshot does not matter, and
                // keys other than the two handled are ignored.
                for (DataSnapshot dsp : dataSnap.getChildren()) {

                    if (dsp.getKey().equals("Template")) {
                        // Color.parseColor throws IllegalArgumentException for a missing or
                        // malformed value. String.valueOf turns a missing child into "null", which
                        // is also rejected. The colours not yet applied then keep the layout's.
                        try {
                            txtEventTitle.setTextColor(Color.parseColor(String.valueOf(dsp.child("Title_Font_Color").getValue())));
                            txtAddress.setTextColor(Color.parseColor(String.valueOf(dsp.child("Content_Font_Color").getValue())));
                            txtDate.setTextColor(Color.parseColor(String.valueOf(dsp.child("Content_Font_Color").getValue())));
                            txtDescription.setTextColor(Color.parseColor(String.valueOf(dsp.child("Content_Font_Color").getValue())));
                            txtVenuelbl.setTextColor(Color.parseColor(String.valueOf(dsp.child("Content_Font_Color").getValue())));
                            imgIcon.setColorFilter(Color.parseColor(String.valueOf(dsp.child("Content_Font_Color").getValue())));
                            layoutBackground.setBackgroundColor(Color.parseColor(String.valueOf(dsp.child("Background_Color_Hx").getValue())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The conditional has type Object, so a missing is_video child becomes the
                        // string "null" rather than null, and setImageVideo then takes the image
                        // branch.
                        isVideo = String.valueOf(dsp.hasChild("is_video") ?dsp.child("is_video").getValue():null);
                        // setImageVideo runs only from here, so with no connection the background
                        // stays the image loaded in initView and no video plays.
                        setImageVideo();

                        // A missing size child becomes "null", which matches none of the sizes
                        // below.
                        String Title_Font_Size = String.valueOf(dsp.child("Title_Font_Size").getValue());
                        String Content_Font_Size = String.valueOf(dsp.child("Content_Font_Size").getValue());
                        // Only 12, 15 and 20 are applied, and any other value, "null" included,
                        // keeps the layout's text size.
                        if (Title_Font_Size.equals("12")) {
                            txtEventTitle.setTextSize(12);
                        } else if (Title_Font_Size.equals("15")) {
                            txtEventTitle.setTextSize(15);
                        } else if (Title_Font_Size.equals("20")) {
                            txtEventTitle.setTextSize(20);
                        }

                        // Only the date and description are resized, while the address and venue
                        // label keep their layout size but still take the content font below.
                        if (Content_Font_Size.equals("12")) {
                            txtDate.setTextSize(12);
                            txtDescription.setTextSize(12);
                        } else if (Content_Font_Size.equals("15")) {
                            txtDate.setTextSize(15);
                            txtDescription.setTextSize(15);
                        } else if (Content_Font_Size.equals("20")) {
                            txtDate.setTextSize(20);
                            txtDescription.setTextSize(20);
                        }
                        // Each font name is passed to MMI_Util.setCustomTypeface as a string, so a
                        // missing child arrives there as "null".
                        txtEventTitle.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(dsp.child("Title_Font").getValue())));
                        txtDate.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(dsp.child("Content_Font").getValue())));
                        txtDescription.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(dsp.child("Content_Font").getValue())));
                        txtAddress.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(dsp.child("Content_Font").getValue())));
                        txtVenuelbl.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(dsp.child("Content_Font").getValue())));

                    }
                    if (dsp.getKey().equals("Send_Invitations")) {

                        // Each entry is checked, so if several match this user's number, the
                        // status of the last one read wins.
                        for (DataSnapshot dataSnapshot : dsp.getChildren()) {
                            String number = String.valueOf(dataSnapshot.child("Number").getValue());
                            String status = String.valueOf(dataSnapshot.child("Status").getValue());

                            if (number.equals(MainActivity.MOBILE_NUMBER)) {
                               // The stored status drives the prompt in onBackPressed and the back
                               // arrow.
                               str_user_rsvp = status;
                            }
                        }
                    }
                }
            }

            // A cancelled read leaves str_user_rsvp as "", so leaving the screen then never
            // prompts.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The model's event image URL serves either as a picture or as the video source, depending on
     * isVideo.
     */
    private void setImageVideo() {
        if (isVideo != null && isVideo.equals("1")) {

            try {
                // Clearing first stops any image load started in initView from replacing the
                // thumbnail later.
                Glide.clear(imgBackground);
                imgBackground.setVisibility(View.VISIBLE);
                // The thumbnail taken from the video covers the view while the video buffers and
                // the spinner shows.
                MMI_Util.retrieveThumbnailFromVideo1(Fragment_Home.model_event_selected.getEvent_image(), imgBackground);
                progressBar.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                Uri video = Uri.parse(Fragment_Home.model_event_selected.getEvent_image());
                videoView.setVideoURI(video);
                activity.getWindow().setFormat(PixelFormat.UNKNOWN);
                videoView.setMediaController(new MediaController(activity));
                videoView.start();
                // The prepared listener is set after start, and the spinner and thumbnail stay
                // until it fires.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final MediaPlayer mp) {

                        Handler mHandler = new Handler();
                        // A 1000 ms delay after preparation passes before the spinner and
                        // thumbnail are hidden.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                imgBackground.setVisibility(View.GONE);
                                Log.e("videoIsPrepared", String.valueOf(mp));
                            }
                        }, 1000);

                    }
                });
            } catch (Throwable e) {
                // Catching Throwable keeps a bad video URI or player error from closing the
                // screen, and the thumbnail and spinner then stay up.
                e.printStackTrace();
            }
        }
        else {
            videoView.setVisibility(View.GONE);
            // The image branch hides the video view and loads the event image with the app logo as
            // its placeholder, caching the source data on disk.
            Glide.with(activity).load(Fragment_Home.model_event_selected.getEvent_image()).placeholder(R.drawable.ic_mmi_logo_a).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBackground);
        }
    }

    /**
     * Binds the views, fills the text from the selected event model, starts the image load, starts
     * the Firebase reads when online, and attaches the click listeners last.
     */
    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        videoView = (VideoView) findViewById(R.id.videoView);
        txtRsvp = (TextView) findViewById(R.id.rsvp_text);
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        imgBack = (ImageView) findViewById(R.id.imageViewBack);
        btnViewEvent = (Button) findViewById(R.id.buttonViewEvent);
        txtTitle.setText("Invitation");
        imgBackground = (ImageView) findViewById(R.id.imageBackground);
        txtEventTitle = (TextView) findViewById(R.id.textViewEventTitle);
        txtDate = (TextView) findViewById(R.id.textViewDate);
        txtDescription = (TextView) findViewById(R.id.textViewDiscription);
        txtAddress = (TextView) findViewById(R.id.textViewVenue);
        imgIcon = (ImageView) findViewById(R.id.imageViewicon);
        txtVenuelbl = (TextView) findViewById(R.id.textViewVenuelbl);
        layoutBackground = (LinearLayout) findViewById(R.id.linearLayoutBackground);
        layoutAddress = (LinearLayout) findViewById(R.id.layoutAddress);

        imageBlank = (ImageView) findViewById(R.id.imageBlank);
        imageBlank.setVisibility(View.GONE);
        txtRsvp.setVisibility(View.VISIBLE);

        // These values show at once and do not wait for Firebase, while only the title may later
        // be replaced by the personal greeting.
        txtEventTitle.setText(Fragment_Home.model_event_selected.getEvent_title());
        txtDate.setText(Fragment_Home.model_event_selected.getEvent_date());
        txtDescription.setText(Fragment_Home.model_event_selected.getEvent_discription());
        txtAddress.setText(Fragment_Home.model_event_selected.getEvent_venue());
        // The logo stays visible until Glide delivers the event image.
        imgBackground.setImageResource(R.drawable.ic_mmi_logo_a);

        if ((Fragment_Home.model_event_selected.getEvent_image() != null) && (!Fragment_Home.model_event_selected.getEvent_image().equals(""))) {
            Glide.clear(imgBackground);
        }

        // The load runs even for a null or empty image path, and the view then keeps showing the
        // logo.
        Glide.with(activity).load(Fragment_Home.model_event_selected.getEvent_image()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBackground);

        // When offline, neither read is made, so the model's title, the layout's styling and an
        // empty RSVP status remain.
        if (MMI_Util.checkConnection(activity)) {
            setUI(Fragment_Home.model_event_selected.getEvent_id());
            getEventTitleFromFirebase(Fragment_Home.model_event_selected.getEvent_id());
        }


        // Listeners are attached even when offline, and they then work with an empty RSVP status.
        onclickListner();
    }


    /**
     * Reads AllEventTitle/<own number>/<eventID> once, and only changes the screen when that node
     * has a Title child.
     */
    private void getEventTitleFromFirebase(String eventID) {

        firebaseDatabase.child("AllEventTitle").child(MainActivity.MOBILE_NUMBER).
                child(eventID).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot != null) {
                    if (dataSnapshot.hasChild("Title")) {
                        // For example, first name "Sam" and Title "Birthday Bash" show as "Dear
                        // Sam, Birthday Bash", and the last name is not used in the text set on
                        // the view.
                        String NEwTitle = "Dear " + MainActivity.USER_FNAME + " " + MainActivity.USER_LNAME + ", " + String.valueOf(dataSnapshot.child("Title").getValue());
                        txtEventTitle.setText("Dear " + MainActivity.USER_FNAME
                                + ", " + String.valueOf(dataSnapshot.child("Title").getValue()));
                    }
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing records the position only for video invitations, because the video view stays
        // hidden otherwise.
        if (isVideo != null && isVideo.equals("1")) {
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isVideo != null && isVideo.equals("1")) {
            // Resuming continues from the saved position, and on the first resume the saved
            // position is 0, so playback seeks to the start.
            videoView.seekTo(stopPosition);
            videoView.start();
        }
    }
}
