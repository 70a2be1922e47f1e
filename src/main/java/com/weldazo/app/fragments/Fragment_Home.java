/*
 * Builds the home screen of the user's invitations from Firebase. onCreateView binds the views
 * and, if there is a connection, getDashBoardKey reads the user's dashboard entries whose
 * MiliSecond is at or after now minus one day. It then starts a separate read for each event under
 * Dashboard/<key>, and once every read has answered, it gives the active events to list or grid
 * adapters by plan type and setMarqueeText picks the earliest list head for a scrolling reminder.
 * Tapping the reminder or a card opens the activity that matches the event type code. The public
 * static fields model_event_selected, isFillRSVP, isFromHome and myDashboradKey are written here
 * and can be read from other classes.
 */
package com.weldazo.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.Anivarsary_Activity;
import com.weldazo.app.Birthday_Activity;
import com.weldazo.app.MainActivity;
import com.weldazo.app.Marriage_Activity;
import com.weldazo.app.Other_Activity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Home_Grid_Adapter;
import com.weldazo.app.adpter.Home_List_Adapter;
import com.weldazo.app.fragments.createinvitation.Fragment_Templet;
import com.weldazo.app.model.Model_Events;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The view references below are null until onCreateView has run initView, so every method that
 * touches them depends on that call having happened.
 */
public class Fragment_Home extends Fragment {
    Activity activity;
    /**
     * The reminder tap sets these public statics just before an event activity starts (isFillRSVP
     * false, isFromHome true); card taps in MyGridAdapter leave them unchanged.
     */
    public static boolean isFillRSVP = false, isFromHome;
    /**
     * Static and public, so it outlives this fragment; setMarqueeText, setUpAdpters and the
     * reminder tap each overwrite it with the event they pick.
     */
    public static Model_Events model_event_selected;
    /**
     * The event that the reminder text names; it stays null until setMarqueeText finds at least
     * one list head.
     */
    private Model_Events model_event_marquee;
    private GridView gridViewHome;
    private ListView listview;
    private RecyclerView recyclerViewHome;
    private DatabaseReference firebaseDatabase;
    private TextView txtEventReminder, txtConnection;
    /**
     * Active events with Plan_Type "2", shown in the ListView.
     */
    ArrayList<Model_Events> alleventBig = new ArrayList<>();
    /**
     * Active events of any other plan type, shown in the grid after any alleventpro entries.
     */
    ArrayList<Model_Events> alleventSmall = new ArrayList<>();
    /**
     * Placed ahead of alleventSmall in the grid and compared in setMarqueeText as the middle list.
     */
    ArrayList<Model_Events> alleventpro = new ArrayList<>();
    /**
     * Holds the pro entries followed by the small entries, built in the completion step so that
     * one grid adapter can show both.
     */
    ArrayList<Model_Events> alleventGrid = new ArrayList<>();
    SimpleDateFormat dateFormattor = new SimpleDateFormat("dd-MM-yyyy");
    private ScrollView scrollingView;
    /**
     * Rebuilt by getDashBoardKey with the key of each dashboard entry the query returns, in the
     * order Firebase delivers them.
     */
    public static ArrayList<String> myDashboradKey;
    /**
     * Counts dashboard children across every load on this instance and is only logged; nothing
     * resets it.
     */
    long loop_counter = 0;
    /**
     * The formatted date of the day before now; it is only logged.
     */
    private String today;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // activity must be set before initView, which passes it to the LinearLayoutManager.
        // initView must run before the load and the click setup, because both use the views it
        // finds.
        activity = getActivity();
        // Root reference; every query in this fragment builds its path from here.
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        initView(rootView);
        today = MMI_Util.getdateFromMiliSecound(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        Log.e("Today", today);

        // Without a connection no read starts: the failure message replaces the scroll view and
        // the reminder, and the event lists stay empty.
        if (MMI_Util.checkConnection(activity)) {
            getDashBoardKey();
        } else {
            MMI_Util.showInternetConnectionDialog(activity);
            txtConnection.setText(MMI_Constant.CONNECTION_FAILED_MESSGAE);
            txtConnection.setVisibility(View.VISIBLE);
            scrollingView.setVisibility(View.GONE);
            txtEventReminder.setVisibility(View.GONE);
        }
        // Registered in both branches; the listener only reads the marquee event when the reminder
        // is tapped.
        onclickListner();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the drawer is enabled whenever this fragment comes back to the
        // front.
        MainActivity.setDrawerLayoutEnable(true);
    }

