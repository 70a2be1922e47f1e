/*
 * Drives the app from launch to every create page and saves a screenshot at each stop. It seeds a
 * user, an invitation and two reminders and registers the calendar provider, then goes launcher,
 * login, main, each drawer page, and the create pages. follow() links the screens by building
 * whichever activity the previous one last started, so every step relies on the step before it
 * having started that screen. Each click is followed by TestHost.idle() before the next screen is
 * read or captured.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part. It starts the server stand-in, runs the launcher, follows the
 * screens the app opens and writes a PNG of each to target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Takes the intent the previous activity started, so the screen has to have been launched by
     * that activity. Builds the activity from that intent, makes it visible, and idles before
     * returning it.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, next).setup().visible().get();
        TestHost.idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        TestHost.reset();
        TestHost.seedUser("9876543210", "1234", "Asha", "Rao");
        TestHost.seedInvitation("9876543210", "9876543210_1", "Asha weds Ravi", 1111, System.currentTimeMillis() + 7 * 86400000L);
        TestHost.seedReminder("9876543210", "9876543210_1700000000000", "Team lunch", "5-3-2031 1:30 PM");
        TestHost.seedReminder("9000000001", "9000000001_1700000000001", "Ravi's farewell", "7-3-2031 6:30 PM",
                new String[]{"Asha", "9876543210", "0"});
        // Registered under the "com.android.calendar" authority before the launcher starts, so any
        // calendar query the app makes resolves to TestCalendar.
        Robolectric.setupContentProvider(TestCalendar.class, "com.android.calendar");

        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = follow(launcher, LoginActivity.class);
        TestHost.screenshot(login, "login");

        ((EditText) login.findViewById(R.id.edittextMobilenumber)).setText("9876543210");
        ((EditText) login.findViewById(R.id.edittextPassword)).setText("1234");
        // The click alone does not open main. follow() can find the intent only after idling lets
        // the login step start MainActivity.
        login.findViewById(R.id.textviewLogin).performClick();
        TestHost.idle();
        MainActivity main = follow(login, MainActivity.class);
        TestHost.screenshot(main, "main");

        // Clicks each drawer entry in turn, with Home last, so the activity ends on Home before
        // the create pages are opened.
        for (int id : new int[]{R.id.textViewCreateInvitation, R.id.textViewMyInvitation, R.id.textViewMyEvents,
                R.id.textViewMyReminder, R.id.textViewSetting, R.id.textViewHome}) {
            main.findViewById(id).performClick();
            TestHost.idle();
            // The file name comes from the resource entry name, so textViewMyEvents is saved as
            // main_MyEvents.
            TestHost.screenshot(main, main.getResources().getResourceEntryName(id).replace("textView", "main_"));
        }

        // The create pages of a wedding invitation (its layout holds every kind of page), with the
        // device's contacts for the Broadcasting and Subadmin pages.
        TestDevice.PHONES.put("Ravi Kumar", "+91 98450-11111");
        main.findViewById(R.id.textViewCreateInvitation).performClick();
        TestHost.idle();
        TestHost.screenshot(main, "create_event_type");
        main.findViewById(R.id.textViewNextTab).performClick();
        TestHost.idle();
        TestHost.screenshot(main, "create_plan");
        main.findViewById(R.id.textViewNextTab).performClick();
        TestHost.idle();
        // After the second Next, the tabs are the chosen type's own pages.
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            TestHost.idle();
            // Tab titles are turned into safe file names: "Bride & Groom" is trimmed, each run of
            // non-word characters becomes "_", and the result is lowercased, so page 4 saves as
            // create_4_bride_groom.
            TestHost.screenshot(main, "create_" + i + "_" + tabs.getTabAt(i).getText().toString().trim().replaceAll("\\W+", "_").toLowerCase());
        }
    }
}
