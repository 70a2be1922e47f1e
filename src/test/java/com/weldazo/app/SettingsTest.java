/*
 * Robolectric tests for the settings screens. Each test resets shared state, seeds one signed-in
 * user and starts MainActivity. It then drives the settings, change-number, notification and
 * troubleshooting activities by clicking views, and checks dialogs, started intents and database
 * paths. Data is written with updateChildren through put and invitation, and each write is
 * followed by idling the main looper so listeners have fired before a screen reads it. The
 * change-number tests read the code the app sent from AppServer.SENT, and use waitFor until
 * MMI_Util.dialog is hidden to know a server call has returned.
 */
package com.weldazo.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.fragments.Fragment_Setting;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_SharedPrefersec;
import com.weldazo.app.util.MMI_Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Built afresh for each test in setUp; the change-number test expects it to be finishing once
     * the number has changed.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Reset must come first: it clears the database, auth and static user fields an earlier
        // test may have left, so the seeded user is the only one.
        TestHost.reset();
        TestHost.seedUser("9876543210", "1234", "Asha", "Rao");
        // Stores the user as logged in before MainActivity is created; the LoginActivity is only
        // built, not set up, so it serves just as a context for the preferences.
        MMI_SharedPrefersec.getInstance(Robolectric.buildActivity(LoginActivity.class).get()).setData("user_mobile", "9876543210");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the listeners MainActivity registered deliver the seeded user before a test clicks
        // anything.
        TestHost.idle();
    }

    /**
     * Takes alternating keys and values, so arguments must come in pairs with String keys, and an
     * odd count throws ArrayIndexOutOfBoundsException. For example, put("Dashboard/inv3",
     * "Event_type", null) sends one pair, and a null value in updateChildren removes that child.
     */
    private static void put(String path, Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            map.put((String) keyValues[i], keyValues[i + 1]);
        FirebaseDatabase.getInstance().getReference().child(path).updateChildren(map);
        // Idling after every write lets listeners see it before the next step runs.
        TestHost.idle();
    }

    /**
     * Writes the two nodes a notification needs: the card under Dashboard/key with Status and
     * Title, and the entry in the owner's Users/.../Dashboard list that points at it by key.
     */
    private static void invitation(String owner, String key, String status, String title) {
        put("Dashboard/" + key, "Status", status, "Title", title, "Date", "12-05-2025", "Image", "", "Event_type", "1", "MiliSecond", "1747000000000");
        put("Users/" + owner + "/Dashboard/" + key, "key", key, "MiliSecond", "1747000000000");
    }

    @Test
    public void settingsOpensEachScreenFromItsRow() {
        // Opens settings from the main screen. The rows and screens arrays below are parallel and
        // matched by index.
        main.findViewById(R.id.textViewSetting).performClick();
        TestHost.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Fragment_Setting);
        int[] rows = {R.id.layoutChangeMobileNumber, R.id.layoutNotification, R.id.layoutTroubleShooting};
        Class<?>[] screens = {Change_Mobile_Number_Activity.class, Notification_activity.class, Trouble_Shooting.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent of the row just clicked.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private Change_Mobile_Number_Activity changeNumber(String oldNumber, String newNumber) {
        // Builds a fresh change-number screen, fills the old and new numbers and presses save; the
        // caller decides whether to wait for the server.
        Change_Mobile_Number_Activity change = Robolectric.buildActivity(Change_Mobile_Number_Activity.class).setup().get();
        ((EditText) change.findViewById(R.id.edittextOldNumber)).setText(oldNumber);
        ((EditText) change.findViewById(R.id.edittextNewNumber)).setText(newNumber);
        change.findViewById(R.id.textViewSave).performClick();
        return change;
    }

    @Test
    public void changeMobileNumberMovesDataAndNewNumberLogsIn() throws Exception {
        // Seeds an invitation, a reminder and an invitation-list entry under the old number, so
        // the test can check that all three reach the new number.
        invitation("9876543210", "inv1", "1", "Asha weds Ravi");
        put("UserReminderList/9876543210/rem1", "Title", "Haldi");
        put("MyInvitationList/9876543210/inv1", "key", "inv1");
        Change_Mobile_Number_Activity change = changeNumber("9876543210", "9123456780");
        // Save starts a server call off the main thread; waitFor keeps idling and sleeping until
        // MMI_Util.dialog is hidden again.
        TestHost.waitFor(() -> !MMI_Util.dialog.isShowing());
        // The first message AppServer recorded holds the code and the number it went to; the code
        // is typed back here and used later as the password.
        String code = AppServer.SENT.get(0).get("verification_code");
        assertEquals("9123456780", AppServer.SENT.get(0).get("phone_number"));
        ((EditText) change.findViewById(R.id.edittextOTP)).setText(code);
        change.findViewById(R.id.textviewConformOTP).performClick();
        TestHost.idle();

        // Counts the dialogs still showing rather than taking the latest one, which proves the
        // success dialog is the only one left open.
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            showing += dialog.isShowing() ? 1 : 0;
        assertEquals(1, showing);
        assertEquals("Your Mobile number has been successfully changed.", TestHost.dialogMessage());
        assertEquals("Asha", TestHost.read("Users/9123456780/Firstname"));
        assertEquals("inv1", TestHost.read("Users/9123456780/Dashboard/inv1/key"));
        assertEquals("Haldi", TestHost.read("UserReminderList/9123456780/rem1/Title"));
        assertEquals("inv1", TestHost.read("MyInvitationList/9123456780/inv1/key"));

        // Advances the main looper clock 2 seconds so delayed work after success runs: both
        // activities finish, the stored mobile is cleared and the login screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.isFinishing() && change.isFinishing());
        assertEquals("", MMI_SharedPrefersec.getInstance(change).getData("user_mobile"));
        Intent next = shadowOf(change).getNextStartedActivity();
        // Starts login from the intent that change-number sent, then logs in with the new number
        // and the sent code as password; reaching MainActivity shows the moved account accepts
        // them.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edittextMobilenumber)).setText("9123456780");
        ((EditText) login.findViewById(R.id.edittextPassword)).setText(code);
        login.findViewById(R.id.textviewLogin).performClick();
        TestHost.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeMobileNumberRefusesWrongOldNumberAndCode() throws Exception {
        // An old number other than the stored 9876543210 is refused on the device, so the message
        // is checked at once with no wait.
        changeNumber("9000000001", "9123456780");
        assertEquals("Your old number does not match.", TestHost.dialogMessage());
        Change_Mobile_Number_Activity change = changeNumber("9876543210", "9123456780");
        TestHost.waitFor(() -> !MMI_Util.dialog.isShowing());
        ((EditText) change.findViewById(R.id.edittextOTP)).setText("99999");
        change.findViewById(R.id.textviewConformOTP).performClick();
        assertEquals(MMI_Constant.OTP_FAILED_MESSGAE, TestHost.dialogMessage());
    }

    private static View notifications() {
        // Builds the notifications screen and idles so its database reads complete. It then lays
        // the list out at 480 by 800 pixels, because without measure and layout RecyclerView
        // creates no view holders and findViewHolderForAdapterPosition returns null. The decor
        // view is returned so callers can find any view on the screen.
        Notification_activity screen = Robolectric.buildActivity(Notification_activity.class).setup().get();
        TestHost.idle();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerViewNotification);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return screen.getWindow().getDecorView();
    }

    @Test
    public void notificationsListActiveInvitations() {
        // Status "1" is listed and status "0" is left out, so the adapter holds exactly one row.
        invitation("9876543210", "inv1", "1", "Asha weds Ravi");
        invitation("9876543210", "inv2", "0", "Old party");
        RecyclerView list = (RecyclerView) notifications().findViewById(R.id.recyclerViewNotification);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row text is a fixed prefix followed by the card's Title.
        assertEquals("You invite, Asha weds Ravi", ((TextView) row.findViewById(R.id.textViewNotificationText)).getText().toString());
    }

    @Test
    public void notificationsWithNoneActiveShowNoNotificationText() {
        // First an empty list, then a list holding only an inactive card: both must show
        // txtNoData.
        View screen = notifications();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoData).getVisibility());
        invitation("9876543210", "inv2", "0", "Old party");
        // A new screen is built because the first one has already read its data.
        TextView noData = (TextView) notifications().findViewById(R.id.txtNoData);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertTrue(noData.getText().toString().startsWith("You don't have any notification yet."));
    }

    @Test
    public void notificationsListAnEntryWithoutTypeAndTellAFailedRead() {
        invitation("9876543210", "inv3", "1", "Picnic");
        // Removing Event_type from the card checks that an entry with no type is still counted.
        put("Dashboard/inv3", "Event_type", null);
        RecyclerView list = (RecyclerView) notifications().findViewById(R.id.recyclerViewNotification);
        assertEquals(1, list.getAdapter().getItemCount());

        // Makes reads of the user's Dashboard list fail, so the new screen's read is cancelled;
        // the failure message must show and MMI_Util.dialog must be hidden.
        FirebaseDatabase.refuseReads("Users/9876543210/Dashboard");
        notifications();
        assertEquals(MMI_Constant.FAILED_MESSGAE, TestHost.dialogMessage());
        assertTrue(!MMI_Util.dialog.isShowing());
    }

    @Test
    public void troubleshootingShowsHelpAndBackCloses() {
        Trouble_Shooting screen = Robolectric.buildActivity(Trouble_Shooting.class).setup().get();
        assertEquals("Troubleshooting", ((TextView) screen.findViewById(R.id.textViewTitle)).getText().toString());
        ArrayList<View> help = new ArrayList<>();
        // Searches both text and content descriptions, so the hint must appear in exactly one view
        // whichever way it is shown.
        screen.getWindow().getDecorView().findViewsWithText(help, "tap Resend", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, help.size());
        screen.findViewById(R.id.imageViewBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
