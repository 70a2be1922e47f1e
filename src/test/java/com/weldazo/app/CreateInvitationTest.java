package com.weldazo.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.util.MMI_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import billing.AppStoreBilling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateInvitationTest {

    private static final String ME = "9876543210";
    /** The device's contacts as {name, number}, and the media store's files as {path}. */
    static final List<String[]> CONTACTS = new ArrayList<>(), MEDIA = new ArrayList<>();
    private MainActivity main;

    /** The device's contacts and media providers, answering from CONTACTS and MEDIA. */
    public static class DeviceProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            boolean media = MediaStore.AUTHORITY.equals(uri.getAuthority());
            MatrixCursor cursor = new MatrixCursor(media ? new String[]{MediaStore.MediaColumns.DATA}
                    : new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            for (String[] row : media ? MEDIA : CONTACTS)
                cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TestHost.reset();
        AppStoreBilling.setPaid(false);
        TestHost.seedUser(ME, "1234", "Asha", "Rao");
        CONTACTS.clear();
        CONTACTS.add(new String[]{"Ravi Kumar", "+91 98450-11111"});
        CONTACTS.add(new String[]{"Meena Iyer", "98450 22222"});
        MEDIA.clear();
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        main = TestHost.startSignedIn(ME);
    }

    // ---- opening the create pages and acting on them as a user does

    /** Create Invitation from the drawer, the event type's row (R.id.layout1..4), then Next to the Plan page. */
    private void open(int typeRow) {
        main.findViewById(R.id.textViewCreateInvitation).performClick();
        TestHost.idle();
        click(0, typeRow);
        next();
    }

    /** As open(typeRow), then Next to the type's pages and the tab of its page. */
    private void open(int typeRow, int page) {
        open(typeRow);
        next();
        if (page > 0) {
            ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(page).select();
            TestHost.idle();
        }
    }

    private void next() {
        main.findViewById(R.id.textViewNextTab).performClick();
        TestHost.idle();
    }

    /** The fragment on page n of the pager shown. */
    private Fragment page(int n) {
        int pager = Fragment_Create_Invitation.viewPager2.getVisibility() == View.VISIBLE ? R.id.viewpager_icon_tabs_plan : R.id.viewpager_icon_tabs;
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(pager)).getAdapter()).getItem(n);
    }

    private View view(int page, int id) {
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
        dialog().findViewById(id).performClick();
        TestHost.idle();
    }

    /** Answers the activity the page started for a result, as the picker does, and returns the request. */
    private Intent answer(Intent result) {
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        TestHost.idle();
        return request;
    }

    /** A PNG on the device's storage. */
    static String photo(String name) throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** What the invitation has stored at a path under Invitation_Detail/<id>. */
    private static Object saved(String path) {
        return TestHost.read("Invitation_Detail/" + MainActivity.model_main.getID() + "/" + path);
    }

    private static String tabs(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.append(i == 0 ? "" : "|").append(tabs.getTabAt(i).getText().toString().trim());
        return titles.toString();
    }

    // ---- the jobs

    @Test
    public void eventTypeChoosesThePages() {
        open(R.id.layout1, 0);
        assertEquals("Template|Invitation Details|Event List|Family|Bride & Groom|Our Story|Gallery|Broadcasting|RSVP|Subadmin|Expense Tracker", tabs(main));
        open(R.id.layout2, 0);
        assertEquals("Template|Invitation Details|Gallery|Broadcasting|RSVP|Subadmin|Expense Tracker", tabs(main));
        open(R.id.layout3, 0);
        assertEquals("Template|Invitation Details|Family|Our Story|Gallery|Event List|Broadcasting|RSVP|Subadmin|Expense Tracker", tabs(main));
        open(R.id.layout4, 0);
        assertEquals("Template|Invitation Details|About Us|Gallery|Event List|Broadcasting|RSVP|Subadmin|Expense Tracker", tabs(main));
        assertEquals(4444, MainActivity.model_main.getEVENT_TYPE());
    }

    @Test
    public void proPlanIsBoughtOrStaysBasic() {
        open(R.id.layout2);
        assertEquals("₹ 199", text(1, R.id.textViewPricePro));
        click(1, R.id.layout2);
        assertEquals("199", AppStoreBilling.lastPrice);
        assertEquals("plan_basic", MainActivity.model_main.getPLAN());
        assertEquals(R.drawable.btn_radio_active, shadowOf(((ImageView) view(1, R.id.imageViewFree)).getDrawable()).getCreatedFromResId());
        assertEquals("The Pro plan was not paid, so your invitation stays on the Basic plan.", TestHost.dialogMessage());

        AppStoreBilling.setPaid(true);
        click(1, R.id.layout2);
        assertEquals("plan_pro", MainActivity.model_main.getPLAN());
        assertEquals(R.drawable.btn_radio_active, shadowOf(((ImageView) view(1, R.id.imageViewBasic)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void templateIsMadeAndSaved() throws Exception {
        open(R.id.layout1, 0);
        click(0, R.id.imageviewCoverImage);
        tap(R.id.textViewImage);
        String cover = photo("cover.png");
        assertEquals("MMI.ACTION_PICK", answer(new Intent().putExtra("single_path", cover)).getAction());
        TestHost.waitFor(() -> "cover.png".equals(MainActivity.model_main.getCOVER_IMAGE_PATH()));
        assertEquals("Cover Image uploaded successfully.", TestHost.dialogMessage());
        try (InputStream served = new URL(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + "cover.png").openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(cover).toPath()), served.readAllBytes());
        }

        click(0, R.id.imageTitleFontColor);
        View swatches = ((android.view.ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0);
        ((android.view.ViewGroup) ((android.view.ViewGroup) swatches).getChildAt(1)).getChildAt(2).performClick();
        tap(android.R.id.button1);
        click(0, R.id.textViewTitleFont);
        tap(R.id.txtPacifico);
        click(0, R.id.textViewContentFontSize);
        tap(R.id.txtSmall);

        click(0, R.id.textViewTemplete);
        Activity_templete presets = Robolectric.buildActivity(Activity_templete.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestHost.idle();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) presets.findViewById(R.id.recyclerViewContent);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestHost.idle();
        assertEquals(MainActivity.model_main.getCONTENT(), ((EditText) dialog().findViewById(R.id.edittextContent)).getText().toString());
        tap(R.id.buttonDoneEdit);

        next();
        assertEquals("cover.png", saved("Template/Cover_image   "));
        assertEquals("0", saved("Template/is_video"));
        assertEquals("#000000", saved("Template/Title_Font_Color"));
        assertEquals("Pacifico", saved("Template/Title_Font"));
        assertEquals("12", saved("Template/Content_Font_Size"));
        assertEquals(MainActivity.model_main.getCONTENT(), saved("Template/Content"));
        assertEquals(true, MainActivity.model_main.getCONTENT().contains("son"));
        assertEquals("1", saved("Template/Event_type"));
    }

    @Test
    public void templateTakesAVideoCover() throws Exception {
        open(R.id.layout4, 0);
        click(0, R.id.textviewCoverImagelbl);
        MEDIA.add(new String[]{photo("clip.mp4")});
        tap(R.id.textViewVideo);
        Intent request = answer(new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, request.getData());
        TestHost.waitFor(() -> "clip.mp4".equals(MainActivity.model_main.getCOVER_IMAGE_PATH()));
        assertEquals("1", MainActivity.model_main.getIs_video());
        assertEquals("Cover Video uploaded successfully.", TestHost.dialogMessage());
    }
}
