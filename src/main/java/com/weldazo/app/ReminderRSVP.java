/*
 * Shows the RSVP state of each contact invited to the reminder held in the static
 * My_Reminder_List_Adapter.model_reminder. onCreate gets the root database reference and calls
 * initView, which wires the views and listeners and then loads the list through
 * getAllSendReminderContacts when a connection exists. Each load reads MyReminderList/<reminder
 * ID>/InvitedUsers once, turns each Status value into viewed and attending flags, and fills the
 * shared contactReminderList. A new adapter is built only when that list ends up non-empty. Typing
 * or tapping search filters through the adapter, and clearing the text restores the full list.
 */
package com.weldazo.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.adpter.Contact_RSVP_Reminder_List_Adapter;
import com.weldazo.app.adpter.My_Reminder_List_Adapter;
import com.weldazo.app.model.Model_Contact;
import com.weldazo.app.model.Model_Invited_Contacts;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

public class ReminderRSVP extends AppCompatActivity{

    private Activity activity;
    private RecyclerView recyclerCreatedReminderContact;
    private ImageView imageViewBack;
    private FrameLayout toolbarLayout;
    private EditText edittextSearchContact;
    private TextView textViewTitle;
    private ImageView imageSearch,imageRefresh;
    private TextView txtConnection;
    /**
     * Stays null until a load returns at least one contact; each such load replaces it with a new
     * adapter over contactReminderList.
     */
    private Contact_RSVP_Reminder_List_Adapter contact_rsvp_adapter;
    /**
     * Created in initView, cleared at the start of every load and filled in the database callback;
     * the adapter is built over this same list.
     */
    ArrayList<Model_Invited_Contacts> contactReminderList;
    DatabaseReference firebaseDatabase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_rsvp);
        activity = this;
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        initView();
    }

    private void initView() {
        edittextSearchContact = (EditText)findViewById(R.id.edittextSearchContact);
        imageRefresh = (ImageView)findViewById(R.id.imageRefresh);
        imageSearch = (ImageView)findViewById(R.id.imageSearch);
        textViewTitle = (TextView)findViewById(R.id.textViewTitle);
        // Must exist before getAllSendReminderContacts runs further down, because that method
        // clears it and its callback adds to it.
        contactReminderList=new ArrayList<>();
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        toolbarLayout = (FrameLayout)findViewById(R.id.toolbarLayout);
        txtConnection = (TextView)findViewById(R.id.textViewConnection);
        // Alpha 00 in this ARGB value makes the toolbar background fully transparent.
        toolbarLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        recyclerCreatedReminderContact = (RecyclerView)findViewById(R.id.recyclerViewReminderContactList);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerCreatedReminderContact.setLayoutManager(llm);
        // The same static reminder object supplies the ID for the database path in
        // getAllSendReminderContacts.
        textViewTitle.setText(My_Reminder_List_Adapter.model_reminder.getREMINDERTITLE());
        textViewTitle.setTextColor(Color.parseColor("#ff9800"));
        imageViewBack.setOnClickListener(onClickListener);
        imageSearch.setOnClickListener(onClickListener);
        imageRefresh.setOnClickListener(onClickListener);
        // When offline, nothing is loaded and the list stays empty, so the search handlers below
        // skip the adapter.
        if(MMI_Util.checkConnection(activity)){
            getAllSendReminderContacts();
        }
        else {
            MMI_Util.showInternetConnectionDialog(activity);
        }
        edittextSearchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The adapter is only created after a load that added contacts, so checking the
                // list size keeps filter from running on a null adapter.
                if(contactReminderList.size()!= 0) {
                    contact_rsvp_adapter.filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty search box restores the full list; the null check covers the case where
                // no load has produced an adapter.
                if (edittextSearchContact.getText().toString().length() == 0 && contact_rsvp_adapter != null) {
                    contact_rsvp_adapter.resetdata();
                }
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.imageViewBack:
                    finish();
                    break;
                case R.id.imageSearch:
                    // Same two steps as the text watcher: filter on the current text, or reset
                    // when the box is empty.
                    if(contactReminderList.size()!= 0) {
                        contact_rsvp_adapter.filter(edittextSearchContact.getText().toString());
                    }
                    if (edittextSearchContact.getText().toString().length() == 0 && contact_rsvp_adapter != null) {
                        contact_rsvp_adapter.resetdata();
                    }
                    break;
                case R.id.imageRefresh:
                    // Refresh checks the connection again inside the method, so an offline tap
                    // shows the connection message.
                    getAllSendReminderContacts();
                    break;
            }
        }
    };



    /**
     * Loads the invited users of the current reminder with a single read and rebuilds the list and
     * adapter from the result.
     */
    private void getAllSendReminderContacts() {
        if(MMI_Util.checkConnection(activity)){
            // The progress dialog is dismissed in both onDataChange and onCancelled.
            MMI_Util.ShowProgressDialog(activity,false);
            if(contactReminderList != null){
                // Clearing first keeps a refresh from appending a second copy of every contact.
                contactReminderList.clear();
            }
            txtConnection.setVisibility(View.GONE);
            // A single-value listener reads the node once and then detaches, so later database
            // changes show only after a refresh.
            firebaseDatabase.child("MyReminderList").child(My_Reminder_List_Adapter.model_reminder.getID()).
                    child("InvitedUsers").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for(DataSnapshot invitedUser:dataSnapshot.getChildren()){
                        Model_Invited_Contacts model_contact = new Model_Invited_Contacts();
                        model_contact.setContact_name((String) invitedUser.child("Name").getValue());
                        model_contact.setContact_number((String) invitedUser.child("Number").getValue());
                        Model_Contact model_contact2 = new Model_Contact();
                        model_contact2.setContact_name((String) invitedUser.child("Name").getValue());
                        model_contact2.setContact_number((String) invitedUser.child("Number").getValue());
                        // Status "0" means the invitation has not been viewed yet
                        if (!String.valueOf(invitedUser.child("Status").getValue()).equals("0")) {
                            // Any value other than "0" counts as viewed, including a missing
                            // Status, which String.valueOf turns into "null".
                            model_contact.setViewed(true);
                        }else {
                            model_contact.setViewed(false);
                        }
                        // Status "2" means attending and "3" means not attending; anything else
                        // sets both flags false. For example, a stored number 1 becomes "1", so
                        // the contact is viewed but neither attending nor not attending.
                        if (String.valueOf(invitedUser.child("Status").getValue()).equals("2")) {
                            model_contact.setAttending(true);
                            model_contact.setNotAttending(false);
                        }else  if (String.valueOf(invitedUser.child("Status").getValue()).equals("3")) {
                            model_contact.setAttending(false);
                            model_contact.setNotAttending(true);
                        }else {
                            model_contact.setAttending(false);
                            model_contact.setNotAttending(false);
                        }
                        contactReminderList.add(model_contact);
                    }
                    // On an empty result, the message replaces the list, and any adapter from an
                    // earlier load is left in place but hidden.
                    if(contactReminderList != null &&
                            contactReminderList.size() > 0){
                        contact_rsvp_adapter = new Contact_RSVP_Reminder_List_Adapter(activity,contactReminderList);
                        recyclerCreatedReminderContact.setAdapter(contact_rsvp_adapter);
                        recyclerCreatedReminderContact.setVisibility(View.VISIBLE);
                    }else{
                        txtConnection.setText("You didn't send any reminder to your member yet.");
                        txtConnection.setVisibility(View.VISIBLE);
                        recyclerCreatedReminderContact.setVisibility(View.GONE);
                    }
                    MMI_Util.DismissProgressDialog();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On failure the list stays cleared from the start of this load, and a failure
                    // message is shown.
                    MMI_Util.DismissProgressDialog();
                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                }
            });
        }else{
            // Offline path: the connection message takes the place of the list.
            MMI_Util.showInternetConnectionDialog(activity);
            txtConnection.setText(MMI_Constant.CONNECTION_FAILED_MESSGAE);
            txtConnection.setVisibility(View.VISIBLE);
            recyclerCreatedReminderContact.setVisibility(View.GONE);
        }
    }
}
