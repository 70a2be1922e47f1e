/*
 * Registers a new user in two stages on one screen. The signup form is validated, and Firebase
 * sign-in is tried to see whether the mobile number already has an account. Only when that sign-in
 * fails is a verification code requested from the app server. The returned code is kept in str_OTP
 * and the OTP layout replaces the form. Entering a matching code creates the Firebase auth
 * account, writes the profile under Users/<mobile number> in the realtime database, and shows a
 * confirmation dialog that finishes this screen and opens ShareApplication.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Okhttp_GetData;
import com.weldazo.app.util.MMI_Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity
{
    private EditText edFirstName, edLastName, edMobileNo, edEmailAddress, edPassword, editTextOTP;
    private Button buttonGo, buttonResend;
    private CheckBox checkBox;
    private TextView txtSignup, txtTerms, txtPrivacy, txtBack, txtOtpBack;
    private LinearLayout layoutOtp, layoutSignup;
    private String str_FirstName, str_LastName, str_EmailAddress;
    /**
     * Static so that the static showMessageDialog can read them when building the intent for the
     * next screen; they therefore keep the last entered values beyond this instance.
     */
    private static String str_MobileNo, str_password;
    /**
     * Code returned by the server in sendOTP; null until a request succeeds and reset to null at
     * the start of every request, so a resend invalidates the previous code.
     */
    private String str_OTP;
    /**
     * Set only when a code arrives, read by changeLayout and cleared there, so each successful
     * send switches to the OTP layout once.
     */
    private boolean isSendOtp;
    private FirebaseAuth firebaseAuth;
    private DatabaseReference firebaseDatabase;
    /**
     * Same object as this, kept for use inside the anonymous listeners and dialogs.
     */
    Activity activity;

    Change_Mobile_Number_Activity change_number_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        activity = this;

        firebaseAuth = FirebaseAuth.getInstance();
        // Root database reference; storeDataInFirebase descends from here to Users/<mobile
        // number>.
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();

        // Views must be bound before listeners are attached, otherwise onClickListner would
        // dereference null fields.
        initView();
        onClickListner();

    }

    /**
     * Replaces each URLSpan with a URLSpanNoUnderline that carries the same URL over the same
     * start..end range, mutating and returning the same Spannable; text without links comes back
     * unchanged.
     */
    public static Spannable removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for(URLSpan span:spans) {
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);
            // The old span is removed before the replacement is set, so no link ever carries two
            // spans at once.
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
        return p_Text;
    }

    private void onClickListner()
    {
        txtTerms.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap turns the label into bold link text without an underline and enables
                // LinkMovementMethod so the link can be followed; repeated taps rebuild the same
                // text.
                String value = "<html><b><a href=\"http://app.example/template/terms&conditions.pdf\">Terms of service</a></b></html>";
                Spannable spannedText = (Spannable)Html.fromHtml(value);
                spannedText = removeUnderlines(spannedText);
                txtTerms.setText(spannedText);
                txtTerms.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        txtPrivacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same two-step treatment as the terms label, applied to the privacy label.
                String value = "<html><b><a href=\"http://app.example/template/privacy.pdf\">Privacy Policy</a></b></html>";
                Spannable spannedText = (Spannable)Html.fromHtml(value);
                spannedText = removeUnderlines(spannedText);
                txtPrivacy.setText(spannedText);
                txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen();
            }
        });

        txtOtpBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeScreen();
            }
        });

        buttonGo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The typed code is compared with the string the server returned; if no code was
                // ever received, str_OTP is null, equals returns false and the failure message is
                // shown.
                String otp = editTextOTP.getText().toString();
                if (TextUtils.isEmpty(otp))
                {
                    MMI_Util.showMessageDialog(activity, "Please enter OTP.");
                }
                else if (otp.equals(str_OTP))
                {
                    signup();
                }
                else
                {
                    MMI_Util.showMessageDialog(activity, MMI_Constant.OTP_FAILED_MESSGAE);
                }
            }
        });

        buttonResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resend reuses the number and e-mail captured at the last signup tap, not the
                // current field contents, and shows no progress dialog of its own.
                sendOTP(str_MobileNo, str_EmailAddress);
            }
        });

        txtSignup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Fields are captured before validation, and sendOTP, signup and
                // storeDataInFirebase all use these snapshots; MainActivity.USER_FNAME is set even
                // when validation then fails.
                str_FirstName = edFirstName.getText().toString();
                str_LastName = edLastName.getText().toString();
                str_MobileNo = edMobileNo.getText().toString();
                str_EmailAddress = edEmailAddress.getText().toString();
                str_password = edPassword.getText().toString();
                MainActivity.USER_FNAME = str_FirstName;

                // Checks run in a fixed order and only the first failure is reported: first name,
                // last name, mobile number (at least 10 characters, so a 9-digit entry is
                // rejected), password (at least 4 characters), e-mail presence and format,
                // accepted terms, then network connection.
                if (TextUtils.isEmpty(str_FirstName))
                {
                    MMI_Util.showMessageDialog(activity, "Please enter first name.");
                }
                else if (TextUtils.isEmpty(str_LastName))
                {
                    MMI_Util.showMessageDialog(activity, "Please enter last name.");
                }
                else if (!TextUtils.isEmpty(str_MobileNo))
                {
                    if (str_MobileNo.length() < 10)
                    {
                        MMI_Util.showMessageDialog(activity, "Invalid mobile number.");
                    }
                    else if (TextUtils.isEmpty(str_password))
                    {
                        MMI_Util.showMessageDialog(activity, "Please enter your password.");
                    }
                    else if (str_password.length() < 4)
                    {
                        MMI_Util.showMessageDialog(activity, "Please enter your password atleast 4 character.");
                    }
                    else if (TextUtils.isEmpty(str_EmailAddress))
                    {
                        MMI_Util.showMessageDialog(activity, "Please enter email address.");
                    }
                    else if (!MMI_Util.isEmailValid(str_EmailAddress))
                    {
                        MMI_Util.showMessageDialog(activity, "Invalid email address.");
                    }
                    else if (!checkBox.isChecked())
                    {
                        MMI_Util.showMessageDialog(activity, "Please accept terms and condition.");
                    }
                    else if (MMI_Util.checkConnection(activity))
                    {
                        checkLoginFirst();
                    }
                    else
                    {
                        MMI_Util.showInternetConnectionDialog(activity);
                    }

                }
                else
                {
                    MMI_Util.showMessageDialog(activity, "Please enter your mobile number.");
                }
            }
        });
    }

    private void checkLoginFirst()
    {
        // The progress dialog stays up until the sign-in callback reports an existing account or
        // sendOTP's onPostExecute dismisses it.
        MMI_Util.ShowProgressDialog(activity, false);

        // Firebase accounts are keyed by the mobile number as a synthetic e-mail with a shared password
        firebaseAuth.signInWithEmailAndPassword(str_MobileNo + "@gmail.com", "YOUR_SHARED_ACCOUNT_PASSWORD").addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task)
            {
                // A successful sign-in means this number already has an account, so registration
                // stops; any failure, network errors included, is treated as not registered and
                // goes on to request a code.
                if (task.isSuccessful())
                {
                    MMI_Util.showMessageDialog(activity, "Your mobile number is already registered please try to login.");
                    MMI_Util.DismissProgressDialog();
                }
                else
                {
                    sendOTP(str_MobileNo, str_EmailAddress);
                }
            }
        });
    }

    /**
     * Posts the phone number and e-mail as form fields to the server's verification endpoint on a
     * background thread, parses the reply as JSON and reads verification_code into str_OTP. An
     * IOException, an unparsable body or a missing key all leave str_OTP null, which the UI step
     * reports as an invalid number.
     */
    void sendOTP(final String mobileNo, final String emailAddress)
    {
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                MMI_Util.DismissProgressDialog();
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                MMI_Okhttp_GetData data = new MMI_Okhttp_GetData();

                RequestBody formBody = new FormBody.Builder().add("phone_number", mobileNo).add("email", emailAddress).build();

                String result = null;
                try
                {
                    result = data.runPost(MMI_Constant.APP_DOMAIN + "MMI/master/SendVerificationCode.php", formBody);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
                Log.e("resoponce", "received: " + (result != null));

                // Cleared before parsing so that a failed request never leaves an older code
                // valid.
                str_OTP = null;
                JSONObject object = null;
                try
                {
                    if (result != null)
                    {
                        object = new JSONObject(result);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (object != null)
                    {
                        str_OTP = object.getString("verification_code");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Views may only be touched on the main thread, so the result is handed over
                // through runOnUiThread.
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        // An empty code is treated the same as a missing one.
                        if (str_OTP != null && !str_OTP.isEmpty())
                        {
                            isSendOtp = true;
                            changeLayout();
                        }
                        else
                        {
                            MMI_Util.showMessageDialog(SignUpActivity.this, "Invalid number , Please try again.");
                        }
                    }
                });

                return null;
            }
        }.execute();
    }

    /**
     * When a code was just sent, shows the OTP layout, hides the form and consumes the flag; with
     * the flag clear, it shows the form again.
     */
    private void changeLayout()
    {
        if (isSendOtp)
        {
            MMI_Util.showMessageDialog(activity, "Check SMS and Email(Inbox/Spam) for OTP Code.");
            layoutOtp.setVisibility(View.VISIBLE);
            layoutSignup.setVisibility(View.GONE);
            isSendOtp = false;
        }
        else
        {
            layoutSignup.setVisibility(View.VISIBLE);
            layoutOtp.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the Firebase account under the same synthetic address that checkLoginFirst probes;
     * on success the profile is written, otherwise the error text separates an existing account
     * from other failures. A null exception or message throws inside the try and is only logged,
     * so no dialog appears in that case.
     */
    void signup()
    {
        firebaseAuth.createUserWithEmailAndPassword(str_MobileNo + "@gmail.com", "YOUR_SHARED_ACCOUNT_PASSWORD").addOnCompleteListener(new OnCompleteListener<AuthResult>()
        {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task)
            {
                try
                {
                    if (task.isSuccessful())
                    {
                        storeDataInFirebase();
                    }
                    else
                    {
                        // Matching is by substring of Firebase's error message text.
                        if (task.getException().getMessage().contains("The email address is already in use by another account."))
                        {
                            MMI_Util.showMessageDialog(activity, "Your mobile number is already registered please try to login.");
                        }
                        else
                        {
                            MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("Error", e.getMessage());
                }
            }
        });
    }

    private void storeDataInFirebase()
    {
        // The token is stored even when null; the log records only whether one was present.
        String tkn= FirebaseInstanceId.getInstance().getToken();
        Log.d("App", "Token received: " + (tkn != null));
        Map<String, Object> data = new HashMap<>();
        data.put("Firstname", str_FirstName);
        data.put("Lastname",str_LastName);
        data.put("Email", str_EmailAddress);
        data.put("Phonenumber",str_MobileNo);
        data.put("Password", str_password);
        data.put("Status", "0");
        data.put("Token", tkn);
        // updateChildren merges these keys into the node named by the mobile number and leaves
        // other children of that node in place; the write is not awaited, so the form is cleared
        // and success is reported regardless of its outcome.
        firebaseDatabase.child("Users").child(str_MobileNo).updateChildren(data);

        edEmailAddress.setText("");
        edFirstName.setText("");
        edLastName.setText("");
        edMobileNo.setText("");
        edPassword.setText("");

        // Uses this class's own dialog, whose Ok button moves on to the next screen, not the plain
        // MMI_Util dialog.
        showMessageDialog(activity, "Your Account Created successfully.");
    }

    /**
     * Dismisses any progress dialog and shows an alert whose Ok button messages LoginActivity's
     * handler, finishes the given activity and opens ShareApplication with the mobile number and
     * password as extras. Because the extras come from the static fields, they hold the last
     * values entered here whichever activity is passed.
     */
    public static void showMessageDialog(final Activity activity, String msg)
    {
        MMI_Util.DismissProgressDialog();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                Message msg = new Message();
                msg.what = 999;
                LoginActivity.handler.sendMessage(msg);

                activity.finish();

                Intent intent = new Intent(activity, ShareApplication.class);
                intent.putExtra("mobileNumber", str_MobileNo);
                intent.putExtra("password", str_password);

                activity.startActivity(intent);

                // Applied right after startActivity so the switch to ShareApplication uses the
                // slide animation.
                activity.overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void initView()
    {
        txtSignup = (TextView) findViewById(R.id.textviewSignup);
        txtBack = (TextView) findViewById(R.id.textviewBack);
        edFirstName = (EditText) findViewById(R.id.edittextFirstName);
        edLastName = (EditText) findViewById(R.id.edittextLastName);
        edMobileNo = (EditText) findViewById(R.id.edittextMobilenumber);
        edPassword = (EditText) findViewById(R.id.edittextPassword);
        edEmailAddress = (EditText) findViewById(R.id.edittextEmailAddress);
        layoutOtp = (LinearLayout) findViewById(R.id.layout_otp);
        layoutSignup = (LinearLayout) findViewById(R.id.layout_signup);
        editTextOTP = (EditText) findViewById(R.id.edittextOTP);
        buttonResend = (Button) findViewById(R.id.btnResend);
        buttonGo = (Button) findViewById(R.id.btnGo);
        txtOtpBack = (TextView) findViewById(R.id.textOtpBack);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        txtTerms = (TextView) findViewById(R.id.textViewTerms);
        txtPrivacy = (TextView) findViewById(R.id.textViewPrivacy);
    }

    /**
     * overridePendingTransition follows finish so the exit uses the slide animation instead of the
     * default one.
     */
    private void closeScreen()
    {
        finish();
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
    }

    @Override
    public void onBackPressed()
    {
        // The default handling runs first, then closeScreen applies the slide animation to the
        // exit.
        super.onBackPressed();
        closeScreen();
    }
}
