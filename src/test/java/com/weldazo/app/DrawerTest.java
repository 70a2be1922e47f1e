/*
 * Checks that each drawer item on the signed-in main screen puts the expected fragment in
 * R.id.content_frame and sets the exact title text. A user and one upcoming invitation are seeded
 * before the activity starts, so the home fragment shown last has a card to display.
 */
package com.weldazo.app;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.fragments.Fragment_My_Events;
import com.weldazo.app.fragments.Fragment_My_Invitation;
import com.weldazo.app.fragments.Fragment_My_Reminder;
import com.weldazo.app.fragments.Fragment_Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void drawerOpensEachTopLevelScreen() {
        TestHost.reset();
        TestHost.seedUser("9876543210", "1234", "Asha", "Rao");
        // Dated one day ahead (86400000 ms) of the current time.
        TestHost.seedInvitation("9876543210", "9876543210_1", "Asha weds Ravi", 1111, System.currentTimeMillis() + 86400000L);
        MainActivity main = TestHost.startSignedIn("9876543210");

        // Each row holds the drawer item id, the fragment class expected in the content frame and
        // the title text. Home is last, so the card check after the loop runs while the home
        // fragment is showing.
        Object[][] screens = {
                {R.id.textViewCreateInvitation, Fragment_Create_Invitation.class, "CREATE INVITATION"},
                {R.id.textViewMyInvitation, Fragment_My_Invitation.class, "MY INVITATION"},
                {R.id.textViewMyEvents, Fragment_My_Events.class, "MY EVENTS"},
                {R.id.textViewMyReminder, Fragment_My_Reminder.class, "MY REMINDER"},
                {R.id.textViewSetting, Fragment_Setting.class, "SETTING"},
                {R.id.textViewHome, Fragment_Home.class, "WELCOME Asha"}};
        for (Object[] screen : screens) {
            main.findViewById((Integer) screen[0]).performClick();
            TestHost.idle();
            // The fragment is looked up by container id after idling, so the check sees the
            // fragment the click put in the frame.
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(screen[1], shown.getClass());
            assertEquals(screen[2], ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString());
        }
        // The home card shows the seeded invitation's title.
        TextView card = (TextView) main.findViewById(R.id.textheading);
        assertEquals("Asha weds Ravi", card.getText().toString());
    }
}
