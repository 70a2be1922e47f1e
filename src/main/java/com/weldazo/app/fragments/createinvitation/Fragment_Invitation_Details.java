/*
 * Collects an invitation's title, date and time, address, city and names, checks them, copies them
 * into the shared MainActivity.model_main, and writes them to several Firebase Realtime Database
 * nodes. onCreateView binds the views, attaches listeners and publishes a static Handler that
 * routes messages to changeView or to validation followed by storeDataInFirebase. The date field
 * opens a date picker and then a time picker, which format a 12-hour text and store its
 * millisecond value in the model. Each validation method copies the field text into the str_
 * fields and, on success, into the model, and storeDataInFirebase reads both, so a save must
 * follow a passing validation. A full-screen preview dialog renders the model's text, fonts,
 * colors, cover image or video, and address.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Fragment_Invitation_Details extends Fragment implements TextureView.SurfaceTextureListener {

    private LinearLayout layoutAniversary1, layoutAniversary2, layoutBirthday;
    private View view1, view2, view3;
    private EditText edInvitationDate, edInvitationTitle, edAddress1, edAddress2, edCity, edMRName, edMRSName, edName;
    private Button btnPreview, btnViewMap;
    private ImageView imgShowMap, imgMap;
    /**
     * Public and static so code outside the fragment can post messages to it. Each onCreateView
     * replaces it, so it points at the handler of the most recently created view, and it is null
     * until the first one.
     */
    public static Handler handler = null;
    private DatabaseReference firebaseDatabase;
    /**
     * Set by getAM_PM to "AM" or "PM" and appended to the date text built in the time picker.
     */
    private String ampm = null;
    /**
     * Snapshots of the form fields, refreshed by each call to checkValidation or
     * checkValidation_here and read by storeDataInFirebase; str_map_url is set only by
     * showMapImage.
     */
    private String selectedHour, selectedMinute, str_inviatation_date, str_invitation_title, str_address1, str_address2, str_city, str_MRname, str_MRSname, str_name,str_map_url;
    /**
     * Date parts taken from the date picker, with selectedMonth already shifted to the range 1-12.
     */
    private int selectedDay, selectedMonth, selectedYear, value;
    Activity activity;
    JSONObject jsonObject;
    /**
     * Coordinates resolved by showMapImage; null until a lookup succeeds, and read by the imgMap
     * click to build a geo URI.
     */
    LatLng latlong;
    private String str_latlong, address;
    Date currentD;
    long currentTime;

    /**
     * Order matters here: initView must run before onClickLisner, because the listeners attach to
     * the views it looks up. The Handler(Callback) constructor binds to the looper of the calling
     * thread, which is the main thread here, so messages are handled where view changes are
     * allowed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_invitation_details, container, false);
        activity = getActivity();
        initView(rootView);
        onClickLisner();
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();


        // 888: refresh fields for event type, 777: validate and save
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 888) {
                    changeView();
                } else if (msg.what == 777) {
                    // A failed check has already shown its own alert inside checkValidation, so
                    // nothing more happens here. A passing check saves only when MMI_Util reports
                    // a connection, and otherwise the connection dialog is shown.
                    if (checkValidation()) {
                        if (MMI_Util.checkConnection(activity)) {
                            storeDataInFirebase();
                        } else {
                            MMI_Util.showInternetConnectionDialog(activity);
                        }
                    }
                }
                // Returning false leaves the message unconsumed, so the Handler also passes it to
                // its own handleMessage, which a plain Handler leaves empty.
                return false;
            }
        });


        return rootView;
    }

    /**
     * handle click lisner of  views   *
     */
    private void onClickLisner() {
        // Wires the click and focus listeners. Each one reads views set in initView, so this must
        // run after it.
        this.edInvitationDate.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onClick(View v) {

                // The date field is filled by the pickers, so the keyboard is hidden before they
                // open.
                MMI_Util.hideKeyboard(activity);

                showDateTimePicker();

            }
        });

        // Hiding the keyboard on every focus change keeps it from staying up while the
        // picker-driven date field holds focus.
        this.edInvitationDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                MMI_Util.hideKeyboard(activity);

            }
        });

        this.imgMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {

                    // The coordinates appear twice: after geo: as the point, and after q= as a
                    // search, with the address field in parentheses as the label. If no lookup has
                    // set latlong, it is null and the field access throws NullPointerException.
                    // The catch below logs that, so nothing opens. It also catches the exception
                    // startActivity throws when no app handles the URI.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("geo:" + latlong.latitude + "," + latlong.longitude + "?q=" + latlong.latitude + "," + latlong.longitude + "(" + address + ")"));

                    startActivity(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping this image only hides the keyboard.
        this.imgShowMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MMI_Util.hideKeyboard(activity);
            }
        });

        this.btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first so that the model holds the current field text, which
                // showPreview reads. On failure a message dialog shows instead of the preview.
                if (checkValidation_here()) {
                    showPreview();
                }
            }
        });

        this.btnViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkValidation_here refreshes str_address1, str_address2 and str_city from the
                // fields before the query below is built. If it fails, its dialog shows and no map
                // opens.
                if (checkValidation_here()) {
                    try {

                        // A geo:0,0 URI with a q= term lets the map app search by the encoded
                        // address text instead of by coordinates.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("geo:0,0?q=" + Uri.encode(str_address1 + " " + str_address2 + " " + str_city)));
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Chains two dialogs. Picking a date opens a 12-hour time picker, and setting the time writes
     * the formatted text into edInvitationDate and its millisecond value into
     * MainActivity.model_main. Both pickers start at the current date and time.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();

        int hour = currentDate.get(Calendar.HOUR_OF_DAY);


        DatePickerDialog mDatePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months run from 0 to 11, so selectedMonth adds one for
                        // display. The date Calendar keeps the zero-based month, because Calendar
                        // uses the same convention.
                        date.set(year, monthOfYear, dayOfMonth);
                        selectedDay = dayOfMonth;
                        selectedMonth = monthOfYear + 1;

                        selectedYear = year;
                        TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                                new TimePickerDialog.OnTimeSetListener() {
                                    public void onTimeSet(TimePicker view, int hourOfDay,
                                                          int minute) {
                                        Calendar selectedCal = Calendar.getInstance();
                                        // selectedMilli is only logged; nothing else in this
                                        // method reads it.
                                        selectedCal.set(year, monthOfYear + 1, dayOfMonth);
                                        long selectedMilli = selectedCal.getTimeInMillis();
                                        Log.e("milliC", "" + selectedMilli);
                                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        date.set(Calendar.MINUTE, minute);

                                        // Padding gives two digits, so hour 7 becomes "07".
                                        // getAM_PM then rewrites selectedHour from the parsed int,
                                        // so the hour in the final text is unpadded while the
                                        // minute keeps its leading zero.
                                        if (hourOfDay < 10) {
                                            selectedHour = "0" + hourOfDay;
                                        } else {
                                            selectedHour = String.valueOf(hourOfDay);
                                        }
                                        if (minute < 10) {
                                            selectedMinute = "0" + minute;
                                        } else {
                                            selectedMinute = String.valueOf(minute);
                                        }

                                        getAM_PM(Integer.parseInt(selectedHour));

                                        // Worked example: day 5, month 3, hour 14 and minute 5
                                        // give "5-3-<year> 2:05 PM". Day and month are never
                                        // zero-padded.
                                        String date_selected = String.valueOf(selectedDay) + "-" + String.valueOf(selectedMonth) + "-" + String.valueOf(selectedYear) + " " + selectedHour + ":" + selectedMinute + " " + ampm;


                                        // The saved millisecond value comes from this text through
                                        // MMI_Util.convertDateToMili, not from the date Calendar,
                                        // so the text format above is what that conversion
                                        // receives.
                                        MainActivity.model_main.setMILISECOUND(MMI_Util.convertDateToMili(date_selected));
                                        edInvitationDate.setText(date_selected);
                                        Log.v("ContentValues", "The choosen one " + date.getTime());
                                    }
                                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE),
                                false);
                        timePickerDialog.show();
                    }
                }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                currentDate.get(Calendar.DATE));

        // setMinDate with the current moment blocks days before today. The time picker applies no
        // such limit.
        mDatePickerDialog.getDatePicker().setMinDate(currentDate.getTimeInMillis());
        // Because the dialog is not cancelable, neither the back key nor an outside tap dismisses
        // the date dialog.
        mDatePickerDialog.setCancelable(false);
        mDatePickerDialog.show();

    }


    /**
     * Converts a 24-hour value into the 12-hour hour text in selectedHour and sets ampm. Traces: 0
     * gives "12" AM, 9 gives "9" AM, 12 gives "12" PM, and 15 gives "3" PM. The three conditions
     * do not overlap, so exactly one branch runs for any hour.
     */
    private void getAM_PM(int hour) {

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
            if (hour == 0) {
                selectedHour = "12";
            } else {
                selectedHour = String.valueOf(hour);
            }
        }
    }

    /**
     * This methid use for data validation *
     */
    private Boolean checkValidation() {
        // Reads every field into the str_ fields, then checks title, date and address in that
        // order and shows the first failing message through Fragment_Create_Invitation.showAlert.
        // On success it copies all values, plus the coordinates and map URL from showMapImage,
        // into MainActivity.model_main and returns true. storeDataInFirebase reads both the str_
        // fields and the model.
        Boolean flag = false;
        str_invitation_title = edInvitationTitle.getText().toString();
        str_inviatation_date = edInvitationDate.getText().toString();
        str_address1 = edAddress1.getText().toString();
        str_address2 = edAddress2.getText().toString();
        str_city = edCity.getText().toString();
        str_MRname = edMRName.getText().toString();
        str_MRSname = edMRSName.getText().toString();
        str_name = edName.getText().toString();

        if (TextUtils.isEmpty(str_invitation_title)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select your Invitation title.");
        } else {
            // The pattern needs a digit, a colon and two more digits somewhere in the text, so an
            // empty string never matches it. The combined condition below is therefore true
            // exactly when the date text is empty, and any non-empty text passes.
            Pattern p = Pattern.compile(".*([01]?[0-9]|2[0-3]):[0-5][0-9].*");
            Matcher m = p.matcher(str_inviatation_date);
            if (TextUtils.isEmpty(str_inviatation_date) && !m.matches()) {
                Fragment_Create_Invitation.showAlert(activity, "Please select your Invitation Date.");
            } else if (TextUtils.isEmpty(str_address1) && TextUtils.isEmpty(str_address2)) {
                Fragment_Create_Invitation.showAlert(activity, "Please select your Invitation Address.");
            } else {
                MainActivity.model_main.setINVITATIONNAME(str_name);
                MainActivity.model_main.setINVITATIONADDRESS1(str_address1);
                MainActivity.model_main.setINVITATIONADDRESS2(str_address2);
                MainActivity.model_main.setINVITATIONCITY(str_city);
                MainActivity.model_main.setINVITATIONDATE(str_inviatation_date);
                MainActivity.model_main.setINVITATIONMRNAME(str_MRname);
                MainActivity.model_main.setINVITATIONMRSNAME(str_MRSname);
                MainActivity.model_main.setINVITATIONTITLE(str_invitation_title);
                MainActivity.model_main.setINVITATIONLATLONG(str_latlong);
                MainActivity.model_main.setINVITATIONMAPIMAGE(str_map_url);
                flag = true;
            }
        }
        return flag;

    }

    /**
     * Does the same reads, checks and model copy as checkValidation, but shows messages through
     * MMI_Util.showMessageDialog and tests the date for emptiness alone. Preview and map view call
     * it so that both see the current field text.
     */
    private Boolean checkValidation_here() {
        Boolean flag = false;
        str_invitation_title = edInvitationTitle.getText().toString();
        str_inviatation_date = edInvitationDate.getText().toString();
        str_address1 = edAddress1.getText().toString();
        str_address2 = edAddress2.getText().toString();
        str_city = edCity.getText().toString();
        str_MRname = edMRName.getText().toString();
        str_MRSname = edMRSName.getText().toString();
        str_name = edName.getText().toString();

        if (TextUtils.isEmpty(str_invitation_title)) {
            MMI_Util.showMessageDialog(activity, "Please select your Invitation title.");
        } else if (TextUtils.isEmpty(str_inviatation_date)) {
            MMI_Util.showMessageDialog(activity, "Please select your Invitation Date.");
        } else if (TextUtils.isEmpty(str_address1) && TextUtils.isEmpty(str_address2)) {
            MMI_Util.showMessageDialog(activity, "Please select your Invitation Address.");
        } else {
            MainActivity.model_main.setINVITATIONNAME(str_name);
            MainActivity.model_main.setINVITATIONADDRESS1(str_address1);
            MainActivity.model_main.setINVITATIONADDRESS2(str_address2);
            MainActivity.model_main.setINVITATIONCITY(str_city);
            MainActivity.model_main.setINVITATIONDATE(str_inviatation_date);
            MainActivity.model_main.setINVITATIONMRNAME(str_MRname);
            MainActivity.model_main.setINVITATIONMRSNAME(str_MRSname);
            MainActivity.model_main.setINVITATIONTITLE(str_invitation_title);
            MainActivity.model_main.setINVITATIONLATLONG(str_latlong);
            MainActivity.model_main.setINVITATIONMAPIMAGE(str_map_url);
            flag = true;
        }
        return flag;

    }

    /**
     * store data in firebase *
     */
    public void storeDataInFirebase() {

        // Writes the invitation to four database nodes with updateChildren, which merges the given
        // keys into a node and leaves its other children in place. It reads the str_ fields and
        // the model values left by checkValidation, so it must follow a passing validation, as the
        // handler's save path ensures. No completion listener is attached, so the outcome of a
        // write is not checked here.
        String address1 = MainActivity.model_main.getINVITATIONADDRESS1();
        String address2 = MainActivity.model_main.getINVITATIONADDRESS2();
        String city = MainActivity.model_main.getINVITATIONCITY();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Title", str_invitation_title);
        map.put("Invitation_date", str_inviatation_date);
        map.put("Address1", str_address1);
        map.put("Address2", str_address2);
        map.put("City", str_city);
        // Father_Name and Mr_Name both take the first name field, and Mother_Name and Mrs_Name
        // both take the second. The same two fields carry either pair, relabelled by changeView.
        map.put("Father_Name", str_MRname);
        map.put("Mother_Name", str_MRSname);
        map.put("Mr_Name", str_MRname);
        map.put("Mrs_Name", str_MRSname);
        map.put("LatLong", str_latlong);
        map.put("Birthday_name", str_name);
        map.put("Map_image", str_map_url);

        // Full detail record under Invitation_Detail, keyed by the invitation ID from the model.
        firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Invitation_Details").updateChildren(map);

        Log.e("MainModelMili", MainActivity.model_main.getMILISECOUND());


        Map<String, Object> map_3 = new HashMap<String, Object>();

        // Builds the display address from the model values. These came from getText().toString()
        // during validation, so equals runs on non-null strings. A, B with an empty city gives "A,
        // B"; A, empty, C gives "A, C"; empty, B, C gives "B, C". Any other mix takes the
        // three-part join, which writes both separators, so A alone gives "A, , ".
        if (!address1.equals("") && !address2.equals("") && city.equals("")) {

            map_3.put("Address", MainActivity.model_main.getINVITATIONADDRESS1() + ", " + MainActivity.model_main.getINVITATIONADDRESS2());

        } else if (!address1.equals("") && address2.equals("") && !city.equals("")) {

            map_3.put("Address", MainActivity.model_main.getINVITATIONADDRESS1() + ", " + MainActivity.model_main.getINVITATIONCITY());

        } else if (address1.equals("") && !address2.equals("") && !city.equals("")) {

            map_3.put("Address", MainActivity.model_main.getINVITATIONADDRESS2() + ", " + MainActivity.model_main.getINVITATIONCITY());

        } else {

            map_3.put("Address", MainActivity.model_main.getINVITATIONADDRESS1() + ", " + MainActivity.model_main.getINVITATIONADDRESS2() + ", " + MainActivity.model_main.getINVITATIONCITY());

        }
        map_3.put("Date", MainActivity.model_main.getINVITATIONDATE());
        map_3.put("Status", "1");
        map_3.put("Title", MainActivity.model_main.getINVITATIONTITLE());
        map_3.put("MiliSecond", MainActivity.model_main.getMILISECOUND());
        map_3.put("Background_Color_Hx", MainActivity.model_main.getBACKGROUND_COLOR());
        map_3.put("Image", MainActivity.model_main.getCOVER_IMAGE_PATH());
        map_3.put("Description", MainActivity.model_main.getCONTENT());
        map_3.put("is_video", MainActivity.model_main.getIs_video());

        // Event codes 1111, 2222, 3333 and 4444 map to "1" through "4". Any other code writes no
        // Event_type, so a value already in the node stays.
        int event_type = MainActivity.model_main.getEVENT_TYPE();
        if (event_type == 1111) {
            map_3.put("Event_type", "1");
        } else if (event_type == 2222) {
            map_3.put("Event_type", "2");
        } else if (event_type == 3333) {
            map_3.put("Event_type", "3");
        } else if (event_type == 4444) {
            map_3.put("Event_type", "4");
        }

        // getPLAN must return a non-null value for equals. "plan_basic" maps to "1" and "plan_pro"
        // to "2"; any other plan leaves Plan_Type untouched.
        String plantype = MainActivity.model_main.getPLAN();
        if (plantype.equals("plan_basic")) {
            map_3.put("Plan_Type", "1");
        } else if (plantype.equals("plan_pro")) {
            map_3.put("Plan_Type", "2");
        }


        // Per-user list entry under the user's mobile number, keyed by the same invitation ID.
        firebaseDatabase.child("MyInvitationList").child(MainActivity.MOBILE_NUMBER).child(MainActivity.model_main.getID()).updateChildren(map_3);

        // The Dashboard entry repeats the summary fields and uses the same address join and event
        // and plan mapping as map_3.
        Map<String, Object> map_2 = new HashMap<String, Object>();

        map_2.put("Background_Color_Hx", MainActivity.model_main.getBACKGROUND_COLOR());
        map_2.put("Date", MainActivity.model_main.getINVITATIONDATE());
        map_2.put("Title", MainActivity.model_main.getINVITATIONTITLE());
        map_2.put("Description", MainActivity.model_main.getCONTENT());

        if (!address1.equals("") && !address2.equals("") && city.equals("")) {

            map_2.put("Address", MainActivity.model_main.getINVITATIONADDRESS1() + ", " + MainActivity.model_main.getINVITATIONADDRESS2());

        } else if (!address1.equals("") && address2.equals("") && !city.equals("")) {

            map_2.put("Address", MainActivity.model_main.getINVITATIONADDRESS1() + ", " + MainActivity.model_main.getINVITATIONCITY());

        } else if (address1.equals("") && !address2.equals("") && !city.equals("")) {

            map_2.put("Address", MainActivity.model_main.getINVITATIONADDRESS2() + ", " + MainActivity.model_main.getINVITATIONCITY());

        } else {

            map_2.put("Address", MainActivity.model_main.getINVITATIONADDRESS1() + ", " + MainActivity.model_main.getINVITATIONADDRESS2() + ", " + MainActivity.model_main.getINVITATIONCITY());

        }


        if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
            map_2.put("Event_type", "1");

        } else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
            map_2.put("Event_type", "2");

        } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {
            map_2.put("Event_type", "3");


        } else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {
            map_2.put("Event_type", "4");

        }


        if (MainActivity.model_main.getPLAN().equals("plan_basic")) {
            map_2.put("Plan_Type", "1");
        } else if (MainActivity.model_main.getPLAN().equals("plan_pro")) {
            map_2.put("Plan_Type", "2");
        }

        map_2.put("Status", "1");
        map_2.put("MiliSecond", MainActivity.model_main.getMILISECOUND());
        String str_cover_image_path = MainActivity.model_main.getCOVER_IMAGE_PATH();
        // A null or empty cover path is stored as an empty string.
        if (str_cover_image_path != null && !str_cover_image_path.equals("")) {
            map_2.put("Image", str_cover_image_path);
        } else {
            map_2.put("Image", "");
        }
        map_2.put("is_video", MainActivity.model_main.getIs_video());
        firebaseDatabase.child("Dashboard").child(MainActivity.model_main.getID()).updateChildren(map_2);

        // Entry under the user's node that names the Dashboard record by key and carries the same
        // millisecond value.
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("key", MainActivity.model_main.getID());
        map2.put("MiliSecond", MainActivity.model_main.getMILISECOUND());
        firebaseDatabase.child("Users").child(MainActivity.MOBILE_NUMBER).child("Dashboard").child(MainActivity.model_main.getID()).updateChildren(map2);

    }

    /**
     * change view according to event type *
     */
    private void changeView() {
        // Shows the extra name rows for the current event code and relabels them through hints.
        // 3333 shows both name rows with Mr./Mrs. hints but hides layoutBirthday and view1. 2222
        // shows all rows and dividers, with parent and birthday-name hints. 1111 and 4444 hide all
        // of them, and any other code leaves visibility unchanged.
        if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
            layoutAniversary1.setVisibility(View.GONE);
            layoutAniversary2.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {
            layoutAniversary1.setVisibility(View.VISIBLE);
            layoutAniversary2.setVisibility(View.VISIBLE);
            layoutBirthday.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            edMRName.setHint("Mr. Name");
            edMRSName.setHint("Mrs. Name");
        } else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
            layoutAniversary1.setVisibility(View.VISIBLE);
            layoutAniversary2.setVisibility(View.VISIBLE);
            layoutBirthday.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
            edMRName.setHint("Father's Name");
            edMRSName.setHint("Mother's Name");
            edName.setHint("Name of Birthday Boy/Girl");
        } else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {
            layoutAniversary1.setVisibility(View.GONE);
            layoutAniversary2.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);

        }
    }

    /**
     * show map image from google to selected address *
     */
    private void showMapImage(final String address) throws Exception {

        // Runs MMI_Util.getLocationInfo for the address off the main thread. Back on the main
        // thread, it extracts coordinates, builds a 500x500 static map URL at zoom 12 centred on
        // them, and loads it into imgMap with Glide. If extraction throws, the catch logs it and
        // latlong, str_latlong and str_map_url keep their previous values. If extraction returns
        // null, latlong becomes null and the remaining steps are skipped.
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
               jsonObject = MMI_Util.getLocationInfo(address);

                return null;
            }

            protected void onPostExecute(Void aVoid) {
                try {
                    latlong = MMI_Util.getLatLong(jsonObject);
                    str_latlong = latlong.latitude + "," + latlong.longitude;

                    str_map_url = "http://maps.google.com/maps/api/staticmap?center=" + str_latlong + "&zoom=12&size=500x500&sensor=false";
                    Glide.with(activity).load(str_map_url).into(imgMap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPostExecute(aVoid);
            }
        }.execute();

    }


    /**
     * initialize views *
     */
    private void initView(View rootView) {
        // Looks up every view in the inflated layout. In edit mode it then fills the fields from
        // MainActivity.model_main, so an edited invitation opens with its saved values.
        edInvitationTitle = (EditText) rootView.findViewById(R.id.edittextInvitationTitle);
        edInvitationDate = (EditText) rootView.findViewById(R.id.edittextInivtationDate);
        edAddress1 = (EditText) rootView.findViewById(R.id.edittextAddress1);
        edAddress2 = (EditText) rootView.findViewById(R.id.edittextAddress2);
        edCity = (EditText) rootView.findViewById(R.id.edittextCity);
        edMRName = (EditText) rootView.findViewById(R.id.edittextMrName);
        edMRSName = (EditText) rootView.findViewById(R.id.edittextMrsName);
        edName = (EditText) rootView.findViewById(R.id.edittextName);
        btnPreview = (Button) rootView.findViewById(R.id.buttonPreview);
        btnViewMap = (Button) rootView.findViewById(R.id.buttonViewMap);
        imgShowMap = (ImageView) rootView.findViewById(R.id.imgShowMap);
        imgMap = (ImageView) rootView.findViewById(R.id.imgMap);


        layoutAniversary1 = (LinearLayout) rootView.findViewById(R.id.layoutAnivesary1);
        layoutAniversary2 = (LinearLayout) rootView.findViewById(R.id.layoutAnivesary2);
        layoutBirthday = (LinearLayout) rootView.findViewById(R.id.layoutBirthday);

        view1=rootView.findViewById(R.id.view1);
        view2=rootView.findViewById(R.id.view2);
        view3=rootView.findViewById(R.id.view3);

        if (MainActivity.model_main.isINEDITMODE()) {
            edInvitationTitle.setText(MainActivity.model_main.getINVITATIONTITLE());
            edInvitationDate.setText(MainActivity.model_main.getINVITATIONDATE());
            edAddress1.setText(MainActivity.model_main.getINVITATIONADDRESS1());
            edAddress2.setText(MainActivity.model_main.getINVITATIONADDRESS2());
            edCity.setText(MainActivity.model_main.getINVITATIONCITY());
            edMRName.setText(MainActivity.model_main.getINVITATIONMRNAME());
            edMRSName.setText(MainActivity.model_main.getINVITATIONMRSNAME());
            edName.setText(MainActivity.model_main.getINVITATIONNAME());
        }
    }


    /**
     * show  template preview in custom dialog  *
     */
    public void showPreview() {

        // Builds a full-screen dialog that renders the invitation as held in
        // MainActivity.model_main: the title, content, date and venue in the model's fonts, sizes
        // and colors, plus a cover image or video and the background color. It reads only the
        // model, which is why callers validate first to copy the field text in.
        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Widget_Material_ListPopupWindow;
        dialog.setContentView(R.layout.dialog_template_preview);
        // Copying the current attributes before overriding width and height keeps the other window
        // settings while stretching the dialog to the full screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.toolbarLayout);
        VideoView videoView = (VideoView) dialog.findViewById(R.id.videoView);
        TextView txtPreviewTitle = (TextView) dialog.findViewById(R.id.textViewPreviewTitle);
        TextView txtPreviewDate = (TextView) dialog.findViewById(R.id.textViewPreviewDate);
        TextView txtPreviewContent = (TextView) dialog.findViewById(R.id.textViewPreviewContent);
        TextView txtPreviewVenuelbl = (TextView) dialog.findViewById(R.id.textViewPreviewVenuelbl);
        TextView txtPreviewVenue = (TextView) dialog.findViewById(R.id.textViewPreviewVenue);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
        final ImageView imgBackGround = (ImageView) dialog.findViewById(R.id.imageViewbackground);
        ImageView imgBack = (ImageView) dialog.findViewById(R.id.imageViewBack);
        ImageView imgBirthdayCut = (ImageView) dialog.findViewById(R.id.imageViewBirthdayCut);
        ImageView imgLocationIcon = (ImageView) dialog.findViewById(R.id.imageViewLocation);
        FrameLayout layout1 = (FrameLayout) dialog.findViewById(R.id.linearLayoutTemplate);
        final FrameLayout videoFrameLayout = (FrameLayout) dialog.findViewById(R.id.frame_layout);
        txtPreviewTitle.setText(MainActivity.model_main.getINVITATIONTITLE());


       final ImageView imageFullBackground = (ImageView) dialog.findViewById(R.id.imageViewFullbackground);
        // The event code picks the background art: 1111 and 2222 set a drawable on
        // imageFullBackground, and only 2222 shows imgBirthdayCut.
        if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
            imageFullBackground.setBackgroundResource(R.drawable.ic_view_marriage);
            imgBirthdayCut.setVisibility(View.GONE);
        } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {
            imgBirthdayCut.setVisibility(View.GONE);
        } else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
            imageFullBackground.setBackgroundResource(R.drawable.ic_view_birthday);
            imgBirthdayCut.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 70);
            params.setMargins(150, 0, 20, 16);
            params.gravity = Gravity.BOTTOM;

        } else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {
            imgBirthdayCut.setVisibility(View.GONE);


            String path = MMI_Constant.APP_DOMAIN+MMI_Constant.APP_IMAGES+MainActivity.model_main.getCOVER_IMAGE_PATH();
        Log.e("path",path);
        }
        txtPreviewContent.setText(MainActivity.model_main.getCONTENT());
      String  str_address1=MainActivity.model_main.getINVITATIONADDRESS1();
        String str_address2=MainActivity.model_main.getINVITATIONADDRESS2();
        String str_city=MainActivity.model_main.getINVITATIONCITY();

        String Address=str_address1;

        if (str_address2!=null&&!str_address2.equals("")){
            Address=Address+", "+str_address2;
        }
        if (str_city!=null&&!str_city.equals("")){
            Address=Address+", "+str_city;
        }

        txtPreviewVenue.setText(Address);
        txtPreviewDate.setText(MainActivity.model_main.getINVITATIONDATE());
        // The title uses its own font family, and the other four views share the content font; the
        // sizes below follow the same split.
        txtPreviewTitle.setTypeface(MMI_Util.setCustomTypeface(activity, MainActivity.model_main.getTITLE_FONT_FAMILY()));
        txtPreviewContent.setTypeface(MMI_Util.setCustomTypeface(activity, MainActivity.model_main.getCONTENT_FONT_FAMILY()));
        txtPreviewVenuelbl.setTypeface(MMI_Util.setCustomTypeface(activity, MainActivity.model_main.getCONTENT_FONT_FAMILY()));
        txtPreviewVenue.setTypeface(MMI_Util.setCustomTypeface(activity, MainActivity.model_main.getCONTENT_FONT_FAMILY()));
        txtPreviewDate.setTypeface(MMI_Util.setCustomTypeface(activity, MainActivity.model_main.getCONTENT_FONT_FAMILY()));


        txtPreviewTitle.setTextSize(MainActivity.model_main.getTITLE_FONT_SIZE());
        txtPreviewContent.setTextSize(MainActivity.model_main.getCONTENT_FONT_SIZE());
        txtPreviewVenuelbl.setTextSize(MainActivity.model_main.getCONTENT_FONT_SIZE());
        txtPreviewVenue.setTextSize(MainActivity.model_main.getCONTENT_FONT_SIZE());
        txtPreviewDate.setTextSize(MainActivity.model_main.getCONTENT_FONT_SIZE());


        // Color.parseColor throws IllegalArgumentException on a malformed string, such as the "null"
        // that an edited invitation without a saved color holds; the colors not yet applied then
        // keep the layout's.
        try {
            txtPreviewTitle.setTextColor(Color.parseColor(MainActivity.model_main.getTITLE_FONT_COLOR()));
            txtPreviewContent.setTextColor(Color.parseColor(MainActivity.model_main.getCONTENT_FONT_COLOR()));
            txtPreviewVenuelbl.setTextColor(Color.parseColor(MainActivity.model_main.getCONTENT_FONT_COLOR()));
            txtPreviewVenue.setTextColor(Color.parseColor(MainActivity.model_main.getCONTENT_FONT_COLOR()));
            txtPreviewDate.setTextColor(Color.parseColor(MainActivity.model_main.getCONTENT_FONT_COLOR()));
            imgLocationIcon.setColorFilter(Color.parseColor(MainActivity.model_main.getCONTENT_FONT_COLOR()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // There are three display modes. An image on a 4444 or 3333 invitation fills
        // imageFullBackground; an image on any other event goes into imgBackGround inside the
        // framed layout; an is_video value other than "0" plays the path in the VideoView. With no
        // path, the logo shows. getIs_video must return a non-null value for equals.
        String path = MainActivity.model_main.getCOVER_IMAGE_PATH();
        if (path!=null&&!path.equals("")) {

            if (MainActivity.model_main.getIs_video().equals("0")) {
                if(MainActivity.model_main.getEVENT_TYPE() == 4444||MainActivity.model_main.getEVENT_TYPE() == 3333){
                    // Clearing first cancels any pending Glide load into imgBackGround, so a late
                    // result cannot land in the view after it has been hidden or reused.
                    Glide.clear(imgBackGround);
                    videoView.setVisibility(View.GONE);
                    imgBackGround.setVisibility(View.GONE);
                    imageFullBackground.setVisibility(View.VISIBLE);
                    videoFrameLayout.setVisibility(View.GONE);
                    Glide.with(activity)
                            .load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageFullBackground);
                }else {
                    Glide.clear(imgBackGround);
                    videoFrameLayout.setVisibility(View.VISIBLE);
                    imgBackGround.setVisibility(View.VISIBLE);
                    imageFullBackground.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                    Glide.with(activity)
                            .load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imgBackGround);
                }
            } else {

                try {
                    // The video thumbnail fills imgBackGround, and the progress bar stays visible
                    // until the player is prepared.
                    Glide.clear(imgBackGround);
                    videoFrameLayout.setVisibility(View.VISIBLE);
                    imgBackGround.setVisibility(View.VISIBLE);
                    imageFullBackground.setVisibility(View.GONE);
                    MMI_Util.retrieveThumbnailFromVideo1(path, imgBackGround);

                    progressBar.setVisibility(View.VISIBLE);

                    videoView.setVisibility(View.VISIBLE);


                    Uri videoUri = Uri.parse(path);

                    videoView.setVideoURI(videoUri);
                    activity.getWindow().setFormat(PixelFormat.UNKNOWN);
                    videoView.setMediaController(new MediaController(activity));
                    videoView.start();
                    // The listener is set after start(). Once the player is prepared, a Handler on
                    // the main thread waits 1000 ms and then hides the progress bar and the
                    // thumbnail, so the video shows through.
                    videoView.setOnPreparedListener (new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer vmp)
                        {
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run() {


                                    progressBar.setVisibility(View.GONE);
                                    imgBackGround.setVisibility(View.GONE);

                                    Log.e("videoIsPrepared", String.valueOf(vmp));

                                }
                            },1000);

                        }
                    });

                } catch (Throwable e) {
                    e.printStackTrace();
                }


            }
        } else {
            imgBackGround.setImageResource(R.drawable.ic_mmi_logo_a);
        }

        MainActivity.model_main.getEVENT_TYPE();

        try {
            // A malformed background color throws and is logged, and the template layout keeps its
            // layout-defined background.
            layout1.setBackgroundColor(Color.parseColor(MainActivity.model_main.getBACKGROUND_COLOR()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtTitle.setText("Preview");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();


    }


    /**
     * Enables the view's drawing cache, copies it into a new Bitmap and returns that copy. It also
     * writes a PNG encoding of the copy into a local stream.
     */
    private Bitmap getscreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return bitmap;
    }


    /**
     * The TextureView callbacks do no work when a surface appears, resizes or updates.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false tells the TextureView not to release the SurfaceTexture itself; releasing it
     * is left to the listener's side.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
