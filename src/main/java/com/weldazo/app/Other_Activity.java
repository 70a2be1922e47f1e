/*
 * Shows one received invitation, taking its text, image or video and id from the static
 * Fragment_Home.model_event_selected, which must be set before this screen opens. initView fills
 * the views and picks an image or video background. When a connection exists, it also starts two
 * single reads. The first, Invitation_Detail/<id>, supplies template colours, sizes and fonts plus
 * the user's RSVP status. The second, AllEventTitle/<user>/<id>, supplies a personal greeting
 * title. The back image and system back share one rule: an alert offers the RSVP screen instead of
 * closing when all of these hold: the user's status is "0" or "1", Fragment_Home.isFillRSVP is
 * false, and the event was not created by this user. onPause and onResume keep the video position
 * across pauses.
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

public class Other_Activity extends AppCompatActivity {
    private TextView txtTitle;
    private ImageView imgBack, imgIcon;
    private Button btnViewEvent;
    private TextView txtEventTitle, txtDate, txtDescription, txtAddress, txtVenuelbl;
    /**
     * Intent extra "eventtype", 0 when absent; only forwarded to View_Event_Activity.
     */
    int EventType;
    /**
     * Intent extra "eventid"; the back check splits it, so it must be non-null by the time back is
     * pressed.
     */
    String EventId;
    private FrameLayout layoutBackground;
    private ImageView imageViewbackgroundOther, imageBlank, imageVideoBackground;
    private LinearLayout layoutAddress;
    private ProgressBar progressBar;
    Activity activity;
    DatabaseReference firebaseDatabase;
    LinearLayout layout_main;
    private VideoView videoView;
    /**
     * "1" selects video playback in setImageVideo, onPause and onResume; null or any other value
     * means an image.
     */
    String isVideo;
    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume; 0 until the
     * first pause.
     */
    private int stopPosition;
    private TextView txtRsvp;
    /**
     * The user's invite status from Send_Invitations. It starts empty, so the back prompt cannot
     * appear until setUI's read finds the user with status "0" or "1".
     */
    String str_user_rsvp = "";
    String EventMilli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other);
        // Cleared each time this screen is created.
        Fragment_Home.isFromHome = false;
        activity = this;
        //Show google add
        MMI_Util.showGoogleAdd(activity);
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        initView();
        // initView has already run with the id from model_event_selected. The click listeners read
        // these extras only when tapped, so they see the values set here.
        EventMilli = getIntent().getStringExtra("eventMilli");
        EventType = getIntent().getIntExtra("eventtype", 0);
        EventId = getIntent().getStringExtra("eventid");
    }

    /* call when click on onclick */
    private void onclickListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, status "0", no RSVP filled yet and an id whose first part lacks the
                // user's number bring up the alert. Any other status, such as the empty starting
                // value, or a self-created id closes the screen instead.
                if(!Fragment_Home.isFillRSVP && !getSelfCreatedInvitation(EventId) && (str_user_rsvp.equals("0")||str_user_rsvp.equals("1"))){
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert");
                    builder.setMessage("Please give your response.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, View_Event_Activity.class);
                            intent.putExtra("eventtype", EventType);
                            intent.putExtra("eventid", EventId);
                            intent.putExtra("eventMilli", EventMilli);
                            // Only this path and the RSVP text pass isFromRSVP as true; the view
                            // button omits it.
                            intent.putExtra("isFromRSVP",true);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else{
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                    // Reset after closing so the next invitation opened starts with the flag
                    // false.
                    Fragment_Home.isFillRSVP = false;
                }
            }
        });


        btnViewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same screen as the RSVP paths but without isFromRSVP.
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
                    Intent intent = new Intent(Intent.ACTION_VIEW,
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

    /* check created invitation*/
    private boolean getSelfCreatedInvitation(String eventId) {
        // Takes the part before the first "_" (the whole id if there is none) and checks whether
        // it contains the user's number. For example, id "555_x" with MOBILE_NUMBER "555" counts
        // as self-created. Because contains is used, a first part such as "9555" also matches.
        String[] num = eventId.split("_");
        String firstSubString = num[0];
        Log.e("num",firstSubString);
        return firstSubString.contains(MainActivity.MOBILE_NUMBER);
    }

    // set ui as per the invitation design
    private void setUI(String event_id) {
        // One read of the invitation node; only its Template and Send_Invitations children are
        // used, each handled when the loop reaches it.
        firebaseDatabase.child("Invitation_Detail").child(event_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnap) {
                for (DataSnapshot data : dataSnap.getChildren()) {
                    if (data.getKey().equals("Template")) {
                        // Colour values must be strings that Color.parseColor accepts, such as
                        // "#RRGGBB". A missing field becomes the text "null", which it rejects; the
                        // colours not yet applied then keep the layout's.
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

                        // The background colour is applied only for plan "plan_basic"; other plans
                        // keep the layout background behind the image or video. An unparsable
                        // colour is caught and leaves the background unchanged.
                        String str_bg_color = String.valueOf(data.child("Background_Color_Hx").getValue());
                        if (Fragment_Home.model_event_selected.getEvent_plan_type().equals("plan_basic")) {
                            try {
                                layoutBackground.setBackgroundColor(Color.parseColor(str_bg_color));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }


                        // Sizes arrive as text, and only "12", "15" and "20" change anything, set
                        // in sp by setTextSize. A missing value ("null") or any other size keeps
                        // the layout's size.
                        String title_font_size = String.valueOf(data.child("Title_Font_Size").getValue());
                        String content_font_size = String.valueOf(data.child("Content_Font_Size").getValue());
                        Fragment_Home.model_event_selected.getEvent_image();


                        /* Check the invitation design basic template for the Title font Size*/
                        if (title_font_size.equals("12")) {
                            txtEventTitle.setTextSize(12);
                        } else if (title_font_size.equals("15")) {
                            txtEventTitle.setTextSize(15);
                        } else if (title_font_size.equals("20")) {
                            txtEventTitle.setTextSize(20);
                        }
                        /* Check the invitation design basic template for the content font Size*/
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
                        /* Apply the invitation design Title font*/
                        txtEventTitle.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Title_Font").getValue())));

                        /* Apply the invitation design content font*/
                        txtDate.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Content_Font").getValue())));

                        txtDescription.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Content_Font").getValue())));

                        txtAddress.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Content_Font").getValue())));

                        txtVenuelbl.setTypeface(MMI_Util.setCustomTypeface(activity, String.valueOf(data.child("Content_Font").getValue())));
                    }

                    if (data.getKey().equals("Send_Invitations")) {
                        for (DataSnapshot invitee : data.getChildren()) {
                            String number = String.valueOf(invitee.child("Number").getValue());
                            String status = String.valueOf(invitee.child("Status").getValue());
                            // If the number appears more than once, the last matching invitee's
                            // status wins. A missing Status stores "null", which never brings up
                            // the back prompt.
                            if (number.equals(MainActivity.MOBILE_NUMBER)) {
                                str_user_rsvp = status;
                            }

                        }
                    }

                }
            }

            // On a failed read no styling is applied and str_user_rsvp stays empty, so back closes
            // the screen directly.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same rule and dialog as the back image, so system back cannot skip the prompt; Cancel
        // only dismisses the dialog and the screen stays open.
        if(!Fragment_Home.isFillRSVP && !getSelfCreatedInvitation(EventId) && (str_user_rsvp.equals("0")||str_user_rsvp.equals("1"))){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert");
            builder.setMessage("Please give your response.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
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
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else{
            finish();
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            Fragment_Home.isFillRSVP = false;
        }
    }

    /**
     * Runs from onCreate before the intent extras are read; every model value here comes from
     * Fragment_Home.model_event_selected.
     */
    private void initView() {

        //Video View
        progressBar = findViewById(R.id.progressbar);
        videoView = findViewById(R.id.videoView);
        imageVideoBackground = findViewById(R.id.imageVideoBackground);

        txtRsvp = (TextView) findViewById(R.id.rsvp_text);
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        txtEventTitle = (TextView) findViewById(R.id.textViewEventTitle);
        txtDate = (TextView) findViewById(R.id.textViewDate);
        txtDescription = (TextView) findViewById(R.id.textViewDiscription);
        txtAddress = (TextView) findViewById(R.id.textViewVenue);
        txtVenuelbl = (TextView) findViewById(R.id.textViewVenuelbl);
        imgBack = (ImageView) findViewById(R.id.imageViewBack);
        imgIcon = (ImageView) findViewById(R.id.imageViewicon);

        imageViewbackgroundOther = (ImageView) findViewById(R.id.imageViewbackgroundOther);
        btnViewEvent = (Button) findViewById(R.id.buttonViewEvent);
        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        layoutBackground = (FrameLayout) findViewById(R.id.LayoutBackground);
        layoutAddress = (LinearLayout) findViewById(R.id.layoutAddress);
        imageBlank = (ImageView) findViewById(R.id.imageBlank);
        imageBlank.setVisibility(View.GONE);

        txtRsvp.setVisibility(View.VISIBLE);

        txtTitle.setText("Invitation");
        // model_event_selected is dereferenced directly, so it must hold the selected event when
        // this screen is created.
        txtEventTitle.setText(Fragment_Home.model_event_selected.getEvent_title());
        txtDate.setText(Fragment_Home.model_event_selected.getEvent_date());
        txtDescription.setText(Fragment_Home.model_event_selected.getEvent_discription());
        txtAddress.setText(Fragment_Home.model_event_selected.getEvent_venue());

        Log.e("path", Fragment_Home.model_event_selected.getEvent_image());

        isVideo = Fragment_Home.model_event_selected.getIs_Video();
        // Depends on isVideo, which is assigned just above.
        setImageVideo();

        // Without a connection neither read starts: the layout styling stays, the title stays the
        // model's, and str_user_rsvp stays empty, so back closes directly.
        if (MMI_Util.checkConnection(activity)) {
            setUI(Fragment_Home.model_event_selected.getEvent_id());
            getEventTitleFromFirebase(Fragment_Home.model_event_selected.getEvent_id());
        }

        // Listeners are set last, after every view they use has been found.
        onclickListner();
    }

    private void setImageVideo() {
        // The null check comes first, so a model without the flag shows an image.
        if (isVideo != null && isVideo.equals("1")) {
            try {
                // Clears any Glide load on the thumbnail view before MMI_Util puts the video
                // thumbnail into it.
                Glide.clear(imageVideoBackground);
                imageVideoBackground.setVisibility(View.VISIBLE);
                imageViewbackgroundOther.setVisibility(View.GONE);

                MMI_Util.retrieveThumbnailFromVideo1(Fragment_Home.model_event_selected.getEvent_image(), imageVideoBackground);

                // The progress bar and the thumbnail cover the video until the prepared callback
                // hides them.
                progressBar.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);

                Uri videoUri = Uri.parse(Fragment_Home.model_event_selected.getEvent_image());
                videoView.setVideoURI(videoUri);
                activity.getWindow().setFormat(PixelFormat.UNKNOWN);
                videoView.setMediaController(new MediaController(activity));
                // Calling start before preparation ends makes VideoView begin playing once it is
                // ready. Preparation finishes asynchronously on this main thread, so the listener
                // set next is in place in time.
                videoView.start();
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Hide Progress bar and Imageview once video prepared
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                imageVideoBackground.setVisibility(View.GONE);
                                Log.e("videoIsPrepared", String.valueOf(mp));
                            }
                        }, 1000);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            videoView.setVisibility(View.GONE);
            imageViewbackgroundOther.setVisibility(View.VISIBLE);
            imageVideoBackground.setVisibility(View.GONE);
            // Glide shows the logo placeholder while loading; SOURCE caches the original download
            // on disk.
            Glide.with(activity).load(Fragment_Home.model_event_selected.getEvent_image())
                    .placeholder(R.drawable.ic_mmi_logo_a).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageViewbackgroundOther);
        }
    }

    /* get the event title from firebase */
    private void getEventTitleFromFirebase(String id) {
        firebaseDatabase.child("AllEventTitle").child(MainActivity.MOBILE_NUMBER).child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The title is replaced only when the node has a Title: with first name F and
                // Title T the text becomes "Dear F, T". This read and setUI's run independently,
                // so either may finish first.
                if (dataSnapshot != null && dataSnapshot.hasChild("Title")) {
                    txtEventTitle.setText("Dear " + MainActivity.USER_FNAME + ", " + dataSnapshot.child("Title").getValue());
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
        // remember the playback position and pause the video
        if (isVideo != null && isVideo.equals("1")) {
            // Only video invitations save a position; image invitations skip both this and the
            // resume step.
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isVideo != null && isVideo.equals("1")) {
            // On the first resume stopPosition is still 0, so playback is sought to the beginning
            // and started again after setImageVideo's start.
            videoView.seekTo(stopPosition);
            videoView.start();
        }


    }

}
