/*
 * Static helpers shared by every test. reset clears the database, auth, server, device providers
 * and MainActivity's static user fields. The seed methods each write a user, invitation or
 * reminder in one updateChildren call, and the rest drive or inspect the main looper, dialogs and
 * windows. Each write is followed by idle, so listeners on the main looper have run before a
 * screen is built or checked. Tests call reset first, then seed, then start activities, and use
 * read and dialogMessage afterwards to check results.
 */
package com.weldazo.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.util.MMI_SharedPrefersec;
import com.weldazo.app.util.MMI_Util;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: the stand-ins' state, the main looper, dialogs, screens. */
public class TestHost {

    /** Clears the stand-ins and the app's stored user, and starts the server stand-in. */
    public static void reset() {
        // Every shared static is cleared here because Robolectric runs all tests in one JVM, so
        // state would otherwise carry over between them.
        FirebaseDatabase.reset();
        FirebaseAuth.reset();
        AppServer.start();
        AppServer.reset();
        TestDevice.PHONES.clear();
        TestDevice.MEDIA.clear();
        // The same provider class is registered under the contacts and media authorities;
        // TestDevice.query tells the two apart by authority.
        Robolectric.setupContentProvider(TestDevice.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(TestDevice.class, MediaStore.AUTHORITY);
        // Resets the user details MainActivity keeps in static fields, which would otherwise carry
        // over from an earlier test.
        MainActivity.MOBILE_NUMBER = null;
        MainActivity.USER_FNAME = "";
        MainActivity.USER_LNAME = "";
    }

    /** A registered user, as sign-up leaves it in the stand-ins. */
    public static void seedUser(String mobile, String password, String firstName, String lastName) {
        // The auth account uses the mobile number plus a fixed suffix as its email and one shared
        // password for every user; the user's own password goes into the database record below.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(mobile + "@gmail.com", "YOUR_SHARED_ACCOUNT_PASSWORD");
        Map<String, Object> user = new HashMap<>();
        user.put("Firstname", firstName);
        user.put("Lastname", lastName);
        user.put("Password", password);
        user.put("Email", firstName.toLowerCase() + "@example.com");
        user.put("Phonenumber", mobile);
        // updateChildren merges these fields into Users/<mobile> and leaves other children already
        // there in place.
        FirebaseDatabase.getInstance().getReference().child("Users").child(mobile).updateChildren(user);
        idle();
    }

    /** An invitation of the user's, with the nodes that the create pages write for it. */
    public static void seedInvitation(String mobile, String id, String title, int eventType, long millis) {
        // The same card map is written under both Dashboard and MyInvitationList, so the two
        // copies match.
        Map<String, Object> card = new HashMap<>();
        card.put("Title", title);
        card.put("Date", MMI_Util.getdateFromMiliSecound(millis) + " 7:00 PM");
        card.put("Description", "Please join us.");
        card.put("Address", "Town Hall, Pune");
        card.put("Background_Color_Hx", "#FFFFFF");
        // Integer division by 1111 stores the quotient as text: 1111 gives "1", 2222 gives "2",
        // and any value below 1111 gives "0".
        card.put("Event_type", String.valueOf(eventType / 1111));
        card.put("Plan_Type", "1");
        card.put("Status", "1");
        card.put("MiliSecond", String.valueOf(millis));
        card.put("Image", "");
        card.put("is_video", "0");
        Map<String, Object> key = new HashMap<>();
        key.put("key", id);
        key.put("MiliSecond", String.valueOf(millis));
        // All paths go into one map, so a single updateChildren writes the whole invitation; each
        // key is a slash path from the root.
        Map<String, Object> updates = new HashMap<>();
        updates.put("Dashboard/" + id, card);
        updates.put("MyInvitationList/" + mobile + "/" + id, card);
        // The user's Dashboard entry holds only the key and time, pointing at the full card under
        // Dashboard/id.
        updates.put("Users/" + mobile + "/Dashboard/" + id, key);
        // Title is its own path beside the Template, Invitation_Details and other subtrees below,
        // so each is written without replacing the others.
        updates.put("Invitation_Detail/" + id + "/Title", title);
        String detail = "Invitation_Detail/" + id + "/";
        Map<String, Object> template = new HashMap<>();
        template.put("Background_Color_Hx", "#f3235e");
        template.put("Content", "Please join us.");
        template.put("Content_Font", "Roboto");
        template.put("Content_Font_Color", "#ffffff");
        template.put("Content_Font_Size", "15");
        template.put("Title_Font", "Roboto");
        template.put("Title_Font_Color", "#f8941f");
        template.put("Title_Font_Size", "20");
        template.put("Cover_image   ", "");
        template.put("is_video", "0");
        // Template reuses the card's Event_type, so the two always agree.
        template.put("Event_type", card.get("Event_type"));
        template.put("Plan_Type", "1");
        updates.put(detail + "Template", template);
        Map<String, Object> details = new HashMap<>();
        details.put("Title", title);
        details.put("Invitation_date", MMI_Util.getdateFromMiliSecound(millis));
        details.put("Address1", "Town Hall");
        details.put("Address2", "MG Road");
        details.put("City", "Pune");
        details.put("Father_Name", "Mohan");
        details.put("Mother_Name", "Sita");
        details.put("Mr_Name", "Mohan");
        details.put("Mrs_Name", "Sita");
        details.put("LatLong", "");
        details.put("Birthday_name", "Ravi");
        details.put("Map_image", "");
        updates.put(detail + "Invitation_Details", details);
        Map<String, Object> brideGroom = new HashMap<>();
        brideGroom.put("Bride_Name", "Asha");
        brideGroom.put("Bride_Father_Name", "Mohan");
        brideGroom.put("Bride_Mother_Name", "Sita");
        brideGroom.put("Bride_contact_number", "9876543210");
        brideGroom.put("Groom_Name", "Ravi");
        brideGroom.put("Groom_Father_Name", "Kiran");
        brideGroom.put("Groom_Mother_Name", "Lata");
        brideGroom.put("Groom_contact_number", "9123456780");
        updates.put(detail + "Bride_Groom", brideGroom);
        Map<String, Object> family = new HashMap<>();
        family.put("Name", "Mohan Rao");
        family.put("Relation", "Father");
        family.put("Contact_number", "9000000002");
        family.put("Email", "mohan@example.com");
        family.put("Image", "");
        updates.put(detail + "Family", family);
        Map<String, Object> story = new HashMap<>();
        story.put("SocialLink_bride", "facebook.com/asha");
        story.put("SocialLink_groom", "");
        story.put("SocialLink_other", "");
        story.put("Our_Story", "We met in college.");
        updates.put(detail + "Our_Story", story);
        Map<String, Object> event = new HashMap<>();
        event.put("Address1", "Town Hall");
        event.put("Address2", "MG Road");
        event.put("City", "Pune");
        event.put("Date", MMI_Util.getdateFromMiliSecound(millis));
        event.put("Description", "Dinner and music");
        event.put("Event_Name", "Reception");
        // Lists are stored under numeric keys such as Events/0 and Expense/0, with one entry each.
        updates.put(detail + "Events/0", event);
        updates.put(detail + "Gallery/Image0", "photo1.jpg");
        Map<String, Object> expense = new HashMap<>();
        expense.put("Expense_name", "Flowers");
        expense.put("Expense_price", "500");
        expense.put("Expense_date", "1-1-2030");
        expense.put("Expense_by", "Asha");
        updates.put(detail + "Expense/0", expense);
        FirebaseDatabase.getInstance().getReference().updateChildren(updates);
        idle();
    }

    /** A reminder as CreateReminder saves it, shared as the share page writes it: invitees are {name, number, status}. */
    public static void seedReminder(String owner, String id, String title, String date, String[]... invitees) {
        Map<String, Object> reminder = new HashMap<>();
        reminder.put("Title", title);
        reminder.put("Date", date);
        reminder.put("Description", "Bring a cake");
        reminder.put("Address1", "Town Hall");
        reminder.put("Address2", "");
        reminder.put("City", "Pune");
        reminder.put("Status", "1");
        // MiliSecond is computed from the date string by MMI_Util.convertDateToMili, so date must
        // be in the form that method reads.
        reminder.put("MiliSecond", MMI_Util.convertDateToMili(date));
        Map<String, Object> updates = new HashMap<>();
        Map<String, Object> invitedUsers = new HashMap<>();
        // Each invitee row is {name, number, status}. Every invitee gets a received copy with
        // Createdby "0" under UserReminderList/<number>/id, and InvitedUsers entries are keyed
        // "0", "1", ... in argument order. With no invitees, InvitedUsers is an empty map.
        for (int i = 0; i < invitees.length; i++) {
            // Copied before eventId is added below, so the received copies carry no eventId.
            Map<String, Object> received = new HashMap<>(reminder);
            received.put("Createdby", "0");
            received.put("Id", id);
            updates.put("UserReminderList/" + invitees[i][1] + "/" + id, received);
            Map<String, Object> invited = new HashMap<>();
            invited.put("Name", invitees[i][0]);
            invited.put("Number", invitees[i][1]);
            invited.put("Status", invitees[i][2]);
            invitedUsers.put(String.valueOf(i), invited);
        }
        // Added after the loop, so only the shared record and the owner's copy carry eventId 0.
        reminder.put("eventId", 0L);
        Map<String, Object> shared = new HashMap<>(reminder);
        shared.put("InvitedUsers", invitedUsers);
        updates.put("MyReminderList/" + id, shared);
        Map<String, Object> own = new HashMap<>(reminder);
        own.put("Createdby", "1");
        own.put("Id", id);
        // Put last, so if the owner is also listed as an invitee, this entry replaces the received
        // copy at the same path.
        updates.put("UserReminderList/" + owner + "/" + id, own);
        FirebaseDatabase.getInstance().getReference().updateChildren(updates);
        TestHost.idle();
    }

    /** The launcher with the user stored as logged in. */
    public static MainActivity startSignedIn(String mobile) {
        // A LoginActivity is built but not set up, only to get a context for the stored
        // preferences.
        MMI_SharedPrefersec.getInstance(Robolectric.buildActivity(LoginActivity.class).get()).setData("user_mobile", mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    public static void idle() {
        // Runs every task queued on the main looper that is due now; delayed tasks wait until the
        // looper clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds: background work (server calls) included. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of idle, each followed by a 25 ms sleep, about 5 seconds in all. The
        // sleep lets background threads post their results before the next idle. The condition is
        // checked after each idle, so one already true returns after a single idle.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call())
                return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The value stored at a path of the database stand-in. */
    public static Object read(String path) {
        // A one-element array lets the anonymous listener hand its value back to this method.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // getValue gives whatever sits at the path, such as a String or a Map for a
                // subtree, or null when nothing is there.
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The listener runs while the looper is idled; if it has not fired, or the read was
        // cancelled, null is returned.
        idle();
        return value[0];
    }

    /** The message of the dialog shown last, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed counts as none, so a test can't match an old
        // message.
        if (dialog == null || !dialog.isShowing())
            return null;
        // Only dialogs with a view under android.R.id.message, such as an AlertDialog's message,
        // give text; others give null.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The size comes from the laid-out window, and createBitmap throws for zero width or
        // height, so the activity must be set up and laid out first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored, and it returns false when the directory already exists;
        // a file with the same name is overwritten on each call.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
