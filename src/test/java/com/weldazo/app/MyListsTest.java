/*
 * Exercises the My Invitation and My Events lists inside the signed-in main screen. Each test
 * seeds data and opens a drawer item through open(). It then reads rows back through rows(), which
 * orders the RecyclerView's children by their top edge. Invitation tests cover ordering by date
 * and deleting, which sets Status to "0" in two database paths instead of removing nodes. They
 * also cover editing through the create pages, with the change written to three paths, and how a
 * refused read or a template lacking sizes and colour is handled.
 */
package com.weldazo.app;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    private static final String MOBILE = "9876543210";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
     */
    private static final long DAY = 86400000L;

    @Before
    public void setUp() {
        TestHost.reset();
        TestHost.seedUser(MOBILE, "1234", "Asha", "Rao");
    }

    private MainActivity open(int drawerItem) {
        MainActivity main = TestHost.startSignedIn(MOBILE);
        main.findViewById(drawerItem).performClick();
        TestHost.idle();
        return main;
    }

    /** The rows on screen from top to bottom. */
    private static List<View> rows(MainActivity main, int list) {
        // Only attached children are counted, so this sees just the rows laid out on screen. The
        // six-item My Events test checks its total through the adapter instead.
        RecyclerView recycler = (RecyclerView) main.findViewById(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
            rows.add(recycler.getChildAt(i));
        Collections.sort(rows, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                // Ordering by getTop() means children laid out at 0, 120 and 240 pixels come back
                // in that order, whatever their child index.
                return Integer.compare(a.getTop(), b.getTop());
            }
        });
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myInvitationListsInDateOrderAndDeletes() {
        long now = System.currentTimeMillis();
        // The three invitations are one, two and three days ahead, and the list must show the
        // soonest first.
        TestHost.seedInvitation(MOBILE, MOBILE + "_1", "Anniversary", 3333, now + DAY);
        TestHost.seedInvitation(MOBILE, MOBILE + "_2", "Birthday", 2222, now + 2 * DAY);
        TestHost.seedInvitation(MOBILE, MOBILE + "_3", "Wedding", 1111, now + 3 * DAY);
        MainActivity main = open(R.id.textViewMyInvitation);

        List<View> rows = rows(main, R.id.recyclerViewMyInvitationList);
        assertEquals(3, rows.size());
        assertEquals("Anniversary", text(rows.get(0), R.id.textViewEventName));
        assertEquals("Birthday", text(rows.get(1), R.id.textViewEventName));
        assertEquals("Wedding", text(rows.get(2), R.id.textViewEventName));

        // Deleting the middle row asks for confirmation in an AlertDialog, and its positive button
        // confirms.
        rows.get(1).findViewById(R.id.imageViewDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        rows = rows(main, R.id.recyclerViewMyInvitationList);
        assertEquals(2, rows.size());
        assertEquals("Anniversary", text(rows.get(0), R.id.textViewEventName));
        assertEquals("Wedding", text(rows.get(1), R.id.textViewEventName));
        // The delete is soft: Status becomes "0" in both the user's list and the dashboard copy,
        // and the row leaves the list.
        assertEquals("0", TestHost.read("MyInvitationList/" + MOBILE + "/" + MOBILE + "_2/Status"));
        assertEquals("0", TestHost.read("Dashboard/" + MOBILE + "_2/Status"));
    }

    @Test
    public void myInvitationOpensInCreatePagesAndSavesChanges() {
        String id = MOBILE + "_1";
        TestHost.seedInvitation(MOBILE, id, "Asha weds Ravi", 1111, System.currentTimeMillis() + DAY);
        MainActivity main = open(R.id.textViewMyInvitation);

        rows(main, R.id.recyclerViewMyInvitationList).get(0).findViewById(R.id.imageViewEdit).performClick();
        TestHost.idle();
        // Advances the main looper clock by one second, so tasks posted with a delay while the
        // edit screen opens have run before the title is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("UPDATE INVITATION", ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString());

        // The next tab moves to the details page, whose fields are filled from the stored
        // invitation, including the address seeded with it.
        main.findViewById(R.id.textViewNextTab).performClick();
        TestHost.idle();
        EditText title = (EditText) main.findViewById(R.id.edittextInvitationTitle);
        assertEquals("Asha weds Ravi", title.getText().toString());
        assertEquals("Town Hall", ((EditText) main.findViewById(R.id.edittextAddress1)).getText().toString());

        title.setText("Asha and Ravi's wedding");
        // Pressing next again saves. The new title must reach all three copies: the user's list,
        // the invitation detail and the dashboard.
        main.findViewById(R.id.textViewNextTab).performClick();
        TestHost.idle();
        assertEquals("Asha and Ravi's wedding", TestHost.read("MyInvitationList/" + MOBILE + "/" + id + "/Title"));
        assertEquals("Asha and Ravi's wedding", TestHost.read("Invitation_Detail/" + id + "/Invitation_Details/Title"));
        assertEquals("Asha and Ravi's wedding", TestHost.read("Dashboard/" + id + "/Title"));
    }

    @Test
    public void myInvitationEditTellsARefusedReadAndOpensATemplateWithoutSizesOrColour() {
        long now = System.currentTimeMillis();
        TestHost.seedInvitation(MOBILE, MOBILE + "_1", "Asha weds Ravi", 1111, now + DAY);
        TestHost.seedInvitation(MOBILE, MOBILE + "_2", "Ravi turns 30", 2222, now + 2 * DAY);
        // Invitation _2's template loses its title size and content colour and gets a non-numeric
        // content size, so its edit page must still open.
        FirebaseDatabase.getInstance().getReference().child("Invitation_Detail/" + MOBILE + "_2/Template/Title_Font_Size").setValue(null);
        FirebaseDatabase.getInstance().getReference().child("Invitation_Detail/" + MOBILE + "_2/Template/Content_Font_Size").setValue("large");
        FirebaseDatabase.getInstance().getReference().child("Invitation_Detail/" + MOBILE + "_2/Template/Content_Font_Color").setValue(null);
        // Reads of invitation _1's detail are refused, so its edit must close the progress dialog
        // held in MMI_Util and show the failure message instead of opening.
        FirebaseDatabase.refuseReads("Invitation_Detail/" + MOBILE + "_1");
        MainActivity main = open(R.id.textViewMyInvitation);

        rows(main, R.id.recyclerViewMyInvitationList).get(0).findViewById(R.id.imageViewEdit).performClick();
        TestHost.idle();
        assertEquals(false, MMI_Util.dialog.isShowing());
        assertEquals(MMI_Constant.FAILED_MESSGAE, TestHost.dialogMessage());

        // Row 1 is the later invitation _2, the one with the altered template.
        rows(main, R.id.recyclerViewMyInvitationList).get(1).findViewById(R.id.imageViewEdit).performClick();
        TestHost.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("UPDATE INVITATION", ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void myEventsShowsItsList() {
        MainActivity main = open(R.id.textViewMyEvents);
        List<View> rows = rows(main, R.id.recyclerViewMyInvitationList);
        // The adapter gives all six items whatever fits on screen. Nothing is seeded for this
        // list, so the first row's name and date come from the screen itself.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.recyclerViewMyInvitationList)).getAdapter().getItemCount());
        assertEquals("My birthday Party", text(rows.get(0), R.id.textViewEventName));
        assertEquals("1-9-2016", text(rows.get(0), R.id.textViewEventDate));
    }
}
