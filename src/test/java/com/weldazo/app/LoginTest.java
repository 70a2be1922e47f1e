/*
 * Covers start-up routing and the login form. With no stored user, MainActivity starts
 * LoginActivity and finishes itself. With a stored user it stays and fills static fields with the
 * user's number and last name. The login helper fills both fields, clicks the login text and
 * idles. Tests then read the next started activity, the stored preference, the token path in the
 * database or the latest dialog message. setUp resets shared test state and seeds one user before
 * each test, so no test depends on another.
 */
package com.weldazo.app;

import android.content.Intent;
import android.widget.EditText;

import com.weldazo.app.util.MMI_SharedPrefersec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestHost.reset();
        TestHost.seedUser("9876543210", "1234", "Asha", "Rao");
    }

    /**
     * Builds a fresh LoginActivity on every call, so each attempt in loginRefusesWrongInput starts
     * from an empty form.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittextMobilenumber)).setText(mobile);
        ((EditText) activity.findViewById(R.id.edittextPassword)).setText(password);
        activity.findViewById(R.id.textviewLogin).performClick();
        TestHost.idle();
        return activity;
    }

    @Test
    public void startWithoutStoredUserShowsLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Finishing matters as well as the intent: back must not return to a main screen with no
        // user.
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void startWithStoredUserShowsMainScreenWithName() {
        MainActivity main = TestHost.startSignedIn("9876543210");
        assertNull(shadowOf(main).getNextStartedActivity());
        // These are static fields of MainActivity, read here without going through the instance.
        assertEquals("9876543210", MainActivity.MOBILE_NUMBER);
        assertEquals("Rao", MainActivity.USER_LNAME);
        assertEquals("WELCOME Asha", ((android.widget.TextView) main.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void registeredUserLogsIn() {
        LoginActivity activity = login("9876543210", "1234");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login stores the mobile number in the app's preferences under
        // "user_mobile".
        assertEquals("9876543210", MMI_SharedPrefersec.getInstance(activity).getData("user_mobile"));
        // Only the presence of the token under the user's node is checked, not its value.
        assertNotNull(TestHost.read("Users/9876543210/Token"));
    }

    @Test
    public void loginRefusesWrongInput() {
        // Wrong password, unregistered number and empty number are tried in turn. Each assertion
        // reads the latest dialog, so each message is checked before the next attempt replaces it.
        login("9876543210", "9999");
        assertEquals("Invalid Password.", TestHost.dialogMessage());
        login("9000000001", "1234");
        assertEquals("This mobile number is not registered, Please register.", TestHost.dialogMessage());
        login("", "1234");
        assertEquals("Please enter your mobile number.", TestHost.dialogMessage());
    }
}
