/*
 * Manages the list of events for an invitation: a form to add or edit one event, a date-sorted
 * list of saved events, a chained date-then-time picker that fills the date field, and an upload
 * of all events to Firebase under Invitation_Detail, the invitation ID, then Events. The form
 * (layout2) and the list (layout1) take turns on screen through setVisibility, which flips the
 * static visibility_create_event flag. Other code reaches this fragment through the static handler
 * with message codes and picks the event being edited or deleted through the static
 * Calender_event_list_Adpter.CALANDER_ITEMS_POISTION. Events are loaded from and written back to
 * the shared MainActivity.model_main. onCreateView must run first, since it binds the views and
 * installs the handler that every message depends on.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Calender_event_list_Adpter;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.model.Model_Calander_Event;
import com.weldazo.app.util.MMI_Util;
import com.samsistemas.calendarview.widget.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds its event list in memory until a 777 message uploads it, so unsaved form input and
 * unuploaded events live only in this fragment's fields.
 */
public class Fragment_Calender extends Fragment{

    private DatabaseReference firebaseDatabase;
    private EditText edEventDate,edEventName,edEventDiscription,edEventAddress1,edEventAddress2,edEventCity;
    private Button btnsave,btnCancle,btnViewMap;
    private LinearLayout layout1,layout2,layout_main,layout_select_plan;
    private ImageView imgCreateEvent;
    /**
     * True while the form (layout2) is shown. setVisibility flips it on every call without reading
     * the layouts, so it must stay in step with what is actually on screen. Being static, its
     * value survives a new instance of this fragment.
     */
    public static Boolean visibility_create_event=false;
    private RecyclerView recyclerViewEvents;
    private Calender_event_list_Adpter adpter;
    private int selectedMonth,selectedDay,selectedYear,value;
    /**
     * First set as two-digit 24-hour strings by the time picker, then overwritten by getAM_PM with
     * the 12-hour value that goes into the date text.
     */
    private String selectedHour,selectedMinute;
    /**
     * Replaced on every onCreateView, so a message sent before the view exists finds it null, and
     * one sent afterwards reaches the most recent instance.
     */
    public static Handler handler=null;
    Activity activity;
    /**
     * setData may replace this with the list returned by MainActivity.model_main when that list is
     * non-empty.
     */
    private ArrayList<Model_Calander_Event> allCalenderEvents=new ArrayList<>();
    /**
     * True from editItems until a save or cancel. While it is set, saveEvent replaces the entry at
     * the adapter's static position instead of appending a new one.
     */
    private boolean isEdit=false;
    private String str_date="",str_event_name,str_event_date,str_event_address1,str_event_address2,str_event_city,str_event_discription;
    /**
     * Set to "AM" or "PM" only by getAM_PM and appended to the date text.
     */
    private String ampm=null;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
         final View rootView= inflater.inflate(R.layout.fragment_calelnder, container, false);
        // Must be assigned before initView, because initView builds the LinearLayoutManager with
        // it and setData hands it to the adapter.
        activity=getActivity();
        initView(rootView);
        onclickListner();
        firebaseDatabase= FirebaseDatabase.getInstance().getReference();
        // 111: save (a saved event closes the form), 777: upload events, 888: edit selected event,
        // 999: confirm delete
        handler=new Handler(new Handler.Callback() {
            @Override public boolean handleMessage(Message message) {
                // Code 111 runs the same validated save as the Save button.
                if(message.what==111) {
                    saveEvent();
                }
                else if(message.what==777)
                {
                    // The upload happens only when at least one event exists and a connection is
                    // available; otherwise a dialog is shown and nothing is written.
                    if(checkValidation()) {
                        if (MMI_Util.checkConnection(activity))
                            storeDataInFirebase();
                        else
                            MMI_Util.showInternetConnectionDialog(activity);
                    }
                }
                else if(message.what==888)
                {
                    editItems();
                }
                else if(message.what==999)
                {
                    showAlert(activity);
                }
                // Returning false lets the Handler run its own handleMessage as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        return rootView;
    }

    private boolean checkValidation()
    {
        boolean isValid=true;
        // An empty list blocks the upload and shows an alert; a list of any size from one upward
        // passes.
        if(allCalenderEvents.isEmpty())
        {
            isValid=false;
            Fragment_Create_Invitation.showAlert(activity,"Please add at least one Event.");
        }
        return isValid;
    }


    /**
     * Removes the row whose index the adapter last stored in its static position field, then
     * refreshes the current adapter in place.
     */
    private void removeItems()
    {
        allCalenderEvents.remove(Calender_event_list_Adpter.CALANDER_ITEMS_POISTION);
        adpter.notifyDataSetChanged();
    }

    /**
     * Copies every field of the selected event into the form and marks edit mode. setVisibility
     * then flips the screen, which opens the form when the list is showing.
     */
    private void editItems()
    {
        isEdit=true;
        edEventDate.setText(allCalenderEvents.get(Calender_event_list_Adpter.CALANDER_ITEMS_POISTION).event_date);
        edEventAddress1.setText(allCalenderEvents.get(Calender_event_list_Adpter.CALANDER_ITEMS_POISTION).event_venue);
        edEventAddress2.setText(allCalenderEvents.get(Calender_event_list_Adpter.CALANDER_ITEMS_POISTION).event_venue2);
        edEventCity.setText(allCalenderEvents.get(Calender_event_list_Adpter.CALANDER_ITEMS_POISTION).event_city);
        edEventName.setText(allCalenderEvents.get(Calender_event_list_Adpter.CALANDER_ITEMS_POISTION).event_name);
        edEventDiscription.setText(allCalenderEvents.get(Calender_event_list_Adpter.CALANDER_ITEMS_POISTION).event_discription);
        setVisibility();
    }
    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must answer. Only
     * "Yes" removes the event; "No" leaves the list unchanged.
     */
    public void showAlert(Activity activity){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setMessage("Are you sure to delete Event?");

        alertDialogBuilder.setTitle("Alert");

        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                removeItems();
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();


        alertDialog.show();
    }
    /**
     * The checks run in order, and only the first failure is reported, as a message dialog, with
     * nothing saved. For example, if the name is empty, the address, date and description are not
     * checked. Either address line is enough, and the city may be empty.
     */
    private void saveEvent()
    {
        MMI_Util.hideKeyboard(activity);
        str_event_name=edEventName.getText().toString();
        str_event_address1=edEventAddress1.getText().toString();
        str_event_address2=edEventAddress2.getText().toString();
        str_event_city=edEventCity.getText().toString();
        str_event_date=edEventDate.getText().toString();
        str_event_discription=edEventDiscription.getText().toString();
        if(TextUtils.isEmpty(str_event_name))
        {
            MMI_Util.showMessageDialog(activity,"Please enter Event name.");
        }
        else if(TextUtils.isEmpty(str_event_address1)&&  TextUtils.isEmpty(str_event_address2))
        {
            MMI_Util.showMessageDialog(activity,"Please enter Event Address.");
        }
        else if(TextUtils.isEmpty(str_event_date))
        {
            MMI_Util.showMessageDialog(activity,"Please select Event Date.");
        }
        else if(TextUtils.isEmpty(str_event_discription))
        {
            MMI_Util.showMessageDialog(activity,"Please enter Event Discription.");
        }
        else{
            // In edit mode a fresh model object replaces the one at the adapter's stored position,
            // so any field of the old object not copied here is lost.
            if(isEdit){
                Model_Calander_Event event=new Model_Calander_Event();
                event.setEvent_date(str_event_date);
                event.setEvent_name(str_event_name);
                event.setEvent_venue(str_event_address1);
                event.setEvent_venue2(str_event_address2);
                event.setEvent_city(str_event_city);
                event.setEvent_discription(str_event_discription);
                allCalenderEvents.set(Calender_event_list_Adpter.CALANDER_ITEMS_POISTION,event);
                Toast.makeText(activity,"Event updated successfully.",Toast.LENGTH_SHORT).show();
            }else {
                Model_Calander_Event event=new Model_Calander_Event();
                event.setEvent_date(str_event_date);
                event.setEvent_name(str_event_name);
                event.setEvent_venue(str_event_address1);
                event.setEvent_venue2(str_event_address2);
                event.setEvent_city(str_event_city);
                event.setEvent_discription(str_event_discription);
                allCalenderEvents.add(event);
                Toast.makeText(activity,"Event Saved successfully.",Toast.LENGTH_SHORT).show();
            }
            // Cleared before sorting so the next save appends unless editItems runs again.
            isEdit=false;
            Collections.sort(allCalenderEvents, new Comparator<Model_Calander_Event>() {
                public int compare(Model_Calander_Event obj1, Model_Calander_Event obj2) {
                    // The pattern covers only the day-month-year prefix. DateFormat.parse(String)
                    // stops after that prefix and ignores the trailing hour, minute and AM/PM
                    // text, so events on the same day compare as equal. The default lenient
                    // parsing accepts the unpadded day and month the picker writes.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                    int ret = 0;
                    try {
                        Date date1 = format.parse(obj1.getEvent_date());
                        Date date2 = format.parse(obj2.getEvent_date());
                        if (date1.compareTo(date2) < 0) {
                            ret = -1 ;
                        } else if (date1.compareTo(date2) > 0) {
                            ret = 1;
                        } else if (date1.compareTo(date2) == 0) {
                            ret = 0;
                        }

                    } catch (ParseException e) {
                        // If either date fails to parse, ret stays 0 and the pair is treated as
                        // equal. Collections.sort is stable, so equal events keep their current
                        // relative order.
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    return ret;

                }
            });
            // A new adapter is built on every save rather than notifying the old one; the adapter
            // installed here is the one that removeItems later refreshes.
            adpter=new Calender_event_list_Adpter(activity,allCalenderEvents);
            recyclerViewEvents.setAdapter(adpter);
            // The form is cleared and then closed by setVisibility, so the next time the form
            // opens it starts empty.
            edEventAddress1.setText("");
            edEventAddress2.setText("");
            edEventCity.setText("");
            edEventDiscription.setText("");
            edEventName.setText("");
            edEventDate.setText("");
            setVisibility();
        }
    }
    private void storeDataInFirebase()
    {
        // The fragment's list becomes the model's event list before the upload, and the upload
        // then iterates over what the model returns.
        MainActivity.model_main.setEVENT_LIST(allCalenderEvents);
        ArrayList<Model_Calander_Event> events=MainActivity.model_main.getEVENT_LIST();
        // The stored events are cleared first, so an event deleted since the last upload does not
        // stay at a higher index.
        firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Events").setValue(null);
        // Each event is written under its list index as a string key ("0", "1", ...), so the
        // stored order follows the in-memory order, which is date-sorted as of the last save.
        for(int i=0;i<events.size();i++)
        {
            Map<String, Object> eventDetails = new HashMap<String, Object>();
            eventDetails.put("Address1",events.get(i).getEvent_venue());
            eventDetails.put("Address2",events.get(i).getEvent_venue2());
            eventDetails.put("City",events.get(i).getEvent_city());
            eventDetails.put("Date",events.get(i).getEvent_date());
            eventDetails.put("Description",events.get(i).getEvent_discription());
            eventDetails.put("Event_Name",events.get(i).getEvent_name());
            // updateChildren writes only these six fields under each index key.
            firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Events").child(String.valueOf(i)).updateChildren(eventDetails);
        }
    }

    private void setData()
    {
        // When the model has no events, the local empty list is kept and no adapter is attached
        // until the first save.
        if(MainActivity.model_main.getEVENT_LIST().size()>0) {
            allCalenderEvents=MainActivity.model_main.getEVENT_LIST();
            adpter=new Calender_event_list_Adpter(activity,allCalenderEvents);
            recyclerViewEvents.setAdapter(adpter);
        }

    }

    private void onclickListner()
    {

        imgCreateEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility();
            }
        });

        // The date field is filled from the pickers rather than typed, so the keyboard is hidden
        // whenever the field gains or loses focus.
        edEventDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MMI_Util.hideKeyboard(activity);
            }
        });


        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEvent();
            }
        });

        // Closes the form without saving, clears every field and leaves edit mode, so the next
        // save appends a new event.
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility();
                edEventAddress1.setText("");
                edEventAddress2.setText("");
                edEventCity.setText("");
                edEventDiscription.setText("");
                edEventName.setText("");
                edEventDate.setText("");
                isEdit=false;
            }
        });

        // Applies the same checks in the same order as saveEvent but saves nothing; it only opens
        // a map search for the address.
        btnViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_event_name=edEventName.getText().toString();
                str_event_address1=edEventAddress1.getText().toString();
                str_event_address2=edEventAddress2.getText().toString();
                str_event_city=edEventCity.getText().toString();
                str_event_date=edEventDate.getText().toString();
                str_event_discription=edEventDiscription.getText().toString();

                if(TextUtils.isEmpty(str_event_name))
                {
                    MMI_Util.showMessageDialog(activity,"Please enter Event name.");
                }
                else if(TextUtils.isEmpty(str_event_address1)&&  TextUtils.isEmpty(str_event_address2))
                {
                    MMI_Util.showMessageDialog(activity,"Please enter Event Address.");
                }
                else if(TextUtils.isEmpty(str_event_date))
                {
                    MMI_Util.showMessageDialog(activity,"Please select Event Date.");
                }
                else if(TextUtils.isEmpty(str_event_discription))
                {
                    MMI_Util.showMessageDialog(activity,"Please enter Event Discription.");
                }else{
                      // A geo URI at 0,0 with a q parameter asks the map app to search by the
                      // address text, its parts joined by spaces and encoded.
                      Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                              Uri.parse("geo:0,0?q="+Uri.encode(str_event_address1+" "+str_event_address2+" "+str_event_city)));
                      startActivity(intent);
                }
            }
        });
        edEventDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });
    }

    /**
     * Choosing a date opens the time picker, and only a confirmed time writes the text. The result
     * reads as day-month-year hour:minute AM/PM, with the day and month unpadded and the month
     * shifted from the picker's zero-based value. For example, a picked time of 14:05 becomes
     * "2:05 PM" after the date part.
     */
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);
                selectedDay=dayOfMonth;
                selectedMonth=monthOfYear+1;
                selectedYear=year;
                TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        Calendar selectedCal = Calendar.getInstance();
                        selectedCal.set(year,monthOfYear+1,dayOfMonth);
                        long longMilis=selectedCal.getTimeInMillis();
                        Log.e("milliC",longMilis+"");
                       date.set(Calendar.HOUR_OF_DAY, selectedHour);
                        date.set(Calendar.MINUTE, selectedMinute);
                        // Padding to two digits matters for the minute, which is written as is.
                        // The padded hour is parsed back to an int at once, so getAM_PM drops any
                        // leading zero: 9 becomes "09", then "9".
                        if (selectedHour<10)
                            Fragment_Calender.this.selectedHour= "0" + selectedHour;
                        else
                            Fragment_Calender.this.selectedHour=String.valueOf(selectedHour);
                        if (selectedMinute<10)
                            Fragment_Calender.this.selectedMinute= "0" + selectedMinute;
                        else
                            Fragment_Calender.this.selectedMinute=String.valueOf(selectedMinute);
                        getAM_PM(Integer.parseInt(Fragment_Calender.this.selectedHour));
                        String date_selected=String.valueOf(selectedDay)+"-"+String.valueOf(selectedMonth)+"-"+String.valueOf(selectedYear)+" "+Fragment_Calender.this.selectedHour+":"+Fragment_Calender.this.selectedMinute+" "+ampm;
                        // Every completed pick overwrites the single millisecond value in the
                        // shared model, whichever event is being edited.
                        MainActivity.model_main.setMILISECOUND(MMI_Util.convertDateToMili(date_selected));
                        edEventDate.setText(date_selected);
                        Log.v("ContentValues", "The choosen one " + date.getTime());
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false);
                timePickerDialog.show();
            }

        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));
        // The minimum date is one hour before now, so earlier days cannot be chosen while today
        // stays selectable.
        currentDate.add(Calendar.HOUR,-1);
        mDatePickerDialog.getDatePicker().setMinDate(currentDate.getTimeInMillis());
        // The date dialog cannot be dismissed by back or an outside tap; the user has to set a
        // date or use its buttons.
        mDatePickerDialog.setCancelable(false);
        mDatePickerDialog.show();
    }
    /**
     * Maps a 24-hour value to a 12-hour string plus a suffix: 0 gives "12" AM, 1–11 stay as they
     * are with AM, 12 gives "12" PM, and 13–23 lose 12 with PM (for example, 14 gives "2" PM). The
     * three conditions do not overlap, so exactly one branch runs.
     */
    private void getAM_PM(int selectedHour)
    {
        if(selectedHour>12) {
            ampm = "PM";
            this.selectedHour = String.valueOf(selectedHour-12);
        } if(selectedHour==12){
            ampm = "PM";
            this.selectedHour = "12";
        }
        if(selectedHour<12) {
            ampm = "AM";
            if(selectedHour==0)
                this.selectedHour="12";
            else
                this.selectedHour = String.valueOf(selectedHour);
        }
    }
    /**
     * Besides swapping the two layouts, this hides the parent's Next text while the form is open
     * and shows it again with the list.
     */
    private void setVisibility() {

        if (visibility_create_event) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            visibility_create_event = false;
            Fragment_Create_Invitation.txtNext.setVisibility(View.VISIBLE);
        }
        else {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            visibility_create_event = true;
            Fragment_Create_Invitation.txtNext.setVisibility(View.GONE);
        }
    }

    private void initView(View rootView)
    {

        layout1 = (LinearLayout) rootView.findViewById(R.id.linearLayout1);
        layout2 = (LinearLayout) rootView.findViewById(R.id.linearLayout2);
        imgCreateEvent=(ImageView)rootView.findViewById(R.id.imageviewaddevent);
        edEventDate=(EditText)rootView.findViewById(R.id.edittextEventDate);
        edEventName=(EditText)rootView.findViewById(R.id.edittextEventName);
        edEventDiscription=(EditText)rootView.findViewById(R.id.edittextEventDiscription);
        edEventAddress1=(EditText)rootView.findViewById(R.id.edittextEventAddress1);
        edEventAddress2=(EditText)rootView.findViewById(R.id.edittextEventAddress2);
        edEventCity=(EditText)rootView.findViewById(R.id.edittextEventCity);
        btnCancle=(Button)rootView.findViewById(R.id.buttonCancleEvent);
        btnsave=(Button)rootView.findViewById(R.id.buttonSaveEvent);
        btnViewMap=(Button)rootView.findViewById(R.id.buttonViewMap);
        recyclerViewEvents=(RecyclerView)rootView.findViewById(R.id.recyclerViewEvents);
        // The list needs a vertical layout manager before setData attaches an adapter at the end
        // of this method.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewEvents.setLayoutManager(llm);

        CalendarView calendarView = (CalendarView) rootView.findViewById(R.id.calendar_view);
        // The calendar starts weeks on Monday, shows the overflow days of neighbouring months and
        // opens on today's month.
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setIsOverflowDateVisible(true);
        calendarView.setCurrentDay(new Date(System.currentTimeMillis()));
        calendarView.setBackButtonColor(R.color.white);
        calendarView.setNextButtonColor(R.color.white);
        calendarView.refreshCalendar(Calendar.getInstance(Locale.getDefault()));
        calendarView.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
            @Override
            public void onMonthChanged(@NonNull Date monthDate) {
            }
        });

        calendarView.findViewByDate(new Date(System.currentTimeMillis()));

        layout_main = (LinearLayout) rootView.findViewById(R.id.layout_main);
        layout_select_plan = (LinearLayout) rootView.findViewById(R.id.layout_select_plan);
        // The select-plan button passes straight to the parent fragment's static showPlan.
        rootView.findViewById(R.id.buttonSelectPlan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Fragment_Create_Invitation.showPlan();
            }
        });

        // Runs last, after the RecyclerView has its layout manager, so that previously stored
        // events appear when the view is created.
        setData();

    }

}
