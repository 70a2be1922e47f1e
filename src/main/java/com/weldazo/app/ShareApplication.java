/*
 * Lists the device's phone contacts so the app can be shared, then leaves to MainActivity when
 * Skip or Done is tapped. onCreate reads the mobileNumber and password extras and calls initView,
 * which sets up the toolbar and loads contacts through getContacts. Both buttons follow the same
 * path. If a mobile number was passed in, setupdata stores it in a static field on MainActivity
 * and in preferences, and reads the user's names from Users/<number>. That read finishes this
 * screen once a first name comes back. Both buttons then set the tutorial preference keys and
 * start MainActivity.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.adpter.ShareApp_Contact_Adapter;
import com.weldazo.app.model.Model_Contact;
import com.weldazo.app.util.MMI_SharedPrefersec;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

public class ShareApplication extends AppCompatActivity {
    RecyclerView recyclerView;
    ShareApp_Contact_Adapter contactAdapter;
    TextView txtTitle;
    ImageView imageViewBack;
    TextView txtSkip,txtDone;
    Activity activity;
    Intent intent;
    MMI_SharedPrefersec mysharedPref;
    /**
     * A null or empty mobile number from the intent makes both buttons skip setupdata.
     */
    private String str_mobilenumber,str_password;
    DatabaseReference firebaseDatabase;
    /**
     * Reused across loads and cleared at the start of getContacts.
     */
    ArrayList<Model_Contact> allModelContacts =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_application);
        activity=this;
        firebaseDatabase= FirebaseDatabase.getInstance().getReference();
        mysharedPref= MMI_SharedPrefersec.getInstance(activity);
        intent=getIntent();
        str_mobilenumber=intent.getStringExtra("mobileNumber");
        str_password=intent.getStringExtra("password");
        initView();
    }

    private void getContacts(ContentResolver contentResolver) {
        // The query and loop below run on the calling thread, so the dialog is shown and dismissed
        // within this one call.
        MMI_Util.ShowProgressDialog(activity,true);
        allModelContacts.clear();
        // The Phone table has one row per phone number, so a contact with two numbers gives two
        // entries. Rows are sorted by display name using localized collation.
        Cursor phones = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        while (phones.moveToNext()) {
            Model_Contact modelContact =new Model_Contact();
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String imagePath = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));

            modelContact.setContact_name(name);

            // Removes every non-digit, so "+1 (555) 010-2345" becomes "15550102345".
            phoneNumber=phoneNumber.replaceAll("[^0-9]", "").trim();

            // Keep only the last 10 digits of the number
            if(phoneNumber.toCharArray().length >10){
                // "15550102345" has 11 digits, so substring(1) leaves "5550102345"; numbers of 10
                // digits or fewer are kept as they are.
                phoneNumber=phoneNumber.substring(phoneNumber.toCharArray().length - 10);
            }
            modelContact.setContact_image(imagePath);
            modelContact.setContact_name(name);
            modelContact.setContact_number(phoneNumber);
            allModelContacts.add(modelContact);
        }
        // The list only gets an adapter when at least one row was read; with no contacts the
        // RecyclerView stays without one.
        if(allModelContacts != null &&
                allModelContacts.size() > 0){

            contactAdapter = new ShareApp_Contact_Adapter(activity,allModelContacts);
            recyclerView.setAdapter(contactAdapter);
        }
        MMI_Util.DismissProgressDialog();
    }

    private void initView() {
        recyclerView = (RecyclerView)findViewById(R.id.recyclerViewAllContact);
        txtTitle = (TextView)findViewById(R.id.textViewTitle);
        txtTitle.setText("Share Application");
        imageViewBack = (ImageView)findViewById(R.id.imageViewBack);
        txtSkip = (TextView) findViewById(R.id.textViewSkip);
        txtDone = (TextView) findViewById(R.id.textViewDone);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Back stays hidden until Skip or Done is tapped; those handlers show it again and hide
        // both buttons.
        imageViewBack.setVisibility(View.GONE);
        txtSkip.setVisibility(View.VISIBLE);
        txtDone.setVisibility(View.VISIBLE);
        txtDone.setOnClickListener(onClickListener);
        txtSkip.setOnClickListener(onClickListener);
        getContacts(activity.getContentResolver());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.textViewSkip:
                    imageViewBack.setVisibility(View.VISIBLE);
                    txtSkip.setVisibility(View.GONE);
                    txtDone.setVisibility(View.GONE);
                    // setupdata needs a non-empty number, because it uses the number as a database
                    // key.
                    if(str_mobilenumber != null &&
                            str_mobilenumber.length()>0){
                        setupdata();
                    }
                    // Both buttons store the same five tutorial keys as "true" before opening
                    // MainActivity.
                    mysharedPref.setData("TutorialDashboard","true");
                    mysharedPref.setData("TutorialMyInvitationList","true");
                    mysharedPref.setData("TutorialBroadcasting","true");
                    mysharedPref.setData("TutorialBroadcasting1","true");
                    mysharedPref.setData("TutorialTemplate","true");
                    // This screen is not finished here; only setupdata's callback finishes it, and
                    // only after a first name is read.
                    startActivity(new Intent(activity,MainActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
                case R.id.textViewDone:
                    imageViewBack.setVisibility(View.VISIBLE);
                    txtSkip.setVisibility(View.GONE);
                    txtDone.setVisibility(View.GONE);
                    if(str_mobilenumber != null &&
                            str_mobilenumber.length()>0){
                        setupdata();
                    }
                    mysharedPref.setData("TutorialDashboard","true");
                    mysharedPref.setData("TutorialMyInvitationList","true");
                    mysharedPref.setData("TutorialBroadcasting","true");
                    mysharedPref.setData("TutorialBroadcasting1","true");
                    mysharedPref.setData("TutorialTemplate","true");
                    startActivity(new Intent(activity,MainActivity.class));
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    break;
            }
        }
    };
    /**
     * Publishes the mobile number to MainActivity and preferences, then reads Users/<number> once
     * to fill MainActivity's first and last name fields.
     */
    private void setupdata() {
        // Set before the click handler starts MainActivity, which restores the user from this pref.
        MainActivity.MOBILE_NUMBER=str_mobilenumber;
        mysharedPref.setData("user_mobile",str_mobilenumber);
        firebaseDatabase.child("Users").child(str_mobilenumber).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Dismisses any progress dialog still open once the user record arrives.
                MMI_Util.DismissProgressDialog();
                MainActivity.USER_FNAME = String.valueOf(dataSnapshot.child("Firstname").getValue());
                MainActivity.USER_LNAME = String.valueOf(dataSnapshot.child("Lastname").getValue());
                // A missing Firstname becomes the text "null", which is not empty, so the screen
                // is still closed; only an empty-string first name keeps it open.
                if(!MainActivity.USER_FNAME.equals("")){
                    ShareApplication.this.finish();
                }
            }

            // On a cancelled read, the name fields keep their earlier values and the screen stays
            // open.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    private void closeScreen(){
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
    }
}
