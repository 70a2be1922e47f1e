/*
 * Lets the user pick phone contacts and send them an event invitation. onCreateView loads the
 * device's phone numbers into a checkable list, wires search and send, and installs a static
 * Handler that other code can message. A send runs in this order: send click, confirmation dialog,
 * collectdata, storeDataInFirebase, then sendSMS. The selection and the event travel through the
 * shared View_Event_Activity.model_main, whose ID, title, send limit and invitation count are read
 * here, and whose count is advanced. A progress dialog opened before the Firebase writes stays up
 * until the SMS post finishes.
 */
package com.weldazo.app.fragments.viewinvitation;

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
import com.weldazo.app.View_Event_Activity;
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
    private TextView txtTotalContacts;
    private Button btnSend, btnPreview;
    private ImageView imgSearch;
    private EditText edSearchContact;
    private RecyclerView recyclerViewContact;
    private LinearLayout layout_main, layout_select_plan;
    private Contact_list_Adpter adpter;
    /**
     * Every phone row read by getContacts, with numbers cut to digits. The send, search and
     * handler code treat an empty list as "no adapter yet", because adpter is only created when
     * this list is non-empty.
     */
    ArrayList<Model_Contact> allModelContacts = new ArrayList<>();
    boolean isInvitationSent;
    Activity activity;
    private DatabaseReference firebaseDatabase;
    /**
     * Rebuilt on each send by collectdata. Its text is copied into str_send_sms, which the
     * background SMS post reads later.
     */
    JSONArray main_array = new JSONArray();
    private String str_send_sms = "";
    /**
     * Static and replaced each time the view is created, so messages reach the latest instance.
     * What 111 reloads contacts only if none were loaded, and 1122 refreshes the shown selected
     * count.
     */
    public static Handler handler = null;

    public Fragment_send_invitation() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_invitation, container, false);
        activity = getActivity();
        initView(view);
        onlclickListner();
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 111) {
                    if (allModelContacts.size() == 0) {
                        getContacts(activity.getContentResolver());
                    }
                } else if (msg.what == 1122) {
                    showSelectedContactsCount();
                }

                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });


        return view;
    }

    /**
     * Writes three Firebase nodes per selected contact, then updates the local list and starts the
     * SMS post. The writes are not awaited, so the SMS is sent whatever their outcome. Needs
     * collectdata to have filled str_send_sms first.
     */
    private void storeDataInFirebase() {
        MMI_Util.ShowProgressDialog(activity, false);
        ArrayList<Model_Contact> model_contacts = View_Event_Activity.model_main.getSELECTED_CONTACT();
        for (int i = 0; i < model_contacts.size(); i++) {
            Map<String, Object> map_send_invitation = new HashMap<>();
            map_send_invitation.put("Group_id", "0");
            map_send_invitation.put("Name", model_contacts.get(i).contact_name);
            map_send_invitation.put("Number", model_contacts.get(i).contact_number);
            map_send_invitation.put("Status", "0");

            // Keys continue from the event's current invitation count. With SIZE_SEND_INVITATION
            // at 5 and three contacts, the entries go under 5, 6 and 7, and the count becomes 8
            // after the loop.
            firebaseDatabase.child("Invitation_Detail").child(View_Event_Activity.model_main.
                    getID()).child("Send_Invitations").child(String.valueOf(View_Event_Activity.model_main.getSIZE_SEND_INVITATION() + i)
            ).updateChildren(map_send_invitation);

            Map<String, Object> map_my_event = new HashMap<>();
            map_my_event.put("key", View_Event_Activity.model_main.getID());
            map_my_event.put("MiliSecond", View_Event_Activity.model_main.getMILISECOUND());
            // The contact's digits-only number is the Users key, so the event appears under that
            // number's Dashboard with its ID and millisecond value.
            firebaseDatabase.child("Users").child(model_contacts.get(i).contact_number).child("Dashboard").child(View_Event_Activity.model_main.getID())
                    .updateChildren(map_my_event);

            Map<String, Object> map_notification = new HashMap<>();
            // Same wording as the SMS message, without the "Dear name," prefix.
            map_notification.put("Title", MainActivity.USER_FNAME+" has invited you  for "+View_Event_Activity.model_main.getINVITATIONTITLE());
            firebaseDatabase.child("AllEventTitle").child(model_contacts.get(i).contact_number).child(View_Event_Activity.model_main.getID())
                    .updateChildren(map_notification);
        }
        // The sent contacts leave the list and any search shown, and later sends continue the keys
        // after them.
        View_Event_Activity.model_main.setSIZE_SEND_INVITATION(View_Event_Activity.model_main.getSIZE_SEND_INVITATION() + model_contacts.size());
        // Model_Contact does not override equals, so removeAll drops only entries that are the
        // very same objects as those in the selected list.
        allModelContacts.removeAll(model_contacts);
        adpter.filter(edSearchContact.getText().toString());
        showSelectedContactsCount();

        // The progress dialog opened at the top stays up until sendSMS's onPostExecute dismisses
        // it.
        sendSMS();

    }

    /**
     * Builds the SMS payload with one object per selected contact, such as
     * {"number":"5551234567","message":"Dear <name>, <sender> has invited you  for <title>"}. A
     * contact whose put throws is left out of the SMS but is still written to Firebase.
     */
    private void collectdata() {
        main_array = new JSONArray();
        for (int j = 0; j < View_Event_Activity.model_main.getSELECTED_CONTACT().size(); j++) {
            JSONObject object = new JSONObject();
            try {
                object.put("number", View_Event_Activity.model_main.getSELECTED_CONTACT().get(j).contact_number);
                object.put("message", "Dear " + View_Event_Activity.model_main.getSELECTED_CONTACT().get(j).contact_name + ", " + MainActivity.USER_FNAME+" has invited you  for "+View_Event_Activity.model_main.getINVITATIONTITLE());

                main_array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Kept as text because sendSMS reads it later on a background thread.
        str_send_sms = main_array.toString();
        Log.e("data", str_send_sms);

        storeDataInFirebase();
    }

    /**
     * Posts the JSON text as the single form field "inlivationList", spelled exactly as shown. An
     * IOException is logged and onPostExecute, which closes the progress dialog, tells the failure.
     */
    private void sendSMS() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean sent) {
                super.onPostExecute(sent);
                MMI_Util.DismissProgressDialog();
                MMI_Util.showMessageDialog(activity, sent ? "Your invitations has successfully sent to your recipients." : "Your invitations were saved, but the SMS could not be sent. Please check your internet connection.");
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                MMI_Okhttp_GetData mmi_okhttp_getData = new MMI_Okhttp_GetData();
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("inlivationList", str_send_sms)
                            .build();

                    // Success means only that runPost returned without an IOException. The
                    // response is logged, not checked.
                    String responce = mmi_okhttp_getData.runPost(MMI_Constant.APP_DOMAIN + "MMI/master/sendsms.php", formBody);
                    Log.e("resoponce", responce);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }.execute();
    }

    private void onlclickListner() {
        // Opens the confirmation only when the device is online, at least one contact is loaded
        // and checked, and the checked count is within the event's limit. For example, with a
        // limit of 50, checking 51 contacts brings up no dialog and no message.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MMI_Util.checkConnection(activity)){
                    if (allModelContacts.size() != 0 && adpter.getCheckedlist().size() > 0) {
                        int count = View_Event_Activity.model_main.getSEND_INIVITATION_LIMIT();
                        if (adpter.getCheckedlist().size() <= count) {
                            // The selection is stored in the shared model before the dialog opens,
                            // because collectdata and storeDataInFirebase read it from there.
                            View_Event_Activity.model_main.setSELECTED_CONTACT(adpter.getCheckedlist());
                            showAlert(activity);
                        }
                    } else {
                        MMI_Util.showMessageDialog(activity, "Please select atleast one contact.");

                    }
                }else {
                    MMI_Util.showInternetConnectionDialog(activity);
                }

            }
        });
        // Re-applies the typed text, and with empty text also calls resetdata.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allModelContacts.size() != 0) {
                    adpter.filter(edSearchContact.getText().toString());
                }
                if (allModelContacts.size() != 0 && edSearchContact.getText().toString().length() == 0) {
                    adpter.resetdata();
                }
            }
        });
        edSearchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Filters on each keystroke. The size check keeps calls off adpter when
                // getContacts found no rows and never created it.
                if (allModelContacts.size() != 0) {
                    adpter.filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box restores the full list through resetdata.
                if (allModelContacts.size() != 0 && edSearchContact.getText().toString().length() == 0) {
                    adpter.resetdata();
                }
            }
        });

    }

    /**
     * Shows how many contacts the adapter has checked, so adpter must already exist.
     */
    private void showSelectedContactsCount() {
        txtTotalContacts.setText(String.valueOf(adpter.getCheckedlist().size()));
    }

    /**
     * Reloads allModelContacts from every phone-number row in the contacts provider. When any are
     * found, it builds a new adapter over that same list and attaches it. The progress dialog
     * wraps the whole read.
     */
    private void getContacts(ContentResolver cr) {
        MMI_Util.ShowProgressDialog(activity, true);
        allModelContacts.clear();
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        while (phones.moveToNext()) {
            String phone = "";
            Model_Contact contact = new Model_Contact();
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            // Strips everything but digits and keeps the last ten. "+1 (555) 123-4567" gives
            // "15551234567", then "5551234567", while shorter numbers stay whole. This form later
            // becomes the contact's Firebase key.
            phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("[^0-9]", "").trim();
            if (phone.toCharArray().length > 10) {
                phone = phone.substring(phone.toCharArray().length - 10);

            }

            contact.setContact_name(name);
            contact.setContact_number(phone);
            allModelContacts.add(contact);
        }
        // With no rows, adpter keeps its earlier value, which is null on the first load.
        if (allModelContacts.size() > 0) {
            adpter = new Contact_list_Adpter(activity, "sendinvitation", allModelContacts, false);
            recyclerViewContact.setAdapter(adpter);
        }
        MMI_Util.DismissProgressDialog();
    }

    private void initView(View v) {
        btnSend = (Button) v.findViewById(R.id.buttonSend);
        btnPreview = (Button) v.findViewById(R.id.buttonPreview);
        edSearchContact = (EditText) v.findViewById(R.id.edittextSearchContact);
        imgSearch = (ImageView) v.findViewById(R.id.imageSearch);
        recyclerViewContact = (RecyclerView) v.findViewById(R.id.recyclerViewContact);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewContact.setLayoutManager(llm);
        // Contacts load during view setup, after the layout manager is set and before the click
        // listeners exist.
        getContacts(activity.getContentResolver());

        txtTotalContacts = (TextView) v.findViewById(R.id.txttotalContacts);
        layout_main = (LinearLayout) v.findViewById(R.id.layout_main);
        layout_select_plan = (LinearLayout) v.findViewById(R.id.layout_select_plan);
        // Only the exact plan string "plan_basic" shows the contact list. Any other value, null
        // included, shows the plan-selection layout, since the literal is the side that calls
        // equals.
        if (!"plan_basic".equals(View_Event_Activity.model_main.getPLAN())) {
            layout_main.setVisibility(View.GONE);
            layout_select_plan.setVisibility(View.VISIBLE);
        } else {
            layout_main.setVisibility(View.VISIBLE);
            layout_select_plan.setVisibility(View.GONE);
        }

    }

    /**
     * Yes runs collectdata, which leads on to the Firebase writes and the SMS. No only closes the
     * dialog. Because it is not cancelable, back or an outside touch cannot dismiss it without a
     * choice.
     */
    public void showAlert(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Do you want to send invitation?");
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                collectdata();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

}
