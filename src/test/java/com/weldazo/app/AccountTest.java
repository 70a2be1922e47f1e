/*
 * Robolectric tests that drive the sign-up, login, share-app and forgot-password screens by
 * clicking real views. They check the dialogs, the started intents, the stored user record and the
 * requests captured in AppServer.SENT. Each test starts from TestHost.reset and a fresh
 * LoginActivity and seeds any users it needs itself. Steps that go through the server are awaited
 * with TestHost.waitFor, and plain UI steps are settled with TestHost.idle, before assertions read
 * TestHost.dialogMessage.
 */
package com.weldazo.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldazo.app.util.MMI_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        TestHost.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills every sign-up field, with a fixed last name and password and the terms accepted, and
     * varies only the three values the tests probe before submitting; it does not wait, so each
     * caller decides how to settle the result.
     */
    private SignUpActivity signUpForm(String first, String mobile, String email) {
        login.findViewById(R.id.textviewSignUp).performClick();
        // The sign-up screen is built from the intent that LoginActivity started, so it gets
        // whatever extras login passed.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) signUp.findViewById(R.id.edittextFirstName)).setText(first);
        ((EditText) signUp.findViewById(R.id.edittextLastName)).setText("Nair");
        ((EditText) signUp.findViewById(R.id.edittextMobilenumber)).setText(mobile);
        ((EditText) signUp.findViewById(R.id.edittextPassword)).setText("4321");
        ((EditText) signUp.findViewById(R.id.edittextEmailAddress)).setText(email);
        ((CheckBox) signUp.findViewById(R.id.checkbox)).setChecked(true);
        signUp.findViewById(R.id.textviewSignup).performClick();
        return signUp;
    }

    /** Signs up as Meera with the mobile number through the form and the code; returns what OK starts. */
    private Intent signUp(String mobile) throws Exception {
        final SignUpActivity signUp = signUpForm("Meera", mobile, "meera@example.com");
        // The code typed next is the verification_code from the first captured request, so the
        // test never needs to know how codes are made.
        TestHost.waitFor(() -> signUp.findViewById(R.id.layout_otp).getVisibility() == View.VISIBLE);
        ((EditText) signUp.findViewById(R.id.edittextOTP)).setText(AppServer.SENT.get(0).get("verification_code"));
        signUp.findViewById(R.id.btnGo).performClick();
        TestHost.idle();
        assertEquals("Your Account Created successfully.", TestHost.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        // Both screens must be finishing once OK is pressed, so backing out of the next screen
        // cannot return to the form.
        assertTrue(signUp.isFinishing() && login.isFinishing());
        return shadowOf(signUp).getNextStartedActivity();
    }

    @Test
    public void signUpStoresUserAndOpensShareApplication() throws Exception {
        // Checks that the next screen gets the mobile number extra and that the stored record
        // holds every sign-up field, a Status of "0" and a Token.
        Intent next = signUp("9123456780");
        assertEquals(ShareApplication.class.getName(), next.getComponent().getClassName());
        assertEquals("9123456780", next.getStringExtra("mobileNumber"));
        assertEquals("meera@example.com", AppServer.SENT.get(0).get("email"));
        Map<?, ?> user = (Map<?, ?>) TestHost.read("Users/9123456780");
        assertEquals("Meera", user.get("Firstname"));
        assertEquals("Nair", user.get("Lastname"));
        assertEquals("meera@example.com", user.get("Email"));
        assertEquals("9123456780", user.get("Phonenumber"));
        assertEquals("4321", user.get("Password"));
        assertEquals("0", user.get("Status"));
        assertNotNull(user.get("Token"));
    }

    @Test
    public void signUpLeftAtTheCodeCanBeDoneAgain() throws Exception {
        final SignUpActivity first = signUpForm("Meera", "9123456780", "meera@example.com");
        TestHost.waitFor(() -> first.findViewById(R.id.layout_otp).getVisibility() == View.VISIBLE);
        // With the server stopped, Resend fails with the invalid-number dialog; going back from
        // the code step and restarting the server must leave the form usable for a complete second
        // sign-up.
        AppServer.stop();
        first.findViewById(R.id.btnResend).performClick();
        TestHost.waitFor(() -> "Invalid number , Please try again.".equals(TestHost.dialogMessage()));
        first.findViewById(R.id.textOtpBack).performClick();
        AppServer.start();
        // SENT is cleared so that signUp reads the new code at index 0 and not the one from the
        // first attempt.
        AppServer.SENT.clear();
        assertEquals(ShareApplication.class.getName(), signUp("9123456780").getComponent().getClassName());
    }

    @Test
    public void signUpRefusesWrongFields() throws Exception {
        // The three refusals are checked one after another, each on a new sign-up screen opened
        // from the same login screen.
        signUpForm("", "9123456780", "meera@example.com");
        assertEquals("Please enter first name.", TestHost.dialogMessage());
        signUpForm("Meera", "9123456780", "meera@");
        assertEquals("Invalid email address.", TestHost.dialogMessage());
        TestHost.seedUser("9876543210", "1234", "Asha", "Rao");
        signUpForm("Meera", "9876543210", "meera@example.com");
        TestHost.idle();
        assertEquals("Your mobile number is already registered please try to login.", TestHost.dialogMessage());
        // No refusal may get as far as the send step, so no request is captured.
        assertTrue(AppServer.SENT.isEmpty());
    }

    @Test
    public void signedUpUserLogsIn() throws Exception {
        signUp("9123456780");
        // A new LoginActivity logs in with the number and password just created, which shows the
        // stored record works for login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.edittextMobilenumber)).setText("9123456780");
        ((EditText) again.findViewById(R.id.edittextPassword)).setText("4321");
        again.findViewById(R.id.textviewLogin).performClick();
        TestHost.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAppListsContactsInvitesAndOpensMainScreen() {
        TestHost.seedUser("9123456780", "4321", "Meera", "Nair");
        TestDevice.PHONES.put("Ravi Kumar", "+91 98450 12345");
        Intent intent = new Intent().putExtra("mobileNumber", "9123456780").putExtra("password", "4321");
        ShareApplication share = Robolectric.buildActivity(ShareApplication.class, intent).setup().visible().get();
        RecyclerView list = (RecyclerView) share.findViewById(R.id.recyclerViewAllContact);
        // measure and layout are called by hand so that the RecyclerView creates the view holder
        // for its first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ravi Kumar", ((TextView) row.findViewById(R.id.textViewContactName)).getText().toString());
        // The row shows the contact's number with its spaces and country prefix removed, as ten
        // digits.
        assertEquals("9845012345", ((TextView) row.findViewById(R.id.textViewContactNumber)).getText().toString());

        // Invite must open a chooser around a plain-text share of the app link.
        row.findViewById(R.id.btnInvite).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", shared.getType());
        assertEquals("https://share-link.example/app", shared.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.textViewDone).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(share).getNextStartedActivity()).setup().get();
        TestHost.idle();
        // No started activity means the stored number was found and login was not reopened.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("9123456780", MainActivity.MOBILE_NUMBER);
        // The first name in the title shows that the Firebase callback updated the home title.
        assertEquals("WELCOME Meera", ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString());
        assertTrue(share.isFinishing());
    }

    private void forgotPassword(String mobile) {
        login.findViewById(R.id.textviewForgetPassword).performClick();
        ((EditText) login.findViewById(R.id.edittextOTPnumber)).setText(mobile);
        login.findViewById(R.id.textviewConformOTP).performClick();
        TestHost.idle();
    }

    @Test
    public void forgotPasswordStoresAndSendsNewPassword() throws Exception {
        TestHost.seedUser("9876543210", "1234", "Asha", "Rao");
        forgotPassword("9876543210");
        TestHost.waitFor(() -> "Your new MPIN sent to your mobile number and email address(Inbox/Spam).".equals(TestHost.dialogMessage()));
        String password = (String) TestHost.read("Users/9876543210/Password");
        // The new password is four digits and differs from the old one; the same value must appear
        // in the stored record and in the sent message, together with the user's email and number.
        assertTrue(password.matches("[0-9]{4}"));
        assertNotEquals("1234", password);
        Map<String, String> sent = AppServer.SENT.get(0);
        assertEquals("MMI/master/forgetpassword.php", sent.get("endpoint"));
        assertEquals(password, sent.get("message"));
        assertEquals("asha@example.com", sent.get("Email_Id"));
        assertEquals("9876543210", sent.get("phone_number"));
    }

    @Test
    public void forgotPasswordWithoutNetworkSaysSoAndCanBeTriedAgain() throws Exception {
        TestHost.seedUser("9876543210", "1234", "Asha", "Rao");
        AppServer.stop();
        // With the server stopped, the generic failure dialog appears; after a restart, pressing
        // confirm again must succeed, with the stored and sent passwords matching.
        forgotPassword("9876543210");
        TestHost.waitFor(() -> MMI_Constant.FAILED_MESSGAE.equals(TestHost.dialogMessage()));
        AppServer.start();
        login.findViewById(R.id.textviewConformOTP).performClick();
        TestHost.waitFor(() -> "Your new MPIN sent to your mobile number and email address(Inbox/Spam).".equals(TestHost.dialogMessage()));
        assertEquals(TestHost.read("Users/9876543210/Password"), AppServer.SENT.get(0).get("message"));
    }

    @Test
    public void forgotPasswordRefusesUnregisteredNumber() {
        forgotPassword("9000000001");
        assertEquals("This mobile number is not registered, Please register.", TestHost.dialogMessage());
        // An unregistered number gets the not-registered dialog, creates no record and sends
        // nothing.
        assertNull(TestHost.read("Users/9000000001"));
        assertTrue(AppServer.SENT.isEmpty());
    }
}
