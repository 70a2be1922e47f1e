/*
 * Loads one event invitation from the Firebase Realtime Database and shows it as swipeable tabs.
 * onCreate reads the event id, type code and timing from the intent. setUpdata then fills the
 * static model_main from one read of Invitation_Detail/<id>. Only when that read answers does it
 * set the layout, call initView (which builds the pages through setupViewPager) and attach the
 * click listeners, in that order. The tab set depends on the type code and on whether
 * MainActivity.MOBILE_NUMBER is listed as a sub admin, and the RSVP page is last in every layout.
 * The back arrow and the system back key both use the same check to hold the user with an alert
 * while a response is pending.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.fragments.Fragment_Viewer_RSVP;
import com.weldazo.app.fragments.viewinvitation.Fragment_Broadcasting;
import com.weldazo.app.fragments.viewinvitation.Fragment_Calender;
import com.weldazo.app.fragments.viewinvitation.Fragment_Expence_Tracker;
import com.weldazo.app.fragments.viewinvitation.Fragment_Family;
import com.weldazo.app.fragments.viewinvitation.Fragment_Gallary;
import com.weldazo.app.fragments.viewinvitation.Fragment_Invitation_Details;
import com.weldazo.app.fragments.viewinvitation.Fragment_OurFamily;
import com.weldazo.app.fragments.viewinvitation.Fragment_bride_and_groom;
import com.weldazo.app.model.Model_Calander_Event;
import com.weldazo.app.model.Model_Contact;
import com.weldazo.app.model.Model_Expence;
import com.weldazo.app.model.Model_Group;
import com.weldazo.app.model.Model_Main;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for viewing an invitation. Its view fields stay null until the database read succeeds and
 * initView runs, so nothing may touch them before then.
 */
public class View_Event_Activity extends AppCompatActivity {

    LinearLayout layoutMain;
    private TextView txtNext;
    private ViewPager viewPager;

