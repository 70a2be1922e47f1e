package com.weldazo.app.fragments.viewinvitation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Group_list_Adpter;
import com.weldazo.app.model.Model_Group;

import java.util.ArrayList;

/**
 * The Broadcasting page of View_Event_Activity: the invitation's groups and, below them, the contacts
 * list that sends the invitation (Fragment_send_invitation).
 */
public class Fragment_Broadcasting extends Fragment {
    public static int TotalContacts_View = 0;
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_broadcasting, container, false);
        final ArrayList<Model_Group> allGroups = View_Event_Activity.model_main.getALL_GROUPS();
        final RecyclerView recyclerViewGroup = (RecyclerView) rootView.findViewById(R.id.recyclerViewGroup);
        recyclerViewGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewGroup.setAdapter(new Group_list_Adpter(getActivity(), allGroups, false));
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 888) {
                    allGroups.remove(Group_list_Adpter.GroupList_position);
                    recyclerViewGroup.getAdapter().notifyDataSetChanged();
                }
                return false;
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.layoutSendInvitation, new Fragment_send_invitation()).commit();
        return rootView;
    }
}
