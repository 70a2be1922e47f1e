/*
 * Runs a two-stage tabbed flow for building an invitation inside one fragment. A first ViewPager
 * holds three pages (event type, plan, template). Reaching the template page, or opening in edit
 * mode, calls setUpFragment, which fills a second ViewPager with a page list chosen by the event
 * type in MainActivity.model_main, moves the shared TabLayout onto it and swaps the two pagers'
 * visibility. Both pagers' page-change listeners post numbered Messages to the page fragments'
 * static handlers, and the second listener also switches the background and the Next button by
 * event type. State lives in static fields, so selectTab, showPlan and showAlert only work after
 * onCreateView has run.
 */
package com.weldazo.app.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.My_Invitation_list_Adpter;
import com.weldazo.app.fragments.createinvitation.Fragment_Broadcasting;
import com.weldazo.app.fragments.createinvitation.Fragment_Calender;
import com.weldazo.app.fragments.createinvitation.Fragment_Event_type;
import com.weldazo.app.fragments.createinvitation.Fragment_Expence_Tracker;
import com.weldazo.app.fragments.createinvitation.Fragment_Family;
import com.weldazo.app.fragments.createinvitation.Fragment_Gallary;
import com.weldazo.app.fragments.createinvitation.Fragment_Invitation_Details;
import com.weldazo.app.fragments.createinvitation.Fragment_OurFamily;
import com.weldazo.app.fragments.createinvitation.Fragment_RSVP;
import com.weldazo.app.fragments.createinvitation.Fragment_SubAdmin;
import com.weldazo.app.fragments.createinvitation.Fragment_Templet;
import com.weldazo.app.fragments.createinvitation.Fragment_bride_and_groom;
import com.weldazo.app.fragments.createinvitation.Fragment_plan;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Create_Invitation extends Fragment {

    View rootView;

    /**
     * First-stage pager with the event type, plan and template pages; it is static so that
     * showPlan can reach it.
     */
    private static ViewPager viewPager;
    /**
     * Second-stage pager, empty until setUpFragment attaches an adapter built for the chosen event
     * type.
     */
    public static ViewPager viewPager2;
    /**
     * Tab selected right after the first-stage pages are attached.
     */
    private int TabPosition = 0;
    /**
     * One TabLayout serves both pagers, and setupWithViewPager is called again whenever the active
     * pager changes.
     */
    public static TabLayout tabLayout;
    public static ViewPagerAdapter viewPagerAdapter;
    public static TextView txtNext;
    private LinearLayout layoutMain;
    /**
     * Set to true by setUpFragment. Because it is static it outlives this fragment instance and
     * keeps the template page from building the second stage again.
     */
    public static Boolean isFragmentSetuped = false;
    /**
     * In this class it is set only by showPlan, always to true.
     */
    public static Boolean isSelectedEventType = false;
    public static Boolean issettemplte = false;
    /**
     * Kept so the second pager's listener can hide the keyboard.
     */
    static Activity activity;
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_create_invitation, container, false);
        activity = getActivity();
        initView(rootView);

        // In edit mode the existing ID is kept. Otherwise a new ID is built from the mobile number
        // and the current milliseconds; for example, X and "123" give "X_123".
        if (!MainActivity.model_main.isINEDITMODE()) {
            String str_mili = MMI_Util.getCurrentMiliSecound();
            MainActivity.model_main.setID(MainActivity.MOBILE_NUMBER + "_" + str_mili);
        }
        // Message 555 is accepted but does nothing here, and returning false leaves every message
        // unhandled.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 555) {

                }
                return false;
            }
        });

        return rootView;
    }

    private void initView(View rootView) {
        txtNext = (TextView) rootView.findViewById(R.id.textViewNextTab);
        layoutMain = (LinearLayout) rootView.findViewById(R.id.layoutMainCreateInvitation);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_icon_tabs);
        viewPager2 = (ViewPager) rootView.findViewById(R.id.viewpager_icon_tabs_plan);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        setupViewPager(viewPager);
        // Keeps up to 15 pages on each side of the current one alive, so all three first-stage
        // fragments stay created while switching pages.
        viewPager.setOffscreenPageLimit(15);
        selectTab(TabPosition);

        // Advances whichever pager is visible by one page. ViewPager clamps an index past the last
        // page, so a tap on the last page does nothing.
        txtNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewPager.getVisibility() == ViewPager.VISIBLE) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                } else {
                    viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1);
                }
            }
        });

    }

    /**
     * Needs initView to have run, and position must be below the tab count, because getTabAt
     * returns null otherwise and select() would throw.
     */
    public static void selectTab(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        tab.select();
    }

    private void setupViewPager(ViewPager viewPager) {
        // Titles passed to addFrag are discarded, so only the order of these calls matters; it
        // fixes the page indices that the listener below tests.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.addFrag(new Fragment_Event_type(), "0");
        viewPagerAdapter.addFrag(new Fragment_plan(), "1");
        viewPagerAdapter.addFrag(new Fragment_Templet(), "2");

        viewPager.setAdapter(viewPagerAdapter);
        // getPageTitle returns null, so tabs built from the adapter have no titles and each label
        // is set here by index.
        tabLayout.getTabAt(0).setText("   Event Type   ");
        tabLayout.getTabAt(1).setText("     Plan       ");
        tabLayout.getTabAt(2).setText("    Template    ");

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the template page switches to the second stage, but only while
                // isFragmentSetuped is still false.
                if (position == 2) {

                    if (!isFragmentSetuped) {
                        if (MainActivity.model_main.getPLAN().equals("plan_basic")) {
                          setUpFragment();
                        } else {
                            setUpFragment();
                        }
                    }

                }
                // Positions 0 and 1 post message 555 to the static handler of the fragment shown
                // on that page.
                if (position == 0) {
                    Message msg = new Message();
                    msg.what = 555;
                    Fragment_Event_type.handler.sendMessage(msg);
                }

                if (position == 1) {
                    Message msg = new Message();
                    msg.what = 555;
                    Fragment_plan.handler.sendMessage(msg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On every page change the keyboard is hidden and message 777 is sent before the
                // background and the Next button are updated.
                MMI_Util.hideKeyboard(activity);
                sendStoreDataCommand(position);
                if (position == 1) {
                    Message msg = new Message();
                    msg.what = 888;
                    Fragment_Invitation_Details.handler.sendMessage(msg);
                }
                // Page 0 gets the splash background and a transferant_black Next button; any other
                // page gets a background chosen by event type.
                if (position == 0) {

                    layoutMain.setBackgroundResource(R.drawable.ic_splash_bg);
                    txtNext.setBackgroundResource(R.color.transferant_black);

                    if (position == viewPager2Adapter.getCount() - 2) {
                        txtNext.setVisibility(View.INVISIBLE);
                    } else {
                        txtNext.setVisibility(View.VISIBLE);
                    }


                } else {
                    // Next is hidden on the last page of each list: index 10 of 11 pages for 1111,
                    // 9 of 10 for 3333, 6 of 7 for 2222 and 8 of 9 for 4444.
                    if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
                        layoutMain.setBackgroundResource(R.drawable.ic_bg_marriage);

                        if (position == 10) {
                            txtNext.setVisibility(View.GONE);
                        } else {
                            txtNext.setVisibility(View.VISIBLE);

                        }
                    } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {
                        layoutMain.setBackgroundResource(R.drawable.ic_bg_anivarsary);

                        if (position == 9) {
                            txtNext.setVisibility(View.GONE);
                        } else {
                            txtNext.setVisibility(View.VISIBLE);

                        }

                    } else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
                        layoutMain.setBackgroundResource(R.drawable.ic_bg_birthday);

                        if (position == 6) {
                            txtNext.setVisibility(View.GONE);
                        } else {
                            txtNext.setVisibility(View.VISIBLE);

                        }
                    } else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {

                        layoutMain.setBackgroundResource(R.drawable.ic_bg_other);
                        if (position == 8) {
                            txtNext.setVisibility(View.GONE);
                        } else {
                            txtNext.setVisibility(View.VISIBLE);

                        }
                    }
                    // For an event type outside the four codes, only this colour changes; the
                    // background and Next's visibility stay as they were.
                    txtNext.setBackgroundResource(R.color.darkViolet);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Edit mode skips the event type and plan pages, building the second stage directly one
        // second after setup.
        if (MainActivity.model_main.isINEDITMODE()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    setUpFragment();
                }
            }, 1000);
        }
    }

    /**
     * Posts message 777 to a fragment class taken from a fixed position table for each event type.
     * Positions 1 and 2 map the same way for every type, and position 0 or any position above 8
     * never gets a message.
     */
    private void sendStoreDataCommand(int position) {
        try {
            // At most one branch below matches any position, so this single Message is sent at
            // most once; a Message must not be queued twice.
            Message msg = new Message();
            msg.what = 777;

            if (position == 1) {
                Fragment_Templet.handler.sendMessage(msg);

            }
            if (position == 2) {
                Fragment_Invitation_Details.handler.sendMessage(msg);

            }

            if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
                if (position == 3) {
                    Fragment_Calender.handler.sendMessage(msg);
                }

                if (position == 4) {
                    Fragment_Family.handler.sendMessage(msg);

                }

                if (position == 5) {
                    Fragment_bride_and_groom.handler.sendMessage(msg);
                }

                if (position == 6) {
                    Fragment_OurFamily.handler.sendMessage(msg);
                }

                if (position == 7) {
                    Fragment_Gallary.handler.sendMessage(msg);
                }

                if (position == 8) {
                    Fragment_RSVP.handler.sendMessage(msg);

                }
            } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {
                if (position == 3) {
                    Fragment_Family.handler.sendMessage(msg);

                }
                if (position == 4) {
                    Fragment_OurFamily.handler.sendMessage(msg);
                }

                if (position == 5) {
                    Fragment_Gallary.handler.sendMessage(msg);
                }
                if (position == 6) {
                    Fragment_Calender.handler.sendMessage(msg);
                }

                if (position == 7) {
                    Fragment_RSVP.handler.sendMessage(msg);

                }
            } else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
                if (position == 3) {
                    Fragment_Gallary.handler.sendMessage(msg);
                }

                if (position == 4) {
                    Fragment_RSVP.handler.sendMessage(msg);

                }
            } else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {

                if (position == 3) {
                    Fragment_OurFamily.handler.sendMessage(msg);
                }

                if (position == 4) {
                    Fragment_Gallary.handler.sendMessage(msg);
                }
                if (position == 5) {
                    Fragment_Calender.handler.sendMessage(msg);
                }

                if (position == 6) {
                    Fragment_RSVP.handler.sendMessage(msg);

                }

            }
        } catch (Exception e) {
            // Any exception, such as a NullPointerException from a handler that is not yet set, is
            // printed and swallowed so the page change still completes.
            e.printStackTrace();

        }

    }

    //*************************************************************************** Add fragments
    // After select plan********************************************************
    public ViewPagerAdapter viewPager2Adapter;
    /**
     * Page index of Fragment_Broadcasting in the current second-stage list; setUpFragment sets it
     * and the delayed jump reads it.
     */
    int broadcastindex = 0;

    /**
     * Builds the second-stage page list for the current event type, moves the tabs onto
     * viewPager2, applies the basic-plan invitation limit and sends message 999 to
     * Fragment_Templet.
     */
    private void setUpFragment() {
        // A new adapter is made on every call, so a repeat call replaces the page list instead of
        // appending to it.
        viewPager2Adapter = new ViewPagerAdapter(getChildFragmentManager());

        // Old tabs are removed before setupWithViewPager rebuilds them from the new adapter.
        if (tabLayout.getTabCount() > 0)
            tabLayout.removeAllTabs();

        // For an event type other than 1111, 3333, 2222 or 4444, no pages are added and no adapter
        // is attached to viewPager2.
        if (MainActivity.model_main.getEVENT_TYPE() == 1111) {


            viewPager2Adapter.addFrag(new Fragment_Templet(), "0");
            viewPager2Adapter.addFrag(new Fragment_Invitation_Details(), "1");
            viewPager2Adapter.addFrag(new Fragment_Calender(), "2");
            viewPager2Adapter.addFrag(new Fragment_Family(), "3");
            viewPager2Adapter.addFrag(new Fragment_bride_and_groom(), "4");
            viewPager2Adapter.addFrag(new Fragment_OurFamily(), "5");
            viewPager2Adapter.addFrag(new Fragment_Gallary(), "6");
            viewPager2Adapter.addFrag(new Fragment_Broadcasting(), "7");
            viewPager2Adapter.addFrag(new Fragment_RSVP(), "8");
            viewPager2Adapter.addFrag(new Fragment_SubAdmin(), "9");
            viewPager2Adapter.addFrag(new Fragment_Expence_Tracker(), "10");
            viewPager2.setAdapter(viewPager2Adapter);
            tabLayout.setupWithViewPager(viewPager2);

            tabLayout.getTabAt(0).setText("    Template    ");
            tabLayout.getTabAt(1).setText("  Invitation Details  ");
            tabLayout.getTabAt(2).setText("  Event List  ");
            tabLayout.getTabAt(3).setText("  Family  ");
            tabLayout.getTabAt(4).setText("  Bride & Groom  ");
            tabLayout.getTabAt(5).setText("  Our Story  ");
            tabLayout.getTabAt(6).setText("  Gallery  ");
            tabLayout.getTabAt(7).setText("  Broadcasting  ");
            tabLayout.getTabAt(8).setText(" RSVP ");
            tabLayout.getTabAt(9).setText("  Subadmin  ");
            tabLayout.getTabAt(10).setText("  Expense Tracker  ");

            // Each branch records where Fragment_Broadcasting sits in its list; for example, 2222
            // adds it fourth, so the index is 3.
            broadcastindex = 7;
        } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {

            viewPager2Adapter.addFrag(new Fragment_Templet(), "0");
            viewPager2Adapter.addFrag(new Fragment_Invitation_Details(), "1");
            viewPager2Adapter.addFrag(new Fragment_Family(), "2");
            viewPager2Adapter.addFrag(new Fragment_OurFamily(), "3");
            viewPager2Adapter.addFrag(new Fragment_Gallary(), "4");
            viewPager2Adapter.addFrag(new Fragment_Calender(), "5");
            viewPager2Adapter.addFrag(new Fragment_Broadcasting(), "6");
            viewPager2Adapter.addFrag(new Fragment_RSVP(), "7");
            viewPager2Adapter.addFrag(new Fragment_SubAdmin(), "8");
            viewPager2Adapter.addFrag(new Fragment_Expence_Tracker(), "9");

            viewPager2.setAdapter(viewPager2Adapter);
            tabLayout.setupWithViewPager(viewPager2);

            tabLayout.getTabAt(0).setText("    Template    ");
            tabLayout.getTabAt(1).setText("  Invitation Details  ");
            tabLayout.getTabAt(2).setText("  Family  ");
            tabLayout.getTabAt(3).setText("  Our Story  ");
            tabLayout.getTabAt(4).setText("  Gallery  ");
            tabLayout.getTabAt(5).setText("   Event List  ");
            tabLayout.getTabAt(6).setText("  Broadcasting  ");
            tabLayout.getTabAt(7).setText("  RSVP  ");
            tabLayout.getTabAt(8).setText("  Subadmin  ");
            tabLayout.getTabAt(9).setText("  Expense Tracker  ");
            broadcastindex = 6;
        } else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
            viewPager2Adapter.addFrag(new Fragment_Templet(), "0");
            viewPager2Adapter.addFrag(new Fragment_Invitation_Details(), "1");
            viewPager2Adapter.addFrag(new Fragment_Gallary(), "2");
            viewPager2Adapter.addFrag(new Fragment_Broadcasting(), "4");
            viewPager2Adapter.addFrag(new Fragment_RSVP(), "5");
            viewPager2Adapter.addFrag(new Fragment_SubAdmin(), "6");
            viewPager2Adapter.addFrag(new Fragment_Expence_Tracker(), "7");

            viewPager2.setAdapter(viewPager2Adapter);
            tabLayout.setupWithViewPager(viewPager2);

            tabLayout.getTabAt(0).setText("    Template    ");
            tabLayout.getTabAt(1).setText("  Invitation Details  ");
            tabLayout.getTabAt(2).setText("  Gallery  ");
            tabLayout.getTabAt(3).setText("  Broadcasting  ");
            tabLayout.getTabAt(4).setText("  RSVP  ");
            tabLayout.getTabAt(5).setText("  Subadmin  ");
            tabLayout.getTabAt(6).setText("  Expense Tracker  ");
            broadcastindex = 3;
        } else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {
            viewPager2Adapter.addFrag(new Fragment_Templet(), "0");
            viewPager2Adapter.addFrag(new Fragment_Invitation_Details(), "1");
            viewPager2Adapter.addFrag(new Fragment_OurFamily(), "2");
            viewPager2Adapter.addFrag(new Fragment_Gallary(), "3");
            viewPager2Adapter.addFrag(new Fragment_Calender(), "4");
            viewPager2Adapter.addFrag(new Fragment_Broadcasting(), "5");
            viewPager2Adapter.addFrag(new Fragment_RSVP(), "6");
            viewPager2Adapter.addFrag(new Fragment_SubAdmin(), "7");
            viewPager2Adapter.addFrag(new Fragment_Expence_Tracker(), "8");

            viewPager2.setAdapter(viewPager2Adapter);
            tabLayout.setupWithViewPager(viewPager2);


            tabLayout.getTabAt(0).setText("    Template    ");
            tabLayout.getTabAt(1).setText("  Invitation Details  ");
            tabLayout.getTabAt(2).setText("  About Us  ");
            tabLayout.getTabAt(3).setText("  Gallery  ");
            tabLayout.getTabAt(4).setText("  Event List  ");
            tabLayout.getTabAt(5).setText("  Broadcasting  ");
            tabLayout.getTabAt(6).setText("  RSVP  ");
            tabLayout.getTabAt(7).setText("  Subadmin  ");
            tabLayout.getTabAt(8).setText("  Expense Tracker  ");
            broadcastindex = 5;
        }
		// A basic plan sets SEND_INIVITATION_LIMIT to 25 for each of the four event types. Any
		// other plan, or an unknown type, leaves the limit unchanged.
		if (MainActivity.model_main.getEVENT_TYPE() == 1111) {
			if ("plan_basic".equals(MainActivity.model_main.getPLAN())) {
				MainActivity.model_main.setSEND_INIVITATION_LIMIT(25);
			}
		} else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {
			if ("plan_basic".equals(MainActivity.model_main.getPLAN())) {
				MainActivity.model_main.setSEND_INIVITATION_LIMIT(25);
			}
		} else if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
			if ("plan_basic".equals(MainActivity.model_main.getPLAN())) {
				MainActivity.model_main.setSEND_INIVITATION_LIMIT(25);
			}
		} else if (MainActivity.model_main.getEVENT_TYPE() == 4444) {
			if ("plan_basic".equals(MainActivity.model_main.getPLAN())) {
				MainActivity.model_main.setSEND_INIVITATION_LIMIT(25);
			}
		}

        // The Next button checks this visibility to decide which pager to advance.
        viewPager.setVisibility(View.GONE);
        viewPager2.setVisibility(View.VISIBLE);
        isFragmentSetuped = true;

        Message msg = new Message();
        msg.what = 999;
        Fragment_Templet.handler.sendMessage(msg);

        // When coming from the invited-contact list, Next is hidden and after 500 ms the pager
        // jumps to the Broadcasting page. The flag is then cleared so the jump happens only once.
        if (My_Invitation_list_Adpter.isFromAddInvitedContact) {
            txtNext.setVisibility(View.GONE);
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager2.setCurrentItem(broadcastindex);
                    My_Invitation_list_Adpter.isFromAddInvitedContact = false;
                }
            }, 500);

        }

    }

    //**************************************************************************** View pager ADAPTER
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * List order is page order, and getItem returns these same instances instead of creating
         * new ones.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
        }

        /**
         * Returns no titles; labels are set directly on the tabs instead.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * Clears the list without calling notifyDataSetChanged, unlike removeFragmentsAt.
         */
        public void removeAllFragment() {
            mFragmentList.clear();
            Log.e("Size of Fragment", "" + getCount());
        }

        public void removeFragmentsAt(int pos) {
            mFragmentList.remove(pos);
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so on notifyDataSetChanged the pager
            // destroys and re-instantiates all pages instead of keeping them.
            return POSITION_NONE;
        }

    }


    /**
     * Returns from the second stage to the first: it reattaches the three original pages, relabels
     * the tabs, shows viewPager on the Plan page and restores Next if it was gone. Every field it
     * touches is set in onCreateView, so that must have run first.
     */
    public static void showPlan() {
        isSelectedEventType = true;
        tabLayout.removeAllTabs();
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("   Event Type   ");
        tabLayout.getTabAt(1).setText("     Plan       ");
        tabLayout.getTabAt(2).setText("    Template    ");

        viewPager2.setVisibility(ViewPager.GONE);
        viewPager.setVisibility(ViewPager.VISIBLE);
        viewPager.setCurrentItem(1);
        if (txtNext.getVisibility() == View.GONE) {
            txtNext.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a non-cancelable dialog whose only button moves viewPager2 back one page. On page 0,
     * ViewPager clamps -1 to 0, so nothing moves.
     */
    public static void showAlert(Activity activity, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1);
            }

        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

}
