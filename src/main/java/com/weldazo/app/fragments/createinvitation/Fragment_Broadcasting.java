/*
 * Builds the Broadcasting page: a RecyclerView of groups and a child fragment below it. The
 * protected hooks getGroups and getSendPage choose the group source and the send page, so the
 * view-invitation subclass reuses this layout with its own data. The static handler is replaced on
 * every onCreateView, so only the most recently built page reacts to messages.
 */
package com.weldazo.app.fragments.createinvitation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Group_list_Adpter;
import com.weldazo.app.model.Model_Group;

import java.util.ArrayList;

/**
 * The Broadcasting page of the create pager: the invitation's groups and, below them, the contacts
 * list that sends the invitation (Fragment_send_invitation).
 */
public class Fragment_Broadcasting extends Fragment {
    public static int TotalContacts = 0;
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_broadcasting, container, false);
        // final so the handler callback below can remove entries from it.
        final ArrayList<Model_Group> allGroups = getGroups();
        final RecyclerView recyclerViewGroup = (RecyclerView) rootView.findViewById(R.id.recyclerViewGroup);
        recyclerViewGroup.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewGroup.setAdapter(new Group_list_Adpter(getActivity(), allGroups, true));
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 888) {
                    // Message 888 removes the entry at Group_list_Adpter.GroupList_position, a
                    // static index set outside this class, and then redraws the list.
                    allGroups.remove(Group_list_Adpter.GroupList_position);
                    recyclerViewGroup.getAdapter().notifyDataSetChanged();
                }
                return false;
            }
        });
        // The child fragment manager ties the send page's lifetime to this fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.layoutSendInvitation, getSendPage()).commit();
        return rootView;
    }

    /** The invitation's groups. */
    protected ArrayList<Model_Group> getGroups() {
        return MainActivity.model_main.getALL_GROUPS();
    }

    /** The contacts list that sends the invitation. */
    protected Fragment getSendPage() {
        return new Fragment_send_invitation();
    }
}
