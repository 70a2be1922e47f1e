/*
 * Lets the user build a list of expenses for the invitation held in the shared
 * MainActivity.model_main, shows a full-screen preview of that invitation with an image or video
 * background and a share action, and, once the user confirms, writes the expenses to Firebase and
 * returns to the home screen. onCreateView calls initView, which binds the views and loads the
 * model's expense list through setData, and then onclickListner, which wires the buttons. The add
 * icon and Cancel switch between the list and the entry form through setVisibility. Save validates
 * the form, appends the entry, rebuilds the adapter and writes the list back to the model. Done
 * opens showAlert, whose Yes button runs storeDataInFirebase and replaces this fragment with the
 * home fragment. The model must hold a non-null expense list before the view is created, and an ID
 * before Yes is pressed, because both are read without checks.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Expence_list_Adpter;
import com.weldazo.app.adpter.Single_Sub_Event_list_Adpter;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.model.Model_Expence;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Expence_Tracker extends Fragment {

    private LinearLayout layoutCreateExpense, layoutDone, layout_main, layout_select_plan;
    private ImageView imgCreateExpense;
    private Button btnSave, btnDone, btnDone2, btnCancle, btnPreview, btnPreview2;
    private RecyclerView recyclerViewExpenceList;
    private EditText edExpenseDate, edExpenceName, edExpencePrice;
    /**
     * True while the entry form is showing. setVisibility flips it on every call, so the form must
     * be opened and closed only through that method, or the flag and the screen fall out of step.
     */
    private Boolean isVisable = false;
    private DatabaseReference firebaseDatabase;
    /**
     * Replaced in setData by whatever the model's getter returns. saveExpence and
     * storeDataInFirebase set it back on the model, so the model and this fragment work from the
     * same list reference after each of those calls.
     */
    ArrayList<Model_Expence> allExpenseList = new ArrayList<>();
    Activity activity;
    /**
     * selectedDay, selectedMonth and selectedYear are filled by the showDateTimePicker callback,
     * with the month stored 1-based (January is 1).
     */
    private int selectedDay, value, selectedMonth, selectedYear;
    /**
     * Written by the time-picker callback and by getAM_PM. ampm stays null until a time has been
     * picked.
     */
    private String selectedHour, selectedMinute, ampm = null;
    private TextView blankTx;
    /**
     * Reassigned to the new dialog's VideoView on every showPreview call, so it only refers to the
     * most recent preview.
     */
    private VideoView videoView;


    /**
     * Builds the view in a fixed order: the activity reference and the database root are set
     * first, because initView and the listeners use them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_expense_tracker, container, false);
        activity = getActivity();
        MMI_Util.showGoogleAdd(activity);
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        // Must run before onclickListner, which calls setOnClickListener on fields assigned here;
        // called the other way round, those fields are still null and the calls throw.
        initView(rootView);

        onclickListner();
        return rootView;

    }

    /**
     * Writes each expense to its own node at Invitation_Detail/<model ID>/Expense/<index>, keyed
     * by its position in the list. For example, the third expense goes under the key "2".
     * updateChildren merges the four fields into that node, so any other children already stored
     * under the same key are kept.
     */
    private void storeDataInFirebase() {
        MMI_Util.ShowProgressDialog(activity, false);
        // Pushes the fragment's list into the model first, so the loop reads the same entries the
        // user sees in the list.
        MainActivity.model_main.setEXPENSELIST(allExpenseList);
        ArrayList<Model_Expence> expenses = MainActivity.model_main.getEXPENSELIST();
        for (int i = 0; i < expenses.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("Expense_name", expenses.get(i).getExpence_name());
            map.put("Expense_price", expenses.get(i).getExpence_price());
            map.put("Expense_date", expenses.get(i).getExpence_date());
            map.put("Expense_by", expenses.get(i).getExpence_by());
            firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Expense").child(String.valueOf(i)).updateChildren(map);
        }
        MMI_Util.DismissProgressDialog();
    }

    /**
     * Attaches every click and focus handler. It depends on initView having assigned each field
     * used here.
     */
    private void onclickListner() {
        imgCreateExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveExpence();
            }
        });

        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview();
            }
        });

        btnPreview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreview();
            }
        });

        // The date field is only filled from a picker, so the keyboard is hidden whenever the
        // field gains or loses focus.
        edExpenseDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                MMI_Util.hideKeyboard(activity);
            }
        });

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility();
            }
        });

        // Done checks the connection before asking for confirmation and shows the no-internet
        // dialog instead when it is offline. Done2 goes straight to the confirmation.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MMI_Util.checkConnection(activity)) {
                    showAlert(activity);
                } else {
                    MMI_Util.showInternetConnectionDialog(activity);
                }
            }
        });

        btnDone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlert(activity);
            }
        });

        // Opens a date-only picker preset to today. The chosen date is written as day-month-year
        // with no zero padding, and the 0-based month index is turned 1-based: day 5 with month
        // index 2 gives text starting "5-3-".
        edExpenseDate.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int Year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        String date_selected = String.valueOf(selectedday) + "-" + String.valueOf(selectedmonth + 1) + "-" + String.valueOf(selectedyear);
                        edExpenseDate.setText(date_selected);
                    }
                }, Year, month, day);
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });
    }

    /**
     * Chains a date picker into a 12-hour time picker, then writes text such as "d-M-yyyy h:mm AM"
     * into the date field and passes the same text to MMI_Util.convertDateToMili, storing the
     * result in the model. The date picker cannot be cancelled by back or an outside tap. Its
     * earliest selectable day is the one containing the moment one hour before now.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void showDateTimePicker() {
        final Calendar currentDate = Calendar.getInstance();
        final Calendar date = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                date.set(year, monthOfYear, dayOfMonth);
                selectedDay = dayOfMonth;
                selectedMonth = monthOfYear + 1;
                selectedYear = year;
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar selectedCal = Calendar.getInstance();
                        selectedCal.set(year, monthOfYear + 1, dayOfMonth);
                        long selectedMilli = selectedCal.getTimeInMillis();
                        Log.e("milliC", "" + selectedMilli);
                        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        date.set(Calendar.MINUTE, minute);
                        // Padding first gives "09" for hour 9, but getAM_PM below rewrites
                        // selectedHour from the parsed integer, so the hour loses its padding
                        // while the minute keeps it. For example, 14:05 becomes "2:05 PM" and
                        // 00:30 becomes "12:30 AM".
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
                        // Uses the fields set in the date callback above, so the date part
                        // reflects the most recent date selection: selectedMonth is already
                        // 1-based.
                        String date_selected = String.valueOf(selectedDay) + "-" + String.valueOf(selectedMonth) + "-" + String.valueOf(selectedYear) + " " + selectedHour + ":" + selectedMinute + " " + ampm;
                        MainActivity.model_main.setMILISECOUND(MMI_Util.convertDateToMili(date_selected));
                        edExpenseDate.setText(date_selected);
                        Log.v("ContentValues", "The choosen one " + date.getTime());
                    }
                }, currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), false).show();
            }
        }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE));

        // Moves the copy of now back one hour before it is used as the minimum date. The pickers
        // above already captured their initial values, so this change does not affect them.
        currentDate.add(Calendar.HOUR, -1);
        datePickerDialog.getDatePicker().setMinDate(currentDate.getTimeInMillis());
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();

    }

    // Converts a 24-hour value into a 12-hour selectedHour and sets ampm
    private void getAM_PM(int hour) {
        // Exactly one of the three range checks applies to any hour from 0 to 23. Traces: 13 gives
        // "1" PM, 12 gives "12" PM, 7 gives "7" AM and 0 gives "12" AM.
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


    /**
     * Checks the name, then the price, then the date, and shows a message for the first empty one
     * only. In that case nothing is added. TextUtils.isEmpty rejects only empty text, so a value
     * of spaces passes. The price is kept as typed, with no numeric check.
     */
    private void saveExpence() {
        String str_expence_name = edExpenceName.getText().toString();
        String str_expence_price = edExpencePrice.getText().toString();
        String str_expence_date = edExpenseDate.getText().toString();
        String str_expence_by = String.valueOf(MainActivity.USER_FNAME);

        if (TextUtils.isEmpty(str_expence_name)) {
            MMI_Util.showMessageDialog(activity, "Please enter expense name.");
        } else if (TextUtils.isEmpty(str_expence_price)) {
            MMI_Util.showMessageDialog(activity, "Please enter price.");
        } else if (TextUtils.isEmpty(str_expence_date)) {
            MMI_Util.showMessageDialog(activity, "Please select expense date");
        } else {
            Model_Expence expence = new Model_Expence();
            expence.setExpence_name(str_expence_name);
            expence.setExpence_date(str_expence_date);
            expence.setExpence_price(str_expence_price);
            expence.setExpence_by(str_expence_by);
            allExpenseList.add(expence);
            // Builds a new adapter over the whole list on each save, so the RecyclerView shows
            // every entry, including the one just added.
            Expence_list_Adpter adpter = new Expence_list_Adpter(activity, allExpenseList);
            recyclerViewExpenceList.setAdapter(adpter);
            // Save is made visible by setVisibility only together with the form, so this call
            // flips back to the list view.
            setVisibility();
            edExpenceName.setText("");
            edExpencePrice.setText("");
            edExpenseDate.setText("");
            // Keeps the model in step, so a later preview or store sees the new entry without a
            // further sync.
            MainActivity.model_main.setEXPENSELIST(allExpenseList);
        }
    }

    /**
     * Switches between two states. In the form state, the entry layout, Save and Cancel show while
     * the list, Done and Preview are hidden. The list state is the reverse. The add icon is set to
     * INVISIBLE rather than GONE, so it keeps its space in the layout. Done2 and Preview2 are left
     * untouched in both states.
     */
    private void setVisibility() {
        if (isVisable) {
            layoutCreateExpense.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            btnCancle.setVisibility(View.GONE);
            recyclerViewExpenceList.setVisibility(View.VISIBLE);
            imgCreateExpense.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            btnPreview.setVisibility(View.VISIBLE);
            isVisable = false;
        } else {
            layoutCreateExpense.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
            btnCancle.setVisibility(View.VISIBLE);
            recyclerViewExpenceList.setVisibility(View.GONE);
            imgCreateExpense.setVisibility(View.INVISIBLE);
            btnDone.setVisibility(View.GONE);
            btnPreview.setVisibility(View.GONE);
            isVisable = true;
        }
    }

    /**
     * Binds the views and gives the RecyclerView a vertical LinearLayoutManager before setData
     * runs, because setData may attach an adapter that needs both.
     */
    private void initView(View rootView) {
        layoutCreateExpense = (LinearLayout) rootView.findViewById(R.id.layoutCreateExpense);
        recyclerViewExpenceList = (RecyclerView) rootView.findViewById(R.id.recyclerViewExpenseList);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewExpenceList.setLayoutManager(llm);
        btnSave = (Button) rootView.findViewById(R.id.buttonSave);
        btnDone = (Button) rootView.findViewById(R.id.buttonDone);
        btnDone2 = (Button) rootView.findViewById(R.id.buttonDone2);
        btnPreview = (Button) rootView.findViewById(R.id.buttonpreview);
        btnPreview2 = (Button) rootView.findViewById(R.id.buttonpreview2);
        btnCancle = (Button) rootView.findViewById(R.id.buttonCancleExpense);
        edExpenseDate = (EditText) rootView.findViewById(R.id.edittextExpenseDate);
        edExpenceName = (EditText) rootView.findViewById(R.id.edittextExpenceName);
        edExpencePrice = (EditText) rootView.findViewById(R.id.edittextExpensePrice);
        imgCreateExpense = (ImageView) rootView.findViewById(R.id.imageViewCreateExpense);
        layoutDone = (LinearLayout) rootView.findViewById(R.id.layoutDone);
        layout_main = (LinearLayout) rootView.findViewById(R.id.layout_main);
        layout_select_plan = (LinearLayout) rootView.findViewById(R.id.layout_select_plan);
        // The plan button is wired here rather than in onclickListner, and calls the static
        // Fragment_Create_Invitation.showPlan without keeping a reference to the view.
        rootView.findViewById(R.id.buttonSelectPlan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Create_Invitation.showPlan();
            }
        });
        setData();
    }

    /**
     * An adapter is attached only when the model's list has entries, so an empty list leaves the
     * RecyclerView without an adapter until the first save. The size() call requires the model's
     * list to be non-null.
     */
    private void setData() {
        allExpenseList = MainActivity.model_main.getEXPENSELIST();
        if (allExpenseList.size() > 0) {
            Expence_list_Adpter adpter = new Expence_list_Adpter(activity, allExpenseList);
            recyclerViewExpenceList.setAdapter(adpter);
        }
    }

    /**
     * Builds a full-screen, untitled dialog that renders the invitation from the model: title,
     * content, venue, date, fonts, sizes, colours, event-specific layout and a cover image or
     * video. It also wires Share and Back. Each call creates a new dialog and reassigns videoView
     * and blankTx.
     */
    public void showPreview() {
        final Dialog dialog = new Dialog(activity, R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Widget_Material_ListPopupWindow;
        dialog.setContentView(R.layout.dialog_template_preview_second);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        final Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        final LinearLayout toolbarLayout = dialog.findViewById(R.id.toolbarLayout);
        final Button shareBtn = dialog.findViewById(R.id.shareBtn);
        videoView = dialog.findViewById(R.id.videoView);
        final TextView txtPreviewTitle = (TextView) dialog.findViewById(R.id.textViewPreviewTitle);
        TextView txtPreviewDate = (TextView) dialog.findViewById(R.id.textViewPreviewDate);
        TextView txtPreviewContent = (TextView) dialog.findViewById(R.id.textViewPreviewContent);
        TextView txtPreviewVenuelbl = (TextView) dialog.findViewById(R.id.textViewPreviewVenuelbl);
        TextView txtPreviewVenue = (TextView) dialog.findViewById(R.id.textViewPreviewVenue);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
        blankTx = dialog.findViewById(R.id.blankTx_for_space);
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
        final ImageView imgBackGround = (ImageView) dialog.findViewById(R.id.imageViewbackground1);
        final ImageView imgBack = (ImageView) dialog.findViewById(R.id.imageViewBack);
        final ImageView imgBirthdayCut = (ImageView) dialog.findViewById(R.id.imageViewBirthdayCut);
        ImageView imgLocationIcon = (ImageView) dialog.findViewById(R.id.imageViewLocation);
        final FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.linearLayoutTemplate);
        RecyclerView recyclerViewSubEvents = (RecyclerView) dialog.findViewById(R.id.recyclerViewSubEvents);
        RelativeLayout videoRelativeLayout = (RelativeLayout) dialog.findViewById(R.id.relative_layout);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        shareBtn.setVisibility(View.VISIBLE);
        recyclerViewSubEvents.setLayoutManager(llm);
        LinearLayout layoutSubEvent = (LinearLayout) dialog.findViewById(R.id.layoutEvent);
        txtPreviewTitle.setText(MainActivity.model_main.getINVITATIONTITLE());
        final ImageView imageFullBackground = dialog.findViewById(R.id.imageViewFullbackground);
        // Branches on the model's event type. Types 1111 and 2222 set a full background drawable
        // and hide the sub-event list; 2222 also shows imgBirthdayCut and moves the share button.
        // Type 3333 shows the sub-event list and blankTx. Type 4444 hides both and shows blankTx.
        // Any other value leaves these views as the layout defines them.
        if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
            imageFullBackground.setBackgroundResource(R.drawable.ic_view_marriage);
            imgBirthdayCut.setVisibility(View.GONE);
            layoutSubEvent.setVisibility(View.GONE);

        } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {
            imgBirthdayCut.setVisibility(View.GONE);
            layoutSubEvent.setVisibility(View.VISIBLE);
            // The adapter is attached only when the event list has entries. Otherwise the
            // sub-event section shows empty.
            if (MainActivity.model_main.getEVENT_LIST().size() > 0) {
                Single_Sub_Event_list_Adpter adpter = new Single_Sub_Event_list_Adpter(activity, MainActivity.model_main.getEVENT_LIST());
                recyclerViewSubEvents.setAdapter(adpter);
            }
            blankTx.setVisibility(View.VISIBLE);
        } else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
            imageFullBackground.setBackgroundResource(R.drawable.ic_view_birthday);
            // FrameLayout.LayoutParams takes pixel values, so the height of 70 and the margins are
            // raw pixels and are not scaled for screen density.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, 70);
            params.setMargins(200, 0, 20, 16);
            params.gravity = Gravity.BOTTOM;
            shareBtn.setLayoutParams(params);
            imgBirthdayCut.setVisibility(View.VISIBLE);
            layoutSubEvent.setVisibility(View.GONE);
        } else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {
            imgBirthdayCut.setVisibility(View.GONE);
            layoutSubEvent.setVisibility(View.GONE);
            blankTx.setVisibility(View.VISIBLE);

        }
        txtPreviewContent.setText(MainActivity.model_main.getCONTENT());
        // Joins the three address parts with ", " as they are, so an empty part still leaves its
        // separator, for example "Street, , City".
        txtPreviewVenue.setText(MainActivity.model_main.getINVITATIONADDRESS1() + ", " + MainActivity.model_main.getINVITATIONADDRESS2() + ", " + MainActivity.model_main.getINVITATIONCITY());
        txtPreviewDate.setText(MainActivity.model_main.getINVITATIONDATE());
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
        // Color.parseColor throws IllegalArgumentException unless the stored colour is a form it
        // accepts, such as "#RRGGBB"; with another, such as the "null" of an edited invitation
        // without a saved colour, the colours not yet applied keep the layout's.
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

        final String path = MainActivity.model_main.getCOVER_IMAGE_PATH().trim();
        final String is_video = MainActivity.model_main.getIs_video();

        if (path != null && !path.equals("")) {
            // Only the exact value "0" is treated as an image. Any other value, including "1",
            // takes the video branch and uses the path as a video URI.
            if (MainActivity.model_main.getIs_video().equals("0")) {
                if (MainActivity.model_main.getEVENT_TYPE() == 4444 || MainActivity.model_main.getEVENT_TYPE() == 3333) {
                    // Glide.clear cancels any pending load into imgBackGround before the view is
                    // shown, hidden or reused.
                    Glide.clear(imgBackGround);
                    videoView.setVisibility(View.GONE);
                    imgBackGround.setVisibility(View.GONE);
                    imageFullBackground.setVisibility(View.VISIBLE);
                    videoRelativeLayout.setVisibility(View.GONE);
                    // The image URL is the app domain, then the images segment, then the stored
                    // path. DiskCacheStrategy.SOURCE keeps the downloaded original in the disk
                    // cache.
                    Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageFullBackground);
                } else {
                    Glide.clear(imgBackGround);
                    videoView.setVisibility(View.GONE);
                    imgBackGround.setVisibility(View.VISIBLE);
                    imageFullBackground.setVisibility(View.GONE);
                    videoRelativeLayout.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBackGround);
                }
            } else {
                // A thumbnail from the video is shown over the player, with a progress bar, while
                // the video loads. Any Throwable during setup is printed and the preview still
                // opens.
                try {
                    Glide.clear(imgBackGround);
                    videoRelativeLayout.setVisibility(View.VISIBLE);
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

                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                            // The Handler is created on the thread that runs this callback. One
                            // second after the video is prepared, it hides the progress bar and
                            // the thumbnail, so the thumbnail stays over the player for that
                            // second.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setVisibility(View.GONE);
                                    imgBackGround.setVisibility(View.GONE);
                                    Log.e("videoIsPrepared", String.valueOf(mp));
                                }
                            }, 1000);
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        // Runs after the cover handling and overrides its imgBackGround visibility: the view is
        // shown for types 1111 and 2222 and hidden for every other type, even when a video
        // thumbnail was just placed in it.
        int event_type = MainActivity.model_main.getEVENT_TYPE();
        if (event_type == 1111 || event_type == 2222) {
            imgBackGround.setVisibility(View.VISIBLE);
        } else {
            imgBackGround.setVisibility(View.GONE);
        }
        // The background colour is parsed separately from the text colours, so a bad text colour
        // does not stop the background from being set, and a bad background colour does not affect
        // the text.
        try {
            layout.setBackgroundColor(Color.parseColor(MainActivity.model_main.getBACKGROUND_COLOR()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtTitle.setText("Preview");

        // Share hides the toolbar and the button and, for a video, puts the thumbnail back over
        // the player so the captured layout shows a still frame. It then captures the template
        // layout after a short delay, saves it to the gallery and offers it through a chooser with
        // a link as extra text. The hidden toolbar and button are not shown again in this dialog.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarLayout.setVisibility(View.GONE);
                shareBtn.setVisibility(View.GONE);
                if (is_video != null && is_video.equals("1")) {
                    imgBackGround.setVisibility(View.VISIBLE);
                    try {
                        MMI_Util.retrieveThumbnailFromVideo1(path, imgBackGround);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                // Delay so the hidden toolbar and button are gone from the screenshot
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap screenshot = getscreenshot(layout);
                        // MediaStore.Images.Media.insertImage stores the bitmap as a JPEG and
                        // returns its content URI as a string, which matches the image/jpeg type
                        // set on the intent.
                        String imageUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), screenshot, "Image Description", null);
                        // insertImage gives null when the gallery refuses the image.
                        if (imageUrl == null) {
                            MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                            return;
                        }
                        Uri uri = Uri.parse(imageUrl);
                        String link = "https://share.example/invite";
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                }, 100);
            }
        });

        // Back closes the dialog. A video still playing in it stops with the dialog.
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
     * Encodes the bitmap as PNG, which is lossless, so the quality value of 100 has no effect.
     * Base64.DEFAULT wraps the output into lines, so callers that need a single-line string must
     * remove the line breaks.
     */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Returns a bitmap built from the view's drawing cache, so the view must already be laid out
     * and drawn. The drawing cache is left enabled on the view after the call.
     */
    private Bitmap getscreenshot(View view) {
        view.setDrawingCacheEnabled(true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return bitmap;

    }

    /**
     * Asks for confirmation using the activity passed in, which shadows the field of the same
     * name. The dialog cannot be cancelled, so it closes only through Yes or No.
     */
    public void showAlert(Activity activity) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Have you finished Create Invitation?");
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg2) {
                        // Runs the Firebase store before switching screens, so the list is read
                        // while this fragment still holds it. getActivity() returns null once the
                        // fragment is detached; the catch turns that and any other exception into
                        // a printed stack trace, and the screen then stays where it is.
                        try {
                            storeDataInFirebase();
                            MainActivity.imgBack.setVisibility(View.GONE);
                            MainActivity.imgNavigationMenu.setVisibility(View.VISIBLE);
                            // Edit mode is switched off here, at the end of the flow, so the model
                            // no longer reports editing once the user returns to the home screen.
                            if (MainActivity.model_main.isINEDITMODE()) {
                                MainActivity.model_main.setINEDITMODE(false);
                            }
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // Replaces whatever is in content_frame with a new home fragment, and
                            // no back-stack entry is added, so Back does not return here.
                            fragmentTransaction.replace(R.id.content_frame, new Fragment_Home());
                            fragmentTransaction.commit();
                            MainActivity.setTitle("WELCOME " + MainActivity.USER_FNAME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // No only closes the dialog: the alert builder's buttons dismiss it after their listener
        // runs, and nothing is stored.
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg2) {

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
