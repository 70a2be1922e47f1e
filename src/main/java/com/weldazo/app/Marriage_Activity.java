/*
 * Shows an invitation for the event held in Fragment_Home.model_event_selected and steers the user
 * toward answering it. initView fills the texts from that model and, when a connection exists,
 * starts two one-time Firebase reads: setUI applies the event's Template styling and background
 * media and stores the user's RSVP status, and getEventTitleFromFirebase swaps in a personal
 * greeting. The back arrow and the system back button use that status and two static Fragment_Home
 * flags to choose between closing and a dialog that opens View_Event_Activity in RSVP mode. The
 * intent extras are only forwarded to View_Event_Activity, and a video background is paused and
 * resumed with the activity lifecycle.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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

import java.util.ArrayList;

public class Marriage_Activity extends AppCompatActivity {
    private LinearLayout mrrg_layout,layoutBackground;
    private FrameLayout content_frame;
    private TextView txtAddress, txtDate, txtDescription, txtEventTitle, txtTitle,txtRsvp,txtVenuelbl;
    private Button btnViewEvents;
    private LinearLayout layoutAddress;
    private ImageView imgBack,imgIcon,imageBlank,imgBackground;
    Activity activity;
    /**
     * Read from the eventtype extra, 0 when absent, and only passed on to View_Event_Activity.
     */
    int EventType;
    /**
     * EventId is split by getSelfCreatedInvitation on every back press, so the eventid extra is
     * expected to be present.
     */
    String EventId,EventMilli;
    DatabaseReference firebaseDatabase;
    /**
     * Starts as the isVideo extra and is replaced by the Template's is_video value when setUI's
     * read returns; only the text "1" selects video, here and in onPause and onResume.
     */
    String isVideo;
    private VideoView videoView;
    private ProgressBar progressBar;
    /**
     * Playback position in milliseconds, saved in onPause and sought back to in onResume.
     */
    private int stopPosition;
    ArrayList<String> allInvitationList;
    /**
     * Stays "" until setUI finds the user in Send_Invitations; "" matches none of the back checks,
     * so back simply closes.
     */
    String str_user_rsvp = "";

    /**
     * initView runs before the extras are read; this works because its listeners read EventId,
     * EventType and EventMilli only when tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage);
        // Resets a static flag that Fragment_Home shares with this screen.
        Fragment_Home.isFromHome=false;
        activity=this;
        MMI_Util.showGoogleAdd(activity);
        // Root of the database; setUI, getEventTitleFromFirebase and the extras all work from
        // paths under it.
        firebaseDatabase= FirebaseDatabase.getInstance().getReference();
        initView();
        isVideo=getIntent().getStringExtra("isVideo");
        EventType=getIntent().getIntExtra("eventtype",0);
        EventId=getIntent().getStringExtra("eventid");
        EventMilli=getIntent().getStringExtra("eventMilli");
        Log.e("event id",EventId);
    }

    /*Add onClick Listner*/
    private void onclickListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order: a filled RSVP, an invitation the user created, an unanswered
                // status. Example: with str_user_rsvp "1" and neither flag set, the dialog opens;
                // with "" it falls to the last branch and closes.
                if (Fragment_Home.isFillRSVP){
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                    Fragment_Home.isFillRSVP=false;
                }else if (getSelfCreatedInvitation(EventId)){
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                    Fragment_Home.isFillRSVP=false;
                }else if(str_user_rsvp == null || str_user_rsvp.equals("0") || str_user_rsvp.equals("1")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert");
                    builder.setMessage("Please give your response.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // OK opens View_Event_Activity in RSVP mode; this activity is not
                            // finished and stays beneath it.
                            Intent intent = new Intent(activity, View_Event_Activity.class);
                            intent.putExtra("eventtype", EventType);
                            intent.putExtra("eventid", EventId);
                            intent.putExtra("eventMilli", EventMilli);
                            intent.putExtra("isFromRSVP", true);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                    });

                    // Cancel only dismisses the dialog and leaves the user here.
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else{
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                    Fragment_Home.isFillRSVP=false;
                }
            }
        });
        btnViewEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen as the RSVP text, but without isFromRSVP.
                Intent intent=new Intent(activity,View_Event_Activity.class);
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
                    // The venue is appended to a geo: URI, encoded. If no app handles the
                    // intent, the exception is caught and the tap does nothing.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q="+Uri.encode(Fragment_Home.model_event_selected.getEvent_venue())));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        txtRsvp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same extras as the view-event button, plus isFromRSVP set to true.
                Intent intent=new Intent(activity,View_Event_Activity.class);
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
     * Takes the part of the id before the first "_" and checks that it contains
     * MainActivity.MOBILE_NUMBER. Example: "X_42" gives "X", true only if "X" contains that value;
     * an id without "_" is checked whole.
     */
    private boolean getSelfCreatedInvitation(String invitation_id) {
        boolean flag = false;
        String[] separated = invitation_id.split("_");
        String num = separated[0];
        Log.e("num", num);

        if (num.contains(MainActivity.MOBILE_NUMBER)) {

            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    @Override
    public void onBackPressed() {
        // Uses the same order of checks as the back arrow's listener, finishing with the same
        // slide-out animation.
        if (Fragment_Home.isFillRSVP){
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            Fragment_Home.isFillRSVP=false;
        } else if (getSelfCreatedInvitation(EventId)){
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            Fragment_Home.isFillRSVP=false;
        }  else if(str_user_rsvp.equals("0") || str_user_rsvp.equals("1")){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert");
            builder.setMessage("Please give your response.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
                public void onClick(DialogInterface dialog, int which) { }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else{
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            Fragment_Home.isFillRSVP=false;
        }

    }

    /*Apply template colors, sizes and fonts, and read the user's RSVP status*/
    private void setUI(String event_id) {
        // A single read of this event's Invitation_Detail node; its children are handled by key,
        // so Template and Send_Invitations may come in either order.
        firebaseDatabase.child("Invitation_Detail").child(event_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnap) {
                for (DataSnapshot data:dataSnap.getChildren()){
                    if (data.getKey().equals("Template")){
                        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a named color. A
                        // missing key becomes the text "null", which parseColor rejects; the
                        // colors not yet applied then keep the layout's.
                        try {
                            txtEventTitle.setTextColor(Color.parseColor(String.valueOf(data.child("Title_Font_Color").getValue())));
                            txtAddress.setTextColor(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            txtDate.setTextColor(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            txtDescription.setTextColor(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            txtVenuelbl.setTextColor(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                            imgIcon.setColorFilter(Color.parseColor(String.valueOf(data.child("Content_Font_Color").getValue())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When is_video is missing, String.valueOf turns the null into the text
                        // "null", so isVideo is not "1" and the image branch runs.
                        isVideo=String.valueOf(data.hasChild("is_video")?data.child("is_video").getValue():null);
                        // setImageVideo is reached only through here, so without a connection the
                        // background keeps the logo set in initView.
                        setImageVideo();

                        String title_font_size = String.valueOf(data.child("Title_Font_Size").getValue());
                        String content_font_size = String.valueOf(data.child("Content_Font_Size").getValue());

                        try {
                            layoutBackground.setBackgroundColor(Color.parseColor(String.valueOf(data.child("Background_Color_Hx").getValue())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only the sizes 12, 15 and 20 are applied, and any other value, "null"
                        // included, keeps the layout's size.
                        if (title_font_size.equals("12")){
                            txtEventTitle.setTextSize(12);
                        }else if (title_font_size.equals("15")){
                            txtEventTitle.setTextSize(15);
                        }else if (title_font_size.equals("20")){
                            txtEventTitle.setTextSize(20);
                        }
                        if (content_font_size.equals("12")){
                            txtDate.setTextSize(12);
                            txtDescription.setTextSize(12);
                        }else if (content_font_size.equals("15")){
                            txtDate.setTextSize(15);
                            txtDescription.setTextSize(15);
                        }else if (content_font_size.equals("20")){
                            txtDate.setTextSize(20);
                            txtDescription.setTextSize(20);
                        }
                        if (data.getKey().equals("Send_Invitations")){
                        }
                        // The font names go to MMI_Util.setCustomTypeface as text, "null" when the
                        // key is missing.
                        txtEventTitle.setTypeface(MMI_Util.setCustomTypeface(activity,String.valueOf(data.child("Title_Font").getValue())));
                        txtDate.setTypeface(MMI_Util.setCustomTypeface(activity,String.valueOf(data.child("Content_Font").getValue())));
                        txtDescription.setTypeface(MMI_Util.setCustomTypeface(activity,String.valueOf(data.child("Content_Font").getValue())));
                        txtAddress.setTypeface(MMI_Util.setCustomTypeface(activity,String.valueOf(data.child("Content_Font").getValue())));
                        txtVenuelbl.setTypeface(MMI_Util.setCustomTypeface(activity,String.valueOf(data.child("Content_Font").getValue())));

                    }

                    // Every entry is checked and a later match overwrites an earlier one; with no
                    // match str_user_rsvp keeps its value.
                    if (data.getKey().equals("Send_Invitations")){
                        for (DataSnapshot dataSnapshot : data.getChildren()){
                            String number = String.valueOf(dataSnapshot.child("Number").getValue());
                            String status = String.valueOf(dataSnapshot.child("Status").getValue());
                            if (number.equals(MainActivity.MOBILE_NUMBER)){
                                str_user_rsvp = status;
                            }
                        }
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /*Init all layout*/
    private void initView() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        videoView = (VideoView) findViewById(R.id.videoView);
        mrrg_layout= (LinearLayout) findViewById(R.id.mrrg_layout);
        content_frame= (FrameLayout) findViewById(R.id.content_frame);
        txtTitle= (TextView) findViewById(R.id.textViewTitle);
        imgBack= (ImageView) findViewById(R.id.imageViewBack);
        imgBackground= (ImageView) findViewById(R.id.imageBackground);
        txtEventTitle = (TextView) findViewById(R.id.textViewEventTitle);
        txtDate = (TextView) findViewById(R.id.textViewDate);
        txtDescription = (TextView) findViewById(R.id.textViewDiscription);
        txtAddress = (TextView) findViewById(R.id.textViewVenue);
        txtVenuelbl = (TextView) findViewById(R.id.textViewVenuelbl);
        imgBack= (ImageView) findViewById(R.id.imageViewBack);
        imgIcon= (ImageView) findViewById(R.id.imageViewicon);
        layoutBackground= (LinearLayout) findViewById(R.id.linearLayoutBackground);
        btnViewEvents = (Button) findViewById(R.id.buttonViewEvent);
        txtRsvp = (TextView) findViewById(R.id.rsvp_text);
        imageBlank= (ImageView) findViewById(R.id.imageBlank);
        // The RSVP link is always shown here while the blank image stays hidden.
        imageBlank.setVisibility(View.GONE);
        txtRsvp.setVisibility(View.VISIBLE);
        txtTitle.setText("Invitation");
        // Fragment_Home.model_event_selected must already be set; every text and both reads come
        // from it.
        txtEventTitle.setText(Fragment_Home.model_event_selected.getEvent_title());
        txtDate.setText(Fragment_Home.model_event_selected.getEvent_date());
        txtDescription.setText(Fragment_Home.model_event_selected.getEvent_discription());
        Fragment_Home.model_event_selected.getEvent_venue();
        txtAddress.setText(Fragment_Home.model_event_selected.getEvent_venue());
        layoutAddress = (LinearLayout)findViewById(R.id.layoutAddress);

        // The logo shows until setImageVideo replaces it with the event's image or thumbnail.
        imgBackground.setImageResource(R.drawable.ic_mmi_logo_a);

        // Both reads run only when MMI_Util.checkConnection passes; otherwise only the model's
        // texts are shown.
        if(MMI_Util.checkConnection(activity)) {

            setUI(Fragment_Home.model_event_selected.getEvent_id());
            getEventTitleFromFirebase(Fragment_Home.model_event_selected.getEvent_id());

        }
        // Listeners are attached after the views they use have been found above.
        onclickListner();

    }

    private void getEventTitleFromFirebase(final String id) {
        // Looks up a title stored for this user under AllEventTitle, keyed by
        // MainActivity.MOBILE_NUMBER and the event id.
        firebaseDatabase.child("AllEventTitle").child(MainActivity.MOBILE_NUMBER).child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot != null) {

                    if(dataSnapshot.hasChild("Title")) {
                        // Example: with USER_FNAME "Sam" and Title "Welcome" the heading becomes
                        // "Dear Sam, Welcome"; without a Title child the model's title remains.
                        txtEventTitle.setText("Dear " + MainActivity.USER_FNAME + ", " + String.valueOf(dataSnapshot.child("Title").getValue()));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    private void setImageVideo() {
        try {
            // The event_image value serves as the video's address here and as an image URL in the
            // other branch.
            if (isVideo != null && isVideo.equals("1")) {
                try {
                    // Clearing Glide first stops any earlier Glide load from drawing over the
                    // thumbnail.
                    Glide.clear(imgBackground);
                    imgBackground.setVisibility(View.VISIBLE);
                    MMI_Util.retrieveThumbnailFromVideo1(Fragment_Home.model_event_selected.getEvent_image(), imgBackground);

                    // The spinner and the thumbnail stay visible until the prepared callback hides
                    // them.
                    progressBar.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.VISIBLE);
                    Uri videoUri = Uri.parse(Fragment_Home.model_event_selected.getEvent_image());
                    videoView.setVideoURI(videoUri);
                    activity.getWindow().setFormat(PixelFormat.UNKNOWN);
                    videoView.setMediaController(new MediaController(activity));
                    videoView.start();

                    // After the player is ready, waits 1000 ms, then hides the spinner and the
                    // thumbnail so the video shows.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            new Handler().postDelayed(new Runnable() {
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
                    e.printStackTrace();
                }
            } else {
                // Hides the video and loads the image into the background, with the logo as
                // placeholder; SOURCE caches the downloaded original.
                videoView.setVisibility(View.GONE);
                Glide.with(activity).load(Fragment_Home.model_event_selected.getEvent_image()).placeholder(R.drawable.ic_mmi_logo_a).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBackground);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saves the position before pausing so onResume can continue from the same point.
        if (isVideo != null && isVideo.equals("1")) {
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Seeks to the saved position, 0 before any pause, and restarts playback.
        if (isVideo != null && isVideo.equals("1")) {
            videoView.seekTo(stopPosition);
            videoView.start();
        }
    }

}
