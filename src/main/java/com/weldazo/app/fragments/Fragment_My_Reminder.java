/*
 * Shows the reminders stored under UserReminderList for MainActivity.MOBILE_NUMBER in two tabs,
 * created and received, and copies received reminders into the device calendar. initView sets up
 * the list, the tab clicks and the add-button click. It then calls getCreatedReminderList, which
 * attaches a persistent Firebase listener that rebuilds both lists on every change and calls
 * changeLayout to show the current tab. For each received reminder, readCalendarEvent reloads the
 * device's event titles into static lists, and addToCalendar inserts a one-hour event when no
 * title matches. onDestroyView detaches the listener.
 */
package com.weldazo.app.fragments;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.CreateReminder;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.My_Reminder_List_Adapter;
import com.weldazo.app.model.Model_Reminder;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Fragment_My_Reminder extends Fragment {

    private LinearLayout createdReminderLayout;
    private LinearLayout receivedReminderLayout;
    private RecyclerView recyclerCreatedReminderList;
    private TextView textNoData;
    private My_Reminder_List_Adapter myReminderListAdapter;
    private Activity activity;
    private ArrayList<Model_Reminder> allReminderList = new ArrayList<>();
    private ArrayList<Model_Reminder> allReminderListRec = new ArrayList<>();
    DatabaseReference firebaseDatabase;
    /**
     * Starts false, so the created tab is shown until the received tab is tapped.
     */
    boolean isReceivedReminder;
    boolean newEvent=false;
    /**
     * Parallel lists in which one index holds one calendar row's title, id and start. They are
     * static, so every instance shares them, and each readCalendarEvent call replaces their
     * contents in full.
     */
    public static ArrayList<String> nameOfEvent = new ArrayList();
    public static ArrayList<Long> idOfEvent = new ArrayList<>();
    public static ArrayList<String> milliOfEvent = new ArrayList();
    private ArrayList<String> tempReminderArray;
    int reminderCount;
    String date;
    private Query query;
    private ValueEventListener reminderListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_reminder, container, false);
        activity = getActivity();
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // query and reminderListener stay null when initView skipped the load for lack of a
        // connection, so this check guards both.
        if (reminderListener != null) {
            query.removeEventListener(reminderListener);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both tabs and MainActivity's shared add button; any other id
            // does nothing.
            switch (v.getId()) {
                case R.id.createdReminderLayout:
                    isReceivedReminder = false;
                    changeLayout();
                    break;
                case R.id.receivedReminderLayout:
                    isReceivedReminder = true;
                    changeLayout();
                    break;
                case R.id.imgAdd:
                    startActivity(new Intent(activity, CreateReminder.class));
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
            }

        }
    };

    /**
     * Shows the chosen list, kept in reverse MiliSecond order by onDataChange.
     */
    private void changeLayout() {
        // The selected tab turns yellow and the other darkorange. An empty list clears the
        // adapter, so rows of the other tab do not stay on screen under the empty message.
        if (isReceivedReminder) {
            textNoData.setVisibility(View.GONE);
            createdReminderLayout.setBackgroundResource(R.color.darkorange);
            receivedReminderLayout.setBackgroundResource(R.color.yellow);
            if (allReminderListRec.size() > 0) {
                myReminderListAdapter = new My_Reminder_List_Adapter(activity, allReminderListRec, isReceivedReminder);
                recyclerCreatedReminderList.setAdapter(myReminderListAdapter);
            } else {
                recyclerCreatedReminderList.setAdapter(null);
                textNoData.setVisibility(View.VISIBLE);
                textNoData.setText("You don't have any reminder yet.");
            }
        } else {
            createdReminderLayout.setBackgroundResource(R.color.yellow);
            textNoData.setVisibility(View.GONE);
            receivedReminderLayout.setBackgroundResource(R.color.darkorange);
            if (allReminderList.size() > 0) {
                myReminderListAdapter = new My_Reminder_List_Adapter(activity, allReminderList, isReceivedReminder);
                recyclerCreatedReminderList.setAdapter(myReminderListAdapter);
            } else {
                recyclerCreatedReminderList.setAdapter(null);
                textNoData.setVisibility(View.VISIBLE);
                textNoData.setText("You don't have any reminder right now, Please check later or create a reminder to invite your friends. ");
            }
        }
    }


    /**
     * Inserts a one-hour event into calendar id 1, then writes the same values to the row just
     * inserted.
     */
    private void addToCalendar(Activity activity, String srTitle, long startDate, long startDate1, String reminderId) {
        String eventUriString = "content://com.android.calendar/events";
        ContentValues eventValues = new ContentValues();
        eventValues.put(CalendarContract.Events.CALENDAR_ID, 1);
        eventValues.put(CalendarContract.Events.TITLE, srTitle);

        // 1000 * 60 * 60 is 3,600,000 ms, one hour; a start of 0 gives an end of 3,600,000. The
        // product fits in an int.
        long endDate = startDate + 1000 * 60 * 60; // For next 1hr
        // Both ends are kept as text, joined by a comma.
        date = MMI_Util.convertStringToDate(startDate) + "," + MMI_Util.convertStringToDate(endDate);

        // A new list on each call, so it only ever holds this call's event id.
        tempReminderArray = new ArrayList<>();
        eventValues.put(CalendarContract.Events.DTSTART, startDate);
        eventValues.put(CalendarContract.Events.DTEND, endDate);
        eventValues.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC/GMT +2:00");
        eventValues.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
        eventValues.put(CalendarContract.Events.HAS_ALARM, 1);


        // Any exception from this insert or the lines after it reaches the caller's catch of
        // Exception. No event is added in that case, and the caller's loop goes on to the next
        // child.
        Uri eventUri = activity.getContentResolver().insert(Uri.parse(eventUriString), eventValues);


        // The provider returns the new row's URI; its last segment is the event id.
        String eventId = eventUri.getLastPathSegment();


        // Builds the events URI for that id, for example id 42 gives .../events/42; the update
        // then writes the same values again to that row.
        Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventId));


        activity.getContentResolver().update(updateUri, eventValues, null, null);


        tempReminderArray.add(eventId);
        Log.e("eventArray", "" + tempReminderArray);

    }

    /**
     * Reads every event row the calendar provider returns, in cursor order; per the projection,
     * column 0 is _id, 1 is title and 3 is dtstart. The returned list is nameOfEvent itself.
     * CNames ends each pass holding that row's dtstart but is never returned.
     */
    public static ArrayList<String> readCalendarEvent(Context context) {
        Cursor cursor = context.getContentResolver()
                .query(
                        Uri.parse("content://com.android.calendar/events"),
                        new String[]{"_id", "title", "description", "dtstart", "dtend", "eventLocation"}, null,
                        null, null);
        cursor.moveToFirst();
        String[] CNames = new String[cursor.getCount()];
        // Cleared before filling, so an empty cursor leaves all three lists empty and the loop
        // never runs.
        nameOfEvent.clear();
        milliOfEvent.clear();
        idOfEvent.clear();
        for (int i = 0; i < CNames.length; i++) {
            idOfEvent.add(cursor.getLong(0));
            nameOfEvent.add(cursor.getString(1));
            milliOfEvent.add(cursor.getString(3));
            CNames[i] = cursor.getLong(0) + "";
            CNames[i] = cursor.getString(1);
            CNames[i] = cursor.getString(3);

            cursor.moveToNext();
        }
        Log.e("milliofEvent", "" + nameOfEvent);
        return nameOfEvent;
    }

    private void getCreatedReminderList() {
        MMI_Util.ShowProgressDialog(activity, false);

        // A persistent listener: onDataChange runs on every change under this path, so both lists
        // are cleared and rebuilt each time. onDestroyView removes it.
        query = firebaseDatabase.child("UserReminderList").child(MainActivity.MOBILE_NUMBER).orderByChild("MiliSecond");
        // The returned listener is kept so onDestroyView can remove it.
        reminderListener = query.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MMI_Util.DismissProgressDialog();
                // Each callback delivers the full set of children, so both lists start empty
                // before the rebuild.
                if (allReminderList.size() > 0)
                    allReminderList.clear();
                if (allReminderListRec.size() > 0)
                    allReminderListRec.clear();


                // Children arrive in ascending MiliSecond order, and add(0, ...) in both branches
                // puts the latest first.
                for (DataSnapshot messageSnapshot : dataSnapshot.getChildren()) {
                    String creatBy = (String) messageSnapshot.child("Createdby").getValue();
                    String status = (String) messageSnapshot.child("Status").getValue();
                    // Children without Createdby are skipped.
                    if (creatBy != null) {
                        Model_Reminder modelReminder = new Model_Reminder();
                        modelReminder.setID((String) messageSnapshot.child("Id").getValue());
                        modelReminder.setSTATUS((String) messageSnapshot.child("Status").getValue());
                        modelReminder.setREMINDERTITLE((String) messageSnapshot.child("Title").getValue());
                        modelReminder.setREMINDERDATE((String) messageSnapshot.child("Date").getValue());
                        modelReminder.setREMINDERDESCRIPTION((String) messageSnapshot.child("Description").getValue());
                        modelReminder.setREMINDERADDRESS1((String) messageSnapshot.child("Address1").getValue());
                        modelReminder.setREMINDERADDRESS2((String) messageSnapshot.child("Address2").getValue());
                        modelReminder.setREMINDERCITY((String) messageSnapshot.child("City").getValue());
                        // Read as a Long, the type Firebase gives for whole numbers.
                        modelReminder.setEventId((Long) messageSnapshot.child("eventId").getValue());

                        // Createdby "1" with any Status but "0" is a created reminder, and "0" is
                        // a received one whatever its Status; other values go to neither list.
                        if (creatBy.equals("1") && !status.equals("0")) {
                            allReminderList.add(0, modelReminder);
                        } else if (creatBy.equals("0")) {

                            String srDate = (String) messageSnapshot.child("Date").getValue();
                            String srTitle = (String) messageSnapshot.child("Title").getValue();
                            allReminderListRec.add(0, modelReminder);

                            // Reread for every received reminder, so an event inserted for an
                            // earlier child in this same pass is found by a later child with the
                            // same title.
                            readCalendarEvent(activity);

                            // newEvent ends true only when no title matches, an empty calendar
                            // included.
                            newEvent = true;
                            // Matching uses the title alone, so a calendar event with the same
                            // title at another time counts as existing.
                            for (int i = 0; i < nameOfEvent.size(); i++) {
                                if (srTitle.equals(nameOfEvent.get(i))) {
                                    newEvent = false;
                                    break;
                                } else
                                    newEvent = true;

                            }
                                                            try {

                                if (newEvent) {
                                    // Reset so the field does not carry true into the next child.
                                    newEvent=false;
                                    // The event starts at the reminder's date and time.
                                    addToCalendar(activity, (String) messageSnapshot.child("Title").getValue(), parseReminderDate(srDate).getTime(), parseReminderDate(srDate).getTime(), (String) messageSnapshot.child("Id").getValue());

                                    Log.e("event", "new event");
                                } else
                                {
                                    Log.e("event", "old event");

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                // Runs after every rebuild and shows whichever tab isReceivedReminder selects.
                changeLayout();

            }


            @Override
            public void onCancelled(DatabaseError databaseError) {
                // When the read is cancelled, both lists keep their last contents.
                MMI_Util.DismissProgressDialog();
                MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);

            }
        });


    }

    /**
     * Parses the reminder's "d-M-yyyy h:mm AM" text as written by CreateReminder. A parse failure
     * returns null.
     */
    private Date parseReminderDate(String srDate) {

        // Locale.ENGLISH lets the AM/PM marker parse under any device language. hh with a maps 12
        // PM to noon.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        Date d = null;
        try {
            d = sdf.parse(srDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return d;
    }


    private void initView(View view) {
        // imgAdd is a static view of MainActivity; this fragment makes it visible and, below,
        // takes over its click handling.
        MainActivity.imgAdd.setVisibility(View.VISIBLE);
        textNoData = (TextView) view.findViewById(R.id.txtNoData);
        createdReminderLayout = (LinearLayout) view.findViewById(R.id.createdReminderLayout);
        receivedReminderLayout = (LinearLayout) view.findViewById(R.id.receivedReminderLayout);
        recyclerCreatedReminderList = (RecyclerView) view.findViewById(R.id.recyclerCreatedReminderList);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);

        recyclerCreatedReminderList.setLayoutManager(llm);
        receivedReminderLayout.setOnClickListener(onClickListener);
        createdReminderLayout.setOnClickListener(onClickListener);
        MainActivity.imgAdd.setOnClickListener(onClickListener);

        // Without a connection no listener is attached, which leaves query and reminderListener
        // null.
        if (MMI_Util.checkConnection(activity)) {
            getCreatedReminderList();
        } else {
            MMI_Util.showInternetConnectionDialog(activity);
        }

    }
}
