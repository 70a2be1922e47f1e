/*
 * Lists the signed-in user's notifications from the Firebase Realtime Database in a vertical
 * RecyclerView. onCreate gets the database root and builds the screen through initView, which
 * starts getDashBoardKey. That method reads the user's key list under
 * Users/<MOBILE_NUMBER>/Dashboard once, then makes one single-value read of Dashboard/<key> for
 * each key. Entries with status "1" become text lines in a shared list, and the adapter is rebuilt
 * from that list. A counter of finished reads decides when to show the empty message. The back
 * image closes the screen with a slide animation.
 */
package com.weldazo.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.adpter.Notification_Adpter;
import com.weldazo.app.model.Model_Events;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

public class Notification_activity extends AppCompatActivity {
    private DatabaseReference firebaseDatabase;
    Activity activity;
    private TextView txtTitle, txtNoData;
    private ImageView imgBack;
    private RecyclerView recyclerViewNotification;
    private Notification_Adpter adpter;
    /**
     * Keys collected from the user's dashboard list; its size is the number of per-key reads that
     * the empty check waits for.
     */
    public ArrayList<String> myDashboradKey;
    /**
     * Lines handed to the adapter; created once in initView and only appended to, so each rebuilt
     * adapter gets every entry collected so far.
     */
    ArrayList<String> allNotification;
    /**
     * Counts finished per-key reads that ended while the list was still empty; starts at 0 and is
     * never reset.
     */
    private int readKeys;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_activity);
        activity = this;
        // Root reference; every path read on this screen is built from it.
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        // initView must run first: it assigns imgBack, which onclickListner dereferences, and it
        // also starts the database load.
        initView();
        onclickListner();
    }

    private void onclickListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish so the closing uses these animations instead of the
                // default transition.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });
    }

    private void initView() {
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        imgBack = (ImageView) findViewById(R.id.imageViewBack);
        recyclerViewNotification = (RecyclerView) findViewById(R.id.recyclerViewNotification);
        // Uses activity, which onCreate assigns before it calls initView.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewNotification.setLayoutManager(llm);

        // Created before getDashBoardKey runs, because that method's callbacks append to it.
        allNotification = new ArrayList<>();

        txtTitle.setText("Notifications");
        getDashBoardKey();


    }



    private void getDashBoardKey() {
        // read the user's dashboard keys, then load each dashboard entry as a notification
        MMI_Util.ShowProgressDialog(activity, false);
        myDashboradKey = new ArrayList<>();
        // Children come back ordered by their MiliSecond value, so keys are collected and their
        // reads issued in that order.
        Query query = firebaseDatabase.child("Users").child(MainActivity.MOBILE_NUMBER).child("Dashboard").orderByChild("MiliSecond");

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("Data size", "" + dataSnapshot.getChildrenCount());
                long Size = dataSnapshot.getChildrenCount();
                // getValue() is null when the node is absent or has no children; the progress
                // dialog is dismissed here and again after the branch.
                if (dataSnapshot.getValue() == null) {
                    MMI_Util.DismissProgressDialog();
                    // show no data handling
                    txtNoData.setText("You don't have any notification yet.\nPlease check later or create invitation to invite other.");
                    txtNoData.setVisibility(View.VISIBLE);
                } else {
                    // keys exist, so load the dashboard entry for each key
                    for (DataSnapshot keyData : dataSnapshot.getChildren()) {
                        // Each child's "key" field names a Dashboard entry; a child without that
                        // field yields the text "null" through String.valueOf.
                        String key = String.valueOf(keyData.child("key").getValue());
                        Log.e("key", key);
                        myDashboradKey.add(key);
                        Query query = firebaseDatabase.child("Dashboard").child(key).orderByChild("MiliSecond");

                        query.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot data) {
                                Log.e("Data", " " + ((String) data.child("MiliSecond").getValue()) + " " + ((String) data.child("Date").getValue()));
                                // The entry's own node key becomes the event id, not the "key"
                                // field read in the outer loop.
                                String key = String.valueOf(data.getKey());
                                String status = String.valueOf(data.child("Status").getValue());
                                // only entries with status "1" are shown
                                if (status.equals("1")) {
                                    Model_Events model_events;
                                    model_events = new Model_Events();
                                    model_events.setEvent_date(String.valueOf(data.child("Date").getValue()));
                                    // The image URL is APP_DOMAIN, APP_IMAGES and the stored file
                                    // name joined together; a missing name appends the text
                                    // "null".
                                    model_events.setEvent_image(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + (String) data.child("Image").getValue());
                                    model_events.setEvent_title((String) data.child("Title").getValue());
                                    model_events.setEvent_discription((String) data.child("Description").getValue());
                                    model_events.setEvent_venue((String) data.child("Address").getValue());
                                    model_events.setBackgroundColor((String) data.child("Background_Color_Hx").getValue());
                                    model_events.setEvent_id(key);
                                    model_events.setEvent_mili((String) data.child("MiliSecond").getValue());
                                    String eventType = String.valueOf(data.child("Event_type").getValue());
                                    // Event_type "1" to "4" maps to 1111, 2222, 3333 and 4444. Any
                                    // other value, or none, leaves the event type unset.
                                    if (eventType.equals("1")) {
                                        model_events.setEvent_type(1111);
                                    } else if (eventType.equals("2")) {
                                        model_events.setEvent_type(2222);
                                    } else if (eventType.equals("3")) {
                                        model_events.setEvent_type(3333);
                                    } else if (eventType.equals("4")) {
                                        model_events.setEvent_type(4444);
                                    }
                                    String planType = (String) data.child("Plan_Type").getValue();
                                    // Each shown entry is kept only as this text, for example "You
                                    // invite, Picnic" for the title Picnic; model_events stays
                                    // local to this callback.
                                    allNotification.add("You invite, "+model_events.getEvent_title());
                                }
                                // The adapter is rebuilt with the whole list each time an entry
                                // arrives, so the view always shows every entry collected so far.
                                // With no entry of status "1" after the last key's read, the empty
                                // message shows.
                                if(allNotification.size()>0) {
                                    adpter = new Notification_Adpter(activity, allNotification);
                                    recyclerViewNotification.setAdapter(adpter);
                                }else if(++readKeys == myDashboradKey.size()){
                                    recyclerViewNotification.setVisibility(View.INVISIBLE);
                                    txtNoData.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // A failed entry read shows the failure dialog for that key alone;
                                // reads for the other keys carry on.
                                MMI_Util.DismissProgressDialog();
                                MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                            }
                        });


                    }
                }
                // Runs as soon as the key list has been handled, so the dialog closes while the
                // per-key reads are still pending.
                MMI_Util.DismissProgressDialog();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed key-list read logs the error, closes the dialog and shows the failure
                // message; nothing is listed.
                Log.e("error", databaseError.getMessage());
                MMI_Util.DismissProgressDialog();
                MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
            }
        });
    }

}
