/*
 * Lets the user pick phone contacts and invite them to the reminder held in
 * CreateReminder.model_reminder. Contacts are read from the device, minus those already selected
 * on the model, and shown in a searchable checklist; Send copies the checked contacts onto the
 * model and asks for confirmation. On Yes, each contact gets its own copy of the reminder under
 * UserReminderList, the invitees are written or appended under MyReminderList/<id>/InvitedUsers,
 * and a JSON list of numbers and messages is posted to the server's SMS script. A successful post
 * removes the texted contacts from the list and lowers the shown count.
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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.CreateReminder;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Contact_Reminder_list_Adpter;
import com.weldazo.app.model.Model_Contact;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Okhttp_GetData;
import com.weldazo.app.util.MMI_Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_reminder_send_invitation extends Fragment {

    private LinearLayout layout_main, layout_select_plan;
    private EditText edSearchContact;
    private ImageView imgSearch;
    private Button btnSend, btnPreview;
    private RecyclerView recyclerViewContact;
    private Contact_Reminder_list_Adpter adpter;
    private TextView txtTotalContacts;
    Activity activity;
    /**
     * Shown by showSelectedContactsCount; reset to 0 in onResume and lowered by the number of
     * contacts texted after a successful send.
     */
    public static int TotalContacts = 0;
    /**
     * Set in getContacts to the number of contacts already on the model when the list was built.
     */
    public static int number_of_selected_contacts = 0;
    /**
     * Device contacts left after removing those already on the model; the adapter is built from
     * this list, and contacts are removed from it after each successful send.
     */
    ArrayList<Model_Contact> allModelContacts = new ArrayList<>();
    /**
     * Rebuilt by every collectdata call; its string form becomes str_send_sms, the body that
     * sendSMS posts.
     */
    JSONArray main_array = new JSONArray();
    private String str_send_sms = "";
    private DatabaseReference firebaseDatabase;
    /**
     * Static, so code outside this fragment can post to it; it holds the instance made by the
     * latest onCreateView.
     */
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reminder_send_invitation, container, false);
        activity = getActivity();
        // initView must run first: it binds the views that onlclickListner attaches listeners to,
        // and it also loads the contacts.
        initView(rootView);
        onlclickListner();

        // Root reference used for every read and write in this fragment.
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();


        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A 111 message asks for a contact load, which is skipped when the list already
                // holds contacts; 1122 only refreshes the count text.
                if (msg.what == 111) {
                    if (allModelContacts.size() == 0) {
                        getContacts(activity.getContentResolver());
                    }
                } else if (msg.what == 1122) {
                    showSelectedContactsCount();
                }
                return false;
            }
        });

        return rootView;
    }


    /**
     * Runs after the user confirms. For each contact on the model, it writes that contact's copy
     * of the reminder and then adds an SMS entry. If a JSON put fails, that contact is left out of
     * the SMS list, but its Firebase copy has already been written.
     */
    private void collectdata() {

        ArrayList<Model_Contact> selectedContacts = CreateReminder.model_reminder.getSELECTED_CONTACT();
        main_array = new JSONArray();
        for (int j = 0; j < selectedContacts.size(); j++) {
            try {


                addDataToAllSelectedContacts(selectedContacts, j);
                JSONObject object = new JSONObject();
                object.put("number", selectedContacts.get(j).contact_number);

                object.put("message", "Dear " + selectedContacts.get(j).contact_name + ", " + MainActivity.USER_FNAME + " has invited you  for " + CreateReminder.model_reminder.getREMINDERTITLE());

                main_array.put(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // sendSMS reads this field, so it must be set here before checkFirebaseData leads on to
        // sendSMS.
        str_send_sms = main_array.toString();
        Log.e("data", str_send_sms);


        // store data in firebase
        checkFirebaseData();
    }

    /**
     * Writes the reminder's fields to UserReminderList/<contact number>/<reminder id>.
     * updateChildren sets only the listed keys, so other keys already at that node are kept.
     */
    private void addDataToAllSelectedContacts(final ArrayList<Model_Contact> selectedContacts, int j) {
        final String str_id = selectedContacts.get(j).contact_number;
        Calendar now = Calendar.getInstance();
        long milsec_time = now.getTimeInMillis();
        Map<String, Object> userValues = new HashMap<>();
        userValues.put("Title", CreateReminder.model_reminder.getREMINDERTITLE());
        userValues.put("Date", CreateReminder.model_reminder.getREMINDERDATE());
        userValues.put("Description", CreateReminder.model_reminder.getREMINDERDESCRIPTION());
        userValues.put("Address1", CreateReminder.model_reminder.getREMINDERADDRESS1());
        userValues.put("Address2", CreateReminder.model_reminder.getREMINDERADDRESS2());
        userValues.put("City", CreateReminder.model_reminder.getREMINDERCITY());
        userValues.put("Status", "1");

        // Compares the stored contact number string exactly against MOBILE_NUMBER, so both must be
        // in the same digit form for the entry to get "1".
        if (selectedContacts.get(j).contact_number.equals(MainActivity.MOBILE_NUMBER)) {
            //This reminder was created by ME
            userValues.put("Createdby", "1");
        } else {
            userValues.put("Createdby", "0");
        }

        userValues.put("MiliSecond", CreateReminder.model_reminder.getMILISECOUND());
        userValues.put("Id", CreateReminder.model_reminder.getID());
        firebaseDatabase.child("UserReminderList").child(selectedContacts.get(j).contact_number).child(CreateReminder.model_reminder.getID()).updateChildren(userValues);


    }

    /**
     * Reads MyReminderList/<id> once to choose between writing the invitee list from scratch and
     * appending to it. Both branches end in sendSMS. If the read is cancelled, neither branch
     * runs, so no invitees are written and no SMS is sent.
     */
    private void checkFirebaseData() {
        firebaseDatabase.child("MyReminderList").child(CreateReminder.model_reminder.getID()).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.hasChild("InvitedUsers")) {
                    //1....Invited user data doesn't exist
                    storeDataInFirebase();
                } else {
                    //2....Invited users data exist
                    updateInvitedUserDataInFirebase(dataSnapshot.child("InvitedUsers").getChildrenCount());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Appends invitees to an existing InvitedUsers node. The progress dialog shown here is
     * dismissed in sendSMS's onPostExecute.
     */
    private void updateInvitedUserDataInFirebase(final long childrenCount) {

        MMI_Util.ShowProgressDialog(activity, false);

        // This listener runs later on the main thread, once the snapshot arrives; sendSMS below is
        // started right away and does not wait for these writes.
        firebaseDatabase.child("MyReminderList").child(CreateReminder.model_reminder.getID()).child("InvitedUsers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                ArrayList<String> invited = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // String.valueOf turns a missing Number into "null", which matches no contact
                    // number.
                    invited.add(String.valueOf(snapshot.child("Number").getValue()));
                }
                ArrayList<Model_Contact> selectedContacts = CreateReminder.model_reminder.getSELECTED_CONTACT();
                // New invitees get keys that continue after the existing children. With 3
                // existing ("0", "1", "2"), the first new one is written under "3". Numbers
                // already invited are not added again.
                int m = Integer.parseInt(String.valueOf(childrenCount));
                for (int j=0; j<selectedContacts.size(); j++){

                    if (!invited.contains(selectedContacts.get(j).contact_number)) {
                        //Now selected numbers are also get stored in the firebase class
                        Map<String, Object> userValues = new HashMap<>();
                        userValues.put("Name", selectedContacts.get(j).contact_name);
                        userValues.put("Number", selectedContacts.get(j).contact_number);
                        userValues.put("Status", "0");

                        Log.e("userReminderId", "" + firebaseDatabase.child("UserReminderList").child(MainActivity.MOBILE_NUMBER).child(CreateReminder.model_reminder.getID()));
                        firebaseDatabase.child("MyReminderList").child(CreateReminder.model_reminder.getID()).child("InvitedUsers").child(String.valueOf(m)).updateChildren(userValues);
                        m++;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // 2.send sms
        sendSMS();
    }

    /**
     * Writes the first invitee list under keys "0" to n-1 in selection order; with two selected
     * contacts, they land at "0" and "1". Unlike the append path, nothing is checked against
     * earlier invitees.
     */
    private void storeDataInFirebase() {

        MMI_Util.ShowProgressDialog(activity, false);

        // here user inserted for the first time
        int number = 0;
        int m = number + number_of_selected_contacts;

        ArrayList<Model_Contact> selectedContacts = CreateReminder.model_reminder.getSELECTED_CONTACT();
        for (int i = 0; i < selectedContacts.size(); i++) {
            Map<String, Object> userValues = new HashMap<>();

            Log.e("userReminder", CreateReminder.model_reminder.getID());
            userValues.put("Name", selectedContacts.get(i).contact_name);
            userValues.put("Number", selectedContacts.get(i).contact_number);
            userValues.put("Status", "0");

            Log.e("userReminderId", "" + firebaseDatabase.child("UserReminderList").child(MainActivity.MOBILE_NUMBER).child(CreateReminder.model_reminder.getID()));
            firebaseDatabase.child("MyReminderList").child(CreateReminder.model_reminder.getID()).child("InvitedUsers").child(String.valueOf(i)).updateChildren(userValues);
            // The flag ends up true whenever at least one contact was written.
            CreateReminder.model_reminder.setChecked(true);
            m++;
        }
        // 2.send sms
        sendSMS();
    }

    /**
     * Posts str_send_sms as the form field "inlivationList" to the server's sendsms.php on a
     * background thread, then updates the UI on the main thread.
     */
    private void sendSMS() {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPostExecute(Boolean sent) {
                super.onPostExecute(sent);
                MMI_Util.DismissProgressDialog();
                // Only an IOException from the request yields false. The response text is logged
                // but not inspected, so any reply that arrives without that exception counts as
                // sent.
                if (!sent) {
                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                    return;
                }
                // The texted contacts leave the list, so a later send goes to new ones only.
                allModelContacts.removeAll(CreateReminder.model_reminder.getSELECTED_CONTACT());
                // Lowers the shown count by the number just texted; with 5 shown and 2 texted, it
                // becomes 3.
                TotalContacts -= CreateReminder.model_reminder.getSELECTED_CONTACT().size();
                // removeAll above matches entries by Model_Contact.equals; the adapter is then
                // told that its data changed.
                adpter.notifyDataSetChanged();
                showSelectedContactsCount();
                MMI_Util.showMessageDialog(activity, "Your invitations has successfully sent to your recipients.");

            }

            @Override
            protected Boolean doInBackground(Void... params) {

                MMI_Okhttp_GetData data = new MMI_Okhttp_GetData();
                try {
                    Log.e("sendSMS", str_send_sms);
                    RequestBody formBody = new FormBody.Builder()
                            .add("inlivationList", str_send_sms)
                            .build();
                    String res = data.runPost(MMI_Constant.APP_DOMAIN + "MMI/master/sendsms.php", formBody);
                    Log.e("resoponce", res);

                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }

                return true;
            }
        }.execute();
    }



    /**
     * Wires the Send button and the live search box, using the views bound by initView.
     */
    private void onlclickListner() {

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MMI_Util.checkConnection(activity)){

                    // no adapter exists when the device has no contacts
                    if (adpter == null) {
                        MMI_Util.showMessageDialog(activity, "Please select atleast one contact.");
                        return;
                    }

                    // The search filter is reset with an empty query before the checked contacts
                    // are read.
                    if (allModelContacts != null && allModelContacts.size() > 0) {
                        adpter.filter("");
                    }

                    if (adpter.getCheckedlist().size() > 0) {

                        ArrayList<Model_Contact> checkedlist = adpter.getCheckedlist();
                        // The checked list replaces the model's selection. collectdata, both
                        // Firebase writes and the success path in sendSMS all read it from there.
                        CreateReminder.model_reminder.setSELECTED_CONTACT(checkedlist);
                        showAlert(activity);
                    } else {
                        MMI_Util.showMessageDialog(activity, "Please select atleast one contact.");
                    }

                }else{
                    MMI_Util.showInternetConnectionDialog(activity);
                }
            }


        });
        edSearchContact.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters on every keystroke; the size check matters because the adapter is only
                // created when the device has contacts.
                if (allModelContacts.size() != 0) {
                    adpter.filter(s.toString());
                }
            }
        });
    }

    private void showSelectedContactsCount() {
        // Displays TotalContacts, not number_of_selected_contacts.
        txtTotalContacts.setText(TotalContacts + "");
    }

    //get all contacts from mobile
    private void getContacts(ContentResolver cr) {


        // Runs on the main thread inside a progress dialog. Phone rows come one per number, sorted
        // by display name, so a contact with two numbers appears twice.
        MMI_Util.ShowProgressDialog(activity, true);
        allModelContacts.clear();
        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        while (phones.moveToNext()) {
            Model_Contact modelContact = new Model_Contact();
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            modelContact.setContact_name(name);
            // Keeps digits only, then the last 10. Example: "+91 98765-43210" becomes
            // "919876543210" (12 digits), then "9876543210"; numbers of 10 digits or fewer are
            // kept whole.
            phoneNumber = phoneNumber.replaceAll("[^0-9]", "").trim();
            if (phoneNumber.toCharArray().length > 10) {
                phoneNumber = phoneNumber.substring(phoneNumber.toCharArray().length - 10);
            }

            modelContact.setContact_name(name);
            modelContact.setContact_number(phoneNumber);


            allModelContacts.add(modelContact);
        }


        // With no contacts, no adapter is made and adpter keeps its previous value (null on the
        // first load), which the Send and search handlers check.
        if (allModelContacts.size() > 0) {

            ArrayList<Model_Contact> selected_contact = CreateReminder.model_reminder.getSELECTED_CONTACT();
            for (int i = 0; i < selected_contact.size(); i++) {
                String str_contact_number = selected_contact.get(i).getContact_number();
                String str_contact_name = selected_contact.get(i).getContact_name();

                // Removes device contacts already on the model, matching on both number and name;
                // j-- revisits the index that the removal shifted the next entry into.
                for (int j = 0; j < allModelContacts.size(); j++) {
                    String i_contact_number = allModelContacts.get(j).getContact_number();
                    String i_contact_name = allModelContacts.get(j).getContact_name();

                    if (i_contact_number.equals(str_contact_number) && i_contact_name.equals(str_contact_name)) {
                        allModelContacts.remove(j);
                        j--;
                    }


                }


            }
            number_of_selected_contacts = selected_contact.size();
            adpter = new Contact_Reminder_list_Adpter(activity, "sendReminder", allModelContacts, true);
            recyclerViewContact.setAdapter(adpter);
            showSelectedContactsCount();

        }

        // Dismissed on both paths, whether or not contacts were found.
        MMI_Util.DismissProgressDialog();

    }

    /**
     * Binds the views and sets a vertical layout manager, then loads the contacts. activity must
     * already be set, since getContacts uses it for the progress dialog.
     */
    private void initView(View rootView) {

        btnSend = (Button) rootView.findViewById(R.id.buttonRSend);
        btnPreview = (Button) rootView.findViewById(R.id.buttonPreview);

        edSearchContact = (EditText) rootView.findViewById(R.id.edittextSearchContact);
        imgSearch = (ImageView) rootView.findViewById(R.id.imageSearch);

        recyclerViewContact = (RecyclerView) rootView.findViewById(R.id.recyclerViewContact);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewContact.setLayoutManager(llm);

        txtTotalContacts = (TextView) rootView.findViewById(R.id.txttotalContacts);

        layout_main = (LinearLayout) rootView.findViewById(R.id.layout_main);
        layout_select_plan = (LinearLayout) rootView.findViewById(R.id.layout_select_plan);

        getContacts(activity.getContentResolver());
    }

    /**
     * A non-cancelable confirmation: only Yes continues, by calling collectdata, and No closes the
     * dialog without any action.
     */
    public void showAlert(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Do you want to send invitation?");
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                collectdata();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared count on every resume, so it shows 0 each time the fragment returns to
        // the foreground.
        TotalContacts = 0;
        showSelectedContactsCount();
    }

}
