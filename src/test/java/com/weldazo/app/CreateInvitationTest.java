/*
 * Tests the Create Invitation flow end to end by acting as a user would: tapping views, answering
 * pickers and dialogs, and then checking what was written to the database, to the model in
 * MainActivity.model_main, and to AppServer.SENT. setUp signs in a fresh user with two device
 * contacts. open() and details() then walk the drawer, the event-type page, the plan page and the
 * type's tab pager. Page indices always refer to whichever pager is visible, and they follow the
 * tab order that eventTypeChoosesThePages asserts. For example, with layout2, 3 is Broadcasting, 4
 * is RSVP, 5 is Subadmin and 6 is Expense Tracker. Every action idles the main looper before the
 * next step reads its result.
 */
package com.weldazo.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import billing.AppStoreBilling;
import server.AppServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric gives each test a new application, but static state such as AppStoreBilling,
 * TestDevice and AppServer carries over, so setUp resets it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateInvitationTest {

    private static final String ME = "9876543210";
    /** The device's contacts as {name, number}, and the media store's files as {path}. */
    private MainActivity main;

    /**
     * Contacts are added in this order, and list row indexes in the send and subadmin tests rely
     * on it: Ravi Kumar is row 0 and Meena Iyer is row 1. Paid is set to false so a purchase made
     * in one test cannot leak into the next.
     */
    @Before
    public void setUp() {
        TestHost.reset();
        AppStoreBilling.setPaid(false);
        TestHost.seedUser(ME, "1234", "Asha", "Rao");
        TestDevice.PHONES.put("Ravi Kumar", "+91 98450-11111");
        TestDevice.PHONES.put("Meena Iyer", "98450 22222");
        main = TestHost.startSignedIn(ME);
    }

    // ---- opening the create pages and acting on them as a user does

    /** Create Invitation from the drawer, the event type's row (R.id.layout1..4), then Next to the Plan page. */
    private void open(int typeRow) {
        // The drawer opens the event-type page. typeRow is then clicked on page 0 of the pager
        // shown at that moment, and Next moves on to the plan page.
        main.findViewById(R.id.textViewCreateInvitation).performClick();
        TestHost.idle();
        click(0, typeRow);
        next();
    }

    /** As open(typeRow), then Next to the type's pages and the tab of its page. */
    private void open(int typeRow, int page) {
        // A second Next leaves the plan page for the type's own tab pager, which opens on tab 0,
        // Template. That is why selecting a tab is skipped when page is 0.
        open(typeRow);
        next();
        if (page > 0)
            tab(page);
    }

    /** Opens the type's Invitation Details, fills them in and saves them with Next. */
    private void details(int typeRow) {
        // The title, date and address are the three fields that Next requires, as
        // invitationDetailsAreCheckedAndSaved shows. Filling them and pressing Next saves the
        // invitation, which gives model_main an ID for later pages to write under.
        open(typeRow, 1);
        type(1, R.id.edittextInvitationTitle, "Birthday bash");
        pickDate(view(1, R.id.edittextInivtationDate), 19, 0);
        type(1, R.id.edittextAddress1, "Town Hall");
        next();
    }

    private void tab(int page) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(page).select();
        TestHost.idle();
    }

    /** Taps rows of a list on a page. */
    private void tick(int page, int list, int... rows) {
        // Each tap toggles a row. Idling only after the whole loop is fine because the rows are
        // looked up again on every pass.
        for (int n : rows)
            row(view(page, list), n).performClick();
        TestHost.idle();
    }

    /** Ticks contacts on the Broadcasting page, sends and confirms. */
    private void send(int page, int... rows) {
        tick(page, R.id.recyclerViewContact, rows);
        click(page, R.id.buttonSend);
        // button1 is the positive button of the confirmation dialog that the Send button raises.
        tap(android.R.id.button1);
    }

    private void next() {
        main.findViewById(R.id.textViewNextTab).performClick();
        TestHost.idle();
    }

    /** The fragment on page n of the pager shown. */
    private Fragment page(int n) {
        // The create screen has two pagers, and viewPager2's visibility decides which one is live.
        // The same index n therefore refers to a plan or event-type page before the second Next,
        // and to a type tab after it.
        int pager = Fragment_Create_Invitation.viewPager2.getVisibility() == View.VISIBLE ? R.id.viewpager_icon_tabs_plan : R.id.viewpager_icon_tabs;
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(pager)).getAdapter()).getItem(n);
    }

    private View view(int page, int id) {
        // getView() is null until the fragment's view exists, so a page has to have been shown (or
        // kept by the pager) before its views are read.
        return page(page).getView().findViewById(id);
    }

    private void click(int page, int id) {
        view(page, id).performClick();
        TestHost.idle();
    }

    private void type(int page, int id, String text) {
        ((EditText) view(page, id)).setText(text);
    }

    private String text(int page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a view of the dialog shown last (android.R.id.button1 is its positive button). */
    private static void tap(int id) {
        // Acts on the latest dialog only. A step that opens no new dialog would tap the previous
        // dialog again.
        dialog().findViewById(id).performClick();
        TestHost.idle();
    }

    /** Row or cell n of a list or grid, laid out tall enough to hold them all, as scrolling would bring it on screen. */
    private static View row(View list, int n) {
        // Without a layout pass, a RecyclerView or grid has no child views. The list is forced to
        // a 480x4000 box so every row is laid out from position 0, which makes child n the same as
        // position n.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return ((ViewGroup) list).getChildAt(n);
    }

    /** Taps the date field, then sets 24 December next year in the date picker and, when one follows, the time in the time picker. */
    private static String pickDate(View field, int hour, int minute) {
        // Opening the field is expected to show a DatePickerDialog. A time picker may follow it,
        // which happens for fields that hold a time.
        field.performClick();
        TestHost.idle();
        // Next year's 24 December is always in the future, whatever day the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ((DatePickerDialog) dialog()).updateDate(year, Calendar.DECEMBER, 24);
        tap(android.R.id.button1);
        if (dialog() instanceof TimePickerDialog) {
            ((TimePickerDialog) dialog()).updateTime(hour, minute);
            tap(android.R.id.button1);
        }
        // Returns only the date part. With hour 19 and minute 5, the field shows "24-12-<year>
        // 7:05 PM", and callers add the time themselves.
        return "24-12-" + year;
    }

    /** Answers the activity the page started for a result, as the picker does, and returns the request. */
    private Intent answer(Intent result) {
        // Takes the intent that main launched for a result and replays a RESULT_OK reply to it.
        // The returned request lets a test check which picker action or URI the page asked for.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        TestHost.idle();
        return request;
    }

    /** A PNG on the device's storage. */
    static String photo(String name) throws Exception {
        // Writes a real 8x8 PNG under the JVM temp directory. The name decides the file name that
        // the upload and the saved paths are expected to use.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** What the invitation has stored at a path under Invitation_Detail/<id>. */
    private static Object saved(String path) {
        // Reads under the current model's ID, so it gives meaningful values only after the
        // invitation has an ID.
        return TestHost.read("Invitation_Detail/" + MainActivity.model_main.getID() + "/" + path);
    }

    private static String tabs(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.append(i == 0 ? "" : "|").append(tabs.getTabAt(i).getText().toString().trim());
        return titles.toString();
    }

    // ---- the create pages at work

    @Test
    public void eventTypeChoosesThePages() {
        // Each event type is opened from the drawer again, and each run rebuilds the tab list.
        open(R.id.layout1, 0);
        assertEquals("Template|Invitation Details|Event List|Family|Bride & Groom|Our Story|Gallery|Broadcasting|RSVP|Subadmin|Expense Tracker", tabs(main));
        open(R.id.layout2, 0);
        assertEquals("Template|Invitation Details|Gallery|Broadcasting|RSVP|Subadmin|Expense Tracker", tabs(main));
        open(R.id.layout3, 0);
        assertEquals("Template|Invitation Details|Family|Our Story|Gallery|Event List|Broadcasting|RSVP|Subadmin|Expense Tracker", tabs(main));
        open(R.id.layout4, 0);
        assertEquals("Template|Invitation Details|About Us|Gallery|Event List|Broadcasting|RSVP|Subadmin|Expense Tracker", tabs(main));
        // After the last open, model_main reflects layout4's type.
        assertEquals(4444, MainActivity.model_main.getEVENT_TYPE());
    }

    @Test
    public void proPlanIsBoughtOrStaysBasic() {
        open(R.id.layout2);
        // The plan page is page 1 of the pager shown before the second Next, and layout2 within it
        // is the Pro row.
        assertEquals("₹ 199", text(1, R.id.textViewPricePro));
        click(1, R.id.layout2);
        // The purchase request carries the price without the currency sign. Unpaid, the model
        // keeps plan_basic, the Free radio stays active, and a message explains why.
        assertEquals("199", AppStoreBilling.lastPrice);
        assertEquals("plan_basic", MainActivity.model_main.getPLAN());
        assertEquals(R.drawable.btn_radio_active, shadowOf(((ImageView) view(1, R.id.imageViewFree)).getDrawable()).getCreatedFromResId());
        assertEquals("The Pro plan was not paid, so your invitation stays on the Basic plan.", TestHost.dialogMessage());

        AppStoreBilling.setPaid(true);
        // With billing set to paid, the same tap moves the plan to pro and turns on the second
        // radio.
        click(1, R.id.layout2);
        assertEquals("plan_pro", MainActivity.model_main.getPLAN());
        assertEquals(R.drawable.btn_radio_active, shadowOf(((ImageView) view(1, R.id.imageViewBasic)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void templateIsMadeAndSaved() throws Exception {
        open(R.id.layout1, 0);
        click(0, R.id.imageviewCoverImage);
        // The cover tap offers image or video. Answering with single_path hands the picker's file
        // to the page, which uploads it.
        tap(R.id.textViewImage);
        String cover = photo("cover.png");
        assertEquals("MMI.ACTION_PICK", answer(new Intent().putExtra("single_path", cover)).getAction());
        TestHost.waitFor(() -> "cover.png".equals(MainActivity.model_main.getCOVER_IMAGE_PATH()));
        assertEquals("Cover Image uploaded successfully.", TestHost.dialogMessage());
        // The upload is checked by fetching the file back from the app's image URL and comparing
        // its bytes with the local PNG.
        try (InputStream served = new URL(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + "cover.png").openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(cover).toPath()), served.readAllBytes());
        }

        click(0, R.id.imageTitleFontColor);
        // The colour dialog's custom view holds rows of swatches. Row 1, cell 2 is the one that
        // saves as "#000000".
        ViewGroup swatches = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(1)).getChildAt(2).performClick();
        tap(android.R.id.button1);
        click(0, R.id.textViewTitleFont);
        tap(R.id.txtPacifico);
        click(0, R.id.textViewContentFontSize);
        tap(R.id.txtSmall);

        click(0, R.id.textViewTemplete);
        // The template button opens Activity_templete. Tapping preset row 1 puts that text into an
        // edit dialog, prefilled with the model's content, and Done keeps it.
        Activity_templete presets = Robolectric.buildActivity(Activity_templete.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestHost.idle();
        row(presets.findViewById(R.id.recyclerViewContent), 1).performClick();
        TestHost.idle();
        assertEquals(MainActivity.model_main.getCONTENT(), ((EditText) dialog().findViewById(R.id.edittextContent)).getText().toString());
        tap(R.id.buttonDoneEdit);

        next();
        // Nothing is written under Template/ until Next is pressed. The keys are read exactly as
        // the app writes them.
        assertEquals("cover.png", saved("Template/Cover_image   "));
        assertEquals("0", saved("Template/is_video"));
        assertEquals("#000000", saved("Template/Title_Font_Color"));
        assertEquals("Pacifico", saved("Template/Title_Font"));
        assertEquals("12", saved("Template/Content_Font_Size"));
        assertEquals(MainActivity.model_main.getCONTENT(), saved("Template/Content"));
        assertEquals(true, MainActivity.model_main.getCONTENT().contains("son"));
        // Event_type "1" comes from choosing layout1.
        assertEquals("1", saved("Template/Event_type"));
    }

    @Test
    public void invitationDetailsAreCheckedAndSaved() {
        open(R.id.layout3, 1);
        String[] missing = {"Please select your Invitation title.", "Please select your Invitation Date.", "Please select your Invitation Address."};
        // Each Next names the first empty required field, in the order title, date, address. The
        // loop fills only that field before trying again.
        for (String message : missing) {
            next();
            assertEquals(message, TestHost.dialogMessage());
            tap(android.R.id.button1);
            if (message.contains("title"))
                type(1, R.id.edittextInvitationTitle, "Silver jubilee");
            if (message.contains("Date"))
                assertEquals(pickDate(view(1, R.id.edittextInivtationDate), 19, 5) + " 7:05 PM", text(1, R.id.edittextInivtationDate));
        }
        type(1, R.id.edittextAddress1, "Town Hall");
        type(1, R.id.edittextCity, "Pune");
        type(1, R.id.edittextMrName, "Anil");
        next();
        // The same save writes to several trees: the invitation's detail, the user's
        // MyInvitationList entry, Dashboard, and the user's own Dashboard key.
        String id = MainActivity.model_main.getID(), date = text(1, R.id.edittextInivtationDate);
        assertEquals(View.VISIBLE, view(1, R.id.layoutAnivesary1).getVisibility());
        assertEquals("Anil", saved("Invitation_Details/Mr_Name"));
        assertEquals(date, saved("Invitation_Details/Invitation_date"));
        // The list entry joins Address1 and City with ", ". Its MiliSecond must match
        // MMI_Util.convertDateToMili for the shown date.
        assertEquals("Town Hall, Pune", TestHost.read("MyInvitationList/" + ME + "/" + id + "/Address"));
        assertEquals(MMI_Util.convertDateToMili(date), TestHost.read("MyInvitationList/" + ME + "/" + id + "/MiliSecond"));
        assertEquals("Silver jubilee", TestHost.read("Dashboard/" + id + "/Title"));
        assertEquals("3", TestHost.read("Dashboard/" + id + "/Event_type"));
        assertEquals(id, TestHost.read("Users/" + ME + "/Dashboard/" + id + "/key"));
        type(1, R.id.edittextAddress2, "Lane #5");
        click(1, R.id.buttonViewMap);
        // The map query joins Address1, Address2 and City with spaces after the "0,0?q=" prefix.
        assertEquals("0,0?q=Town Hall Lane #5 Pune", shadowOf(main).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    /** Taps the page's photo view, answers the picker with a new photo and waits for its upload. */
    private void pickPhoto(int page, int id, String name, Callable<String> stored) throws Exception {
        // stored reads the model field that the upload fills. waitFor polls it until it holds the
        // new file's name, because the upload finishes off the main thread.
        click(page, id);
        answer(new Intent().putExtra("single_path", photo(name)));
        TestHost.waitFor(() -> name.equals(stored.call()));
    }

    @Test
    public void familyBrideGroomAndStoryAreSaved() throws Exception {
        open(R.id.layout1, 3);
        pickPhoto(3, R.id.imageViewFamilyPhoto, "family.png", MainActivity.model_main::getFAMILY_IMAGE_PATH);
        type(3, R.id.edittextName, "Sunita Rao");
        type(3, R.id.edittextRealtion, "Mother");
        next();
        assertEquals("family.png", saved("Family/Image"));
        assertEquals("Mother", saved("Family/Relation"));

        pickPhoto(4, R.id.textBrideImage, "bride.png", MainActivity.model_main::getBRIDEIMAGE);
        pickPhoto(4, R.id.textGroomImage, "groom.png", MainActivity.model_main::getGROOMIMAGE);
        int[] fields = {R.id.edittextBrideName, R.id.edittextBrideFatherName, R.id.edittextBrideMotherName, R.id.edittextGroomName,
                R.id.edittextGroomFatherName, R.id.edittextGroomMotherName, R.id.edittextBrideContactNumber, R.id.edittextGroomContactNumber};
        // The first six fields get "Name 0".."Name 5", so the groom's name (index 3) is "Name 3".
        // The two contact numbers become "9845060000" and "9845070000".
        for (int i = 0; i < fields.length; i++)
            type(4, fields[i], i < 6 ? "Name " + i : "98450" + i + "0000");
        next();
        assertEquals("bride.png", saved("Bride_Groom/Bride_Image"));
        assertEquals("groom.png", saved("Bride_Groom/Groom_Image"));
        assertEquals("Name 3", saved("Bride_Groom/Groom_Name"));

        type(5, R.id.edittextAboutus, "We met at college.");
        click(5, R.id.textviewAddMedia);
        // Adding media opens a chooser, and the bride's link option asks for the URL in a second
        // dialog.
        tap(R.id.textViewBridelink);
        ((EditText) dialog().findViewById(R.id.edittextLink)).setText("www.example.com/asha");
        tap(R.id.buttonOk);
        next();
        assertEquals("We met at college.", saved("Our_Story/Our_Story"));
        assertEquals("www.example.com/asha", saved("Our_Story/SocialLink_bride"));
    }

    @Test
    public void pickerReturningNoPhotoConcernsThePagesOwnPhoto() throws Exception {
        open(R.id.layout1, 3);
        click(3, R.id.imageViewFamilyPhoto);
        // A result with no path leaves the family image stored as "". No progress indicator is
        // opened, because no upload starts.
        answer(new Intent());
        assertEquals("", saved("Family/Image"));
        assertEquals(null, dialog().findViewById(R.id.progress_indicator));

        tab(4);
        pickPhoto(4, R.id.textBrideImage, "bride.png", MainActivity.model_main::getBRIDEIMAGE);
        pickPhoto(4, R.id.textGroomImage, "groom.png", MainActivity.model_main::getGROOMIMAGE);
        // Cancelling a new bride pick clears only the bride image. The groom's stays, and nothing
        // reaches Bride_Groom because Next was never pressed.
        click(4, R.id.textBrideImage);
        answer(new Intent());
        assertEquals("", MainActivity.model_main.getBRIDEIMAGE());
        assertEquals("groom.png", MainActivity.model_main.getGROOMIMAGE());
        assertEquals(null, saved("Bride_Groom"));
    }

    /** What Glide was last asked to load into the view. */
    private static Object shown(View view) throws Exception {
        // Reads, by reflection, a private field named model from the object stored as the view's
        // tag.
        Field model = view.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(view.getTag());
    }

    @Test
    public void aNewBridePhotoShowsOverTheEarlierOne() throws Exception {
        open(R.id.layout1, 4);
        pickPhoto(4, R.id.textBrideImage, "bride.png", MainActivity.model_main::getBRIDEIMAGE);
        // The bride photo is tapped a second time so that the second result replaces a photo
        // already shown.
        click(4, R.id.textBrideImage);
        // As on a device, the page resumes after the picker's result and before the upload replies.
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        // Pausing before the result and resuming right after it follows a device's order of
        // events, so onResume runs before the upload replies.
        device.callActivityOnPause(main);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("single_path", photo("bride2.png")));
        device.callActivityOnResume(main);
        TestHost.waitFor(() -> "bride2.png".equals(MainActivity.model_main.getBRIDEIMAGE()));
        // The view has to end on the new upload's full URL and not the earlier photo's.
        assertEquals(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + "bride2.png", shown(view(4, R.id.imageViewBrideImage)));
    }

    @Test
    public void aFailedPhotoUploadIsToldAndSavesNothing() throws Exception {
        open(R.id.layout1, 0);
        // Each upload that follows gets an HTTP 500 from AppServer until it is reset.
        AppServer.failWith = 500;
        click(0, R.id.imageviewCoverImage);
        tap(R.id.textViewImage);
        answer(new Intent().putExtra("single_path", photo("cover.png")));
        TestHost.waitFor(() -> MMI_Constant.FAILED_MESSGAE.equals(TestHost.dialogMessage()));
        // On failure, the progress dialog in MMI_Util.dialog is closed and the failure message is
        // shown instead.
        assertEquals(false, MMI_Util.dialog.isShowing());
        tap(android.R.id.button1);

        tab(3);
        click(3, R.id.imageViewFamilyPhoto);
        answer(new Intent().putExtra("single_path", photo("family.png")));
        TestHost.waitFor(() -> MMI_Constant.FAILED_MESSGAE.equals(TestHost.dialogMessage()));
        assertEquals(false, MMI_Util.dialog.isShowing());
        tap(android.R.id.button1);

        tab(4);
        click(4, R.id.textBrideImage);
        answer(new Intent().putExtra("single_path", photo("bride.png")));
        TestHost.waitFor(() -> !MMI_Util.dialog.isShowing());
        // A failed bride upload shows no checked message, but it closes the progress dialog and
        // leaves the model's bride image null.
        assertEquals(null, MainActivity.model_main.getBRIDEIMAGE());

        tab(6);
        // Cell 0 of an empty gallery is its add tile. A multi-pick answer puts the paths in
        // all_path as a bracketed, comma-separated list.
        row(view(6, R.id.gridfragmentGallery), 0).findViewById(R.id.imageGriditem).performClick();
        TestHost.idle();
        answer(new Intent().putExtra("all_path", "[" + photo("a.png") + "]"));
        TestHost.waitFor(() -> MMI_Constant.FAILED_MESSGAE.equals(TestHost.dialogMessage()));
        assertEquals(false, MMI_Util.dialog.isShowing());
        // No Gallery node is written when the upload fails.
        assertEquals(null, saved("Gallery"));
    }

    @Test
    public void eventListAddsAndDeletesSubEvents() {
        open(R.id.layout1, 2);
        String[][] events = {{"Mehendi", "Garden #5"}, {"Wedding", "Town Hall"}};
        for (String[] event : events) {
            click(2, R.id.imageviewaddevent);
            // The add button opens an inline form on the Event List page. Its fields are filled,
            // then the date and time are picked, before Save.
            type(2, R.id.edittextEventName, event[0]);
            type(2, R.id.edittextEventAddress1, event[1]);
            type(2, R.id.edittextEventAddress2, "MG Road");
            type(2, R.id.edittextEventDiscription, "Dinner follows.");
            pickDate(view(2, R.id.edittextEventDate), 18, 30);
            click(2, R.id.buttonViewMap);
            // Only Address1 varies by event. The query ends with a space after "MG Road".
            assertEquals("0,0?q=" + event[1] + " MG Road ", shadowOf(main).getNextStartedActivity().getData().getSchemeSpecificPart());
            click(2, R.id.buttonSaveEvent);
        }
        View list = view(2, R.id.recyclerViewEvents);
        assertEquals(2, ((RecyclerView) list).getAdapter().getItemCount());
        next();
        // Saved events are indexed by list position, so the second event is Events/1.
        assertEquals("Wedding", saved("Events/1/Event_Name"));
        tab(2);
        // Deleting row 0 (Mehendi) and pressing Next again rewrites the list, so Wedding moves to
        // Events/0 and Events/1 is removed.
        row(list, 0).findViewById(R.id.imageDelete).performClick();
        TestHost.idle();
        assertEquals("Are you sure to delete Event?", TestHost.dialogMessage());
        tap(android.R.id.button1);
        next();
        assertEquals("Wedding", saved("Events/0/Event_Name"));
        // pickDate(18, 30) gives "24-12-<next year> 6:30 PM".
        assertEquals("24-12-" + (Calendar.getInstance().get(Calendar.YEAR) + 1) + " 6:30 PM", saved("Events/0/Date"));
        assertEquals(null, saved("Events/1"));
    }

    @Test
    public void galleryUploadsShowsAndDeletesPhotos() throws Exception {
        open(R.id.layout1, 6);
        row(view(6, R.id.gridfragmentGallery), 0).findViewById(R.id.imageGriditem).performClick();
        TestHost.idle();
        // Two paths in one answer give two uploads, stored as Image0 and Image1 in the order
        // picked.
        Intent request = answer(new Intent().putExtra("all_path", "[" + photo("a.png") + ", " + photo("b.png") + "]"));
        assertEquals("MMI.ACTION_MULTIPLE_PICK", request.getAction());
        // The test waits on Image1, the last key written.
        TestHost.waitFor(() -> saved("Gallery/Image1") != null);
        assertEquals("a.png", saved("Gallery/Image0"));
        assertEquals("b.png", saved("Gallery/Image1"));

        // Tapping a photo opens Image_viewer over all the photos, positioned at the tapped one.
        row(view(6, R.id.gridfragmentGallery), 1).findViewById(R.id.imageGriditem).performClick();
        TestHost.idle();
        Image_viewer viewer = Robolectric.buildActivity(Image_viewer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager photos = (ViewPager) viewer.findViewById(R.id.viewPagerImages);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());

        // Deleting cell 0 removes Image0 and leaves b.png under Image1. The model list keeps b.png
        // followed by an empty entry.
        row(view(6, R.id.gridfragmentGallery), 0).findViewById(R.id.imageDeleteGriditem).performClick();
        TestHost.idle();
        assertEquals(null, saved("Gallery/Image0"));
        assertEquals("b.png", saved("Gallery/Image1"));
        assertEquals("[b.png, ]", MainActivity.model_main.getGALLERY_IMAGE().toString());
    }

    /** Taps the gallery's add tile (its last cell) and answers the picker with these photos. */
    private void addPhotos(int page, String... names) throws Exception {
        View grid = view(page, R.id.gridfragmentGallery);
        // The add tile is the grid's last cell, so it stays reachable once photos fill the earlier
        // cells.
        row(grid, ((AdapterView<?>) grid).getCount() - 1).findViewById(R.id.imageGriditem).performClick();
        TestHost.idle();
        StringBuilder paths = new StringBuilder();
        for (String name : names)
            paths.append(paths.length() == 0 ? "[" : ", ").append(photo(name));
        answer(new Intent().putExtra("all_path", paths + "]"));
    }

    @Test
    public void galleryOfElevenKeepsItsStoreInStepWithDeletesAndUploads() throws Exception {
        open(R.id.layout1, 6);
        String[] names = new String[11];
        for (int i = 0; i < names.length; i++)
            names[i] = "p" + i + ".png";
        addPhotos(6, names);
        TestHost.waitFor(() -> saved("Gallery/Image10") != null);
        // Deleting cell 2 twice removes two photos from the middle. The stored keys are not
        // renumbered at that point: Image3 is gone and p10 stays at Image10.
        for (int i = 0; i < 2; i++) {
            row(view(6, R.id.gridfragmentGallery), 2).findViewById(R.id.imageDeleteGriditem).performClick();
            TestHost.idle();
        }
        assertEquals(null, saved("Gallery/Image3"));
        assertEquals("p10.png", saved("Gallery/Image10"));

        addPhotos(6, "q.png");
        // The next upload rewrites the gallery in order. Ten photos fill Image0..Image9, so p10
        // moves to Image8, q lands at Image9, and Image10 is cleared.
        TestHost.waitFor(() -> "q.png".equals(saved("Gallery/Image9")));
        assertEquals("p10.png", saved("Gallery/Image8"));
        assertEquals(null, saved("Gallery/Image10"));
    }

    @Test
    public void editedGalleryWithEveryPhotoDeletedAsksForOne() {
        // The seeded invitation's event type is 2222. Edit opens it in the create pages, and the
        // one-second idle lets delayed loading finish.
        TestHost.seedInvitation(ME, ME + "_1", "Birthday bash", 2222, System.currentTimeMillis() + 86400000L);
        main.findViewById(R.id.textViewMyInvitation).performClick();
        TestHost.idle();
        row(main.findViewById(R.id.recyclerViewMyInvitationList), 0).findViewById(R.id.imageViewEdit).performClick();
        TestHost.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // For this type, Gallery is tab 2, as in the layout2 order.
        tab(2);
        row(view(2, R.id.gridfragmentGallery), 0).findViewById(R.id.imageDeleteGriditem).performClick();
        TestHost.idle();
        next();
        assertEquals("Please select at least one Image.", TestHost.dialogMessage());
    }

    @Test
    public void broadcastingSendsTheInvitationToTickedContacts() throws Exception {
        // Details must be saved first so the invitation has an ID and title for the send to refer
        // to.
        details(R.id.layout2);
        tab(3);
        assertEquals("Meena Iyer", ((TextView) row(view(3, R.id.recyclerViewContact), 1).findViewById(R.id.textViewContactName)).getText().toString());
        tick(3, R.id.recyclerViewContact, 0, 1);
        assertEquals("2", text(3, R.id.txttotalContacts));
        click(3, R.id.buttonSend);
        assertEquals("Do you want to send invitation?", TestHost.dialogMessage());
        tap(android.R.id.button1);
        TestHost.waitFor(() -> "Your invitations has successfully sent to your recipients.".equals(TestHost.dialogMessage()));
        String id = MainActivity.model_main.getID();
        // Numbers are stored without the country code, spaces or dashes: "+91 98450-11111" becomes
        // "9845011111".
        assertEquals("9845011111", saved("Send_Invitations/0/Number"));
        assertEquals("0", saved("Send_Invitations/1/Status"));
        // Each invitee gets a Dashboard entry under their own number, carrying the invitation's
        // time.
        assertEquals(MainActivity.model_main.getMILISECOUND(), TestHost.read("Users/9845022222/Dashboard/" + id + "/MiliSecond"));
        assertEquals("Asha has invited you  for Birthday bash", TestHost.read("AllEventTitle/9845011111/" + id + "/Title"));
        // One SMS request goes to AppServer for each ticked contact.
        assertEquals(2, AppServer.SENT.size());
        assertEquals("MMI/master/sendsms.php", AppServer.SENT.get(1).get("endpoint"));
        assertEquals("Dear Meena Iyer, Asha has invited you  for Birthday bash", AppServer.SENT.get(1).get("message"));
    }

    @Test
    public void sendsThatCannotReachTheServerSayTheSmsFailed() throws Exception {
        details(R.id.layout2);
        // The server is stopped only after details are saved, so only the SMS step can fail. Both
        // Broadcasting and Subadmin then report that their data was saved without the SMS.
        AppServer.stop();
        tab(3);
        send(3, 0);
        TestHost.waitFor(() -> "Your invitations were saved, but the SMS could not be sent. Please check your internet connection.".equals(TestHost.dialogMessage()));
        tab(5);
        tick(5, R.id.recyclerViewSubAdmin, 1);
        click(5, R.id.buttonDoneSubAdmin);
        tap(android.R.id.button1);
        TestHost.waitFor(() -> "Subadmin added, but the SMS could not be sent. Please check your internet connection.".equals(TestHost.dialogMessage()));
    }

    @Test
    public void basicInvitationStopsAt25AcrossSends() throws Exception {
        // Adds 24 guests on top of the two from setUp, 26 contacts in all.
        for (int i = 10; i < 34; i++)
            TestDevice.PHONES.put("Guest " + i, "98450000" + i);
        details(R.id.layout2);
        tab(3);
        send(3, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19);
        TestHost.waitFor(() -> AppServer.SENT.size() == 20);
        // Twenty sent plus six ticked would go past 25, so Send sends nothing and the shown
        // message is still the earlier success.
        tick(3, R.id.recyclerViewContact, 0, 1, 2, 3, 4, 5);
        click(3, R.id.buttonSend);
        assertEquals(20, AppServer.SENT.size());
        assertEquals("Your invitations has successfully sent to your recipients.", TestHost.dialogMessage());

        // Tapping row 5 again leaves rows 0..4 ticked. Sending those five brings the total to
        // exactly 25.
        send(3, 5);
        TestHost.waitFor(() -> AppServer.SENT.size() == 25);
        assertEquals("Ravi Kumar", saved("Send_Invitations/0/Name"));
        assertEquals("Guest 28", saved("Send_Invitations/20/Name"));
        assertEquals("Guest 32", saved("Send_Invitations/24/Name"));
    }

    @Test
    public void aContactSentFromASearchLeavesTheList() throws Exception {
        details(R.id.layout2);
        tab(3);
        type(3, R.id.edittextSearchContact, "Meena");
        // The search narrows the list to Meena, so row 0 is her. Once sent, she leaves both the
        // filtered list and the total count.
        send(3, 0);
        TestHost.waitFor(() -> AppServer.SENT.size() == 1);
        assertEquals("0", text(3, R.id.txttotalContacts));
        assertEquals(0, ((RecyclerView) view(3, R.id.recyclerViewContact)).getAdapter().getItemCount());
    }

    @Test
    public void rsvpListsTheInviteesWithTheirAnswers() throws Exception {
        details(R.id.layout2);
        tab(3);
        send(3, 0, 1);
        TestHost.waitFor(() -> AppServer.SENT.size() == 2);
        // Writes an invitee's status straight to the database, as an answer from that invitee
        // would, before moving to the RSVP page.
        FirebaseDatabase.getInstance().getReference().child("Invitation_Detail/" + MainActivity.model_main.getID() + "/Send_Invitations/1/Status").setValue("3");
        next();
        View list = view(4, R.id.recyclerRSVP);
        assertEquals("Ravi Kumar", ((TextView) row(list, 0).findViewById(R.id.textViewContactName)).getText().toString());
        // Status "3" on row 1 shows as a selected checkbox and an active second radio.
        assertEquals(R.drawable.checkbox__select, shadowOf(((ImageView) row(list, 1).findViewById(R.id.checkboxImg)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_radio_active, shadowOf(((ImageView) row(list, 1).findViewById(R.id.imageRadio2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rsvpListIsReadOnceAChangeAndRefilledOnResume() throws Exception {
        details(R.id.layout2);
        tab(3);
        send(3, 0, 1);
        TestHost.waitFor(() -> AppServer.SENT.size() == 2);
        next();
        RecyclerView list = (RecyclerView) view(4, R.id.recyclerRSVP);
        // Counts adapter refreshes. An array is used so the anonymous observer can update the
        // count.
        int[] refreshes = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        String status = "Invitation_Detail/" + MainActivity.model_main.getID() + "/Send_Invitations/1/Status";
        FirebaseDatabase.getInstance().getReference().child(status).setValue("3");
        TestHost.idle();
        int once = refreshes[0];
        // Leaving the RSVP tab and coming back must not add a second listener, so a later change
        // triggers no more refreshes than the first one did.
        tab(3);
        tab(4);
        refreshes[0] = 0;
        FirebaseDatabase.getInstance().getReference().child(status).setValue("2");
        TestHost.idle();
        assertEquals(once, refreshes[0]);

        // A pause and resume refill the list, which must still hold the two invitees and no
        // duplicates.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        TestHost.idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void subAdminsAreSavedAndToldBySms() throws Exception {
        details(R.id.layout2);
        tab(5);
        tick(5, R.id.recyclerViewSubAdmin, 1);
        assertEquals("1", text(5, R.id.txttotalContacts));
        click(5, R.id.buttonDoneSubAdmin);
        assertEquals("Do you want to create sub admin?", TestHost.dialogMessage());
        tap(android.R.id.button1);
        TestHost.waitFor(() -> "Subadmin added successfully.".equals(TestHost.dialogMessage()));
        assertEquals("9845022222", saved("Sub_admin/0/Number"));
        // The SMS names the owner by first and last name from the seeded user.
        assertEquals("Dear Meena Iyer, you have been added as a sub admin by Asha Rao for his Birthday bash", AppServer.SENT.get(0).get("message"));
    }

    @Test
    public void aSecondSubAdminSendTextsNoContactTwice() throws Exception {
        details(R.id.layout2);
        tab(5);
        tick(5, R.id.recyclerViewSubAdmin, 1);
        click(5, R.id.buttonDoneSubAdmin);
        tap(android.R.id.button1);
        TestHost.waitFor(() -> "Subadmin added successfully.".equals(TestHost.dialogMessage()));
        tick(5, R.id.recyclerViewSubAdmin, 0);
        click(5, R.id.buttonDoneSubAdmin);
        // The first success message is still the latest dialog. Keeping the confirm dialog lets
        // the wait require a newer dialog than that one.
        Dialog confirm = dialog();
        tap(android.R.id.button1);
        TestHost.waitFor(() -> dialog() != confirm && "Subadmin added successfully.".equals(TestHost.dialogMessage()));
        // The second Done texts only the newly ticked contact, Ravi.
        assertEquals(2, AppServer.SENT.size());
        assertEquals("9845011111", AppServer.SENT.get(1).get("number"));
    }

    @Test
    public void subAdminAddedByHandKeepsTheTicksAndAnUntickedOneIsRemoved() throws Exception {
        details(R.id.layout2);
        tab(5);
        tick(5, R.id.recyclerViewSubAdmin, 1);
        click(5, R.id.imageAddContact);
        // Opening the add-contact dialog must not clear the tick already on row 1.
        assertEquals(true, ((CheckBox) row(view(5, R.id.recyclerViewSubAdmin), 1).findViewById(R.id.checkbox)).isChecked());
        ((EditText) dialog().findViewById(R.id.edit_name)).setText("Kiran Das");
        ((EditText) dialog().findViewById(R.id.edit_number)).setText("9845033333");
        tap(android.R.id.button1);
        // The hand-added contact becomes row 2 and is ticked, making two selected.
        tick(5, R.id.recyclerViewSubAdmin, 2);
        assertEquals("2", text(5, R.id.txttotalContacts));
        click(5, R.id.buttonDoneSubAdmin);
        tap(android.R.id.button1);
        TestHost.waitFor(() -> "Subadmin added successfully.".equals(TestHost.dialogMessage()));
        assertEquals("9845033333", saved("Sub_admin/1/Number"));
        // Unticking row 2 and saving again drops that sub admin, leaving only Sub_admin/0.
        tick(5, R.id.recyclerViewSubAdmin, 2);
        click(5, R.id.buttonDoneSubAdmin);
        Dialog confirm = dialog();
        tap(android.R.id.button1);
        TestHost.waitFor(() -> dialog() != confirm && "Subadmin added successfully.".equals(TestHost.dialogMessage()));
        assertEquals("9845022222", saved("Sub_admin/0/Number"));
        assertEquals(null, saved("Sub_admin/1"));
    }

    @Test
    public void aDeviceWithoutContactsStillOpensTheSendAndSubAdminPages() throws Exception {
        // With no contacts, both pages must still open and ask for a selection instead of failing.
        TestDevice.PHONES.clear();
        details(R.id.layout2);
        tab(3);
        click(3, R.id.buttonSend);
        assertEquals("Please select atleast one contact.", TestHost.dialogMessage());
        click(3, R.id.imageSearch);
        tab(5);
        click(5, R.id.buttonDoneSubAdmin);
        assertEquals("Please select atleast one contacts.", TestHost.dialogMessage());
    }

    @Test
    public void expensesAreSavedAndDoneReturnsHome() {
        open(R.id.layout2, 6);
        click(6, R.id.imageViewCreateExpense);
        type(6, R.id.edittextExpenceName, "Cake");
        type(6, R.id.edittextExpensePrice, "1500");
        String date = pickDate(view(6, R.id.edittextExpenseDate), 0, 0);
        click(6, R.id.buttonSave);
        click(6, R.id.buttonpreview);
        // Sharing the preview fails in this setup. After 100 ms of idling, the failure message is
        // the latest dialog.
        dialog().findViewById(R.id.shareBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MMI_Constant.FAILED_MESSGAE, TestHost.dialogMessage());
        click(6, R.id.buttonDone);
        assertEquals("Have you finished Create Invitation?", TestHost.dialogMessage());
        // Confirming Done saves the expense, which records Expense_by as the user's first name,
        // and returns to Fragment_Home with its welcome title.
        tap(android.R.id.button1);
        assertEquals("1500", saved("Expense/0/Expense_price"));
        assertEquals(date, saved("Expense/0/Expense_date"));
        assertEquals("Asha", saved("Expense/0/Expense_by"));
        assertEquals(Fragment_Home.class, main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        assertEquals("WELCOME Asha", ((TextView) main.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void templateTakesAVideoCover() throws Exception {
        open(R.id.layout4, 0);
        click(0, R.id.textviewCoverImagelbl);
        // The file is registered in TestDevice.MEDIA before the video option is tapped. The picker
        // answers with a content URI, not a path.
        TestDevice.MEDIA.add(photo("clip.mp4"));
        tap(R.id.textViewVideo);
        Intent request = answer(new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, request.getData());
        TestHost.waitFor(() -> "clip.mp4".equals(MainActivity.model_main.getCOVER_IMAGE_PATH()));
        // A video cover sets is_video to "1" and reports a video upload, while the cover path
        // takes the file's name.
        assertEquals("1", MainActivity.model_main.getIs_video());
        assertEquals("Cover Video uploaded successfully.", TestHost.dialogMessage());
    }
}
