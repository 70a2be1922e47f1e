/*
 * Lists the events held by View_Event_Activity.model_main in a vertical RecyclerView, or shows a
 * no-data text when there are none. onCreateView inflates the layout, and initView then chooses
 * which view is visible and attaches the adapter.
 */
package com.weldazo.app.fragments.viewinvitation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.adpter.Calender_event_list_Adpter;
import com.weldazo.app.adpter.Single_Sub_Event_list_Adpter;
import com.weldazo.app.model.Model_Calander_Event;

import java.util.ArrayList;

public class Fragment_Calender extends Fragment {
    Activity activity;
    private RecyclerView recyclerViewEvents;
    private Calender_event_list_Adpter adpter;
    private TextView txtNoData;
    private ArrayList<Model_Calander_Event> allCalenderEvents = new ArrayList<Model_Calander_Event>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_view_calelnder, container, false);

        activity = getActivity();

        initView(rootView);

        onclickListner();

        return rootView;
    }

    private void onclickListner() {

    }

    private void initView(View view) {
        recyclerViewEvents = (RecyclerView) view.findViewById(R.id.recyclerViewEvents);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewEvents.setLayoutManager(llm);
        txtNoData = (TextView) view.findViewById(R.id.textviewNoData);

        // The list is read once, when the view is created.
        allCalenderEvents = View_Event_Activity.model_main.getEVENT_LIST();

        // Exactly one of the no-data text and the list is visible: an empty list hides the
        // RecyclerView and shows the text.
        if (allCalenderEvents.size() > 0) {
            txtNoData.setVisibility(View.GONE);
            recyclerViewEvents.setVisibility(View.VISIBLE);

            // Single_Sub_Event_list_Adpter is built from the same list that model_main returned.
            Single_Sub_Event_list_Adpter adpter = new Single_Sub_Event_list_Adpter(activity, allCalenderEvents);
            recyclerViewEvents.setAdapter(adpter);
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            recyclerViewEvents.setVisibility(View.GONE);
        }
    }

}
