/*
 * Robolectric tests of how a signed-in user meets invitations: the home dashboard, the viewer each
 * card opens, View_Event_Activity's tabs, sending more invitations as a sub-admin, the invitee's
 * answer and the host's RSVP list. Each test seeds the database through TestHost and the helpers
 * here, starts activities, taps views, then reads back views or stored values. setUp resets the
 * store before each test. receive makes an invitation appear on ME's home. openFirstCard,
 * viewEvent and viewAsSubAdmin then chain home, card viewer and View_Event_Activity. Taps and
 * writes are followed by TestHost.idle before asserting.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.fragments.createinvitation.Fragment_RSVP;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewInvitationTest {
    /**
     * ME is the signed-in invitee and HOST the sender of most invitations; both are phone numbers
     * that key Users/ records and prefix invitation ids such as HOST + "_1".
     */
    static final String ME = "9876543210", HOST = "9123456780";
    /**
     * Milliseconds in a day; tests place events at now plus whole days so the nearest is known,
     * e.g. now + 2 * DAY comes before now + 3 * DAY in the marquee.
     */
    static final long DAY = 86400000L;

    @Before
    public void setUp() {
        // Runs before every test and again on each pass of the template test's loop, so each pass
        // starts from a store holding only ME's account.
        TestHost.reset();
        TestHost.seedUser(ME, "1234", "Asha", "Rao");
        // Kiran is the device contact the broadcasting test sends to; that test expects the number
        // stored as 9000000003, without the country prefix and spaces.
        TestDevice.PHONES.put("Kiran", "+91 90000 00003");
    }

    /** The host's invitation as the send page leaves it for the user: dashboard key, title, entry with Status "0". */
    static void receive(String id, String title) {
        // All paths go in one updateChildren call, so the dashboard key, title and
        // Send_Invitations entry arrive together.
        Map<String, Object> updates = new HashMap<>();
        updates.put("Users/" + ME + "/Dashboard/" + id + "/key", id);
        // Copies the event time from the host's Dashboard record, so seedInvitation must have run
        // for this id first; the marquee tests depend on this time.
        updates.put("Users/" + ME + "/Dashboard/" + id + "/MiliSecond", TestHost.read("Dashboard/" + id + "/MiliSecond"));
        // The double space before "for" is kept on purpose: the viewers' titles are asserted with
        // it, e.g. "Dear Asha, Ravi has invited you  for Party 1111".
        updates.put("AllEventTitle/" + ME + "/" + id + "/Title", "Ravi has invited you  for " + title);
        // ME is recipient 0; Status starts at "0", becomes "1" once a viewer opens the card and
        // "2" after an attending answer, as the tests below assert.
        updates.put("Invitation_Detail/" + id + "/Send_Invitations/0/Group_id", "0");
        updates.put("Invitation_Detail/" + id + "/Send_Invitations/0/Name", "Asha");
        updates.put("Invitation_Detail/" + id + "/Send_Invitations/0/Number", ME);
        updates.put("Invitation_Detail/" + id + "/Send_Invitations/0/Status", "0");
        FirebaseDatabase.getInstance().getReference().updateChildren(updates);
        TestHost.idle();
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent from the started-activity queue, so each call returns the
        // next intent once, and null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Home of the signed-in user, its first card tapped: the viewer of the card's type. */
    @SuppressWarnings("unchecked")
    static Activity openFirstCard(String mobile) throws Exception {
        MainActivity main = TestHost.startSignedIn(mobile);
        ((GridView) main.findViewById(R.id.gridview)).getChildAt(0).performClick();
        Intent intent = next(main);
        // Builds whichever viewer class the app chose, with the app's own intent, so its eventid
        // and eventtype extras reach it unchanged.
        Activity card = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        TestHost.idle();
        return card;
    }

    /** View_Event_Activity as the card's button opens it. */
    static View_Event_Activity viewEvent(Activity card, int button) {
        // button is R.id.buttonViewEvent or R.id.rsvp_text; opening through rsvp_text lands on tab
        // 6, as the RSVP test checks.
        card.findViewById(button).performClick();
        View_Event_Activity activity = Robolectric.buildActivity(View_Event_Activity.class, next(card)).setup().get();
        TestHost.idle();
        return activity;
    }

    /** The host's wedding invitation, received by the user as its sub-admin, opened in View_Event_Activity. */
    static View_Event_Activity viewAsSubAdmin(String id) throws Exception {
        // Seeds first, because receive copies MiliSecond from this Dashboard record.
        TestHost.seedInvitation(HOST, id, "Asha weds Ravi", 1111, System.currentTimeMillis() + DAY);
        receive(id, "Asha weds Ravi");
        // Naming ME as Sub_admin 0 before the card opens is what gives the Broadcasting tab the
        // tests below select.
        FirebaseDatabase.getInstance().getReference().child("Invitation_Detail").child(id).child("Sub_admin").child("0").child("Number").setValue(ME);
        return viewEvent(openFirstCard(ME), R.id.buttonViewEvent);
    }

    static View page(int index) {
        // Reads the static adapter, so it refers to the View_Event_Activity built last; getView is
        // null until that page's view exists.
        return View_Event_Activity.viewPagerAdapter.getItem(index).getView();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsBasicAsGridProAsListAndTheNextInTheMarquee() {
        long now = System.currentTimeMillis();
        TestHost.seedInvitation(ME, ME + "_1", "Asha weds Ravi", 1111, now + 3 * DAY);
        TestHost.seedInvitation(HOST, HOST + "_2", "Ravi turns 30", 2222, now + 2 * DAY);
        // Plan_Type "2" moves HOST_2 from the grid to the list, so each holds one card.
        FirebaseDatabase.getInstance().getReference().child("Dashboard").child(HOST + "_2").child("Plan_Type").setValue("2");
        receive(HOST + "_2", "Ravi turns 30");
        MainActivity main = TestHost.startSignedIn(ME);

        GridView grid = (GridView) main.findViewById(R.id.gridview);
        ListView list = (ListView) main.findViewById(R.id.listview);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Asha weds Ravi", ((TextView) grid.getChildAt(0).findViewById(R.id.textheading)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ravi turns 30", ((TextView) list.getChildAt(0).findViewById(R.id.textheading)).getText().toString());
        TextView marquee = (TextView) main.findViewById(R.id.textReminder);
        // HOST_2 is two days off against three for ME_1, so the marquee names it even though ME_1
        // was seeded with ME as host.
        assertEquals(true, marquee.getText().toString().startsWith("Your Next Invitation : Ravi turns 30, on "));
        marquee.performClick();
        assertEquals(HOST + "_2", next(main).getStringExtra("eventid"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks both Wi-Fi and mobile disconnected, so the home reload tapped next finds no
        // network and shows the connection message.
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE})
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        main.findViewById(R.id.textViewHome).performClick();
        TestHost.idle();
        assertEquals(MMI_Constant.CONNECTION_FAILED_MESSGAE, ((TextView) main.findViewById(R.id.textViewConnection)).getText().toString());
    }

    @Test
    public void homeReloadsSkipsAGoneEntryAndTellsWhenItCannotRead() {
        TestHost.seedInvitation(ME, ME + "_1", "Asha weds Ravi", 1111, System.currentTimeMillis() + DAY);
        // A dashboard key with no Dashboard/gone record behind it: home must skip it, so the grid
        // holds one card.
        Map<String, Object> gone = new HashMap<>();
        gone.put("key", "gone");
        gone.put("MiliSecond", String.valueOf(System.currentTimeMillis() + 2 * DAY));
        FirebaseDatabase.getInstance().getReference().child("Users/" + ME + "/Dashboard/gone").updateChildren(gone);
        MainActivity main = TestHost.startSignedIn(ME);
        assertEquals(1, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Detaching and reattaching the home fragment rebuilds its view and reloads the dashboard;
        // the count staying 1 shows the reload neither duplicates the card nor adds the gone
        // entry.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        TestHost.idle();
        assertEquals(1, ((GridView) main.findViewById(R.id.gridview)).getAdapter().getCount());

        // From here reads under ME's Dashboard fail, so the next start must show FAILED_MESSGAE
        // and close the progress dialog.
        FirebaseDatabase.refuseReads("Users/" + ME + "/Dashboard");
        TestHost.startSignedIn(ME);
        assertEquals(MMI_Constant.FAILED_MESSGAE, TestHost.dialogMessage());
        assertEquals(false, MMI_Util.dialog.isShowing());
    }

    @Test
    public void theMarqueeOpensTheInvitationItNamesAfterACardTap() {
        long now = System.currentTimeMillis();
        TestHost.seedInvitation(HOST, HOST + "_1", "Picnic", 2222, now + 2 * DAY);
        // Housewarming is nine days away and Picnic two, so the marquee keeps naming Picnic after
        // the Housewarming card is tapped.
        TestHost.seedInvitation(HOST, HOST + "_2", "Housewarming", 4444, now + 9 * DAY);
        receive(HOST + "_1", "Picnic");
        receive(HOST + "_2", "Housewarming");
        MainActivity main = TestHost.startSignedIn(ME);
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Finds the card by its heading rather than by position, so the test does not depend on
        // grid order.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (text(grid.getChildAt(i), R.id.textheading).equals("Housewarming"))
                grid.getChildAt(i).performClick();
        assertEquals(HOST + "_2", next(main).getStringExtra("eventid"));

        TextView marquee = (TextView) main.findViewById(R.id.textReminder);
        assertEquals(true, marquee.getText().toString().startsWith("Your Next Invitation : Picnic, on "));
        marquee.performClick();
        Intent opened = next(main);
        // The marquee opens the viewer of Picnic's type, 2222 giving Birthday_Activity, with its
        // id and type as extras.
        assertEquals(Birthday_Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(HOST + "_1", opened.getStringExtra("eventid"));
        assertEquals(2222, opened.getIntExtra("eventtype", 0));
    }

    @Test
    public void aCardOpensTheViewerOfItsTypeAndMarksTheInvitationSeen() {
        long now = System.currentTimeMillis();
        // Each row: eventtype, the viewer its card must open, and that viewer's title view id;
        // Anivarsary_Activity uses txtEventTitle.
        Object[][] types = {{1111, Marriage_Activity.class, R.id.textViewEventTitle},
                {2222, Birthday_Activity.class, R.id.textViewEventTitle},
                {3333, Anivarsary_Activity.class, R.id.txtEventTitle},
                {4444, Other_Activity.class, R.id.textViewEventTitle}};
        for (Object[] type : types) {
            String id = HOST + "_" + type[0];
            // Event time is now plus type * 1000 ms, so the four come in type order, 1111 first.
            TestHost.seedInvitation(HOST, id, "Party " + type[0], (Integer) type[0], now + (Integer) type[0] * 1000L);
            receive(id, "Party " + type[0]);
        }
        // Only 4444 is pro, so it is the list's first row and the other three fill the grid.
        FirebaseDatabase.getInstance().getReference().child("Dashboard").child(HOST + "_4444").child("Plan_Type").setValue("2");
        MainActivity main = TestHost.startSignedIn(ME);
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        View[] cards = {grid.getChildAt(0), grid.getChildAt(1), grid.getChildAt(2), ((ListView) main.findViewById(R.id.listview)).getChildAt(0)};
        for (View card : cards) {
            card.performClick();
            TestHost.idle();
            Intent intent = next(main);
            String id = intent.getStringExtra("eventid");
            // Looks the row up from the intent's type: 3333 / 1111 - 1 = 2 gives the Anivarsary
            // row.
            Object[] type = types[(intent.getIntExtra("eventtype", 0) / 1111) - 1];
            assertEquals(HOST + "_" + type[0], id);
            assertEquals(((Class<?>) type[1]).getName(), intent.getComponent().getClassName());
            Activity viewer = Robolectric.buildActivity((Class<? extends Activity>) type[1], intent).setup().get();
            TestHost.idle();
            TextView title = (TextView) viewer.findViewById((Integer) type[2]);
            assertEquals("Dear Asha, Ravi has invited you  for Party " + type[0], title.getText().toString());
            assertEquals(0xfff8941f, title.getCurrentTextColor());
            assertEquals("Please join us.", ((TextView) viewer.findViewById(R.id.textViewDiscription)).getText().toString());
            // Opening the viewer is what turns ME's entry from "0" to "1".
            assertEquals("1", TestHost.read("Invitation_Detail/" + id + "/Send_Invitations/0/Status"));
        }
    }

    @Test
    public void aViewerOpensATemplateWithAColourItCannotReadAndNoSize() throws Exception {
        for (int type = 1111; type <= 4444; type += 1111) {
            // Resets the store on each pass, because openFirstCard taps the first grid child and
            // an earlier pass's card would still be there.
            setUp();
            String id = HOST + "_" + type;
            TestHost.seedInvitation(HOST, id, "Party", type, System.currentTimeMillis() + DAY);
            Map<String, Object> template = new HashMap<>();
            // Five hex digits, which Color.parseColor rejects; the viewer must still open and show
            // the title.
            template.put("Title_Font_Color", "#f8941");
            // Null values in updateChildren delete those children, so the template has no
            // background colour and no content size.
            template.put("Background_Color_Hx", null);
            template.put("Title_Font_Size", "12");
            template.put("Content_Font_Size", null);
            FirebaseDatabase.getInstance().getReference().child("Invitation_Detail/" + id + "/Template").updateChildren(template);
            receive(id, "Party");
            Activity viewer = openFirstCard(ME);
            TextView title = (TextView) viewer.findViewById(type == 3333 ? R.id.txtEventTitle : R.id.textViewEventTitle);
            assertEquals("Dear Asha, Ravi has invited you  for Party", title.getText().toString());
            // Title_Font_Size "12" acts as sp: the text size in pixels is 12 times scaledDensity.
            assertEquals(12 * viewer.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);
        }
    }

    @Test
    public void viewEventShowsTheTabsOfTheTypeWithTheSavedDetails() throws Exception {
        View_Event_Activity activity = viewAsSubAdmin(HOST + "_1");

        // The nine tabs a sub-admin sees for a wedding (type 1111), in order.
        String[] tabs = {"Invitation Details", "Event List", "Family", "Bride & Groom", "Our Story", "Gallery", "Broadcasting", "Expense Tracker", "RSVP"};
        assertEquals(tabs.length, activity.tabLayout.getTabCount());
        for (int i = 0; i < tabs.length; i++)
            assertEquals(tabs[i], activity.tabLayout.getTabAt(i).getText().toString().trim());
        assertEquals("Asha weds Ravi", text(page(0), R.id.edittextInvitationTitle));
        // Town Hall, Mohan Rao and the other expected texts come from TestHost.seedInvitation.
        assertEquals("Town Hall", text(page(0), R.id.edittextAddress1));
        assertEquals(1, ((RecyclerView) page(1).findViewById(R.id.recyclerViewEvents)).getAdapter().getItemCount());
        assertEquals("Mohan Rao", text(page(2), R.id.edittextName));
        assertEquals("The son of Kiran and Lata", text(page(3), R.id.textViewGroomDetail));
        assertEquals("We met in college.", text(page(4), R.id.edittextAboutus));
        assertEquals(1, ((RecyclerView) page(7).findViewById(R.id.recyclerViewExpenseList)).getAdapter().getItemCount());

        // Selecting the Gallery tab starts Image_viewer_slideShow with full image URLs, APP_DOMAIN
        // + APP_IMAGES + file name.
        activity.tabLayout.getTabAt(5).select();
        TestHost.idle();
        assertEquals(Image_viewer_slideShow.class.getName(), next(activity).getComponent().getClassName());
        assertEquals(Arrays.asList(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + "photo1.jpg"), Image_viewer_slideShow.allImages);
    }

    @Test
    public void viewEventAsksOnlyForAnAnswerOwedToItsInvitationAndSaysWhenItCannotOpen() throws Exception {
        String id = HOST + "_1", other = HOST + "_2";
        TestHost.seedInvitation(HOST, id, "Asha weds Ravi", 1111, System.currentTimeMillis() + DAY);
        TestHost.seedInvitation(HOST, other, "Ravi turns 30", 1111, System.currentTimeMillis() + 2 * DAY);
        receive(id, "Asha weds Ravi");
        Activity card = openFirstCard(ME);
        // ME's entry is "1" after the card opened, with no answer yet, so leaving asks for a
        // response instead of finishing.
        viewEvent(card, R.id.buttonViewEvent).onBackPressed();
        assertEquals("Please give your response.", TestHost.dialogMessage());

        // ME has no Send_Invitations entry in other, since receive was never called for it, so no
        // answer is owed and back finishes.
        Intent intent = new Intent().putExtra("eventtype", 1111).putExtra("eventid", other);
        View_Event_Activity activity = Robolectric.buildActivity(View_Event_Activity.class, intent).setup().get();
        TestHost.idle();
        activity.onBackPressed();
        assertEquals(true, activity.isFinishing());

        // Reads of other now fail: the start must show FAILED_MESSGAE and hide the progress
        // dialog.
        FirebaseDatabase.refuseReads("Invitation_Detail/" + other);
        Robolectric.buildActivity(View_Event_Activity.class, intent).setup();
        TestHost.idle();
        assertEquals(false, MMI_Util.dialog.isShowing());
        assertEquals(MMI_Constant.FAILED_MESSGAE, TestHost.dialogMessage());
        // An intent without eventid or eventtype makes the viewer finish at once.
        assertEquals(true, Robolectric.buildActivity(View_Event_Activity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void aSubAdminSendsItToMoreContactsFromBroadcasting() throws Exception {
        String id = HOST + "_1";
        // Meena joins Kiran, so the search "n" below matches both contacts.
        TestDevice.PHONES.put("Meena", "+91 90000 00004");
        View_Event_Activity activity = viewAsSubAdmin(id);

        activity.tabLayout.getTabAt(6).select();
        TestHost.idle();
        RecyclerView contacts = (RecyclerView) page(6).findViewById(R.id.recyclerViewContact);
        ((TextView) page(6).findViewById(R.id.edittextSearchContact)).setText("n");
        // The server is down for the first pass only: the send to Kiran is saved but its SMS
        // fails; AppServer.start at the end of the pass lets the second pass, to Meena, send.
        AppServer.stop();
        for (String told : new String[]{"Your invitations were saved, but the SMS could not be sent. Please check your internet connection.", "Your invitations has successfully sent to your recipients."}) {
            contacts.getChildAt(0).performClick();
            TestHost.idle();
            page(6).findViewById(R.id.buttonSend).performClick();
            assertEquals("Do you want to send invitation?", TestHost.dialogMessage());
            ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits until the dialog shows the message expected for this pass instead of relying
            // on a single idle.
            TestHost.waitFor(() -> told.equals(TestHost.dialogMessage()));
            AppServer.start();
        }

        // Entry 1 is Kiran from the first pass; entry 2 is Meena, the only SMS the server got,
        // since Kiran's went out while it was stopped.
        String entry = "Invitation_Detail/" + id + "/Send_Invitations/1/";
        assertEquals("9000000003", TestHost.read(entry + "Number"));
        assertEquals("Kiran", TestHost.read(entry + "Name"));
        assertEquals("0", TestHost.read(entry + "Status"));
        assertEquals(id, TestHost.read("Users/9000000003/Dashboard/" + id + "/key"));
        // The sender named is the sub-admin, Asha, not the host.
        assertEquals("Asha has invited you  for Asha weds Ravi", TestHost.read("AllEventTitle/9000000003/" + id + "/Title"));
        assertEquals("Meena", TestHost.read("Invitation_Detail/" + id + "/Send_Invitations/2/Name"));
        assertEquals(1, AppServer.SENT.size());
        // The contact's "+91 90000 00004" is stored and sent as 9000000004.
        assertEquals("9000000004", AppServer.SENT.get(0).get("number"));
        assertEquals("Dear Meena, Asha has invited you  for Asha weds Ravi", AppServer.SENT.get(0).get("message"));
    }

    @Test
    public void withNoContactsBroadcastingAsksForOneAndItsSearchClears() throws Exception {
        // Clears even Kiran from setUp, so the contact list is empty.
        TestDevice.PHONES.clear();
        View_Event_Activity activity = viewAsSubAdmin(HOST + "_1");
        activity.tabLayout.getTabAt(6).select();
        TestHost.idle();
        page(6).findViewById(R.id.buttonSend).performClick();
        assertEquals("Please select atleast one contact.", TestHost.dialogMessage());
        page(6).findViewById(R.id.imageSearch).performClick();
        TextView search = (TextView) page(6).findViewById(R.id.edittextSearchContact);
        // No assertion follows: the test passes if typing and then clearing a search over no
        // contacts throws nothing.
        search.setText("ki");
        search.setText("");
    }

    @Test
    public void theInviteesAnswerIsStoredAndTheHostsRsvpListShowsIt() throws Exception {
        String id = HOST + "_1";
        TestHost.seedInvitation(HOST, id, "Asha weds Ravi", 1111, System.currentTimeMillis() + DAY);
        receive(id, "Asha weds Ravi");
        Activity card = openFirstCard(ME);
        // Opening through rsvp_text instead of buttonViewEvent selects the RSVP tab, index 6 for
        // an invitee.
        View_Event_Activity activity = viewEvent(card, R.id.rsvp_text);

        assertEquals(6, activity.tabLayout.getSelectedTabPosition());
        page(6).findViewById(R.id.layout_attending).performClick();
        TestHost.idle();
        page(6).findViewById(R.id.textViewDoneTab).performClick();
        TestHost.idle();
        // Attending then done stores Status "2" and closes the viewer.
        assertEquals("2", TestHost.read("Invitation_Detail/" + id + "/Send_Invitations/0/Status"));
        assertEquals(true, activity.isFinishing());
        // With the answer given, back on the card finishes instead of asking for a response.
        card.onBackPressed();
        assertEquals(true, card.isFinishing());

        // The host needs an account to sign in and see the RSVP list of its invitation.
        TestHost.seedUser(HOST, "1234", "Ravi", "Kumar");
        Map<String, Object> seen = new HashMap<>();
        seen.put("Name", "Kiran");
        seen.put("Number", "9000000003");
        seen.put("Status", "1");
        // Kiran is recipient 1 with Status "1": seen but not answered, to set against ME's "2".
        FirebaseDatabase.getInstance().getReference().child("Invitation_Detail/" + id + "/Send_Invitations/1").updateChildren(seen);
        MainActivity host = TestHost.startSignedIn(HOST);
        // Fragment_RSVP takes the invitation id from MainActivity.model_main, so it is set before
        // the fragment is added.
        MainActivity.model_main.setID(id);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new Fragment_RSVP()).commitNow();
        TestHost.idle();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerRSVP);
        // The list is measured and laid out by hand so its rows exist for getChildAt; this is
        // repeated after the search.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getChildAt(0);
        assertEquals("Asha", text(row, R.id.textViewContactName));
        // Asha answered attending ("2"), so her first radio shows btn_radio_active; Kiran's "1"
        // shows blank_radio_circle below.
        assertEquals(R.drawable.btn_radio_active, shadowOf(((ImageView) row.findViewById(R.id.imageRadio1)).getDrawable()).getCreatedFromResId());

        ((TextView) host.findViewById(R.id.edittextSearchContact)).setText("kir");
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        row = list.getChildAt(0);
        assertEquals("Kiran", text(row, R.id.textViewContactName));
        assertEquals(R.drawable.blank_radio_circle, shadowOf(((ImageView) row.findViewById(R.id.imageRadio1)).getDrawable()).getCreatedFromResId());
    }
}
