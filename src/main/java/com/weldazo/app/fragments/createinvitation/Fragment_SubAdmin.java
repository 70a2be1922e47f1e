/*
 * Lets the user pick sub admins for the current invitation from the phone contacts or from entries
 * typed into a dialog. It saves them to Firebase under Invitation_Detail/<ID>/Sub_admin and posts
 * an SMS list to a server script. getSubAdmin loads contacts into allSubAdminList and builds the
 * adapter, whose getCheckedlist gives the ticked ones. The Done button checks the connection, the
 * selection and the limit. Then showAlert, storeDataInFirebase, collectdata and sendSMS run in
 * that order. MainActivity.model_main is shared state: onPause writes the ticks into it, onResume
 * rebuilds the list from it, and message 1122 on the static handler refreshes the total.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Contact_list_Adpter;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.model.Model_Contact;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Okhttp_GetData;
import com.weldazo.app.util.MMI_Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SubAdmin extends Fragment {
    private EditText edSearch;
    private Button btnDone;
    Activity activity;
    private LinearLayout layout_select_plan, layout_main;
    private ArrayList<Model_Contact> allSubAdminList = new ArrayList<>();
    /**
     * Replaced by collectdata on each call, so it holds only the entries built in the latest save.
     */
    JSONArray main_array = new JSONArray();
    /**
     * Written by collectdata on the UI thread and read by sendSMS's background thread as the
     * posted form value.
     */
    private String str_send_sms = "";
    private Contact_list_Adpter adpter;
    private RecyclerView recyclerViewSelectedContact;
    private TextView txtTotalContacts;
    private ImageView imageAddContact;
    private DatabaseReference firebaseDatabase;
    /**
     * Assigned in each onCreateView. Message 1122 recomputes the total shown in txtTotalContacts.
     */
    public static Handler handler;
    /**
     * Set in doInBackground and read in onPostExecute to choose the result message.
     */
    boolean isInvitationSent;
    /**
     * How many indexed entries this page wrote on its last save. It starts at 0, so the first save
     * removes nothing. E.g. 4 saved before and 2 now means keys 2 and 3 are set to null.
     */
    private int savedSubAdminCount = 0;
    /**
     * Numbers already included in an SMS list during this fragment's life. collectdata uses it so
     * a repeated save does not text the same sub admin twice.
     */
    private ArrayList<String> textedSubAdminNumbers = new ArrayList<>();
    public static Model_Contact model_contact = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sub_admin, container, false);
        activity = getActivity();
        initView(rootView);
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1122) {
                    showSubadmin();
                }
                return false;
            }
        });
        onclickListner();
        return rootView;
    }

    private void showSubadmin() {
        // The total is sub admins already on the model plus contacts ticked now, e.g. 2 stored and
        // 3 ticked shows 5.
        txtTotalContacts.setText(String.valueOf(MainActivity.model_main.getSIZE_SUB_ADMIN() + adpter.getCheckedlist().size()));
    }

    private void onclickListner() {
        imageAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Add Contact");
                View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_add_contact, null);
                builder.setView(dialogView);
                final EditText edName = (EditText) dialogView.findViewById(R.id.edit_name);
                final EditText edNumber = (EditText) dialogView.findViewById(R.id.edit_number);
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name must be non-empty and the number exactly 10 characters long,
                        // matching the 10-digit form getSubAdmin keeps. Only the length is checked
                        // here, not whether the characters are digits.
                        if (edName.length() > 0) {
                            if (edNumber.length() == 10) {
                                model_contact = new Model_Contact();
                                model_contact.setContact_name(edName.getText().toString());
                                model_contact.setContact_number(edNumber.getText().toString());
                                // The typed contact is appended to allSubAdminList and the adapter
                                // is told to redraw.
                                allSubAdminList.add(model_contact);
                                adpter.notifyDataSetChanged();
                            } else {
                                MMI_Util.showMessageDialog(activity, "Please enter valid Number");
                            }
                        } else {
                            MMI_Util.showMessageDialog(activity, "Please fill the Name");
                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


        edSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Filtering is skipped while the adapter has no items.
                if (adpter.getItemCount() > 0) {
                    adpter.filter(s.toString());
                }
                Log.e("searchText", allSubAdminList.size() + s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search box restores the full list through resetdata.
                if (edSearch.getText().toString().length() == 0) {
                    adpter.resetdata();
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MMI_Util.checkConnection(activity)) {
                    if (adpter.getCheckedlist().size() > 0) {
                        int SUB_ADMIN_LIMIT = MainActivity.model_main.getSUB_ADMIN_LIMIT();
                        // A limit of 0 means no limit. E.g. a limit of 5 with 3 stored: ticking 3
                        // gives 6 > 5 and shows the message, while ticking 2 gives 5 and goes on
                        // to the confirmation.
                        if (SUB_ADMIN_LIMIT != 0 && MainActivity.model_main.getSIZE_SUB_ADMIN() + adpter.getCheckedlist().size() > SUB_ADMIN_LIMIT) {
                            MMI_Util.showMessageDialog(activity, "You can add only " + SUB_ADMIN_LIMIT + " sub admin.");
                        } else {
                            showAlert(activity);
                        }
                    } else {
                        MMI_Util.showMessageDialog(activity, "Please select atleast one contacts.");
                    }
                } else {
                    MMI_Util.showInternetConnectionDialog(activity);
                }
            }
        });
        // The adapter is attached again after the listeners are set, using the instance
        // getSubAdmin built.
        adpter.notifyDataSetChanged();
        recyclerViewSelectedContact.setAdapter(adpter);
    }

    private void collectdata() {
        // Each sub admin not texted before on this page becomes {number, message}. The whole
        // array is later posted as a single form field.
        ArrayList<Model_Contact> models = MainActivity.model_main.getSUB_ADMIN();
        // A fresh array per call means only sub admins added in this save are sent.
        main_array = new JSONArray();
        for (int index = 0; index < models.size(); index++) {
            // E.g. a first save of A and B texts both. A later save of A, B and C adds only C. If
            // every number was texted already, the array stays empty and "[]" is still posted.
            if (textedSubAdminNumbers.contains(models.get(index).contact_number)) {
                continue;
            }
            textedSubAdminNumbers.add(models.get(index).contact_number);
            try {
                JSONObject subAdminSms = new JSONObject();
                subAdminSms.put("number", models.get(index).contact_number);
                // The message text is built from the contact's name, the user's first and last
                // name from MainActivity, and the invitation title.
                subAdminSms.put("message", "Dear " + models.get(index).contact_name + ", you have been added as a sub admin by " + MainActivity.USER_FNAME + " " + MainActivity.USER_LNAME + " for his " + MainActivity.model_main.getINVITATIONTITLE());
                main_array.put(subAdminSms);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        str_send_sms = main_array.toString();
        Log.e("data", str_send_sms);
        // sendSMS is only reached through storeDataInFirebase, after the Firebase writes are
        // queued.
        sendSMS();
    }


    private void sendSMS() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the post, so the dialog is up while the request is
                // in flight.
                MMI_Util.ShowProgressDialog(activity, false);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                MMI_Util.DismissProgressDialog();
                // The dialog text depends only on whether runPost threw an IOException.
                if (isInvitationSent)
                    MMI_Util.showMessageDialog(activity, "Subadmin added successfully.");
                else
                    MMI_Util.showMessageDialog(activity, "Subadmin added, but the SMS could not be sent. Please check your internet connection.");
            }

            @Override
            protected Void doInBackground(Void... params) {
                String resoponce = "";
                MMI_Okhttp_GetData client = new MMI_Okhttp_GetData();
                try {
                    // The whole JSON string is sent as one form field, "inlivationList", to
                    // sendsms.php under MMI_Constant.APP_DOMAIN.
                    RequestBody formBody = new FormBody.Builder().add("inlivationList", str_send_sms).build();
                    resoponce = client.runPost(MMI_Constant.APP_DOMAIN + "MMI/master/sendsms.php", formBody);
                    Log.e("resoponce", resoponce);
                    // Any response returned without an exception counts as sent; the response text
                    // itself is only logged.
                    isInvitationSent = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    isInvitationSent = false;
                }
                return null;
            }
        }.execute();
    }

    private void initView(View rootView) {
        recyclerViewSelectedContact = (RecyclerView) rootView.findViewById(R.id.recyclerViewSubAdmin);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewSelectedContact.setLayoutManager(llm);
        // Contacts are read after the RecyclerView and its layout manager exist, because
        // getSubAdmin attaches the adapter to that view.
        getSubAdmin(activity.getContentResolver());
        edSearch = (EditText) rootView.findViewById(R.id.edittextSearchContactSubAdmin);
        btnDone = (Button) rootView.findViewById(R.id.buttonDoneSubAdmin);
        layout_main = (LinearLayout) rootView.findViewById(R.id.layout_main);
        layout_select_plan = (LinearLayout) rootView.findViewById(R.id.layout_select_plan);
        txtTotalContacts = (TextView) rootView.findViewById(R.id.txttotalContacts);
        imageAddContact = (ImageView) rootView.findViewById(R.id.imageAddContact);

        rootView.findViewById(R.id.buttonSelectPlan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plan button hands over to Fragment_Create_Invitation.showPlan.
                Fragment_Create_Invitation.showPlan();
            }
        });
        // In edit mode the total is shown at once, counting the sub admins already stored on the
        // model.
        if (MainActivity.model_main.isINEDITMODE()) {
            showSubadmin();
        }
    }

    private void storeDataInFirebase() {
        // The ticked contacts replace the model's sub admin list before writing. Each entry is
        // keyed by its index 0..n-1, and updateChildren merges Name and Number into that key. Keys
        // at n or above that this page saved from an earlier, longer list are removed.
        MainActivity.model_main.setSUB_ADMIN(adpter.getCheckedlist());
        ArrayList<Model_Contact> models = MainActivity.model_main.getSUB_ADMIN();
        for (int i = 0; i < models.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Name", models.get(i).getContact_name());
            map.put("Number", models.get(i).getContact_number());
            // Each write is queued without waiting for it to finish, and collectdata runs straight
            // after the loop.
            firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Sub_admin").child(String.valueOf(i)).updateChildren(map);
        }
        for (int i = models.size(); i < savedSubAdminCount; i++) {
            firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Sub_admin").child(String.valueOf(i)).setValue(null);
        }
        // Remembered so the next save can remove entries beyond the new length.
        savedSubAdminCount = models.size();
        collectdata();
    }


    private void getSubAdmin(ContentResolver cr) {
        MMI_Util.ShowProgressDialog(activity, true);
        allSubAdminList.clear();
        // Every phone row is read, sorted by display name with localized collation. A contact with
        // several numbers therefore appears once per number.
        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        while (phones.moveToNext()) {
            Model_Contact modelContact = new Model_Contact();
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Everything but digits is removed, and longer numbers keep their last 10 digits. E.g.
            // "+1 (555) 123-4567" becomes "15551234567" (11 digits) and then "5551234567".
            phoneNumber = phoneNumber.replaceAll("[^0-9]", "").trim();
            // keep only the last 10 digits
            if (phoneNumber.toCharArray().length > 10) {
                phoneNumber = phoneNumber.substring(phoneNumber.toCharArray().length - 10);
            }
            modelContact.setContact_name(name);
            modelContact.setContact_number(phoneNumber);
            allSubAdminList.add(modelContact);
        }
        // The adapter is only rebuilt when at least one contact was read. With none, the previous
        // adapter stays, and an empty one is made when there is none yet.
        if (allSubAdminList.size() > 0 || adpter == null) {
            adpter = new Contact_list_Adpter(activity, "subadmin", allSubAdminList, true);
            recyclerViewSelectedContact.setAdapter(adpter);
        }
        MMI_Util.DismissProgressDialog();
    }

    public void showAlert(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Do you want to create sub admin?");
        alertDialogBuilder.setTitle("Alert");
        // The dialog cannot be dismissed by tapping outside, so the user must answer Yes or No.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only Yes saves. No closes the dialog without changes.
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

    @Override
    public void onPause() {
        super.onPause();
        // The ticked contacts are written to the shared model so onResume and other pages see the
        // current selection.
        MainActivity.model_main.setSUB_ADMIN(adpter.getCheckedlist());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The contacts are read again first. If the model then holds sub admins, the list is
        // replaced by the model's list, a new adapter is built over it and the total is refreshed,
        // so the page shows the stored sub admins instead of the phone contacts.
        getSubAdmin(activity.getContentResolver());
        if (MainActivity.model_main.getSUB_ADMIN().size() > 0) {
            allSubAdminList = MainActivity.model_main.getSUB_ADMIN();
            adpter = new Contact_list_Adpter(activity, "subadmin", allSubAdminList, true);
            recyclerViewSelectedContact.setAdapter(adpter);
            showSubadmin();
        }
    }
}
