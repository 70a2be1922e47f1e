/*
 * Lets a user create or edit a reminder from a form with title, date, description and address
 * fields, and offers Save, Map and Share actions. A date dialog followed by a time dialog writes
 * the chosen moment into the date field as text. Save first runs checkValidation, which copies the
 * fields into the sr* strings. saveReminderInFirebase then either inserts a calendar event and
 * writes new nodes under MyReminderList and UserReminderList, or, once an id is known, updates
 * those nodes and the matching calendar event. The static model_reminder holds the current
 * reminder, and its ID names the Firebase nodes read and written. readCalendarEvent fills static
 * lists shared by all instances.
 */
package com.weldazo.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.fragments.createinvitation.Fragment_reminder_send_invitation;
import com.weldazo.app.model.Model_Reminder;
import com.weldazo.app.util.MMI_Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CreateReminder extends AppCompatActivity {

    // Variable
    public static Handler handler = null;
    /**
     * Shared across instances. On load and on update, its ID, not the id extra, picks the Firebase
     * nodes. storeDataInFirebase replaces it with a new instance that carries a fresh ID.
     */
    public static Model_Reminder model_reminder = new Model_Reminder();
    /**
     * Titles of every calendar event from the last readCalendarEvent call, in cursor order. The
     * list is cleared at the start of each read.
     */
    public static ArrayList<String> nameOfEvent = new ArrayList<>();
    /**
     * Start times (dtstart) of the same events, in the same order as nameOfEvent, read as strings.
     */
    public static ArrayList<String> milliOfEvent = new ArrayList<>();
    // Object of Activity
    private Activity activity;

    // Object of Widget
    private ImageView backBtn;
    private FrameLayout frameLayout,toolbarLayout;
    private LinearLayout linearLayout;
    private RelativeLayout btnRelativeLayout;
    private EditText edReminderTitle, edReminderDate, edDescription, edAddress1, edAddress2, edCity;
    private Button buttonViewMap, buttonShareUser;
    private TextView textViewSave, textViewTitle;

    // Object of String Validation
    private String srTitle, srDate, srDecription, srAddress1, srAddress2, srCity;

    // Object of Firebase
    private DatabaseReference firebaseDatabase;
    /**
     * Reminder id. Null means the reminder is not stored yet. It comes from the "id" extra, or is
     * set by storeDataInFirebase so that later saves take the update path.
     */
    private String id;

    // Object of Date
    Date currentD;

    /**
     * selectedMonth is 1-based, unlike the picker's month index.
     */
    private int selectedDay, selectedMonth, selectedYear;
    /**
     * selectedHour is zero-padded first, then getAM_PM rewrites it as 12-hour text.
     */
    private String selectedHour,selectedMinute;
    /**
     * Set only by getAM_PM to "AM" or "PM".
     */
    private String ampm = null;

    /**
     * Ids of all calendar events from the last read. updateDataInFirebase checks eId against this
     * list before touching the calendar.
     */
    public static ArrayList<Long> idOfEvent = new ArrayList<>();

    /**
     * eventId is the row id returned by the last addToCalendar. eId is the event to update: it
     * comes from the "eventId" extra (0 when absent) or is copied from eventId after a store.
     */
    long eventId,eId;

    /**
     * Set only after a valid Save tap. Share checks it so it does not save a second time.
     */
    boolean isSaveClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_reminder);

        // Initialize object
        activity = this;

        // Call to add admob
        MMI_Util.showGoogleAdd(activity);

        initView();

        Intent intent = getIntent();
        // A null extra makes this a new reminder. A non-null one sends every Save to
        // updateDataInFirebase.
        id = intent.getStringExtra("id");
        eId = intent.getLongExtra("eventId",0);

        // Assign Firebase
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();


        // Only a non-empty id triggers the load. The callback fills both the sr* strings and the
        // visible fields.
        if (id != null && id.length() > 0) {
            // The path uses the static model_reminder's ID, not the id extra, so the model must
            // already hold this reminder before the activity starts. It is read once, so a later
            // change leaves what the user has typed.
            firebaseDatabase.child("UserReminderList").child(MainActivity.MOBILE_NUMBER).child(model_reminder.getID()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    srTitle = (String) dataSnapshot.child("Title").getValue();
                    srDate = (String) dataSnapshot.child("Date").getValue();
                    srDecription = (String) dataSnapshot.child("Description").getValue();
                    srAddress1 = (String) dataSnapshot.child("Address1").getValue();
                    srAddress2 = (String) dataSnapshot.child("Address2").getValue();
                    srCity = (String) dataSnapshot.child("City").getValue();
                    edReminderTitle.setText(srTitle);
                    edReminderDate.setText(srDate);
                    edDescription.setText(srDecription);
                    edAddress1.setText(srAddress1);
                    edAddress2.setText(srAddress2);
                    edCity.setText(srCity);
                }

                // A failed read leaves the form as it is.
                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }
    }

    /**
     * checl edittext validation
     *
     * @return boolean
     */
    private boolean checkValidation() {
        // Checks run in order (title, then date, then at least one address line). Only the first
        // failure shows its message, and the method then returns false. Description and city may
        // be empty. The six sr* strings are refreshed even when a check fails, and the save, map
        // and calendar code all read them, so each of those actions runs this method first.
        boolean ret = false;
        srTitle = edReminderTitle.getText().toString();
        srDate = edReminderDate.getText().toString();
        srDecription = edDescription.getText().toString();
        srAddress1 = edAddress1.getText().toString();
        srAddress2 = edAddress2.getText().toString();
        srCity = edCity.getText().toString();

        if (TextUtils.isEmpty(srTitle)) {
            MMI_Util.showMessageDialog(activity, "Please select your Reminder title.");
        } else if (TextUtils.isEmpty(srDate)) {
            MMI_Util.showMessageDialog(activity, "Please select your Reminder Date.");
        } else if (TextUtils.isEmpty(srAddress1) && TextUtils.isEmpty(srAddress2)) {
            MMI_Util.showMessageDialog(activity, "Please select your Reminder Address.");
        } else {
            ret = true;
        }
        return ret;

    }

    /**
     * Initial View
     *
     * @return void
     */
    private void initView() {

        // call the toolbar widget and its object
        toolbarLayout = findViewById(R.id.toolbarLayout);
        // Alpha 00 makes the toolbar background fully transparent.
        toolbarLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        textViewTitle = findViewById(R.id.textViewTitle);
        backBtn = findViewById(R.id.imageViewBack);
        edReminderTitle = findViewById(R.id.edittextReminderTitle);
        edReminderDate = findViewById(R.id.edittextReminderDate);
        edDescription = findViewById(R.id.edittextDescription);
        edAddress1 = findViewById(R.id.edittextAddress1);
        edAddress2 = findViewById(R.id.edittextAddress2);
        edCity = findViewById(R.id.edittextCity);
        textViewSave = findViewById(R.id.textViewSave);
        buttonViewMap = findViewById(R.id.buttonViewMap);
        buttonShareUser = findViewById(R.id.buttonShareUser);
        frameLayout = findViewById(R.id.content_frame);
        btnRelativeLayout = findViewById(R.id.btnRelativeLayout);
        linearLayout = findViewById(R.id.linearLayout);

        // Title
        textViewTitle.setText("CREATE REMINDER");

        // Listener
        backBtn.setOnClickListener(onClickListener);
        textViewSave.setOnClickListener(onClickListener);
        // A tap on the date field opens the date-then-time picker chain.
        edReminderDate.setOnClickListener(onClickListener);
        buttonViewMap.setOnClickListener(onClickListener);
        buttonShareUser.setOnClickListener(onClickListener);
    }

    /**
     * Called when a view has been clicked.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.textViewSave:
                    if (CreateReminder.this.checkValidation()) {
                        // Set once validation passes, before the save call, so a later Share goes
                        // straight to the share screen.
                        isSaveClicked = true;
                        saveReminderInFirebase();
                    }
                    break;
                case R.id.edittextReminderDate:
                    MMI_Util.hideKeyboard(activity);
                    showDateTimePicker();
                    break;
                case R.id.buttonViewMap:
                    if (CreateReminder.this.checkValidation()) {
                        try {
                            // "geo:0,0?q=" asks a maps app to search the query text, here the two
                            // address lines and city joined by spaces, encoded.
                            Intent mapCall = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("geo:0,0?q=" + Uri.encode(srAddress1 + " " + srAddress2 + " " + srCity)));
                            startActivity(mapCall);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.buttonShareUser:
                    if (CreateReminder.this.checkValidation()) {
                        // A share without a prior save saves first.
                        if (isSaveClicked) {
                            openShareUserScreen();
                        }else {
                            // This branch never sets isSaveClicked, so each Share without a Save
                            // saves again. After the first store, id is set, so repeat saves take
                            // the update path.
                            saveReminderInFirebase();
                            openShareUserScreen();
                        }
                    }
                    break;
                case R.id.imageViewBack:
                    finish();
                    break;
            }
        }
    };

    /**
     * Hides the button bar and the form, shows content_frame, and loads a new
     * Fragment_reminder_send_invitation into it. The back arrow still calls finish rather than
     * returning to the form.
     */
    private void openShareUserScreen() {
        btnRelativeLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        frameLayout.setVisibility(View.VISIBLE);
        textViewTitle.setText("Share Reminder");
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.content_frame,
                new Fragment_reminder_send_invitation());
        fragmentTransaction.commit();
    }

    /**
     * If id exists, updates the reminder in firebase, otherwise stores a new one
     *
     * @return void
     */

    private void saveReminderInFirebase() {
        // With no connection, nothing is saved and no message is shown.
        if (MMI_Util.checkConnection(activity)) {
            // storeDataInFirebase sets id, so the first save of a new reminder stores it and any
            // later save updates it.
            if (id != null) {
                updateDataInFirebase(id);
                Log.e("intentid", id);
            } else {
                storeDataInFirebase();
            }
        }
    }

    /**
     * Inserts a calendar event into calendar id 1 using the current sr* description and first
     * address line. The end is always startDate plus one hour, so a 10:00 start ends at 11:00. The
     * new row id is kept in eventId.
     */
    private void addToCalendar(Activity activity, String srTitle, long startDate, long endDate, String ReminderId)
    {
        String eventUriString = "content://com.android.calendar/events";

        ContentValues eventValues = new ContentValues();

        eventValues.put("calendar_id", 1); // id, We need to choose from our mobile for primary its 1
        eventValues.put("title", srTitle);
        eventValues.put("description", srDecription);
        eventValues.put("eventLocation", srAddress1);


        // 1000 * 60 * 60 = 3,600,000 ms. This fits in an int before it is added to the long.
        long endDate1 = startDate + 1000 * 60 * 60; // For next 1hr

        eventValues.put("dtstart", startDate);
        eventValues.put("dtend", endDate1);

        eventValues.put("eventStatus", CalendarContract.Events.STATUS_CONFIRMED); // This information is sufficient for most entries tentative (0), confirmed (1) or canceled (2):
        eventValues.put("eventTimezone", "UTC/GMT +2:00");

        eventValues.put("hasAlarm", 1); // 0 for false, 1 for true


        // The provider returns the new row's URI. Its last segment is the row id, so
        // ".../events/42" gives eventId 42.
        Uri eventUri = activity.getContentResolver().insert(Uri.parse(eventUriString), eventValues);
        eventId = Long.parseLong(eventUri.getLastPathSegment());
        Log.d("Debug_Event_Id",String.valueOf(eventId));

        // Update Event With EventId
        Uri eventIdUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        // Writes the same values again to the row just inserted, addressed by its id.
        activity.getContentResolver().update(eventIdUri, eventValues, null, null);
    }

    /*
     * Adds a new reminder to the calendar and stores it in firebase
     *
     * @return void
     */

    private void storeDataInFirebase() {

        // Calendar
        // srDate is the picker's "d-M-yyyy h:mm AM" text, so the calendar event starts at the
        // chosen day and time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        Date mDate = null;

        try {
            // SimpleDateFormat accepts the picker's single-digit day, month and hour here because
            // separators delimit each field.
            mDate = sdf.parse(srDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The parse uses the device's default time zone, so startMillis is that zone's moment for
        // the entered text.
        long startMillis = mDate.getTime();

        // Read all calendar events
        readCalendarEvent(activity);

        // Add to calendar
        addToCalendar(activity, srTitle, startMillis, startMillis, model_reminder.getID());
        // Update Message
        MMI_Util.showMessageDialog(activity, "Reminder added successfully.");

        // A new node keyed by mobile number, "_" and the current milliseconds. Its id and calendar
        // event are kept, so a later Save or Share updates this reminder. A fresh model, so no
        // contacts chosen for an earlier reminder carry over to its share page.
        model_reminder = new Model_Reminder();
        model_reminder.setID(MainActivity.MOBILE_NUMBER + "_" + MMI_Util.getCurrentMiliSecound());
        id = model_reminder.getID();
        eId = eventId;
        model_reminder.setREMINDERTITLE(srTitle);
        model_reminder.setREMINDERDATE(srDate);
        model_reminder.setREMINDERDESCRIPTION(srDecription);
        model_reminder.setREMINDERADDRESS1(srAddress1);
        model_reminder.setREMINDERADDRESS2(srAddress2);
        model_reminder.setREMINDERCITY(srCity);
        // MiliSecond comes from the full field text, time included, as the calendar start above.
        model_reminder.setMILISECOUND(MMI_Util.convertDateToMili(edReminderDate.getText().toString()));
        model_reminder.setEventId(eventId);

        Map<String, Object> updateReminder = new HashMap<String, Object>();
        updateReminder.put("Title", srTitle);
        updateReminder.put("Date", srDate);
        updateReminder.put("Description", srDecription);
        updateReminder.put("Address1", srAddress1);
        updateReminder.put("Address2", srAddress2);
        updateReminder.put("City", srCity);
        // Status "1" is written on both create and update.
        updateReminder.put("Status", "1");
        updateReminder.put("MiliSecond", model_reminder.getMILISECOUND());
        updateReminder.put("eventId", eventId);
        // updateChildren merges only these keys into the node and leaves any other children in
        // place. MyReminderList is keyed by reminder id alone.
        firebaseDatabase.child("MyReminderList").child(model_reminder.getID()).updateChildren(updateReminder);

        // The per-user copy sits under the mobile number. Compared with the MyReminderList map, it
        // adds Createdby and Id.
        final Map<String, Object> updateUserReminder = new HashMap<String, Object>();
        updateUserReminder.put("Title", srTitle);
        updateUserReminder.put("Date", srDate);
        updateUserReminder.put("Description", srDecription);
        updateUserReminder.put("Address1", srAddress1);
        updateUserReminder.put("Address2", srAddress2);
        updateUserReminder.put("City", srCity);
        updateUserReminder.put("Createdby", "1");
        updateUserReminder.put("Status", "1");
        updateUserReminder.put("MiliSecond", model_reminder.getMILISECOUND());
        updateUserReminder.put("Id", model_reminder.getID());
        updateUserReminder.put("eventId", eventId);
        Log.e("id", model_reminder.getID());
        firebaseDatabase.child("UserReminderList").child(MainActivity.MOBILE_NUMBER).child(model_reminder.getID()).updateChildren(updateUserReminder);
        Log.e("ReminderMilli",model_reminder.getMILISECOUND());
    }

    /*
     * If exist user and reminder id. will update data in firebase
     *
     * @return void
     */

    private void updateDataInFirebase(String id) {

        // Read all events; update the calendar entry if it exists
        readCalendarEvent(activity);

        // The calendar is touched only when eId is among the current event ids. Otherwise only
        // Firebase changes, and the success dialog, which UpdateCalendarEntry shows, does not
        // appear.
        if (idOfEvent.contains(eId)) {
            // The long id is converted to int through its text form. A value outside int range
            // would throw NumberFormatException.
            UpdateCalendarEntry(Integer.parseInt(String.valueOf(eId)));
        }

        // The sr* strings were just refreshed by checkValidation. The model keeps its ID, so the
        // existing nodes for that ID are overwritten.
        model_reminder.setREMINDERTITLE(srTitle);
        model_reminder.setREMINDERDATE(srDate);
        model_reminder.setREMINDERDESCRIPTION(srDecription);
        model_reminder.setREMINDERADDRESS1(srAddress1);
        model_reminder.setREMINDERADDRESS2(srAddress2);
        model_reminder.setREMINDERCITY(srCity);
        // Like the store path, this takes the millisecond value from the full date text, time
        // included.
        model_reminder.setMILISECOUND(MMI_Util.convertDateToMili(edReminderDate.getText().toString()));
        model_reminder.setEventId(eId);

        Map<String, Object> updateReminder = new HashMap<String, Object>();
        updateReminder.put("Title", srTitle);
        updateReminder.put("Date", srDate);
        updateReminder.put("Description", srDecription);
        updateReminder.put("Address1", srAddress1);
        updateReminder.put("Address2", srAddress2);
        updateReminder.put("City", srCity);
        updateReminder.put("Status", "1");
        updateReminder.put("MiliSecond", model_reminder.getMILISECOUND());
        // The stored Id comes from the parameter, while the node paths below come from
        // model_reminder's ID.
        updateReminder.put("Id", id);
        updateReminder.put("eventId", eId);
        firebaseDatabase.child("MyReminderList").child(model_reminder.getID()).updateChildren(updateReminder);
        // The same map goes to both nodes. Createdby is not part of it, so the merge keeps the
        // value already stored there.
        firebaseDatabase.child("UserReminderList").child(MainActivity.MOBILE_NUMBER).child(model_reminder.getID()).updateChildren(updateReminder);
    }

    /*
     * Update Calendar Event
     *
     * @param Event ID
     * @return Integer
     */

    private int UpdateCalendarEntry(int entryID)
    {
        // Calendar
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.ENGLISH);
        Date mDate = null;

        try {
            mDate = sdf.parse(srDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long startMillis = mDate.getTime();

        String EVENT_DATA = "";
        // ECLAIR_MR1 is API 7. Those older versions use the old provider authority.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) // Ecplair Or Older
        {
            EVENT_DATA = "content://calendar/events";
        }
        else
        {
            EVENT_DATA = "content://com.android.calendar/events";
        }

        Uri eventUri = Uri.parse(EVENT_DATA);
        ContentValues eventValues = new ContentValues();

        eventValues.put("calendar_id", 1); // id, We need to choose from our mobile for primary its 1
        eventValues.put("title", srTitle);
        eventValues.put("description", srDecription);
        eventValues.put("eventLocation", srAddress1);


        long endDate = startMillis + 1000 * 60 * 60; // For next 1hr

        eventValues.put("dtstart", startMillis);
        eventValues.put("dtend", endDate);

        eventValues.put("eventStatus", CalendarContract.Events.STATUS_CONFIRMED); // This information is sufficient for most entries tentative (0), confirmed (1) or canceled (2):
        eventValues.put("eventTimezone", "UTC/GMT +2:00");

        eventValues.put("hasAlarm", 1); // 0 for false, 1 for true

        Uri eventIdUri = ContentUris.withAppendedId(eventUri, entryID);
        int updatedEvent = getContentResolver().update(eventIdUri, eventValues, null, null);
        MMI_Util.showMessageDialog(activity, "Reminder updated successfully.");
        return updatedEvent;
    }

    /*
     * Show Date Picker Dialog
     *
     * @return void
     */
    private void showDateTimePicker() {
        // The date dialog opens on today. Its time dialog opens on the current hour and minute,
        // and false selects 12-hour mode.
        final Calendar currentDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();

        // =============Date of current===========
        long currentTime = date.getTimeInMillis();
        // Snapshot of the moment the picker opened, used as the future-date threshold.
        currentD = new Date(currentTime);
        //======================================

        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);
                selectedDay = dayOfMonth;
                // monthOfYear is 0-based, so March (index 2) is stored as 3.
                selectedMonth = monthOfYear + 1;
                selectedYear = year;
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        //============selected date================
                        Calendar selectedCal = Calendar.getInstance();
                        // Only the day counts. selectedCal keeps the current clock time and is
                        // created after currentD, so today passes by the milliseconds elapsed, any
                        // earlier day fails, and the chosen hour and minute are not compared.
                        selectedCal.set(year, monthOfYear, dayOfMonth);
                        long selectedMilli = selectedCal.getTimeInMillis();
                        Date datePickerDate = new Date(selectedMilli);
                        //=======================================
                        if (datePickerDate.after(currentD)) {
                            // date gets the chosen time only for the log line below.
                            date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            date.set(Calendar.MINUTE, minute);

                            // The padding is lost when getAM_PM re-parses the value. Hour 9
                            // becomes "09", then 9, and ends as "9".
                            if(hourOfDay < 10) {
                         selectedHour = "0" + hourOfDay;
                      }else {
                         selectedHour = String.valueOf(hourOfDay);
                      }

                            if (minute < 10) {
                                selectedMinute = "0" + minute;
                            } else {
                                selectedMinute = String.valueOf(minute);
                            }

                            //getting am or pm from selectedHour
                            getAM_PM(Integer.parseInt(selectedHour));

                            // Builds text in the form d-M-yyyy h:mm a, with no padding on day,
                            // month or hour. Day 4, month index 2 and 21:05 give "4-3-" plus the
                            // year, then " 9:05 PM".
                            String date_selected = String.valueOf(selectedDay) + "-" + String.valueOf(selectedMonth) + "-"
                                    + String.valueOf(selectedYear) + " " + selectedHour + ":" + selectedMinute + " " + ampm;
                            edReminderDate.setText(date_selected);
                            Log.v("ContentValues", "The choosen one " + date.getTime());
                        } else {
                            // An earlier day leaves the field text unchanged.
                            MMI_Util.showMessageDialog(activity, "Please select future date.");
                        }

                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        },  currentDate.get(Calendar.YEAR),  currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH)).show();

    }

    /*
     * Get for AM PM
     *
     * @param selected Hour
     * @return void
     */
    private void getAM_PM( int hour) {
        // Converts a 24-hour value to 12-hour text and sets both selectedHour and ampm. 13 to 23
        // become hour minus 12 with PM, 12 becomes 12 PM, 1 to 11 stay as they are with AM, and 0
        // becomes 12 AM.
        if (hour > 12) {
            ampm = "PM";
            selectedHour = String.valueOf(hour - 12);

        }
        if (hour == 12) {
            ampm = "PM";
            selectedHour = "12";
        }
        if (hour < 12) {
            ampm = "AM";
            if (hour != 0) {
                selectedHour = String.valueOf(hour);
            } else {
                selectedHour = "12";
            }

        }


    }

    /*
     * Read the existing calendar events
     *
     * @param context
     * @return ArrayList of event ids
     */
    public static  ArrayList<Long> readCalendarEvent(Context context) {
        // Queries every event row, with no selection, for six columns. Only _id (0), title (1) and
        // dtstart (3) are used. The returned list is the shared static idOfEvent itself.
        Cursor cursor = context.getContentResolver()
                .query(
                        Uri.parse("content://com.android.calendar/events"),
                        new String[]{"_id", "title", "description",
                                "dtstart", "dtend", "eventLocation"}, null,
                        null, null);
        // The cursor starts on the first row, and the loop reads getCount rows, advancing after
        // each one.
        cursor.moveToFirst();
        // fetching calendars name
        String CNames[] = new String[cursor.getCount()];
        // All three lists are cleared, so they hold only this query's rows, in matching order.
        idOfEvent.clear();
        nameOfEvent.clear();
        milliOfEvent.clear();

        // fetching calendars name
        for (int i = 0; i < CNames.length; i++) {
            idOfEvent.add(cursor.getLong(0));
            nameOfEvent.add(cursor.getString(1));
            // dtstart is read as a string, so milliOfEvent holds millisecond values as text.
            milliOfEvent.add(cursor.getString(3));
            CNames[i] = String.valueOf(cursor.getLong(0));
            CNames[i] = cursor.getString(1);
            CNames[i] = cursor.getString(3);
            cursor.moveToNext();

        }
        Log.e("milliofEvent",""+idOfEvent);

        return idOfEvent;
    }


}
