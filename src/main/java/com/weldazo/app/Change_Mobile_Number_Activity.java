/*
 * Moves a user's account from their old mobile number to a new one. Save checks both numbers,
 * posts the new number to a verification endpoint in a background task, and swaps the form for an
 * OTP field. Confirm compares the typed code with the one the server returned. On a match, three
 * single reads copy the user record, reminder list and invitation list stored under the old
 * number. Once all three reads have arrived, an auth account is created for the new number and the
 * copied data is written under it. On success the activity notifies MainActivity's handler, clears
 * shared preferences and returns to login.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Okhttp_GetData;
import com.weldazo.app.util.MMI_SharedPrefersec;
import com.weldazo.app.util.MMI_Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Change_Mobile_Number_Activity extends AppCompatActivity {
    private EditText edNewNumber,edOldNumber,edOTP;
    private TextView txtTitle, txtConfirm, txtResend, txtSave;
    private FirebaseAuth firebaseAuth;
    private DatabaseReference firebaseDatabase;
    private LinearLayout layoutOtp;
    private ImageView imgBack;
    private MMI_SharedPrefersec mysharedPref;
    Activity activity;
    /**
     * The two numbers are captured by checkValidation and str_OTP by the background sendOTP task.
     * The name and email fields are filled from the old user record before signup runs.
     */
    private String str_old_number, str_new_number, str_OTP,str_FirstName,str_LastName,str_EmailAddress;

    /**
     * Records which layout changeLayout last showed: false for the number form, true for the OTP
     * form.
     */
    private boolean isVisible = false;
    /**
     * Counts completed reads in getOldData, so signup fires on the third whichever listener
     * finishes last.
     */
    private int reads;

    private View view1,view2;
    /**
     * These maps hold the old number's children, keyed as in the database, and are later written
     * under the new number.
     */
    Map<String,Object> dashBoard = new HashMap<>();
    Map<String,Object> userReminderList = new HashMap<>();
    Map<String,Object> myInvitationList = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile_number);
        activity = Change_Mobile_Number_Activity.this;
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        mysharedPref=MMI_SharedPrefersec.getInstance(activity);
        initView();
        // Must run after initView, because it attaches listeners to the views that initView looks
        // up.
        onclickListner();

    }

    private void onclickListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_left);
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation clears the inputs but keeps the numbers in fields, so sendOTP and
                // later steps still use them. The layout switches at once, before the code has
                // arrived.
                if (checkValidation()) {
                    sendOTP();
                    changeLayout();
                }
            }
        });

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = edOTP.getText().toString();
                if (TextUtils.isEmpty(otp)){
                    MMI_Util.showMessageDialog(activity,"Please enter OTP.");
                }else if (otp.equals(str_OTP)){
                    changeLayout();
                    getOldData();
                }else {
                    MMI_Util.showMessageDialog(activity,MMI_Constant.OTP_FAILED_MESSGAE);
                }
            }
        });

        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests another code for the stored new number; str_OTP is overwritten by each
                // response, so only the newest code matches.
                sendOTP();
            }
        });

    }

    private void getOldData() {
        MMI_Util.ShowProgressDialog(activity,false);
        // Reset so that a later confirmation counts its three reads from zero again.
        reads = 0;
        // Get User Data
        firebaseDatabase.child("Users").child(str_old_number).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MMI_Util.DismissProgressDialog();
                // String.valueOf turns a missing child into the text "null" rather than a null
                // reference, and that text is what storeDataInFirebase writes later.
                str_FirstName = String.valueOf(dataSnapshot.child("Firstname").getValue());
                str_LastName = String.valueOf(dataSnapshot.child("Lastname").getValue());
                str_EmailAddress = String.valueOf(dataSnapshot.child("Email").getValue());
                for (DataSnapshot dash : dataSnapshot.child("Dashboard").getChildren()){
                    dashBoard.put(dash.getKey(), dash.getValue());
                }
                // All three callbacks increment the same counter. Firebase delivers listener
                // callbacks on the main thread, so the increments don't interleave.
                if (++reads == 3) signup();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MMI_Util.DismissProgressDialog();
            }
        });

        // Get reminder
        firebaseDatabase.child("UserReminderList").child(str_old_number).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()){
                    userReminderList.put(data.getKey(), data.getValue());
                }
                if (++reads == 3) signup();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Get Invitation list
        firebaseDatabase.child("MyInvitationList").child(str_old_number).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()){
                    myInvitationList.put(data.getKey(), data.getValue());
                }
                if (++reads == 3) signup();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    private void changeLayout() {
        // Each call flips between the two layouts, so the Save handler and a matched Confirm each
        // toggle it once.
        if (isVisible) {
            txtSave.setVisibility(View.VISIBLE);
            layoutOtp.setVisibility(View.GONE);
            edNewNumber.setVisibility(View.VISIBLE);
            edOldNumber.setVisibility(View.VISIBLE);
            edOTP.setVisibility(View.GONE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            isVisible = false;
        } else {
            txtSave.setVisibility(View.GONE);
            layoutOtp.setVisibility(View.VISIBLE);
            edNewNumber.setVisibility(View.GONE);
            edOldNumber.setVisibility(View.GONE);
            edOTP.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the divider views' space in the layout.
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            isVisible = true;
        }
    }

    private void signup() {
        MMI_Util.ShowProgressDialog(activity,false);
        // The new number plus a fixed domain forms the sign-in email, so each number maps to at
        // most one auth account. A number that already has an account fails with the "already in
        // use" message checked below.
        firebaseAuth.createUserWithEmailAndPassword(str_new_number + "@gmail.com", "YOUR_SHARED_ACCOUNT_PASSWORD")
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        MMI_Util.DismissProgressDialog();
                        if (task.isSuccessful()) {
                            storeDataInFirebase();
                        } else if (task.getException().getMessage().contains("The email address is already in use by another account.")){
                            MMI_Util.showMessageDialog(activity, "Your mobile number is already registered please try to login.");
                        }else {
                            MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                        }
                    }
                });
    }

    private void storeDataInFirebase() {
        // The user record is rebuilt from the copied values. updateChildren merges these keys into
        // whatever already exists under the new number instead of replacing the node.
        Map<String,Object> map = new HashMap<>();
        map.put("Dashboard", dashBoard);
        map.put("Firstname", str_FirstName);
        map.put("Lastname", str_LastName);
        map.put("Email", str_EmailAddress);
        map.put("Phonenumber", str_new_number);
        map.put("Password",str_OTP);
        map.put("Status","0");

        // update data to firebase
        firebaseDatabase.child("Users").child(str_new_number).updateChildren(map);
        // Reminder and invitation entries are merged key by key. All three writes are issued
        // without waiting for completion before the success dialog appears.
        firebaseDatabase.child("UserReminderList").child(str_new_number).updateChildren(userReminderList);
        firebaseDatabase.child("MyInvitationList").child(str_new_number).updateChildren(myInvitationList);

        MMI_Util.showMessageDialog(activity,"Your Mobile number has been successfully changed.");
        // The two-second delay keeps the success dialog on screen before the activity finishes and
        // login opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg1 = new Message();
                msg1.what = 123456;
                // Sends message code 123456 to MainActivity's static handler before the stored
                // preferences are cleared.
                MainActivity.handlerPlanPurches.sendMessage(msg1);

                // Clearing all stored preferences before opening LoginActivity means the user
                // signs in again under the new number.
                mysharedPref.clearAll();
                startActivity(new Intent(activity, LoginActivity.class));
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        },2000);
    }

    /*   MMI_OkHttp Post Request   */
    void sendOTP() {
        // The network call runs off the main thread, while the progress dialog is shown before it
        // and dismissed after it on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                MMI_Util.ShowProgressDialog(activity,false);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                MMI_Util.DismissProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                MMI_Okhttp_GetData data = new MMI_Okhttp_GetData();
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("phone_number", str_new_number)
                            .build();
                    // The response must be JSON with a verification_code string. On a parse or
                    // network failure the exception is only printed and str_OTP keeps its previous
                    // value.
                    String result = data.runPost(MMI_Constant.APP_DOMAIN + "MMI/master/SendVerificationCode.php", formBody);
                    JSONObject object = new JSONObject(result);
                    str_OTP = object.getString("verification_code");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    private boolean checkValidation(){
        // Checks run in order and only the first failure is shown. Both numbers need at least ten
        // characters with no upper bound, and the old number must equal MainActivity.MOBILE_NUMBER
        // exactly.
        boolean isValid = false;
        str_new_number = edNewNumber.getText().toString();
        str_old_number = edOldNumber.getText().toString();

        if (TextUtils.isEmpty(str_new_number)) {
            MMI_Util.showMessageDialog(activity, "Please enter your new number.");
        }else if (TextUtils.isEmpty(str_old_number)) {
            MMI_Util.showMessageDialog(activity, "Please enter your old number.");
        }else if (str_old_number.length()< 10 ) {
            MMI_Util.showMessageDialog(activity, "Invalid mobile number.");
        }else if (str_new_number.length()< 10 ) {
            MMI_Util.showMessageDialog(activity, "Invalid mobile number.");
        }else if (!str_old_number.equals(MainActivity.MOBILE_NUMBER)){
            MMI_Util.showMessageDialog(activity, "Your old number does not match.");
        }else {
            // Inputs are cleared only on success, after their values were saved in fields for
            // later steps.
            edOTP.setText("");
            edOldNumber.setText("");
            edNewNumber.setText("");
            isValid =true;
        }
        return isValid;
    }



    private void initView() {
        edNewNumber = (EditText)findViewById(R.id.edittextNewNumber);
        edOldNumber = (EditText)findViewById(R.id.edittextOldNumber);
        edOTP = (EditText)findViewById(R.id.edittextOTP);
        txtTitle = (TextView)findViewById(R.id.textViewTitle);
        txtConfirm = (TextView)findViewById(R.id.textviewConformOTP);
        txtResend = (TextView)findViewById(R.id.textviewResendOTP);
        layoutOtp = (LinearLayout)findViewById(R.id.layoutOTP);
        txtSave = (TextView)findViewById(R.id.textViewSave);
        imgBack = (ImageView)findViewById(R.id.imageViewBack);
        view1 = findViewById(R.id.view4);
        view2 = findViewById(R.id.view5);

        // The title is set in code, so the shared layout resource shows this screen's name.
        txtTitle.setText("Change Mobile Number");
    }
}
