/*
 * Shows the device's phone contacts in a searchable, checkable list and sends invitations to the
 * checked ones. The Send button checks the connection, a non-empty selection and the plan limit,
 * stores the selection in the static MainActivity.model_main and asks for confirmation. On Yes,
 * collectdata builds a JSON array of number and message pairs, storeDataInFirebase writes three
 * Firebase records per contact and drops the contacts from the list, and sendSMS posts the array
 * to a server and reports the outcome. Other code can reach the fragment through the static
 * handler: message 111 reloads contacts when the list is empty, and 1122 refreshes the checked
 * count.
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

public class Fragment_send_invitation extends Fragment {
    Activity activity;
    private ImageView imgSearch;
    private Button btnSend;
    private Button btnPreview;
    ArrayList<Model_Contact> allModelContacts = new ArrayList<>();
    /**
     * Rebuilt by each collectdata call; its string form is kept in str_send_sms for the background
     * post.
     */
    JSONArray main_array = new JSONArray();
    /**
     * Written on the AsyncTask worker thread in doInBackground and read afterwards in
     * onPostExecute on the main thread.
     */
    boolean isInvitationSent;
    private EditText edSearchContact;
    private RecyclerView recyclerViewContact;
    private TextView txtTotalContacts;
    private LinearLayout layout_main;
    private LinearLayout layout_select_plan;
    private Contact_list_Adpter adpter;
    private String str_send_sms = "";
    private DatabaseReference firebaseDatabase;
    /**
     * Static and replaced on every onCreateView, so messages sent to it reach the fragment whose
     * view was created last.
     */
    public static Handler handler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_send_invitation, container, false);

        activity = getActivity();

        // initView runs after activity is set because it loads contacts and creates the adapter,
        // which the listeners rely on.
        initView(rootView);

        onlclickListner();

        // Root reference of the Firebase database; it is only used once a send is confirmed.
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();

        // Created on the main thread, so the callback runs there and may touch views. Returning
        // false lets the Handler's own handleMessage run as well.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Reloads only when the list is empty, so a filled list and the adapter holding
                // its checks are kept.
                if (msg.what == 111) {
                    if (allModelContacts.size() == 0) {
                        getContacts(activity.getContentResolver());
                    }
                } else if (msg.what == 1122) {
                    txtTotalContacts.setText(String.valueOf(adpter.getCheckedlist().size()));
                }

                return false;
            }
        });

        return rootView;
    }

    private void storeDataInFirebase() {

        // The progress dialog opened here stays up until sendSMS's onPostExecute dismisses it.
        MMI_Util.ShowProgressDialog(activity, false);

        ArrayList<Model_Contact> selectedContacts = MainActivity.model_main.getSELECTED_CONTACT();

        // Detail keys continue from the count of invitations already sent. With 3 sent and 2 now,
        // the new entries go under "3" and "4".
        int invitation_number = MainActivity.model_main.getSIZE_SEND_INVITATION();

        // Each selected contact gets three writes: an invitation detail under the event ID with
        // group and status "0", a dashboard entry under the contact's number, and a title line
        // under the contact's number. updateChildren merges these keys into the node without
        // replacing its other children.
        for (int i = 0; i < selectedContacts.size(); i++) {
            Map<String, Object> map_invitation_detail = new HashMap<String, Object>();
            map_invitation_detail.put("Group_id", "0");
            map_invitation_detail.put("Name", selectedContacts.get(i).getContact_name());
            map_invitation_detail.put("Number", selectedContacts.get(i).getContact_number());
            map_invitation_detail.put("Status", "0");

            firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Send_Invitations").child(String.valueOf(invitation_number)).updateChildren(map_invitation_detail);

            Map<String, Object> map_invitation = new HashMap<String, Object>();
            map_invitation.put("key", MainActivity.model_main.getID());
            map_invitation.put("MiliSecond", MainActivity.model_main.getMILISECOUND());

            // The cleaned phone number is the Users key, so two contacts with the same number
            // share one node.
            firebaseDatabase.child("Users").child(selectedContacts.get(i).getContact_number()).child("Dashboard").child(MainActivity.model_main.getID()).updateChildren(map_invitation);

            Map<String, Object> map_all_title_invitation = new HashMap<String, Object>();
            map_all_title_invitation.put("Title", MainActivity.USER_FNAME + " has invited you " + " for " + MainActivity.model_main.getINVITATIONTITLE());

            firebaseDatabase.child("AllEventTitle").child(selectedContacts.get(i).getContact_number()).child(MainActivity.model_main.getID()).updateChildren(map_all_title_invitation);

            invitation_number++;
        }
        // The sent contacts leave the list, and a search's results, and count against the plan's
        // limit from now on.
        MainActivity.model_main.setSIZE_SEND_INVITATION(invitation_number);
        // removeAll matches entries by Model_Contact.equals.
        allModelContacts.removeAll(selectedContacts);
        // Re-applies the current search text so the shown list no longer includes the sent
        // contacts.
        adpter.filter(edSearchContact.getText().toString());
        txtTotalContacts.setText(String.valueOf(adpter.getCheckedlist().size()));

        // Called last, once the Firebase writes have been queued; it does not wait for them to
        // complete.
        sendSMS();
    }

    /**
     * Each message reads "Dear <name>, <first name> has invited you  for <title>", with two spaces
     * before "for" because two literals are joined.
     */
    private void collectdata() {
        ArrayList<Model_Contact> selectedContacts = MainActivity.model_main.getSELECTED_CONTACT();
        // A fresh array stops entries from an earlier send from being posted again.
        main_array = new JSONArray();

        for (int i = 0; i < selectedContacts.size(); i++) {
            try {
                JSONObject obj = new JSONObject();

                obj.put("number", selectedContacts.get(i).getContact_number());
                obj.put("message", "Dear " + selectedContacts.get(i).getContact_name() + ", " + MainActivity.USER_FNAME + " has invited you " + " for " + MainActivity.model_main.getINVITATIONTITLE());

                main_array.put(obj);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        str_send_sms = main_array.toString();

        Log.e("data", str_send_sms);

        storeDataInFirebase();
    }

    /**
     * doInBackground posts on a worker thread, and onPostExecute then closes the progress dialog
     * and shows the result on the main thread.
     */
    private void sendSMS() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                MMI_Util.DismissProgressDialog();

                if (isInvitationSent)
                    MMI_Util.showMessageDialog(activity, "Your invitations has successfully sent to your recipients.");
                else
                    MMI_Util.showMessageDialog(activity, "Your invitations were saved, but the SMS could not be sent. Please check your internet connection.");
            }

            @Override
            protected Void doInBackground(Void... arg0) {
                MMI_Okhttp_GetData local_okhttp = new MMI_Okhttp_GetData();

                try {
                    Log.e("sendSMS", str_send_sms);
                    // The whole JSON array is sent as one form field named inlivationList.
                    RequestBody formBody = new FormBody.Builder().add("inlivationList", str_send_sms).build();

                    String str_responce = local_okhttp.runPost(MMI_Constant.APP_DOMAIN + "MMI/master/sendsms.php", formBody);

                    Log.e("resoponce", str_responce);
                    // Set whenever runPost returns without an IOException; the response content is
                    // not checked.
                    isInvitationSent = true;

                } catch (IOException e) {
                    e.printStackTrace();
                    isInvitationSent = false;
                }

                return null;
            }
        }.execute();
    }

    /**
     * Wires the Send button, the search icon and the search field's text watcher.
     */
    private void onlclickListner() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (MMI_Util.checkConnection(activity)) {

                    if (adpter.getCheckedlist().size() > 0) {

                        int send_invitation_limit = MainActivity.model_main.getSEND_INIVITATION_LIMIT();

                        // Example: with a limit of 10 and 7 already sent, 3 checked gives 10 and
                        // passes, while 4 checked gives 11 and the click does nothing further.
                        int total_invitation = adpter.getCheckedlist().size() + MainActivity.model_main.getSIZE_SEND_INVITATION();

                        // a limit of 0 means unlimited
                        if (send_invitation_limit == 0 || (adpter.getCheckedlist().size() + MainActivity.model_main.getSIZE_SEND_INVITATION()) <= send_invitation_limit) {

                            ArrayList<Model_Contact> arrayList = adpter.getCheckedlist();

                            // Kept in model_main so collectdata and storeDataInFirebase can read
                            // the selection after the dialog closes.
                            MainActivity.model_main.setSELECTED_CONTACT(arrayList);

                            showAlert(activity);
                        }

                    } else {
                        MMI_Util.showMessageDialog(activity, "Please select atleast one contact.");
                    }
                } else {
                    MMI_Util.showInternetConnectionDialog(activity);
                }
            }
        });

        // search contact

        imgSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Filtering only runs once contacts were found.
                if (allModelContacts.size() != 0)
                    adpter.filter(edSearchContact.getText().toString());

                // Empty search text also calls resetdata on the adapter.
                if (edSearchContact.getText().toString().length() == 0) {
                    adpter.resetdata();
                }
            }
        });

        edSearchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, with the same check.
                if (allModelContacts.size() > 0) {
                    adpter.filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Runs the contacts query synchronously on the calling thread. It creates the adapter when at
     * least one contact is found, or an empty one when there is none yet.
     */
    private void getContacts(ContentResolver cr) {
        // The progress dialog is dismissed at the end of this method, because the query runs on
        // the calling thread.
        MMI_Util.ShowProgressDialog(activity, true);

        allModelContacts.clear();

        ContentResolver cr_contacts = getActivity().getContentResolver();

        // One row per phone number, sorted by display name with localized collation, so a contact
        // with two numbers appears twice.
        Cursor phones = cr_contacts.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        while (phones.moveToNext()) {
            Model_Contact model = new Model_Contact();

            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            model.setContact_name(name);
            // keep digits only, and at most the last 10 of them
            phoneNumber = phoneNumber.replaceAll("[^0-9]", "").trim();
            // Example: "+1 (555) 123-4567" becomes "15551234567", which has 11 digits, so
            // substring(1) leaves "5551234567".
            if (phoneNumber.toCharArray().length > 10) {
                phoneNumber = phoneNumber.substring(phoneNumber.toCharArray().length - 10);
            }

            model.setContact_name(name);
            model.setContact_number(phoneNumber);

            allModelContacts.add(model);

        }

        // An empty result while an adapter already exists leaves that adapter in place.
        if (allModelContacts.size() > 0 || adpter == null) {

            ArrayList<Model_Contact> selectedContacts = MainActivity.model_main.getSELECTED_CONTACT();

            // drop contacts that have already been selected
            for (int i = 0; i < selectedContacts.size(); i++) {

                String str_selected_number = selectedContacts.get(i).getContact_number();
                String str_selected_name = selectedContacts.get(i).getContact_name();

                for (int j = 0; j < allModelContacts.size(); j++) {

                    String str_user_number = allModelContacts.get(j).getContact_number();
                    String str_user_name = allModelContacts.get(j).getContact_name();

                    // Only an entry that matches on both number and name is removed. The j-- makes
                    // the loop look again at the element that moved into slot j.
                    if (str_user_number.equals(str_selected_number) && str_user_name.equals(str_selected_name)) {
                        allModelContacts.remove(j);
                        j--;
                    }
                }

            }

            adpter = new Contact_list_Adpter(activity, "sendinvitation", allModelContacts, true);

            recyclerViewContact.setAdapter(adpter);
        }

        MMI_Util.DismissProgressDialog();

    }

    /**
     * Sets up the vertical layout manager before getContacts attaches the adapter to the
     * RecyclerView.
     */
    private void initView(View view) {

        btnSend = (Button) view.findViewById(R.id.buttonSend);
        btnPreview = (Button) view.findViewById(R.id.buttonPreview);
        edSearchContact = (EditText) view.findViewById(R.id.edittextSearchContact);
        imgSearch = (ImageView) view.findViewById(R.id.imageSearch);
        recyclerViewContact = (RecyclerView) view.findViewById(R.id.recyclerViewContact);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewContact.setLayoutManager(llm);

        txtTotalContacts = (TextView) view.findViewById(R.id.txttotalContacts);
        layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
        layout_select_plan = (LinearLayout) view.findViewById(R.id.layout_select_plan);

        getContacts(activity.getContentResolver());
    }

    public void showAlert(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set dialog message
        alertDialogBuilder.setMessage("Do you want to send invitation?");
        alertDialogBuilder.setTitle("Alert");
        // Not cancelable, so only Yes or No closes it. No leaves the selection in model_main
        // untouched and sends nothing.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Starts the chain collectdata, then storeDataInFirebase, then sendSMS.
                collectdata();
            }
        });

        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }
}
