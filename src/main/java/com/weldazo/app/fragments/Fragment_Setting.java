/*
 * Builds the settings screen: it inflates the layout, looks up three option rows and a switch, and
 * makes each row open its own activity with a slide animation. onCreateView caches the host
 * activity and then calls initView before onclickListner, because the listeners are attached to
 * fields that initView fills.
 */
package com.weldazo.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.weldazo.app.Change_Mobile_Number_Activity;
import com.weldazo.app.Notification_activity;
import com.weldazo.app.R;
import com.weldazo.app.Trouble_Shooting;
import com.rey.material.widget.Switch;

public class Fragment_Setting extends Fragment {

    /**
     * Host activity cached in onCreateView; it serves as the Intent context and receives the
     * transition override after each launch.
     */
    Activity activity;

    private LinearLayout layoutChangeMobileNumber, layoutNotification, layoutTroubleShooting;
    private Switch switchbutton;

    public Fragment_Setting() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Must be assigned before any row can be tapped, because every click handler uses it
        // directly.
        activity = getActivity();
        initView(rootView);
        // Runs after initView, since it dereferences the layout fields that initView assigns.
        onclickListner();

        return rootView;
    }

    /**
     * Each row starts a different activity. overridePendingTransition is called right after
     * startActivity so the slide animations replace the default transition for that launch.
     */
    private void onclickListner() {

        layoutChangeMobileNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, Change_Mobile_Number_Activity.class));
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        layoutNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, Notification_activity.class));
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        layoutTroubleShooting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, Trouble_Shooting.class));
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }


    /**
     * Casts assume the layout declares these ids with these view types; a mismatch throws
     * ClassCastException when the fragment is created.
     */
    private void initView(View rootView) {
        layoutChangeMobileNumber = (LinearLayout) rootView.findViewById(R.id.layoutChangeMobileNumber);
        layoutNotification = (LinearLayout) rootView.findViewById(R.id.layoutNotification);
        layoutTroubleShooting = (LinearLayout) rootView.findViewById(R.id.layoutTroubleShooting);


        switchbutton = (Switch) rootView.findViewById(R.id.switchbutton);

    }

}
