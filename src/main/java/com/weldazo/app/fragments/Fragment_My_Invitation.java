/*
 * Loads the signed-in number's invitations from Firebase, shows them in a RecyclerView, and can
 * switch the screen to the invitation editor. onCreateView gets the shared preferences and the
 * database root, builds the static handler, then calls initView. initView sets up the list, starts
 * the load when a connection is present, and shows the tutorial overlay until it is tapped.
 * getMyInvitationList reads MyInvitationList under MainActivity.MOBILE_NUMBER once, keeps children
 * whose Status is "1", turns each into a Model_Events and rebuilds the adapter as rows arrive. A
 * message with what 999 calls openInEditMode, which changes MainActivity's shared header views and
 * replaces the content frame.
 */
package com.weldazo.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.My_Invitation_list_Adpter;
import com.weldazo.app.model.Model_Events;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_SharedPrefersec;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

public class Fragment_My_Invitation extends Fragment {
    Activity activity;
    private MMI_SharedPrefersec sharedPreferences;
    private ImageView tutorial_navigationImg5;
    private RecyclerView recyclerViewMyInvitation;
    private My_Invitation_list_Adpter adpter;
    private ArrayList<Model_Events> allMyInvitation = new ArrayList<>();
    private DatabaseReference firebaseDatabase;
    private TextView txtConnection;
    /**
     * Static, so code outside this fragment can post to it; it holds the handler from the latest
     * onCreateView, bound to the looper of the thread that ran it.
     */
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_invitation, container, false);
        activity = getActivity();
        sharedPreferences = MMI_SharedPrefersec.getInstance(activity);
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();

        // Only message 999 is acted on and any other what is ignored; returning false lets the
        // Handler's own handleMessage run after this callback.
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what==999){
                    openInEditMode();
                }
                return false;
            }
        });

        initView(rootView);
        return rootView;
    }

    private void onlcickListner() {
        // One tap hides the overlay and stores "false", so the check in initView keeps it hidden
        // when the view is built again.
        tutorial_navigationImg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorial_navigationImg5.setVisibility(View.GONE);
                sharedPreferences.setData("TutorialMyInvitationList", "false");
            }
        });
    }

    private void initView(View rootView) {
        tutorial_navigationImg5 = (ImageView) rootView.findViewById(R.id.tutorial_navigationImg5);
        recyclerViewMyInvitation = (RecyclerView) rootView.findViewById(R.id.recyclerViewMyInvitationList);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout puts the last list entry at the top. Together with the insertion at the
        // front in onDataChange, this decides the on-screen order.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        recyclerViewMyInvitation.setLayoutManager(llm);
        txtConnection = (TextView) rootView.findViewById(R.id.textViewConnection);
        // Without a connection no query is made and only the dialog is shown, so the list stays
        // empty.
        if (MMI_Util.checkConnection(activity)) {
            getMyInvitationList();
        } else {
            MMI_Util.showInternetConnectionDialog(activity);
        }

        // The overlay is shown only when the stored value is exactly "true"; getData must return a
        // non-null string here.
        if (sharedPreferences.getData("TutorialMyInvitationList").equals("true")) {
            tutorial_navigationImg5.setVisibility(View.VISIBLE);
        }
        onlcickListner();
    }

    private void openInEditMode() {
        // The edit flag and MainActivity's static header views are set before the transaction, so
        // they already hold the edit state when Fragment_Create_Invitation is attached.
        MainActivity.model_main.setINEDITMODE(true);
        MainActivity.imgNavigationMenu.setVisibility(View.GONE);
        MainActivity.imgBack.setVisibility(View.VISIBLE);
        MainActivity.setTitle("UPDATE INVITATION");
        MainActivity.imgAdd.setVisibility(View.INVISIBLE);

        // getActivity() must be non-null, so message 999 must arrive while this fragment is
        // attached.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new Fragment_Create_Invitation());
        fragmentTransaction.commit();
    }

    private void getMyInvitationList() {
        // initView calls this only after its own connection check, so the else branch runs only if
        // the connection drops between the two checks.
        if (MMI_Util.checkConnection(activity)) {

            MMI_Util.ShowProgressDialog(activity, false);
            txtConnection.setVisibility(View.GONE);
            recyclerViewMyInvitation.setVisibility(View.VISIBLE);

            // Only invitations whose time is no older than one day
            Query query = firebaseDatabase.child("MyInvitationList").child(MainActivity.MOBILE_NUMBER).orderByChild("MiliSecond").startAt(String.valueOf(System.currentTimeMillis()-DateUtils.DAY_IN_MILLIS));


            // The start bound is passed as a string, so MiliSecond values are compared as stored
            // text; with DAY_IN_MILLIS of 86,400,000 and a clock of 100,000,000 ms the query
            // starts at "13600000". A single-value listener reads once and then detaches.
            query.addListenerForSingleValueEvent(new ValueEventListener() {

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Log.e("Data size", "" + dataSnapshot.getChildrenCount());
                    long totalNodes[] = new long[1];
                    totalNodes[0] = dataSnapshot.getChildrenCount();
                    // A snapshot with no matching children has a null value. The empty message
                    // replaces the list, and the dialog is closed here because no nested query
                    // will run.
                    if (dataSnapshot.getValue() == null) {
                        MMI_Util.DismissProgressDialog();
                        txtConnection.setText("You didn't created any invitation yet.\nCreate invitation and invite your members.");
                        txtConnection.setVisibility(View.VISIBLE);
                        recyclerViewMyInvitation.setVisibility(View.GONE);
                    } else {
                        // messageSnapshot is final so the nested listener can read this child's
                        // fields after the outer callback has returned.
                        for (final DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                            final String invitationID = String.valueOf(messageSnapshot.getValue());
                            // For each child the same path is read again without the time bound.
                            // That read's own fields are not used; the row is built from
                            // messageSnapshot once the read completes.
                            Query query = firebaseDatabase.child("MyInvitationList").child(MainActivity.MOBILE_NUMBER).orderByChild("MiliSecond");

                            query.addListenerForSingleValueEvent(new ValueEventListener() {

                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    String key=String.valueOf(dataSnapshot.getKey());

                                    String status=(String)messageSnapshot.child("Status").getValue();
                                    // Each child needs a Status string. Rows with any Status other
                                    // than "1" add nothing but still reach the adapter check
                                    // below.
                                    if (status.equals("1")) {
                                        Model_Events obj = new Model_Events();
                                        obj.setEvent_title((String) messageSnapshot.child("Title").getValue());
                                        obj.setEvent_date((String) messageSnapshot.child("Date").getValue());
                                        obj.setEvent_discription((String) messageSnapshot.child("Description").getValue());
                                        obj.setEvent_venue((String) messageSnapshot.child("Address").getValue());
                                        obj.setEvent_id(String.valueOf(messageSnapshot.getKey()));
                                        obj.setEvent_mili((String) messageSnapshot.child("MiliSecond").getValue());
                                        obj.setBackgroundColor((String) messageSnapshot.child("Background_Color_Hx").getValue());
                                        obj.setEvent_image(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + (String) messageSnapshot.child("Image").getValue());


                                        // An is_video value of "1" keeps the stored Image value,
                                        // trimmed, as the media link. Any other value, a missing
                                        // field included, marks the row "0" and prefixes Image
                                        // with APP_DOMAIN and APP_IMAGES.
                                        String videoChecker=(String)messageSnapshot.child("is_video").getValue();
                                        if(videoChecker!=null&&videoChecker.equals("1")){
                                            obj.setIs_Video("1");
                                            obj.setEvent_image(messageSnapshot.child("Image").getValue().toString().trim());
                                        }else {
                                            obj.setIs_Video("0");
                                            obj.setEvent_image(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + (String) messageSnapshot.child("Image").getValue());
                                        }

                                        // String.valueOf turns a missing field into "null". That,
                                        // and any value outside "1" to "4", leaves the event type
                                        // unset; for example "3" becomes 3333.
                                        String event_type = String.valueOf(messageSnapshot.child("Event_type").getValue());
                                        if(event_type.equals("1")){
                                            obj.setEvent_type(1111);
                                        }else if(event_type.equals("2")){
                                            obj.setEvent_type(2222);
                                        }else if(event_type.equals("3")){
                                            obj.setEvent_type(3333);
                                        }else if(event_type.equals("4")){
                                            obj.setEvent_type(4444);
                                        }

                                        // Only Plan_Type "2" maps to pro; a missing field reads as
                                        // "null" and falls to basic.
                                        String isPrimeID = String.valueOf(messageSnapshot.child("Plan_Type").getValue());
                                        if(isPrimeID.equals("2")){
                                            obj.setEvent_plan_type("plan_pro");//Pro
                                        }else{
                                            obj.setEvent_plan_type("plan_basic");//Basic
                                        }

                                        // Added at the front: the list ends reversed once, and the
                                        // reverse layout shows the earliest invitation on top.
                                        allMyInvitation.add(0, obj);

                                    }


                                    // A new adapter is made on every nested callback once the list
                                    // has a row, so the list on screen grows as each read
                                    // finishes.
                                    if (allMyInvitation.size() > 0) {
                                        adpter = new My_Invitation_list_Adpter(activity, allMyInvitation);
                                        recyclerViewMyInvitation.setAdapter(adpter);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    MMI_Util.DismissProgressDialog();
                                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                                }
                            });
                            // Runs as soon as each nested query is registered, so the dialog
                            // closes before any row is built.
                            MMI_Util.DismissProgressDialog();
                        }

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // When the outer read fails, the error dialog is shown and the list is left as
                    // it was.
                    MMI_Util.DismissProgressDialog();
                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                }
            });
        } else {
            MMI_Util.showInternetConnectionDialog(activity);
            txtConnection.setText(MMI_Constant.CONNECTION_FAILED_MESSGAE);
            txtConnection.setVisibility(View.VISIBLE);
            recyclerViewMyInvitation.setVisibility(View.GONE);
        }
    }

}