    /**
     * Maps type codes to screens: 1111 to Marriage_Activity, 2222 to Birthday_Activity, 3333 to
     * Anivarsary_Activity and 4444 to Other_Activity. Each screen receives the type, id,
     * milliseconds and video flag as extras; any other code starts nothing.
     */
    private void onclickListner() {
        txtEventReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event opened is the one the marquee names (set by setMarqueeText), not the
                // last tapped card.
                model_event_selected = model_event_marquee;
                Model_Events event = model_event_selected;
                // Set before startActivity, so these already hold the new values when the event
                // screen starts.
                isFillRSVP = false;
                isFromHome = true;
                if (event.getEvent_type() == 1111) {
                    Intent intent = new Intent(activity, Marriage_Activity.class);
                    intent.putExtra("eventtype", event.getEvent_type());
                    intent.putExtra("eventid", event.getEvent_id());
                    intent.putExtra("eventMilli", event.getEvent_mili());
                    intent.putExtra("isVideo", event.getIs_Video());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else if (event.getEvent_type() == 3333) {
                    Intent intent = new Intent(activity, Anivarsary_Activity.class);
                    intent.putExtra("eventtype", event.getEvent_type());
                    intent.putExtra("eventid", event.getEvent_id());
                    intent.putExtra("eventMilli", event.getEvent_mili());
                    intent.putExtra("isVideo", event.getIs_Video());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                } else if (event.getEvent_type() == 2222) {
                    Intent intent = new Intent(activity, Birthday_Activity.class);
                    intent.putExtra("eventtype", event.getEvent_type());
                    intent.putExtra("eventid", event.getEvent_id());
                    intent.putExtra("eventMilli", event.getEvent_mili());
                    intent.putExtra("isVideo", event.getIs_Video());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                } else if (event.getEvent_type() == 4444) {
                    Intent intent = new Intent(activity, Other_Activity.class);
                    intent.putExtra("eventtype", event.getEvent_type());
                    intent.putExtra("eventid", event.getEvent_id());
                    intent.putExtra("eventMilli", event.getEvent_mili());
                    intent.putExtra("isVideo", event.getIs_Video());
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                }
            }
        });
    }

    /**
     * A two-level load: one read lists the user's dashboard entries, then one read per entry
     * fetches the event itself. The progress dialog shown here is dismissed on an empty result, on
     * any cancelled read, or after the last event read completes.
     */
    private void getDashBoardKey() {
        MMI_Util.ShowProgressDialog(activity, false);
        // A new list is assigned rather than clearing the old one, so any code still holding the
        // old list keeps its old keys.
        myDashboradKey = new ArrayList<>();
        // counts events with status "0", which are left out of the expected total
        final int[] inactiveCount = {0};
        // The bound is a String, so Firebase compares it with string MiliSecond values
        // lexicographically; for digit strings of equal length this matches numeric order.
        Query query = firebaseDatabase.child("Users").child(MainActivity.MOBILE_NUMBER).child("Dashboard")
                .orderByChild("MiliSecond").startAt(String.valueOf(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS));

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("Data size", "" + dataSnapshot.getChildrenCount());
                // Captured once; every inner callback checks completion against this count of
                // children.
                final long total_children = dataSnapshot.getChildrenCount();
                // getValue() is null when no child matched, so the empty message is shown and no
                // inner read starts.
                if (dataSnapshot.getValue() == null) {
                    MMI_Util.DismissProgressDialog();
                    txtConnection.setText("You don't have any invitation yet.\nPlease check later or create invitation to invite other.");
                    txtConnection.setVisibility(View.VISIBLE);
                    scrollingView.setVisibility(View.GONE);
                    txtEventReminder.setVisibility(View.GONE);

                } else {
                    // Every list is cleared, so a load that runs again on this instance starts
                    // from empty lists.
                    alleventBig.clear();
                    alleventSmall.clear();
                    alleventpro.clear();
                    alleventGrid.clear();
                    // Each iteration only starts a read. The loop finishes before any read
                    // answers, so all work on the results happens in the inner callbacks.
                    for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                        loop_counter = loop_counter + 1;
                        // String.valueOf turns a missing key into the text "null", which is still
                        // added to the key list and queried.
                        final String key = String.valueOf(messageSnapshot.child("key").getValue());
                        Log.e("key", key + " " + loop_counter + " total" + total_children);
                        myDashboradKey.add(key);
                        // Reads the whole event node at Dashboard/<key>.
                        Query query = firebaseDatabase.child("Dashboard").child(key).orderByChild("MiliSecond");
                        query.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // getKey() is the last path segment, which is the same key read
                                // from the user's entry, and it becomes the event id.
                                String eventId = String.valueOf(dataSnapshot.getKey());
                                String status = String.valueOf(dataSnapshot.child("Status").getValue());
                                Log.e("Data"
                                        , " " + status);
                                // Any other Status value, including a missing one (String.valueOf
                                // turns null into "null"), is taken as "0": it is counted in
                                // inactiveCount and not shown, so the completion test below is met.
                                if (!status.equals("1")) {
                                    status = "0";
                                }
                                // After the normalisation above this holds for every snapshot, so
                                // each callback reaches the counting step below.
                                if (status.equals("1") || status.equals("0")) {

                                    Model_Events events = new Model_Events();
                                    // Date goes through String.valueOf, so a missing value becomes
                                    // "null"; the other text fields are cast and stay null when
                                    // missing.
                                    events.setEvent_date(String.valueOf(dataSnapshot.child("Date").getValue()));
                                    events.setEvent_title((String) dataSnapshot.child("Title").getValue());
                                    events.setEvent_discription((String) dataSnapshot.child("Description").getValue());
                                    events.setEvent_venue((String) dataSnapshot.child("Address").getValue());
                                    events.setBackgroundColor((String) dataSnapshot.child("Background_Color_Hx").getValue());
                                    events.setEvent_id(eventId);
                                    events.setEvent_mili((String) dataSnapshot.child("MiliSecond").getValue());
                                    events.setIs_Video((String) dataSnapshot.child("is_video").getValue());
                                    // Video events keep Image as stored, trimmed; other events get
                                    // the app domain and image path placed in front of it.
                                    String isVideo = (String) dataSnapshot.child("is_video").getValue();
                                    if (isVideo != null && isVideo.equals("1")) {
                                        events.setIs_Video("1");
                                        events.setEvent_image(dataSnapshot.child("Image").getValue().toString().trim());
                                    } else {
                                        events.setIs_Video("0");
                                        // String concatenation turns a missing Image into the text
                                        // "null" at the end of the path.
                                        events.setEvent_image(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + (String) dataSnapshot.child("Image").getValue());
                                    }
                                    // Event_type "1" to "4" becomes 1111, 2222, 3333 or 4444, the
                                    // codes the tap handlers dispatch on; any other value leaves
                                    // the type as Model_Events holds it.
                                    String event_type = String.valueOf(dataSnapshot.child("Event_type").getValue());
                                    if (event_type.equals("1")) {
                                        events.setEvent_type(1111);
                                    } else if (event_type.equals("2")) {
                                        events.setEvent_type(2222);
                                    } else if (event_type.equals("3")) {
                                        events.setEvent_type(3333);
                                    } else if (event_type.equals("4")) {
                                        events.setEvent_type(4444);
                                    }
                                    String plantype = String.valueOf(dataSnapshot.child("Plan_Type").getValue());
                                    // Only active events reach a list. Plan_Type "2" goes to the
                                    // ListView list; any other value, including a missing one,
                                    // goes to the grid list.
                                    if (status.equals("1")) {
                                        if (plantype.equals("2")) {
                                            events.setEvent_plan_type("plan_pro");
                                            alleventBig.add(events);
                                        } else {
                                            events.setEvent_plan_type("plan_basic");
                                            alleventSmall.add(events);
                                        }
                                    } else {
                                        // Counted instead of added, so the completion test below
                                        // expects one fewer listed event.
                                        inactiveCount[0] += 1;
                                    }

                                    int total_size = alleventBig.size() + alleventSmall.size() + alleventpro.size();
                                    // Each callback adds its event to a list or to inactiveCount, so
                                    // total_size + inactiveCount equals the number of children
                                    // handled so far, and this test holds only once every child
                                    // has answered. Example: 5 children, one with status "0": it
                                    // passes when big+small+pro reaches 5 - 1 = 4, on whichever
                                    // callback arrives last.
                                    if (total_size == (total_children - inactiveCount[0])) {
                                        Log.e("RunAdpater", "set " + dataSnapshot.hasChildren());

                                        // alleventGrid is filled only here, after being cleared at
                                        // the start of the load, so it ends up holding each pro
                                        // entry and then each small entry exactly once.
                                        if (alleventSmall.size() > 0 || alleventpro.size() > 0) {
                                            for (int i = 0; i < alleventpro.size(); i++) {
                                                alleventGrid.add(alleventpro.get(i));
                                            }
                                            for (int i = 0; i < alleventSmall.size(); i++) {
                                                alleventGrid.add(alleventSmall.get(i));
                                            }
                                            // An adapter is created only for a non-empty list; for
                                            // an empty one the view keeps whatever adapter it had.
                                            gridViewHome.setAdapter(new Home_Grid_Adapter(activity, alleventGrid));

                                        }
                                        if (alleventBig.size() > 0) {
                                            listview.setAdapter(new Home_List_Adapter(activity, alleventBig));
                                        }

                                        // Runs after the lists are complete, so the reminder
                                        // chooses among the heads of the final lists.
                                        setMarqueeText();
                                        // Happens when every child was inactive. For example, 3
                                        // children all with status "0" pass the completion test at
                                        // total_size 0 == 3 - 3 and land here.
                                        if (alleventGrid.size() == 0 && alleventBig.size() == 0) {
                                            txtConnection.setText("You don't have any invitation yet.\nPlease check later or create invitation to invite other.");
                                            txtConnection.setVisibility(View.VISIBLE);
                                            scrollingView.setVisibility(View.GONE);
                                            txtEventReminder.setVisibility(View.GONE);
                                            MMI_Util.DismissProgressDialog();
                                        } else {
                                            // When there are events to show, the dialog stays up
                                            // for five more seconds while the views become
                                            // visible. The Handler created here posts to the
                                            // looper of the thread running this callback.
                                            Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    MMI_Util.DismissProgressDialog();
                                                }
                                            }, 5000);
                                            txtConnection.setVisibility(View.GONE);
                                            scrollingView.setVisibility(View.VISIBLE);
                                            txtEventReminder.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // Not the last answer yet; the lists keep growing until
                                        // the final callback arrives.
                                        Log.e("No Data", "no data");
                                    }
                                }
                            }
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                                // If one event read is cancelled, that child is never counted, so
                                // the completion test cannot pass for this load and no adapters
                                // are set.
                                MMI_Util.DismissProgressDialog();
                                MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);

                            }
                        });
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                // The outer read failed, so no event reads were started and the lists stay as they
                // were.
                Log.e("error", databaseError.getMessage());
                MMI_Util.DismissProgressDialog();
                MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
            }
        });
    }


    /**
     * Compares only element 0 of each list, using its MiliSecond value, and shows the smallest; a
     * value of 0 marks an empty list. Lists fill in the order the reads answered, so the winner is
     * the earliest event overall only if each list is already in date order.
     */
    private void setMarqueeText() {
        Model_Events reminder = new Model_Events();
        long date_big = 0, date_med = 0, date_small = 0;
        if (alleventBig.size() > 0) {
            // A head's MiliSecond must parse as a long; that number is what the comparisons below
            // order.
            date_big = Long.valueOf(alleventBig.get(0).getEvent_mili());
        }
        if (alleventpro.size() > 0) {
            date_med = Long.valueOf(alleventpro.get(0).getEvent_mili());
        }
        if (alleventSmall.size() > 0) {
            date_small = Long.valueOf(alleventSmall.get(0).getEvent_mili());
        }
        // With all three at zero there is nothing to remind of, so the reminder is hidden and both
        // event fields keep their previous values.
        if (date_big == 0 && date_med == 0 && date_small == 0) {
            txtEventReminder.setVisibility(View.GONE);
        } else {
            // Exactly one non-zero head wins without any comparison.
            if (date_big > 0 && date_med == 0 && date_small == 0) {
                reminder = alleventBig.get(0);
                model_event_selected = alleventBig.get(0);
            } else if (date_med > 0 && date_big == 0 && date_small == 0) {
                reminder = alleventpro.get(0);
                model_event_selected = alleventpro.get(0);
            } else if (date_small > 0 && date_big == 0 && date_med == 0) {
                reminder = alleventSmall.get(0);
                model_event_selected = alleventSmall.get(0);

            }
            // big vs med
            else if (date_big > 0 && date_med > 0 && date_small == 0) {
                if (date_big < date_med) {
                    reminder = alleventBig.get(0);
                    model_event_selected = alleventBig.get(0);
                } else {
                    reminder = alleventpro.get(0);
                    model_event_selected = alleventpro.get(0);
                }
            }
            // med vs small

            else if (date_med > 0 && date_small > 0 && date_big == 0) {
                if (date_med < date_small) {
                    reminder = alleventpro.get(0);
                    model_event_selected = alleventpro.get(0);
                } else {
                    reminder = alleventSmall.get(0);
                    model_event_selected = alleventSmall.get(0);
                }
            }

            // small vs big
            else if (date_small > 0 && date_big > 0 && date_med == 0) {
                if (date_small < date_big) {
                    reminder = alleventSmall.get(0);
                    model_event_selected = alleventSmall.get(0);
                } else {
                    reminder = alleventBig.get(0);
                    model_event_selected = alleventBig.get(0);
                }
            } else if (date_big != 0 && date_med != 0 && date_small != 0) {
                if (date_big <= date_med && date_big <= date_small) {
                    reminder = alleventBig.get(0);
                    model_event_selected = alleventBig.get(0);
                } else if (date_med <= date_big && date_med <= date_small) {
                    reminder = alleventpro.get(0);
                    model_event_selected = alleventpro.get(0);
                } else if (date_small <= date_big && date_small <= date_med) {
                    reminder = alleventSmall.get(0);
                    model_event_selected = alleventSmall.get(0);
                }
            }
            // Reached only when some head exists, so a hidden reminder keeps the previous marquee
            // event.
            model_event_marquee = reminder;
            txtEventReminder.setText("Your Next Invitation : " + reminder.getEvent_title() + ", on " + reminder.getEvent_date());
            // A TextView marquee scrolls only when it is single-line and focused or selected;
            // setting selected lets it run without the user giving it focus.
            txtEventReminder.requestFocus();
            txtEventReminder.setSelected(true);
            txtEventReminder.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            txtEventReminder.setSingleLine(true);
        }
    }

    /**
     * Binds alleventSmall straight to the grid, without alleventGrid, and writes its own reminder
     * text. When both lists have items the big-list block runs second, so its text and selected
     * event are the ones that remain.
     */
    private void setUpAdpters() {
        Log.e("adpter size SETUP", alleventBig.size() + " " + alleventSmall.size());
        if (alleventSmall.size() > 0) {
            gridViewHome.setAdapter(new Home_Grid_Adapter(activity, alleventSmall));
            txtEventReminder.setText("Your Next Invitation : " + alleventSmall.get(0).getEvent_title() + ", Tap to see. Download Make my Invitation from google play store.");
            txtEventReminder.requestFocus();
            txtEventReminder.setSelected(true);
            txtEventReminder.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            txtEventReminder.setSingleLine(true);
            model_event_selected = alleventSmall.get(0);
        }
        if (alleventBig.size() > 0) {
            listview.setAdapter(new Home_List_Adapter(activity, alleventBig));
            txtEventReminder.setText("You invite " + alleventBig.get(0).getEvent_title() + ", Tap to see. Download Make my Invitation from google play store.");
            txtEventReminder.requestFocus();
            txtEventReminder.setSelected(true);
            txtEventReminder.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            txtEventReminder.setSingleLine(true);
            model_event_selected = alleventBig.get(0);
        }
        // Same switch between the empty message and the event views as in the completion step of
        // getDashBoardKey, judged here on the two lists this method uses.
        if (alleventSmall.size() == 0 && alleventBig.size() == 0) {
            txtConnection.setText("You don't have any invitation yet.\nPlease check later or create invitation to invite other.");
            txtConnection.setVisibility(View.VISIBLE);
            scrollingView.setVisibility(View.GONE);
            txtEventReminder.setVisibility(View.GONE);
        } else {
            txtConnection.setVisibility(View.GONE);
            scrollingView.setVisibility(View.VISIBLE);
            txtEventReminder.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Looks up every view the fragment uses; the recycler view gets a vertical
     * LinearLayoutManager, which needs activity to be set already.
     */
    private void initView(View rootView) {
        recyclerViewHome = (RecyclerView) rootView.findViewById(R.id.recyclerViewHome);
        gridViewHome = (GridView) rootView.findViewById(R.id.gridview);
        listview = (ListView) rootView.findViewById(R.id.listview);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewHome.setLayoutManager(llm);
        txtEventReminder = (TextView) rootView.findViewById(R.id.textReminder);
        scrollingView = (ScrollView) rootView.findViewById(R.id.scrollView);
        txtConnection = (TextView) rootView.findViewById(R.id.textViewConnection);

    }

    /**
     * RecyclerView adapter that shows event cards from row_grid. It keeps the caller's list itself
     * rather than a copy, so the item count and binding follow that list as it is at each call.
     */
    public static class MyGridAdapter extends RecyclerView.Adapter<MyViewHolder> {
        ArrayList<Model_Events> allEvent = new ArrayList<>();
        Activity activity;

        public MyGridAdapter(Activity act, ArrayList<Model_Events> list) {
            activity = act;
            allEvent = list;

        }

        @Override
        public int getItemCount() {
            return allEvent.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, so the row takes its layout params from the parent
            // while RecyclerView attaches it itself.
            View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_grid, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Declared final so the click listener below captures the event of this bind; a
            // recycled holder gets a new listener on its next bind.
            final Model_Events event = allEvent.get(position);
            holder.textTitle.setText(event.getEvent_title());
            holder.textAboutUs.setText(event.getEvent_discription());
            holder.textDate.setText(event.getEvent_date());
            holder.textVenue.setText(event.getEvent_venue());
            // The loader is chosen by the static Fragment_Templet.is_video, not by the event's own
            // video flag, and the same choice applies to every row. "0" loads the image URL
            // through Glide; any other value, including null, takes a thumbnail from the video.
            if (Fragment_Templet.is_video != null && Fragment_Templet.is_video.equals("0")) {
                // DiskCacheStrategy.SOURCE keeps the downloaded original on disk, so later binds
                // of the same URL can skip the network.
                Glide.with(activity).load(event.getEvent_image()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageviewBackground);
            } else {
                // Any Throwable from thumbnail extraction is printed and swallowed, and the image
                // view keeps whatever it showed before.
                try {
                    MMI_Util.retrieveThumbnailFromVideo1(event.getEvent_image(), holder.imageviewBackground);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            // Same type-to-screen dispatch as the reminder tap, but model_event_selected,
            // isFillRSVP and isFromHome are left unchanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (event.getEvent_type() == 1111) {
                        Intent intent = new Intent(activity, Marriage_Activity.class);
                        intent.putExtra("eventtype", event.getEvent_type());
                        intent.putExtra("eventid", event.getEvent_id());
                        intent.putExtra("eventMilli", event.getEvent_mili());
                        intent.putExtra("isVideo", event.getIs_Video());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else if (event.getEvent_type() == 3333) {
                        Intent intent = new Intent(activity, Anivarsary_Activity.class);
                        intent.putExtra("eventtype", event.getEvent_type());
                        intent.putExtra("eventid", event.getEvent_id());
                        intent.putExtra("eventMilli", event.getEvent_mili());
                        intent.putExtra("isVideo", event.getIs_Video());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    } else if (event.getEvent_type() == 2222) {
                        Intent intent = new Intent(activity, Birthday_Activity.class);
                        intent.putExtra("eventtype", event.getEvent_type());
                        intent.putExtra("eventid", event.getEvent_id());
                        intent.putExtra("eventMilli", event.getEvent_mili());
                        intent.putExtra("isVideo", event.getIs_Video());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    } else if (event.getEvent_type() == 4444) {
                        Intent intent = new Intent(activity, Other_Activity.class);
                        intent.putExtra("eventtype", event.getEvent_type());
                        intent.putExtra("eventid", event.getEvent_id());
                        intent.putExtra("eventMilli", event.getEvent_mili());
                        intent.putExtra("isVideo", event.getIs_Video());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    }

                }
            });

        }
    }

    /**
     * Finds the card views once per holder, so onBindViewHolder can set them without looking them
     * up again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageviewBackground;
        TextView textTitle, textAboutUs, textDate, textVenue;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageviewBackground = (ImageView) itemView.findViewById(R.id.imageBackground);
            textTitle = (TextView) itemView.findViewById(R.id.textheading);
            textAboutUs = (TextView) itemView.findViewById(R.id.textAboutus);
            textDate = (TextView) itemView.findViewById(R.id.textEventDate);
            textVenue = (TextView) itemView.findViewById(R.id.textVenue);
        }
    }
}