    public TabLayout tabLayout;
    private TextView txtTitle;
    private ImageView imgBack;
    /**
     * Static, so it outlives this instance and other classes can reach it. setUpdata replaces it
     * on each load, so the last opened event wins.
     */
    public static Model_Main model_main;
    Activity activity;
    private DatabaseReference firebaseDatabase;
    /**
     * Raw "eventMilli" extra, stored unchanged as the model's MILISECOUND value.
     */
    String EventMilli;
    private SharedPreferences sharedPreferences;
    /**
     * Type code taken from the intent. The codes handled below are 1111, 2222, 3333 and 4444, and
     * 0 means the extra was absent.
     */
    int EventType = 0;
    /**
     * This is static, so other classes can read it. setUpdata clears it and its read sets it when
     * it finds this user's number. The back checks compare it to "0" and "1".
     */
    public static String str_user_rsvp = "";
    /**
     * When true, setupViewPager opens on the last page, which is the RSVP page, and hides the next
     * button.
     */
    boolean isFromRSVP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        // getIntExtra falls back to 0, so an intent without "eventtype" is closed at once by
        // setUpdata.
        EventType = getIntent().getIntExtra("eventtype",0);
        String EventId = getIntent().getStringExtra("eventid");
        EventMilli = getIntent().getStringExtra("eventMilli");
        isFromRSVP = getIntent().getBooleanExtra("isFromRSVP",false);
        // Private preferences file whose boolean "ViewerInvitationRSVP" the back checks read. When
        // that flag is true, leaving is never blocked.
        sharedPreferences = getSharedPreferences("InvitationViewerRSVPResponse", Context.MODE_PRIVATE);
        setUpdata(EventId);
    }

    /**
     * Builds model_main and starts an asynchronous single read. The layout is not set here but
     * inside the listener, so the screen stays on the progress dialog until the read answers.
     */
    private void setUpdata(String event_id) {

        // The dialog is dismissed at once for type 0, else once the read answers: with data just
        // before the layout is set, or with a failure.
        MMI_Util.ShowProgressDialog(activity,false);
        if (EventType== 0) {
            MMI_Util.DismissProgressDialog();
            finish();
            return;
        } else {
            // Cleared before the read so that a value left from an earlier event cannot block
            // leaving. Only a matching Send_Invitations entry sets it again.
            str_user_rsvp = "";
            model_main = new Model_Main();
            model_main.setEVENT_TYPE(EventType);
            model_main.setID(event_id);
            model_main.setMILISECOUND(EventMilli);
            // Takes the plan from the static selection held by Fragment_Home. That selection must
            // be set before this activity opens, or this call has nothing to read from.
            model_main.setPLAN(Fragment_Home.model_event_selected.getEvent_plan_type());
        }

        // Single-value listener, so it fires once and does not follow later changes. Each field
        // read uses String.valueOf, which turns a missing child into the text "null" rather than a
        // null reference.
        firebaseDatabase.child("Invitation_Detail").child(event_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Each top-level child is matched by its key against fixed names. Keys that match
                // no name are skipped, and a missing section leaves its model fields unset.
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    String str_key = data.getKey();
                    Log.e("items", str_key);
                    if (str_key.equals("Invitation_Details")) {

                        model_main.setINVITATIONTITLE(String.valueOf(data.child("Title").getValue()));
                        model_main.setINVITATIONDATE(String.valueOf(data.child("Invitation_date").getValue()));
                        model_main.setINVITATIONADDRESS1(String.valueOf(data.child("Address1").getValue()));
                        model_main.setINVITATIONADDRESS2(String.valueOf(data.child("Address2").getValue()));
                        model_main.setINVITATIONCITY(String.valueOf(data.child("City").getValue()));
                        // Only birthday (2222) and anniversary (3333) codes fill the Mr/Mrs name
                        // fields, and they read them from different database keys. Other codes
                        // leave them unset.
                        if (model_main.getEVENT_TYPE() == 2222) {
                            model_main.setINVITATIONMRNAME(String.valueOf(data.child("Father_Name").getValue()));
                            model_main.setINVITATIONMRSNAME(String.valueOf(data.child("Mother_Name").getValue()));
                            model_main.setINVITATIONNAME(String.valueOf(data.child("Birthday_name").getValue()));
                        } else if (model_main.getEVENT_TYPE() == 3333) {
                            model_main.setINVITATIONMRNAME(String.valueOf(data.child("Mr_Name").getValue()));
                            model_main.setINVITATIONMRSNAME(String.valueOf(data.child("Mrs_Name").getValue()));
                        }

                        model_main.setINVITATIONMAPIMAGE(String.valueOf(data.child("Map_image").getValue()));
                    }

                    if (str_key.equals("Bride_Groom")) {
                        String str_bride_name = String.valueOf(data.child("Bride_Name").getValue());
                        model_main.setBRIDENAME(String.valueOf(data.child("Bride_Name").getValue()));
                        model_main.setBRIDEFATHERNAME(String.valueOf(data.child("Bride_Father_Name").getValue()));
                        model_main.setBRIDEMOTHERNAME(String.valueOf(data.child("Bride_Mother_Name").getValue()));
                        model_main.setBRIDECONTACTNUMBER(String.valueOf(data.child("Bride_contact_number").getValue()));
                        model_main.setBRIDEIMAGE(String.valueOf(data.child("Bride_Image").getValue()));

                        model_main.setGROOMNAME(String.valueOf(data.child("Groom_Name").getValue()));
                        model_main.setGROOMFATHERNAME(String.valueOf(data.child("Groom_Father_Name").getValue()));
                        model_main.setGROOMMOTHERNAME(String.valueOf(data.child("Groom_Mother_Name").getValue()));
                        model_main.setGROOMCONTACTNUMBER(String.valueOf(data.child("Groom_contact_number").getValue()));
                        model_main.setGROOMIMAGE(String.valueOf(data.child("Groom_Image").getValue()));


                    }

                    if (str_key.equals("Family")) {

                        model_main.setFAMILY_IMAGE_PATH(String.valueOf(data.child("Image").getValue()));
                        model_main.setFAMILY_NAME(String.valueOf(data.child("Name").getValue()));
                        model_main.setFAMILY_RELATION_WITH_PERSONE(String.valueOf(data.child("Relation").getValue()));
                        model_main.setFAMILY_CONTACT_NO(String.valueOf(data.child("Contact_number").getValue()));
                        model_main.setFAMILY_EMAIL_ID(String.valueOf(data.child("Email").getValue()));
                    }
                    // Image values are kept in the order the snapshot returns its children.
                    if (str_key.equals("Gallery")) {
                        ArrayList<String> path = new ArrayList<>();

                        for (DataSnapshot images : data.getChildren()) {

                            path.add(String.valueOf(images.getValue()));

                        }
                        model_main.setGALLERY_IMAGE(path);
                    }

                    if (str_key.equals("Our_Story")) {
                        model_main.setOUR_STORY_SOCIAL_LINK_BRIDE(String.valueOf(data.child("SocialLink_bride").getValue()));
                        model_main.setOUR_STORY_SOCIAL_LINK_GROOM(String.valueOf(data.child("SocialLink_groom").getValue()));
                        model_main.setOUR_STORY_SOCIAL_LINK_OTHER(String.valueOf(data.child("SocialLink_other").getValue()));
                        model_main.setOUR_STORY(String.valueOf(data.child("Our_Story").getValue()));
                    }

                    // Every invitee whose Number equals the user's number copies its Status into
                    // str_user_rsvp. If several entries match, the last one wins.
                    if (str_key.equals("Send_Invitations")) {
                        model_main.setSIZE_SEND_INVITATION((int) data.getChildrenCount());
                        for (DataSnapshot child : data.getChildren()) {

                            String number = String.valueOf(child.child("Number").getValue());
                            String status = String.valueOf(child.child("Status").getValue());
                            if (number.equals(MainActivity.MOBILE_NUMBER)) {
                               str_user_rsvp = status;
                            }

                        }
                    }

                    // Each child of Events becomes one calendar entry, and the whole list replaces
                    // any earlier one on the model.
                    if (str_key.equals("Events")) {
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
                        model_main.setEVENT_LIST(allCalenderEvents);
                    }


                    // Turns the sub-admin flag on when any listed number matches. Nothing here
                    // turns it off, and setupViewPager adds the extra Broadcasting and Expense
                    // Tracker pages only when it is on.
                    if(str_key.equals("Sub_admin")){
                        for (DataSnapshot subadmin : data.getChildren()) {
                            if(MainActivity.MOBILE_NUMBER.equals(String.valueOf(subadmin.child("Number").getValue())))
                                model_main.setSubAdmin(true);
                        }
                    }

                    // Each expense child becomes one Model_Expence. Price is stored as text, just
                    // as the snapshot gives it.
                    if(str_key.equals("Expense")){

                        ArrayList<Model_Expence> allExpense = new ArrayList<>();
                        for (DataSnapshot events : data.getChildren()) {

                            Model_Expence expense =new Model_Expence();
                            expense.setExpence_date(String.valueOf(events.child("Expense_date").getValue()));
                            expense.setExpence_name(String.valueOf(events.child("Expense_name").getValue()));
                            expense.setExpence_price(String.valueOf(events.child("Expense_price").getValue()));
                            expense.setExpence_by(String.valueOf(events.child("Expense_by").getValue()));
                            allExpense.add(expense);
                        }
                        model_main.setEXPENSELIST(allExpense);

                    }


                    // For each group, scans every Send_Invitations entry of the parent snapshot
                    // and keeps those whose Group_id equals the group's key. Example: group key
                    // "g1" collects only invitees with Group_id "g1". Reading from the parent
                    // means the order of top-level children does not matter.
                    if (str_key.equals("Groups")) {

                        ArrayList<Model_Group> groups = new ArrayList<>();
                        for (DataSnapshot group : data.getChildren()) {

                            String str_group_name = String.valueOf(group.child("Groups_name").getValue());
                            String str_group_type = String.valueOf(group.child("Groups_type").getValue());
                            String str_group_id = group.getKey();

                            Model_Group model = new Model_Group();
                            model.setGroupName(str_group_name);
                            model.setGroup_type(str_group_type);
                            // When the event has no Send_Invitations, the group's member list is
                            // left unset rather than set to an empty list.
                            if (dataSnapshot.hasChild("Send_Invitations")) {
                                ArrayList<Model_Contact> groupmember = new ArrayList<>();

                                for (DataSnapshot send_data : dataSnapshot.child("Send_Invitations").getChildren()) {
                                    String str_name = String.valueOf(send_data.child("Name").getValue());
                                    String str_number = String.valueOf(send_data.child("Number").getValue());
                                    String group_id = String.valueOf(send_data.child("Group_id").getValue());
                                    String status = String.valueOf(send_data.child("Status").getValue());
                                    if (group_id.equals(str_group_id)) {
                                        Model_Contact model_contact = new Model_Contact();

                                        model_contact.setContact_name(str_name);
                                        model_contact.setContact_number(str_number);
                                        model_contact.setStatus(status);
                                        groupmember.add(model_contact);
                                    }
                                }
                                model.setGroupMember(groupmember);
                            }
                            groups.add(model);
                        }
                        model_main.setALL_GROUPS(groups);

                    }



                    // Runs for the same key as the earlier Send_Invitations block, in the same
                    // pass. It builds the full contact list, ignoring Group_id.
                    if (str_key.equals("Send_Invitations")) {
                        int i = 0;
                        ArrayList<Model_Contact> contacts = new ArrayList<>();
                        for (DataSnapshot send_data : data.getChildren()) {
                            String str_name = String.valueOf(send_data.child("Name").getValue());
                            String str_number = String.valueOf(send_data.child("Number").getValue());
                            String group_id = String.valueOf(send_data.child("Group_id").getValue());
                            String status = String.valueOf(send_data.child("Status").getValue());
                            Model_Contact contact = new Model_Contact();
                            contact.setContact_name(str_name);
                            contact.setContact_number(str_number);
                            contact.setStatus(status);
                            contacts.add(contact);
                            i++;
                        }
                        model_main.setSELECTED_CONTACT(contacts);
                        // i counts the same children that getChildrenCount gave above, so this
                        // stores the same size again.
                        model_main.setSIZE_SEND_INVITATION(i);
                        Log.e("Sent Invitation size", i + "");
                    }

                }
                // The layout is set only here, after the model is filled. initView needs its
                // views, and onClickListner needs the fields that initView assigns, so these three
                // calls must stay in this order.
                MMI_Util.DismissProgressDialog();
                setContentView(R.layout.activity_view_event);
                initView();
                onClickListner();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure no layout is set and no listeners are attached. Only the message
                // dialog appears over the empty activity.
                MMI_Util.DismissProgressDialog();
                MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
            }
        });


    }

    /**
     * Must run after initView, since txtNext and imgBack are assigned there.
     */
    private void onClickListner() {
        txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page forward. ViewPager clamps the index, so on the last page this has
                // no effect.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });

        // Back arrow, using the same rule as onBackPressed. Changes to the leave condition must be
        // made in both places.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks leaving only when all three hold: no saved response flag, the user's
                // status is "0" or "1", and the event was not created by this number. If any one
                // of them fails, the activity closes with a slide animation.
                if(sharedPreferences.getBoolean("ViewerInvitationRSVP",false) == false && (str_user_rsvp.equals("0") || str_user_rsvp.equals("1")) && ! getSelfCreatedInvitation(model_main.getID())){
                    // required your response
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Alert");
                    builder.setMessage("Please give your response.");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Jumps to the last page, which every layout in setupViewPager fills
                            // with Fragment_Viewer_RSVP.
                            viewPager.setCurrentItem(viewPagerAdapter.getCount()-1);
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
                }


                    }
        });
    }
    /**
     * Treats the event as the user's own when the part of the id before the first underscore
     * contains the user's number. Example: id "123_456" gives "123", which is true for number
     * "123" or "12". An id with no underscore is checked whole.
     */
    private boolean getSelfCreatedInvitation(String id){
        String[] num = id.split("_");
        String firstSubString = num[0];
        Log.e("num",firstSubString);
        return firstSubString.contains(MainActivity.MOBILE_NUMBER);
    }

    /**
     * Same rule and dialog as the back arrow. It also needs model_main and viewPager to exist, so
     * it relies on a successful load.
     */
    @Override
    public void onBackPressed() {
        // Cancel does nothing, so the dialog closes and the user stays on the current page.
        if(sharedPreferences.getBoolean("ViewerInvitationRSVP",false) == false && (str_user_rsvp.equals("0") || str_user_rsvp.equals("1")) && ! getSelfCreatedInvitation(model_main.getID())){
            // required your response
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Alert");
            builder.setMessage("Please give your response.");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    viewPager.setCurrentItem(viewPagerAdapter.getCount()-1);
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
        }
    }

    /**
     * Finds the views, builds the pages, and adds the page listener that toggles the next button
     * and notifies the gallery.
     */
    private void initView() {
        layoutMain = (LinearLayout) findViewById(R.id.activity_view_event);
        txtNext = (TextView) findViewById(R.id.textViewNextTab);
        viewPager = (ViewPager) findViewById(R.id.viewpager_icon_tabs);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // With at most nine pages, a limit of 15 keeps every page alive. Fragments therefore are
        // not rebuilt on swipe, and the child-view count matches the page count.
        viewPager.setOffscreenPageLimit(15);
        // Must come after tabLayout is assigned, since setupViewPager clears and relabels its
        // tabs.
        setupViewPager(viewPager);
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        imgBack = (ImageView) findViewById(R.id.imageViewBack);
        txtTitle.setText("Events");
        // setOnPageChangeListener holds a single listener, so a later call would replace this one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("Position", position + " Total size " + viewPager.getChildCount());

                MMI_Util.hideKeyboard(activity);
                // The label is read back from the tab text that setupViewPager set, so the check
                // below matches on that wording.
                String str_tab_text = tabLayout.getTabAt(position).getText().toString();
                // Hides the next button on the last page by comparing against the number of child
                // views the pager holds.
                if ((position + 1) == viewPager.getChildCount())
                    txtNext.setVisibility(View.GONE);
                else
                    txtNext.setVisibility(View.VISIBLE);


                // Sends message 888 to the static handler of Fragment_Gallary whenever a tab
                // labelled with "Gallery" is selected.
                if(str_tab_text.contains("Gallery"))
                {
                    Message msg = new Message();
                    msg.what = 888;
                    Fragment_Gallary.handler.sendMessage(msg);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * getTabAt returns null for an index outside the tab range, so callers pass indexes within the
     * built page count.
     */
    public void selectTab(int tabIndex) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        tab.select();
    }

    /**
     * Static so that other classes can reach the current page list. It is rebuilt on each
     * setupViewPager call.
     */
    public static ViewPagerAdapter viewPagerAdapter;

    /**
     * Adds pages in a fixed order per type code, attaches them to the pager, then labels the tabs
     * by index. Example: code 1111 with a sub admin gives nine pages, ending with RSVP at index 8,
     * while without a sub admin it gives seven, with RSVP at 6. Codes other than the four listed
     * add no pages.
     */
    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Clears tabs left by an earlier build before setupWithViewPager creates new ones.
        tabLayout.removeAllTabs();
        if (model_main.getEVENT_TYPE() == 1111) {
            viewPagerAdapter.addFrag(new Fragment_Invitation_Details(), "0");
            viewPagerAdapter.addFrag(new Fragment_Calender(), "1");
            viewPagerAdapter.addFrag(new Fragment_Family(), "2");
            viewPagerAdapter.addFrag(new Fragment_bride_and_groom(), "3");
            viewPagerAdapter.addFrag(new Fragment_OurFamily(), "4");
            viewPagerAdapter.addFrag(new Fragment_Gallary(), "5");
            if(model_main.isSubAdmin()){

                viewPagerAdapter.addFrag(new Fragment_Broadcasting(),  "6");
                viewPagerAdapter.addFrag(new Fragment_Expence_Tracker(),  "7");
                viewPagerAdapter.addFrag(new Fragment_Viewer_RSVP(),  "8");
            }else
                viewPagerAdapter.addFrag(new Fragment_Viewer_RSVP(),  "6");
            // setupWithViewPager makes one tab per page with the adapter's titles, which are null.
            // Tab texts must therefore be set after this call, and the indexes must match the
            // addFrag order above.
            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(0).setText("  Invitation Details  ");
            tabLayout.getTabAt(1).setText("  Event List  ");
            tabLayout.getTabAt(2).setText("  Family  ");
            tabLayout.getTabAt(3).setText("  Bride & Groom  ");
            tabLayout.getTabAt(4).setText("  Our Story  ");
            tabLayout.getTabAt(5).setText("  Gallery  ");
            if(model_main.isSubAdmin()) {

                tabLayout.getTabAt(6).setText("  Broadcasting  ");
                tabLayout.getTabAt(7).setText("  Expense Tracker  ");
                tabLayout.getTabAt(8).setText(" RSVP ");
            }else {
                tabLayout.getTabAt(6).setText(" RSVP ");
            }

        } else if (model_main.getEVENT_TYPE() == 3333) {
            viewPagerAdapter.addFrag(new Fragment_Invitation_Details(), "0");
            viewPagerAdapter.addFrag(new Fragment_Family(), "1");
            viewPagerAdapter.addFrag(new Fragment_OurFamily(), "2");
            if(model_main.isSubAdmin()){

                viewPagerAdapter.addFrag(new Fragment_Gallary(), "3");
                viewPagerAdapter.addFrag(new Fragment_Calender(), "4");
                viewPagerAdapter.addFrag(new Fragment_Broadcasting(),  "5");
                viewPagerAdapter.addFrag(new Fragment_Expence_Tracker(),  "6");
                viewPagerAdapter.addFrag(new Fragment_Viewer_RSVP(),  "7");
            }else{
                viewPagerAdapter.addFrag(new Fragment_Gallary(), "3");
                viewPagerAdapter.addFrag(new Fragment_Calender(), "4");
                viewPagerAdapter.addFrag(new Fragment_Viewer_RSVP(), "5");
            }

            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(0).setText("  Invitation Details  ");
            tabLayout.getTabAt(1).setText("  Family  ");
            tabLayout.getTabAt(2).setText("  Our Story  ");
            tabLayout.getTabAt(3).setText("  Gallery  ");
            tabLayout.getTabAt(4).setText("  Event List  ");
            if(model_main.isSubAdmin()) {

                tabLayout.getTabAt(5).setText("  Broadcasting  ");
                tabLayout.getTabAt(6).setText("  Expense Tracker  ");
                tabLayout.getTabAt(7).setText(" RSVP ");
            }else {
                tabLayout.getTabAt(5).setText(" RSVP ");
            }
        } else if (model_main.getEVENT_TYPE() == 2222) {
            viewPagerAdapter.addFrag(new Fragment_Invitation_Details(), "0");
            viewPagerAdapter.addFrag(new Fragment_Gallary(), "1");
            if(model_main.isSubAdmin()){

                viewPagerAdapter.addFrag(new Fragment_Broadcasting(),  "2");
                viewPagerAdapter.addFrag(new Fragment_Expence_Tracker(),  "3");
                viewPagerAdapter.addFrag(new Fragment_Viewer_RSVP(),  "4");
            }else
               viewPagerAdapter.addFrag(new Fragment_Viewer_RSVP(),  "2");

            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(0).setText("  Invitation Details  ");
            tabLayout.getTabAt(1).setText("  Gallery  ");
            if(model_main.isSubAdmin()) {

                tabLayout.getTabAt(2).setText("  Broadcasting  ");
                tabLayout.getTabAt(3).setText("  Expense Tracker  ");
                tabLayout.getTabAt(4).setText(" RSVP ");
            }else {
               tabLayout.getTabAt(2).setText(" RSVP ");
            }
        } else if (model_main.getEVENT_TYPE() == 4444) {
            viewPagerAdapter.addFrag(new Fragment_Invitation_Details(), "0");
            viewPagerAdapter.addFrag(new Fragment_OurFamily(), "1");
            viewPagerAdapter.addFrag(new Fragment_Gallary(), "2");
            viewPagerAdapter.addFrag(new Fragment_Calender(), "3");
            if(model_main.isSubAdmin()){

                viewPagerAdapter.addFrag(new Fragment_Broadcasting(),  "4");
                viewPagerAdapter.addFrag(new Fragment_Expence_Tracker(),  "5");
                viewPagerAdapter.addFrag(new Fragment_Viewer_RSVP(),  "6");
            }else
                viewPagerAdapter.addFrag(new Fragment_Viewer_RSVP(),  "4");
            viewPager.setAdapter(viewPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.getTabAt(0).setText("  Invitation Details  ");
            tabLayout.getTabAt(1).setText("  About Us  ");
            tabLayout.getTabAt(2).setText("  Gallery  ");
            tabLayout.getTabAt(3).setText("  Event List  ");
            if(model_main.isSubAdmin()) {

                tabLayout.getTabAt(4).setText("  Broadcasting  ");
                tabLayout.getTabAt(5).setText("  Expense Tracker  ");
                tabLayout.getTabAt(6).setText(" RSVP ");
            }else {
              tabLayout.getTabAt(4).setText(" RSVP ");
            }
        }

        // The background is picked by the same type codes as the page layouts. Other codes keep
        // the layout's default background.
        if (model_main.getEVENT_TYPE() == 1111) {
            layoutMain.setBackgroundResource(R.drawable.ic_bg_marriage);
        } else if (model_main.getEVENT_TYPE() == 3333) {
            layoutMain.setBackgroundResource(R.drawable.ic_bg_anivarsary);
        } else if (model_main.getEVENT_TYPE() == 2222) {
            layoutMain.setBackgroundResource(R.drawable.ic_bg_birthday);
        } else if (model_main.getEVENT_TYPE() == 4444) {
            layoutMain.setBackgroundResource(R.drawable.ic_bg_other);
        }
        // Every type code with plan "plan_basic" gets a send limit of 25. Other plans leave the
        // limit as it was. Because equals is called on the literal, a null plan is handled.
        if (model_main.getEVENT_TYPE() == 1111) {

            if("plan_basic".equals(model_main.getPLAN())) {

                model_main.setSEND_INIVITATION_LIMIT(25);

            }

        } else if ( model_main.getEVENT_TYPE() == 3333) {

            if("plan_basic".equals(model_main.getPLAN())) {

                model_main.setSEND_INIVITATION_LIMIT(25);

            }

        }
        else if ( model_main.getEVENT_TYPE() == 2222) {
            if("plan_basic".equals(model_main.getPLAN())) {

                model_main.setSEND_INIVITATION_LIMIT(25);

            }
        }
        else if ( model_main.getEVENT_TYPE() == 4444) {
            if("plan_basic".equals(model_main.getPLAN())) {

                model_main.setSEND_INIVITATION_LIMIT(25);

            }
        }
        // count is the last index, which is the RSVP page. Example: seven pages give index 6.
        if (isFromRSVP) {
            int count = viewPagerAdapter.getCount() - 1;
            Log.e("count", count + "");
            txtNext.setVisibility(View.GONE);
            selectTab(count);
        }else{
            selectTab(0);
        }

    }

    /**
     * Page list for the pager. Titles passed to addFrag are not stored, and labels come from the
     * tab texts set in setupViewPager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page order is insertion order, and getItem returns the fragment object stored here at
         * that index.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * The title argument is dropped. This does not notify the pager, so pages must be added
         * before setAdapter.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);

        }

        /**
         * Returns null so the tabs start empty, and setupViewPager then sets every tab's text
         * directly.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Clears the list without notifying the pager, so a later notifyDataSetChanged or
         * setAdapter call is needed before the pager sees the change.
         */
        public void removeAllFragment() {

            mFragmentList.clear();

            Log.e("Size of Fragment", "" + getCount());
        }

        /**
         * Removes one page and notifies the pager. Together with POSITION_NONE below, this makes
         * the pager rebuild every page.
         */
        public void removeFragmentsAt(int pos) {
            mFragmentList.remove(pos);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as gone on each data change, so the pager recreates
            // all pages rather than keeping stale ones.
            return POSITION_NONE;
        }
    }
}
