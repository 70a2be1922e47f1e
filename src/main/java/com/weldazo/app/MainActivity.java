/*
 * Entry screen. It reads the stored mobile number and sends the user to LoginActivity when none is
 * saved; otherwise it loads the user's name from Firebase and shows the home fragment. Drawer
 * entries and the back arrow all go through onClick to showScreen, which swaps content_frame and
 * sets the title. Much of the state is static (model_main, the user fields, the toolbar views, the
 * drawer and handlerPlanPurches), so other classes can reach it, and it always refers to the most
 * recently created MainActivity.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.fragments.Fragment_My_Events;
import com.weldazo.app.fragments.Fragment_My_Invitation;
import com.weldazo.app.fragments.Fragment_My_Reminder;
import com.weldazo.app.fragments.Fragment_Setting;
import com.weldazo.app.fragments.createinvitation.Fragment_plan;
import com.weldazo.app.model.Model_Main;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_SharedPrefersec;
import com.weldazo.app.util.MMI_Util;

import billing.AppStoreBilling;

/**
 * The launcher. It restores the stored user, or opens the login screen, and hosts the top-level
 * screens in content_frame, chosen from the drawer.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The invitation being created or edited; a fresh instance replaces it whenever Create
     * Invitation is chosen.
     */
    public static Model_Main model_main = new Model_Main();
    /**
     * The names start empty, so the first title is "WELCOME " until the Firebase read fills them
     * in.
     */
    public static String MOBILE_NUMBER, USER_FNAME = "", USER_LNAME = "";
    public static ImageView imgNavigationMenu, imgBack, imgAdd;
    public static Handler handlerPlanPurches;
    private static TextView txtTitle;
    private static DrawerLayout drawerLayout;
    private TextView txtHome, txtCreateInvitation, txtMyInvitation, txtMyEvents, txtMyReminder, txtSetting;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // Message 123456 closes this activity and message 1515 starts the Pro purchase at the
        // price for model_main's event type; returning false lets Handler fall through to its own
        // empty handleMessage.
        handlerPlanPurches = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 123456:
                        finish();
                        break;
                    case 1515:
                        AppStoreBilling.purchase(activity, "plan_pro", proPrice(model_main.getEVENT_TYPE()), new AppStoreBilling.PurchaseListener() {
                            @Override
                            public void onPurchaseResult(boolean paid) {
                                if (!paid) {
                                    // After a refused or failed payment, Fragment_plan is sent
                                    // 1516 and the user is told the invitation stays on Basic; a
                                    // successful payment does nothing here.
                                    Fragment_plan.handler.sendEmptyMessage(1516);
                                    MMI_Util.showMessageDialog(activity, "The Pro plan was not paid, so your invitation stays on the Basic plan.");
                                }
                            }
                        });
                        break;
                }
                return false;
            }
        });
        // Views and listeners are set up before the login check, so the static toolbar fields are
        // set even when the activity finishes at once.
        initView();
        onClicklistner();

        MOBILE_NUMBER = MMI_SharedPrefersec.getInstance(activity).getData("user_mobile");
        // getData returns "" for an unset key, so a user who never logged in goes to
        // LoginActivity; the return keeps the rest of onCreate from running with an empty number.
        if (MOBILE_NUMBER.equals("")) {
            startActivity(new Intent(activity, LoginActivity.class));
            finish();
            return;
        }
        // A single read of Users/<mobile> that answers asynchronously, after showScreen below has
        // set the first title; a missing Firstname becomes the text "null" through String.valueOf.
        FirebaseDatabase.getInstance().getReference().child("Users").child(MOBILE_NUMBER).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                USER_FNAME = String.valueOf(dataSnapshot.child("Firstname").getValue());
                USER_LNAME = String.valueOf(dataSnapshot.child("Lastname").getValue());
                // A title set while imgBack is visible is left alone.
                if (imgBack.getVisibility() != View.VISIBLE)
                    setTitle("WELCOME " + USER_FNAME);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
        showScreen(new Fragment_Home(), "WELCOME " + USER_FNAME);
    }

    /** The Pro plan's price for the event type, as the plan page shows it. */
    private static String proPrice(int eventType) {
        // Example: event type 3333 yields "199"; any unmatched type, including 0, falls through to
        // the marriage price "499".
        if (eventType == 2222)
            return MMI_Constant.BIRTHDAY_PRO_PRICE;
        if (eventType == 3333)
            return MMI_Constant.ANIVARSARY_PRO_PRICE;
        if (eventType == 4444)
            return MMI_Constant.OTHER_PRO_PRICE;
        return MMI_Constant.MARRIAGE_PRO_PRICE;
    }

    /**
     * Static so other classes can set the toolbar title; it writes to the txtTitle of the last
     * created MainActivity.
     */
    public static void setTitle(String title) {
        txtTitle.setText(title);
    }

    public static void setDrawerLayoutEnable(boolean enable) {
        drawerLayout.setDrawerLockMode(enable ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void showScreen(Fragment fragment, String title) {
        // Every screen change hides the add icon first, so a screen that needs the icon must show
        // it again after this call.
        imgAdd.setVisibility(View.INVISIBLE);
        // The fragment is replaced without addToBackStack, so the system back button leaves the
        // activity instead of returning to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle(title);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onClick(View v) {
        if (v == imgNavigationMenu) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else if (v == imgBack) {
            // Going back restores the menu icon and clears model_main's edit flag before home is
            // shown.
            imgBack.setVisibility(View.GONE);
            imgNavigationMenu.setVisibility(View.VISIBLE);
            model_main.setINEDITMODE(false);
            showScreen(new Fragment_Home(), "WELCOME " + USER_FNAME);
        } else if (v == txtHome) {
            showScreen(new Fragment_Home(), "WELCOME " + USER_FNAME);
        } else if (v == txtCreateInvitation) {
            // A new Model_Main and the three reset static flags make the create flow start from
            // scratch rather than reuse a previous draft.
            model_main = new Model_Main();
            Fragment_Create_Invitation.isFragmentSetuped = false;
            Fragment_Create_Invitation.isSelectedEventType = false;
            Fragment_Create_Invitation.issettemplte = false;
            showScreen(new Fragment_Create_Invitation(), "CREATE INVITATION");
        } else if (v == txtMyInvitation) {
            showScreen(new Fragment_My_Invitation(), "MY INVITATION");
        } else if (v == txtMyEvents) {
            showScreen(new Fragment_My_Events(), "MY EVENTS");
        } else if (v == txtMyReminder) {
            showScreen(new Fragment_My_Reminder(), "MY REMINDER");
        } else if (v == txtSetting) {
            showScreen(new Fragment_Setting(), "SETTING");
        }
    }

    private void onClicklistner() {
        // One listener serves all eight views; onClick tells them apart by identity.
        for (View view : new View[]{imgNavigationMenu, imgBack, txtHome, txtCreateInvitation, txtMyInvitation, txtMyEvents, txtMyReminder, txtSetting})
            view.setOnClickListener(this);
    }

    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        imgNavigationMenu = (ImageView) findViewById(R.id.imgNavigationMenu);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgAdd = (ImageView) findViewById(R.id.imgAdd);
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        txtHome = (TextView) findViewById(R.id.textViewHome);
        txtCreateInvitation = (TextView) findViewById(R.id.textViewCreateInvitation);
        txtMyInvitation = (TextView) findViewById(R.id.textViewMyInvitation);
        txtMyEvents = (TextView) findViewById(R.id.textViewMyEvents);
        txtMyReminder = (TextView) findViewById(R.id.textViewMyReminder);
        txtSetting = (TextView) findViewById(R.id.textViewSetting);
    }
}
