/*
 * Drives reminders end to end: the My Reminder screen with its created and received tabs,
 * CreateReminder for saving and sharing, MyRemiderViewer for answering and ReminderRSVP for
 * listing answers. setUp resets shared state, seeds the signed-in user and registers TestCalendar
 * for the com.android.calendar authority, so calendar inserts land in calendar.events where tests
 * read them. Helpers follow started intents into built activities, pick dates through the shown
 * dialogs and read rows by adapter position. Sharing tests use TestDevice.PHONES as the device
 * contacts and AppServer.SENT to see each request's endpoint, number and message.
 */
package com.weldazo.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static final String MOBILE = "9876543210";
    private static final String FRIEND = "9000000001";
    /**
     * Replaced in every setUp, so each test starts with no calendar events. Each entry is the
     * ContentValues of one inserted event.
     */
    private TestCalendar calendar;

    @Before
    public void setUp() {
        TestHost.reset();
        TestHost.seedUser(MOBILE, "1234", "Asha", "Rao");
        // Registering under the com.android.calendar authority makes the app's calendar inserts
        // reach this provider instead of a real calendar.
        calendar = Robolectric.setupContentProvider(TestCalendar.class, "com.android.calendar");
    }

    private MainActivity openMyReminder() {
        MainActivity main = TestHost.startSignedIn(MOBILE);
        main.findViewById(R.id.textViewMyReminder).performClick();
        TestHost.idle();
        return main;
    }

    private static View row(Activity activity, int list, int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null for positions not laid out, so this
        // reaches only rows on screen. The position is in adapter order, not screen order.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Robolectric only records started intents. The intent's target class is checked, then the
        // activity is built from that intent with setup(), so it sees the same extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        TestHost.idle();
        return activity;
    }

    /** Picks a day (days from today) and 18:30 in CreateReminder's date and time pickers. */
    private static void pickDate(CreateReminder create, int days) {
        // Clicking the date field shows a DatePickerDialog, and confirming it shows a
        // TimePickerDialog, so the latest dialog is read twice.
        create.findViewById(R.id.edittextReminderDate).performClick();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls month and year, so days = 1 on the last day of a month gives the
        // first of the next. days = -1 gives yesterday, which the past-date test uses.
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, the same as Calendar.MONTH, so no shift is needed
        // here.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
    }

    /** The local time of a day (month from 1) at hour:minute. */
    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.clear();
        // The month is shifted to Calendar's zero-based form, so at(y, 3, 7, 18, 30) is the 7th of
        // March at 18:30 local time. clear() runs first so seconds and milliseconds are zero and
        // the value compares exactly with a stored dtstart.
        time.set(year, month - 1, day, hour, minute);
        return time.getTimeInMillis();
    }

    private static CreateReminder fillNewReminder(MainActivity main, String title) {
        // The add image on My Reminder starts CreateReminder, which follow() then builds.
        main.findViewById(R.id.imgAdd).performClick();
        CreateReminder create = follow(main, CreateReminder.class);
        ((EditText) create.findViewById(R.id.edittextReminderTitle)).setText(title);
        // Tomorrow at 18:30 passes the future-date check.
        pickDate(create, 1);
        ((EditText) create.findViewById(R.id.edittextAddress1)).setText("Town Hall");
        ((EditText) create.findViewById(R.id.edittextDescription)).setText("Bring a cake");
        return create;
    }

    @Test
    public void myReminderShowsCreatedAndReceivedAndAddsReceivedToCalendar() {
        // Board meeting, seeded second, must be listed above Team lunch. It has both the later
        // date and the larger id suffix.
        TestHost.seedReminder(MOBILE, MOBILE + "_1700000000000", "Team lunch", "5-3-2031 6:30 PM");
        TestHost.seedReminder(MOBILE, MOBILE + "_1700000000002", "Board meeting", "6-3-2031 6:30 PM");
        // The trailing array is one invitee: name, number and status. Listing MOBILE with status
        // "0" makes this a reminder received by the signed-in user.
        TestHost.seedReminder(FRIEND, FRIEND + "_1700000000001", "Ravi's farewell", "7-3-2031 6:30 PM", new String[]{"Asha", MOBILE, "0"});
        MainActivity main = openMyReminder();

        assertEquals(View.VISIBLE, main.findViewById(R.id.imgAdd).getVisibility());
        assertEquals("Board meeting", text(row(main, R.id.recyclerCreatedReminderList, 0), R.id.txReminderTitle));
        assertEquals("Team lunch", text(row(main, R.id.recyclerCreatedReminderList, 1), R.id.txReminderTitle));
        // The tabs share one RecyclerView, so row 0 of the same list now shows received reminders.
        main.findViewById(R.id.receivedReminderLayout).performClick();
        TestHost.idle();
        assertEquals("Ravi's farewell", text(row(main, R.id.recyclerCreatedReminderList, 0), R.id.txReminderTitle));
        // Only the received reminder is added to the calendar. The two created reminders seeded
        // straight into the database are not.
        assertEquals(1, calendar.events.size());
        assertEquals("Ravi's farewell", calendar.events.get(0).getAsString("title"));
        // The stored text "7-3-2031 6:30 PM" is read as day-month-year, so dtstart is the 7th of
        // month 3 at 18:30 local time, in milliseconds.
        assertEquals(at(2031, 3, 7, 18, 30), (long) calendar.events.get(0).getAsLong("dtstart"));
        main.findViewById(R.id.createdReminderLayout).performClick();
        TestHost.idle();
        assertEquals("Board meeting", text(row(main, R.id.recyclerCreatedReminderList, 0), R.id.txReminderTitle));
    }

    @Test
    public void myReminderLeavesDeletedAndClosedPagesAlone() {
        String id = MOBILE + "_1700000000000";
        TestHost.seedReminder(MOBILE, id, "Team lunch", "5-3-2031 6:30 PM");
        MainActivity main = openMyReminder();
        row(main, R.id.recyclerCreatedReminderList, 0).findViewById(R.id.imageViewDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        // The delete marks the user's entry with Status "0" instead of removing it.
        assertEquals("0", TestHost.read("UserReminderList/" + MOBILE + "/" + id + "/Status"));
        // Saved again from the user's other device: the delete is over and leaves it listed.
        TestHost.seedReminder(MOBILE, id, "Team lunch", "5-3-2031 6:30 PM");
        assertEquals("1", TestHost.read("UserReminderList/" + MOBILE + "/" + id + "/Status"));
        // The row is still listed, so the screen follows the later Status "1" instead of
        // remembering the delete.
        assertEquals("Team lunch", text(row(main, R.id.recyclerCreatedReminderList, 0), R.id.txReminderTitle));

        // A reminder received while another page is open reaches the calendar when My Reminder opens.
        main.findViewById(R.id.textViewHome).performClick();
        TestHost.idle();
        TestHost.seedReminder(FRIEND, FRIEND + "_1700000000001", "Ravi's farewell", "7-3-2031 6:30 PM", new String[]{"Asha", MOBILE, "0"});
        // Nothing reaches the calendar while the home page is shown. Opening My Reminder adds the
        // received reminder exactly once.
        assertEquals(0, calendar.events.size());
        main.findViewById(R.id.textViewMyReminder).performClick();
        TestHost.idle();
        assertEquals(1, calendar.events.size());
    }

    @Test
    public void createReminderSavesOnceAndAddsToCalendar() {
        CreateReminder create = fillNewReminder(openMyReminder(), "Team lunch");
        String date = ((EditText) create.findViewById(R.id.edittextReminderDate)).getText().toString();
        // Picking yesterday is refused with a message, and the field keeps the text captured just
        // before.
        pickDate(create, -1);
        assertEquals("Please select future date.", TestHost.dialogMessage());
        assertEquals(date, ((EditText) create.findViewById(R.id.edittextReminderDate)).getText().toString());
        create.findViewById(R.id.textViewSave).performClick();
        TestHost.idle();
        assertEquals("Reminder added successfully.", TestHost.dialogMessage());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // at() takes months from 1 while Calendar.MONTH is zero-based, hence the + 1.
        long start = at(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH), 18, 30);
        assertEquals(start, (long) calendar.events.get(0).getAsLong("dtstart"));

        ((EditText) create.findViewById(R.id.edittextReminderTitle)).setText("Team dinner");
        create.findViewById(R.id.textViewSave).performClick();
        TestHost.idle();
        assertEquals("Reminder updated successfully.", TestHost.dialogMessage());

        // The user's list is read as a Map keyed by reminder id. Size 1 shows the second save
        // replaced the first instead of adding an entry.
        Map<?, ?> reminders = (Map<?, ?>) TestHost.read("UserReminderList/" + MOBILE);
        assertEquals(1, reminders.size());
        Map<?, ?> saved = (Map<?, ?>) reminders.values().iterator().next();
        assertEquals("Team dinner", saved.get("Title"));
        assertEquals(date, saved.get("Date"));
        assertEquals("Town Hall", saved.get("Address1"));
        assertEquals("Bring a cake", saved.get("Description"));
        assertEquals("Team dinner", TestHost.read("MyReminderList/" + saved.get("Id") + "/Title"));
        assertEquals(1, calendar.events.size());
        ContentValues event = calendar.events.get(0);
        assertEquals("Team dinner", event.getAsString("title"));
        // The stored eventId equals the calendar row's _id. There is still one event, now with the
        // new title and the same start.
        assertEquals(saved.get("eventId"), event.getAsLong("_id"));
        assertEquals(start, (long) event.getAsLong("dtstart"));
    }

    @Test
    public void shareSendsReminderToChosenContacts() throws Exception {
        // The first contact's number has a country code, a space and a dash, yet the records and
        // request below must use FRIEND's plain ten digits.
        TestDevice.PHONES.put("Ravi Kumar", "+91 90000-00001");
        TestDevice.PHONES.put("Meera", "9000000002");
        MainActivity main = openMyReminder();
        CreateReminder create = fillNewReminder(main, "Team lunch");
        // Opens the contact chooser inside CreateReminder. Row 0 is the contact matching FRIEND,
        // as the later assertions show.
        create.findViewById(R.id.buttonShareUser).performClick();
        TestHost.idle();

        row(create, R.id.recyclerViewContact, 0).performClick();
        create.findViewById(R.id.buttonRSend).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The send finishes asynchronously, so the test polls with TestHost.waitFor until one
        // request has reached AppServer instead of idling once.
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppServer.SENT.size() == 1;
            }
        });
        String id = (String) ((Map<?, ?>) ((Map<?, ?>) TestHost.read("UserReminderList/" + MOBILE)).values().iterator().next()).get("Id");
        // The invitee gets a copy under their own number with Createdby "0", and is recorded as
        // invitee 0 with Status "0". The contact not chosen gets nothing.
        assertEquals("0", TestHost.read("UserReminderList/" + FRIEND + "/" + id + "/Createdby"));
        assertEquals("Team lunch", TestHost.read("UserReminderList/" + FRIEND + "/" + id + "/Title"));
        assertEquals(FRIEND, TestHost.read("MyReminderList/" + id + "/InvitedUsers/0/Number"));
        assertEquals("0", TestHost.read("MyReminderList/" + id + "/InvitedUsers/0/Status"));
        assertNull(TestHost.read("UserReminderList/9000000002"));
        assertEquals("MMI/master/sendsms.php", AppServer.SENT.get(0).get("endpoint"));
        assertEquals(FRIEND, AppServer.SENT.get(0).get("number"));
        // The text is compared exactly: the contact's name, the sender's first name and the
        // reminder title.
        assertEquals("Dear Ravi Kumar, Asha has invited you  for Team lunch", AppServer.SENT.get(0).get("message"));

        // Ravi has left the list. With no network, or a server error, the send is reported as
        // failed, and a retry texts and records Meera once.
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Your invitations has successfully sent to your recipients.".equals(TestHost.dialogMessage());
            }
        });
        // A contact sent to successfully leaves the chooser, so one row remains.
        assertEquals(1, ((RecyclerView) create.findViewById(R.id.recyclerViewContact)).getAdapter().getItemCount());
        row(create, R.id.recyclerViewContact, 0).performClick();
        AppServer.stop();
        // Attempt 0 runs with the server stopped. The server is then restarted with failWith 500,
        // so attempt 1 gets a server error. failWith 0 lets attempt 2 succeed, and only that
        // attempt may text and record the contact.
        for (int attempt = 0; attempt < 3; attempt++) {
            create.findViewById(R.id.buttonRSend).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            final String expected = attempt < 2 ? MMI_Constant.FAILED_MESSGAE : "Your invitations has successfully sent to your recipients.";
            TestHost.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(TestHost.dialogMessage());
                }
            });
            AppServer.start();
            // Set after the wait, so it applies to the next attempt, not the one just checked.
            AppServer.failWith = attempt == 0 ? 500 : 0;
        }
        // Two requests in all: the first send plus one successful retry. The failed tries left no
        // request and no invitee entry, so slot 1 holds the new contact and slot 2 is empty.
        assertEquals(2, AppServer.SENT.size());
        assertEquals("9000000002", AppServer.SENT.get(1).get("number"));
        assertEquals("9000000002", TestHost.read("MyReminderList/" + id + "/InvitedUsers/1/Number"));
        assertNull(TestHost.read("MyReminderList/" + id + "/InvitedUsers/2"));

        create.findViewById(R.id.imageViewBack).performClick();
        create = fillNewReminder(main, "Board meeting");
        create.findViewById(R.id.buttonShareUser).performClick();
        TestHost.idle();
        // A new reminder offers both contacts again, so the earlier removal applied only to the
        // reminder already shared.
        assertEquals(2, ((RecyclerView) create.findViewById(R.id.recyclerViewContact)).getAdapter().getItemCount());
    }

    @Test
    public void sharingAgainAddsOnlyNewInvitees() throws Exception {
        TestDevice.PHONES.put("Ravi Kumar", FRIEND);
        TestDevice.PHONES.put("John", "9000000003");
        String id = MOBILE + "_1700000000000";
        // Seeded with two invitees: FRIEND, who answered "2", and another number still at "0".
        TestHost.seedReminder(MOBILE, id, "Team lunch", "5-3-2031 6:30 PM",
                new String[]{"Ravi", FRIEND, "2"}, new String[]{"Meera", "9000000002", "0"});
        MainActivity main = openMyReminder();
        // Clicking a created row opens CreateReminder to edit that reminder.
        row(main, R.id.recyclerCreatedReminderList, 0).performClick();
        CreateReminder edit = follow(main, CreateReminder.class);
        // Changed from the user's other device: the title being typed here stays.
        ((EditText) edit.findViewById(R.id.edittextReminderTitle)).setText("Team dinner");
        // A remote change to another field of the same reminder arrives while the title is being
        // edited, and must not overwrite the typed text.
        FirebaseDatabase.getInstance().getReference().child("UserReminderList/" + MOBILE + "/" + id + "/City").setValue("Mumbai");
        TestHost.idle();
        assertEquals("Team dinner", ((EditText) edit.findViewById(R.id.edittextReminderTitle)).getText().toString());
        edit.findViewById(R.id.buttonShareUser).performClick();
        TestHost.idle();
        row(edit, R.id.recyclerViewContact, 0).performClick();
        TestHost.idle();
        // Both contacts are chosen: FRIEND, already invited, and a number not yet invited.
        row(edit, R.id.recyclerViewContact, 1).performClick();
        edit.findViewById(R.id.buttonRSend).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppServer.SENT.size() == 2;
            }
        });
        // FRIEND keeps slot 0 with its answer "2", the earlier invitee stays in slot 1, and only
        // the new number is appended in slot 2. Slot 3 stays empty, so sharing again adds no
        // duplicate.
        assertEquals(FRIEND, TestHost.read("MyReminderList/" + id + "/InvitedUsers/0/Number"));
        assertEquals("2", TestHost.read("MyReminderList/" + id + "/InvitedUsers/0/Status"));
        assertEquals("9000000002", TestHost.read("MyReminderList/" + id + "/InvitedUsers/1/Number"));
        assertEquals("9000000003", TestHost.read("MyReminderList/" + id + "/InvitedUsers/2/Number"));
        assertNull(TestHost.read("MyReminderList/" + id + "/InvitedUsers/3"));
    }

    @Test
    public void receivedReminderStoresAnswerAndReopeningKeepsIt() {
        String id = FRIEND + "_1700000000001";
        TestHost.seedReminder(FRIEND, id, "Ravi's farewell", "7-3-2031 6:30 PM", new String[]{"Asha", MOBILE, "0"});
        MainActivity main = openMyReminder();
        main.findViewById(R.id.receivedReminderLayout).performClick();
        TestHost.idle();

        // Opening a received reminder sets the user's invitee Status to "1" before the viewer
        // starts.
        row(main, R.id.recyclerCreatedReminderList, 0).performClick();
        TestHost.idle();
        assertEquals("1", TestHost.read("MyReminderList/" + id + "/InvitedUsers/0/Status"));
        MyRemiderViewer viewer = follow(main, MyRemiderViewer.class);
        assertEquals("Ravi's farewell", text(viewer.getWindow().getDecorView(), R.id.textReminderTitle));
        // Accept stores "2" and Reject stores "3". These are the values ReminderRSVP shows as its
        // radio images.
        viewer.findViewById(R.id.buttonAccept).performClick();
        TestHost.idle();
        assertEquals("Your response saved successfully.", TestHost.dialogMessage());
        assertEquals("2", TestHost.read("MyReminderList/" + id + "/InvitedUsers/0/Status"));

        // Reopening keeps the "2" answer instead of resetting it to "1".
        row(main, R.id.recyclerCreatedReminderList, 0).performClick();
        TestHost.idle();
        assertEquals("2", TestHost.read("MyReminderList/" + id + "/InvitedUsers/0/Status"));
        follow(main, MyRemiderViewer.class).findViewById(R.id.buttonReject).performClick();
        TestHost.idle();
        assertEquals("3", TestHost.read("MyReminderList/" + id + "/InvitedUsers/0/Status"));
        assertEquals("Your response saved successfully.", TestHost.dialogMessage());

        // No entry of the user's to answer, then a refused read: neither is reported as saved.
        FirebaseDatabase.getInstance().getReference().child("MyReminderList/" + id + "/InvitedUsers").setValue(null);
        row(main, R.id.recyclerCreatedReminderList, 0).performClick();
        TestHost.idle();
        follow(main, MyRemiderViewer.class).findViewById(R.id.buttonAccept).performClick();
        TestHost.idle();
        assertEquals(MMI_Constant.FAILED_MESSGAE, TestHost.dialogMessage());
        FirebaseDatabase.refuseReads("MyReminderList/" + id);
        row(main, R.id.recyclerCreatedReminderList, 0).performClick();
        TestHost.idle();
        follow(main, MyRemiderViewer.class).findViewById(R.id.buttonReject).performClick();
        TestHost.idle();
        assertEquals(MMI_Constant.FAILED_MESSGAE, TestHost.dialogMessage());
    }

    @Test
    public void reminderRsvpListsInviteesWithAnswers() {
        TestHost.seedReminder(MOBILE, MOBILE + "_1700000000000", "Team lunch", "5-3-2031 6:30 PM",
                new String[]{"Ravi", FRIEND, "2"}, new String[]{"Meera", "9000000002", "3"}, new String[]{"John", "9000000003", "0"});
        MainActivity main = openMyReminder();
        // The arrow image, not the row itself, opens the RSVP list.
        row(main, R.id.recyclerCreatedReminderList, 0).findViewById(R.id.imageArrow).performClick();
        ReminderRSVP rsvp = follow(main, ReminderRSVP.class);

        // Per invitee: status "2" fills the first radio, "3" fills the second, and both use the
        // selected checkbox. Status "0" leaves both radios blank and the plain checkbox.
        int[][] expected = {{R.drawable.btn_radio_active, R.drawable.blank_radio_circle, R.drawable.checkbox__select},
                {R.drawable.blank_radio_circle, R.drawable.btn_radio_active, R.drawable.checkbox__select},
                {R.drawable.blank_radio_circle, R.drawable.blank_radio_circle, R.drawable.checkbox_bg}};
        String[] names = {"Ravi", "Meera", "John"};
        for (int i = 0; i < 3; i++) {
            View row = row(rsvp, R.id.recyclerViewReminderContactList, i);
            assertEquals(names[i], text(row, R.id.txContactName));
            assertEquals(expected[i][0], drawable(row, R.id.radioImg1));
            assertEquals(expected[i][1], drawable(row, R.id.radioImg2));
            assertEquals(expected[i][2], drawable(row, R.id.checkboxImg));
        }

        // With reads refused, refresh must dismiss MMI_Util's progress dialog and show the failure
        // message.
        FirebaseDatabase.refuseReads("MyReminderList");
        rsvp.findViewById(R.id.imageRefresh).performClick();
        TestHost.idle();
        assertFalse(MMI_Util.dialog.isShowing());
        assertEquals(MMI_Constant.FAILED_MESSGAE, TestHost.dialogMessage());
    }

    private static int drawable(View row, int id) {
        // getCreatedFromResId returns the resource id the drawable was loaded from, so rows are
        // compared by resource, not by pixels.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
