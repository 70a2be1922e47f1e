/*
 * Lets the user add expenses to the invitation held in View_Event_Activity.model_main and then
 * write them to Firebase. On creation, allExpenseList is loaded from the model, and each validated
 * entry is appended to it and copied back into the model. setVisibility switches between the
 * expense list and the entry form, tracking which is shown in isVisable. Either Done button asks
 * for confirmation, and Yes runs storeDataInFirebase, which uploads every expense and then
 * finishes the host activity.
 */
package com.weldazo.app.fragments.viewinvitation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.adpter.Expence_list_Adpter;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.model.Model_Expence;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Expence_Tracker extends Fragment {

    Activity activity;

    private LinearLayout layoutCreateExpense, layoutDone;
    private RecyclerView recyclerViewExpenceList;
    private Button btnSave, btnDone,btnCancle, btnDone2;
    private EditText edExpenceName, edExpencePrice, edExpenceDate;
    private ImageView imgCreateExpense;
    /**
     * True while the entry form is showing and false while the list is showing; setVisibility
     * reads it to decide which way to switch.
     */
    private Boolean isVisable = false;
    /**
     * Replaced in setData by whatever list the model returns, so the empty list created here is
     * only a starting value.
     */
    ArrayList<Model_Expence> allExpenseList = new ArrayList<>();
    private DatabaseReference firebaseDatabase;
    private LinearLayout layout_main, layout_select_plan;
    private Button btnPreview,btnPreview2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_expense_tracker, container, false);
        activity = getActivity();
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        // initView must run before onclickListner, because the listeners are attached to views
        // that initView looks up.
        initView(rootView);
        onclickListner();
        return rootView;
    }

    /**
     * Saves the list into the model, then writes each expense to Invitation_Detail/<model
     * ID>/Expense/<index> with four named fields. The Firebase client carries out these writes
     * asynchronously. The progress dialog is dismissed and the activity finished as soon as the
     * calls have been issued.
     */
    private void storeDataInFirebase() {
        MMI_Util.ShowProgressDialog(activity, false);
        View_Event_Activity.model_main.setEXPENSELIST(allExpenseList);
        ArrayList<Model_Expence> expenses = View_Event_Activity.model_main.getEXPENSELIST();

        // The child key is the list position, so three expenses land at Expense/0, Expense/1 and
        // Expense/2. updateChildren merges the four fields into any data already at that key.
        for (int i = 0; i < expenses.size(); i++) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Expense_name", expenses.get(i).getExpence_name());
            map.put("Expense_price", expenses.get(i).getExpence_price());
            map.put("Expense_date", expenses.get(i).getExpence_date());
            map.put("Expense_by", expenses.get(i).getExpence_by());

            firebaseDatabase.child("Invitation_Detail").child(View_Event_Activity.model_main.getID()).child("Expense").child(String.valueOf(i)).updateChildren(map);
        }
        MMI_Util.DismissProgressDialog();
        activity.finish();
    }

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

        // The date field is filled only through the picker, so the soft keyboard is hidden
        // whenever its focus changes either way.
        edExpenceDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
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

        // This Done button checks the connection before showing the exit prompt, while btnDone2
        // shows the prompt without that check.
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

        edExpenceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the current day.
                final Calendar mcurrentDate = Calendar.getInstance();
                final int year = mcurrentDate.get(Calendar.YEAR);
                final int month = mcurrentDate.get(Calendar.MONTH);
                final int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // DatePicker months are zero-based, hence the +1; day 9 with month index
                        // 11 gives "9-12-" followed by the year, with no zero padding.
                        String date_selected = String.valueOf(selectedday) + "-" + String.valueOf(selectedmonth + 1) + "-" + String.valueOf(selectedyear);
                        edExpenceDate.setText(date_selected);

                    }
                }, year, month, day);
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

    }

    /**
     * Checks name, then price, then date, and shows a message for the first empty one without
     * saving. Only emptiness is checked, and the price is stored as the raw text that was typed.
     * The author comes from MainActivity.USER_FNAME through String.valueOf, so a null name is
     * stored as "null".
     */
    private void saveExpence() {

        String str_expence_name = edExpenceName.getText().toString();
        String str_expence_price = edExpencePrice.getText().toString();
        String str_expence_date = edExpenceDate.getText().toString();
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

            // A new adapter is built over the whole list on every save, which redraws all rows.
            Expence_list_Adpter adpter = new Expence_list_Adpter(activity, allExpenseList);
            recyclerViewExpenceList.setAdapter(adpter);

            // Save is visible only while the form is open, so this call always switches back to
            // the list view.
            setVisibility();

            edExpenceName.setText("");
            edExpencePrice.setText("");
            edExpenceDate.setText("");

            // Copies the list back into the model so that storeDataInFirebase and the rest of the
            // event screens see the new entry.
            View_Event_Activity.model_main.setEXPENSELIST(allExpenseList);
        }

    }

    /**
     * Toggles between two states. In form mode, the form, Save and Cancel are shown, the list and
     * Done are hidden, and the add icon is INVISIBLE so it keeps its space. In list mode it is the
     * reverse.
     */
    private void setVisibility() {
        if (isVisable) {
            layoutCreateExpense.setVisibility(View.GONE);
            btnSave.setVisibility(View.GONE);
            btnCancle.setVisibility(View.GONE);
            recyclerViewExpenceList.setVisibility(View.VISIBLE);
            imgCreateExpense.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            isVisable = false;
        } else {
            layoutCreateExpense.setVisibility(View.VISIBLE);
            btnSave.setVisibility(View.VISIBLE);
            btnCancle.setVisibility(View.VISIBLE);
            recyclerViewExpenceList.setVisibility(View.GONE);
            imgCreateExpense.setVisibility(View.INVISIBLE);
            btnDone.setVisibility(View.GONE);
            isVisable = true;
        }
    }

    private void initView(View rootView) {
        layoutCreateExpense = (LinearLayout) rootView.findViewById(R.id.layoutCreateExpense);
        recyclerViewExpenceList = (RecyclerView) rootView.findViewById(R.id.recyclerViewExpenseList);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewExpenceList.setLayoutManager(llm);

        btnSave = (Button) rootView.findViewById(R.id.buttonSave);
        btnDone = (Button) rootView.findViewById(R.id.buttonDone);
        btnDone2 = (Button) rootView.findViewById(R.id.buttonDone2);
        btnCancle = (Button) rootView.findViewById(R.id.buttonCancleExpense);
        edExpenceDate = (EditText) rootView.findViewById(R.id.edittextExpenseDate);
        edExpenceName = (EditText) rootView.findViewById(R.id.edittextExpenceName);
        edExpencePrice = (EditText) rootView.findViewById(R.id.edittextExpensePrice);
        imgCreateExpense = (ImageView) rootView.findViewById(R.id.imageViewCreateExpense);
        layoutDone = (LinearLayout) rootView.findViewById(R.id.layoutDone);
        layout_main = (LinearLayout) rootView.findViewById(R.id.layout_main);
        layout_select_plan = (LinearLayout) rootView.findViewById(R.id.layout_select_plan);

        btnPreview2 = (Button) rootView.findViewById(R.id.buttonpreview2);
        btnPreview = (Button) rootView.findViewById(R.id.buttonpreview);

        //Select plan
        rootView.findViewById(R.id.buttonSelectPlan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Create_Invitation.showPlan();
            }
        });

        // The screen starts in list mode with every action button hidden. Done appears only after
        // the form has been opened and closed once, and neither preview button is made visible
        // anywhere in this fragment.
        btnDone.setVisibility(View.GONE);
        btnCancle.setVisibility(View.GONE);
        btnPreview.setVisibility(View.GONE);
        btnPreview2.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);

        setData();
    }

    private void setData() {
        // An adapter is attached only when the model already has expenses, so an empty list leaves
        // the RecyclerView without one until the first save.
        allExpenseList = View_Event_Activity.model_main.getEXPENSELIST();
        if (allExpenseList.size() > 0) {
            Expence_list_Adpter adpter = new Expence_list_Adpter(activity, allExpenseList);
            recyclerViewExpenceList.setAdapter(adpter);
        }
    }


    //Ask before saving the expenses and closing the screen
    public void showAlert(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Do you want to exit?");
        alertDialogBuilder.setTitle("Alert");
        // Back and taps outside the dialog are blocked, so the user must pick Yes or No; No simply
        // closes the dialog.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {
                storeDataInFirebase();

            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
