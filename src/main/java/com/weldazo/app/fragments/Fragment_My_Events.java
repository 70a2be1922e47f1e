/*
 * Shows a vertical list of events. onCreateView inflates the invitation-list layout and keeps the
 * host activity, then initView attaches a LinearLayoutManager, fills the list with one
 * Model_Events added six times and hands it to My_Event_list_Adpter.
 */
package com.weldazo.app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldazo.app.R;
import com.weldazo.app.adpter.My_Event_list_Adpter;
import com.weldazo.app.model.Model_Events;

import java.util.ArrayList;

public class Fragment_My_Events extends Fragment {
    Activity activity;
    private RecyclerView recyclerViewMyInvitation;
    private My_Event_list_Adpter adpter;
    private ArrayList<Model_Events> allMyEvent = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_invitation, container, false);
        // Stored before initView runs, because initView passes it to both the layout manager and
        // the adapter.
        activity = getActivity();
        initView(rootView);
        onlcickListner();
        return rootView;
    }

    private void onlcickListner() {

    }
    private void initView(View rootView) {

        recyclerViewMyInvitation = (RecyclerView) rootView.findViewById(R.id.recyclerViewMyInvitationList);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewMyInvitation.setLayoutManager(llm);

        Model_Events modelEvents1=new Model_Events();
        modelEvents1.setEvent_title("My birthday Party");
        modelEvents1.setEvent_date("1-9-2016");
        modelEvents1.setEvent_venue("Venue at Income tax");
        allMyEvent.add(modelEvents1);
        // Each add stores the same object, so all six rows share one title, date and venue, and a
        // change to it shows in every row.
        allMyEvent.add(modelEvents1);
        allMyEvent.add(modelEvents1);
        allMyEvent.add(modelEvents1);
        allMyEvent.add(modelEvents1);
        allMyEvent.add(modelEvents1);

         // Built after all six adds, so the first layout already has six rows.
         adpter = new My_Event_list_Adpter(activity, allMyEvent);
        recyclerViewMyInvitation.setAdapter(adpter);
    }


}
