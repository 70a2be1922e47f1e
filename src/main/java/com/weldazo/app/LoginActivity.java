/*
 * Runs the sign-in screen and the forgot-password screen. A mobile number becomes a Firebase Auth
 * e-mail identity. The user's record under Users/<number> in the Realtime Database is then read to
 * check the typed password and to load the names into MainActivity's static fields. The
 * forgot-password path signs in the same way, writes a new four-digit password into that record,
 * reads the stored Email, and posts password, e-mail and number to a PHP endpoint on a background
 * thread. The two ScrollView layouts share one screen and are swapped by setVisibility, and a
 * static Handler lets other code close this activity with message 999.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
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
import com.google.firebase.iid.FirebaseInstanceId;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Okhttp_GetData;
import com.weldazo.app.util.MMI_SharedPrefersec;
import com.weldazo.app.util.MMI_Util;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class LoginActivity extends AppCompatActivity {
    private TextView txtLogin, txtSignup, txtForgotPassword, txtBack, txtResendOTP, txtConfirm;
    private EditText edMobileNumber, edPassword, edRegisteredNumber;
    private ScrollView layoutLOGIN, layoutForgotPassword;
    private String str_mobilenumber, str_password;
    Activity activity;
    private DatabaseReference firebaseDatabase;
    private FirebaseAuth firebaseAuth;
    private MMI_SharedPrefersec mysharedPref;
    /**
     * True while the forgot-password layout is showing; setVisibility reads it to decide which way
     * to swap, so it must always match the visible layout.
     */
    private boolean isVisable = false;
    private String str_random_password = "", str_user_email = "";
    /**
     * Static so other classes can post to it; each onCreate replaces it, so it always refers to
     * the most recently created instance.
     */
    public static Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only message 999 has an effect, which is to finish this activity; every other what value
        // falls through and is ignored.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 999:
                        closeScreen();
                        break;
                }
                return false;
            }
        });
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        firebaseAuth = FirebaseAuth.getInstance();
        activity = this;
        mysharedPref = MMI_SharedPrefersec.getInstance(activity);
        // initView has to run before onClicklistner, because the listeners are attached to view
        // fields that stay null until the views are looked up.
        initView();
        onClicklistner();

    }


    private void onClicklistner() {
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection check and the Firebase sign-in only happen after checkValidation
                // has passed and has copied the number and password into the fields that signin
                // and setupdata read.
                if (checkValidation()) {
                    if (MMI_Util.checkConnection(activity))
                        signin();
                    else
                        MMI_Util.showInternetConnectionDialog(activity);
                }

            }
        });

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This writes the same str_mobilenumber field the login path uses, and the reset
                // chain reads it again across several asynchronous callbacks.
                str_mobilenumber = edRegisteredNumber.getText().toString();
                // Only length is checked, so the value must have at least ten characters: "98765"
                // is rejected, while any ten-character entry goes on to FireBaseAuthentication.
                if (TextUtils.isEmpty(str_mobilenumber))
                    MMI_Util.showMessageDialog(activity, "Please enter Mobile number");
                else if (str_mobilenumber.length() < 10)
                    MMI_Util.showMessageDialog(activity, "Invalid Mobile number");
                else
                    FireBaseAuthentication();

            }
        });

        txtSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SignUpActivity.class));
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        txtResendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility();
            }
        });
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility();
            }
        });

    }

    /**
     * Both Back and Forgot Password call this same toggle, so the layout that appears depends only
     * on isVisable. For example, from the login layout (flag false), a tap shows the reset layout,
     * clears the number field and sets the flag to true; the next tap reverses this.
     */
    private void setVisibility() {
        if (isVisable) {
            layoutLOGIN.setVisibility(View.VISIBLE);
            layoutForgotPassword.setVisibility(View.GONE);
            isVisable = false;
        } else {
            layoutLOGIN.setVisibility(View.GONE);
            layoutForgotPassword.setVisibility(View.VISIBLE);
            edRegisteredNumber.setText("");
            isVisable = true;
        }
    }

    /**
     * Returns true only when every rule passes. The first rule that fails shows its own dialog and
     * stops, so the user sees one message at a time. As a side effect it stores the raw field text
     * for the later sign-in steps.
     */
    private boolean checkValidation() {
        boolean flag = false;
        str_mobilenumber = edMobileNumber.getText().toString();
        str_password = edPassword.getText().toString();
        if (TextUtils.isEmpty(str_mobilenumber))
            MMI_Util.showMessageDialog(activity, "Please enter your mobile number.");
        else if (str_mobilenumber.length() < 10)
            MMI_Util.showMessageDialog(activity, "Invalid your mobile number.");
        else if (TextUtils.isEmpty(str_password))
            MMI_Util.showMessageDialog(activity, "Please enter your password.");
        else
            flag = true;
        return flag;
    }

    /**
     * Last step of the reset chain. doInBackground counts the post as sent whenever runPost
     * returns without an IOException, whatever the response says. onPostExecute runs on the UI
     * thread, dismisses the progress dialog, and on success flips back to the login layout, since
     * isVisable is true at this point.
     */
    private void sendPassword() {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MMI_Util.ShowProgressDialog(activity, false);
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                super.onPostExecute(sent);
                MMI_Util.DismissProgressDialog();
                if (!sent) {
                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                    return;
                }
                setVisibility();
                MMI_Util.showMessageDialog(activity,"Your new MPIN sent to your mobile number and email address(Inbox/Spam).");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                MMI_Okhttp_GetData data = new MMI_Okhttp_GetData();
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("message", str_random_password)
                            .add("Email_Id", str_user_email)
                            .add("phone_number", str_mobilenumber)
                            .build();
                    // The response body is only logged; it does not affect the Boolean result.
                    String result = data.runPost(MMI_Constant.APP_DOMAIN + "MMI/master/forgetpassword.php", formBody);
                    Log.e("resoponce", result);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }.execute();
    }

    /**
     * Generates the new password and writes it into the user's record, then goes on to look up the
     * e-mail without waiting for the write to complete.
     */
    private void setUserPassword() {
        str_random_password = getRandomPassword();
        Map<String, Object> map = new HashMap<>();
        map.put("Password", str_random_password);
        firebaseDatabase.child("Users").child(str_mobilenumber).updateChildren(map);
        getUserEmailAddress();
    }

    private void getUserEmailAddress() {

        firebaseDatabase.child("Users").child(str_mobilenumber).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The Email child is read as text. sendPassword runs only when that text is
                // non-empty, so the new password is mailed only to a stored address.
                str_user_email = String.valueOf(dataSnapshot.child("Email").getValue());

                if (!str_user_email.equals("") && str_user_email != null) {
                    Log.e("UserEmail", str_user_email);
                    sendPassword();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * First step of the reset chain, which runs FireBaseAuthentication → setUserPassword →
     * getUserEmailAddress → sendPassword. If sign-in fails, the number is treated as unregistered;
     * if it succeeds, the chain continues.
     */
    private void FireBaseAuthentication() {
        // Every account signs in to Firebase with the mobile number as e-mail and one shared password
        String email_id = str_mobilenumber + "@gmail.com";
        String password = "YOUR_SHARED_ACCOUNT_PASSWORD";
        MMI_Util.ShowProgressDialog(activity, false);
        // Passing the activity scopes the listener to its lifecycle, so the callback is dropped if
        // the activity stops before the task completes.
        firebaseAuth.signInWithEmailAndPassword(email_id, password)
                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        MMI_Util.DismissProgressDialog();
                        if (!task.isSuccessful())
                            MMI_Util.showMessageDialog(activity, "This mobile number is not registered, Please register.");
                        else
                            setUserPassword();
                    }
                });
    }

    private void closeScreen() {
        finish();
    }

    /**
     * Identity is the number followed by a fixed domain, so "9876543210" signs in as "9876543210@"
     * plus that domain. On success the progress dialog is left open, and setupdata dismisses it
     * once the record has loaded.
     */
    private void signin() {
        String email_id = str_mobilenumber + "@gmail.com";
        String password = "YOUR_SHARED_ACCOUNT_PASSWORD";
        MMI_Util.ShowProgressDialog(activity, false);
        firebaseAuth.signInWithEmailAndPassword(email_id, password)
                .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            MMI_Util.DismissProgressDialog();
                            MMI_Util.showMessageDialog(activity, "This mobile number is not registered, Please register.");
                        } else {

                            setupdata();
                        }
                    }
                });

    }

    /**
     * Reads the user record once. The first and last names are copied into MainActivity before the
     * password is compared, so they are set even when the password is wrong. A match with a
     * non-empty first name saves the number under "user_mobile", refreshes the token and opens
     * MainActivity. A match with an empty first name does nothing further.
     */
    private void setupdata() {
        firebaseDatabase.child("Users").child(str_mobilenumber).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MMI_Util.DismissProgressDialog();
                MainActivity.USER_FNAME = String.valueOf(dataSnapshot.child("Firstname").getValue());
                MainActivity.USER_LNAME = String.valueOf(dataSnapshot.child("Lastname").getValue());

                String Password = String.valueOf(dataSnapshot.child("Password").getValue());

                // The typed password is compared against the stored Password child's text. For
                // example, "1234" typed against a stored "1234" matches.
                if (str_password.equals(Password)) {
                    if (!MainActivity.USER_FNAME.equals("")) {
                        MainActivity.MOBILE_NUMBER = str_mobilenumber;
                        mysharedPref.setData("user_mobile", str_mobilenumber);
                        // finish() only schedules the activity to close, so the token update and
                        // the start of MainActivity below still run.
                        finish();
                        updateUserToken();
                        startActivity(new Intent(activity, MainActivity.class));
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                } else {
                    MMI_Util.showMessageDialog(activity, "Invalid Password.");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * MOBILE_NUMBER must already be set, because the token is written under
     * Users/<MOBILE_NUMBER>/Token. setupdata sets it just before calling this method.
     */
    private void updateUserToken() {

        String tkn = FirebaseInstanceId.getInstance().getToken();
        Log.e("userUpdatedToken", String.valueOf(tkn));
        firebaseDatabase.child("Users").child(MainActivity.MOBILE_NUMBER).child("Token").setValue(tkn);


    }

    /**
     * Builds four digits, each taken as chars[nextInt(10)] from SecureRandom. For example, indices
     * 0, 7, 3, 9 give "0739". Because the result is a String, leading zeros are kept, which gives
     * 10,000 possible values.
     */
    private String getRandomPassword() {
        char[] chars = "0123456789".toCharArray();
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(4);
        for (int i = 0; i < 4; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }


    /**
     * Every ID must exist in activity_login. txtConfirm is the submit control of the
     * forgot-password layout, and edRegisteredNumber is its number field.
     */
    private void initView() {
        txtLogin = (TextView) findViewById(R.id.textviewLogin);
        txtSignup = (TextView) findViewById(R.id.textviewSignUp);
        txtBack = (TextView) findViewById(R.id.textviewBack);
        txtForgotPassword = (TextView) findViewById(R.id.textviewBack);
        txtForgotPassword = (TextView) findViewById(R.id.textviewForgetPassword);

        edMobileNumber = (EditText) findViewById(R.id.edittextMobilenumber);
        edPassword = (EditText) findViewById(R.id.edittextPassword);
        layoutLOGIN = (ScrollView) findViewById(R.id.scrollViewLogin);
        layoutForgotPassword = (ScrollView) findViewById(R.id.scrollViewForgotPassword);
        edRegisteredNumber = (EditText) findViewById(R.id.edittextOTPnumber);
        txtResendOTP = (TextView) findViewById(R.id.textviewResendOTP);
        txtConfirm = (TextView) findViewById(R.id.textviewConformOTP);
    }
}
