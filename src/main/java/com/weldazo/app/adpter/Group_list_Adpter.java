/*
 * Shows groups in a RecyclerView, each row with a check box, an edit button and a delete button,
 * and filters them by name. The check box flips the group's checked flag and rebinds the list. A
 * row tap or edit tap stores the row index in the static GroupList_position and posts 999, and a
 * delete tap stores it and posts 888. filter and resetdata switch the displayed list between
 * originalList and the reused filterList, and getCheckedlist reads only the displayed one.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.fragments.createinvitation.Fragment_Broadcasting;
import com.weldazo.app.model.Model_Group;

import java.util.ArrayList;

/**
 * Lists groups, each with a check box and with edit and delete buttons. `forCreateInvitation` sends events
 * to the createinvitation `Fragment_Broadcasting` (true) or the viewinvitation one (false).
 */
public class Group_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Model_Group> allModelGroupList = new ArrayList<>();
    /**
     * Static, so every instance shares it. The handler reads the tapped index here because the
     * message carries only a code. It indexes the displayed list, so while a filter is active it
     * is not an index into originalList.
     */
    public static int GroupList_position;
    /**
     * Buffer reused by each non-empty filter call; it becomes the displayed list.
     */
    private ArrayList<Model_Group> filterList = new ArrayList<>();
    private ArrayList<Model_Group> originalList = new ArrayList<>();
    private Activity activity;
    /**
     * Public and not final, and read on each tap, so a change made after construction redirects
     * later events.
     */
    public boolean forCreateInvitation;

    /**
     * `originalList` is the same list object as the caller's list, not a copy.
     */
    public Group_list_Adpter(Activity act, ArrayList<Model_Group> list, boolean forCreateInvitation) {
        activity = act;
        allModelGroupList = list;
        originalList = allModelGroupList;
        this.forCreateInvitation = forCreateInvitation;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_list, parent, false);
        return new VHItems(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Final so the listeners below can capture the group of this binding.
        final Model_Group modelGroup = allModelGroupList.get(position);

        ((VHItems) holder).txtGroupName.setText(modelGroup.getGroupName());

        ((VHItems) holder).checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag on the shared group object is the real state. The CheckBox has already
                // toggled itself, and notifyDataSetChanged rebinds it from the flag.
                modelGroup.setIschecked(!modelGroup.getIschecked());
                allModelGroupList.set(position, allModelGroupList.get(position));

                notifyDataSetChanged();
            }
        });
        ((VHItems) holder).checkBox.setChecked(modelGroup.getIschecked());

        ((VHItems) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                GroupList_position = position;

                Message msg = new Message();
                msg.what = 999;

                // Only the row tap wraps sending in try-catch and prints any exception. The edit
                // and delete taps have no catch.
                try {
                    if (forCreateInvitation) {
                        Fragment_Broadcasting.handler.sendMessage(msg);
                    } else {
                        com.weldazo.app.fragments.viewinvitation.Fragment_Broadcasting.handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ((VHItems) holder).imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit sends the same 999 code as a row tap, so the handler receives identical
                // messages for both.
                GroupList_position = position;

                Message msg = new Message();
                msg.what = 999;

                if (forCreateInvitation) {
                    Fragment_Broadcasting.handler.sendMessage(msg);
                } else {
                    com.weldazo.app.fragments.viewinvitation.Fragment_Broadcasting.handler.sendMessage(msg);
                }
            }
        });
        ((VHItems) holder).imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                GroupList_position = position;

                Message msg = new Message();
                // 888 marks a delete, and the handler finds the group through GroupList_position.
                msg.what = 888;

                if (forCreateInvitation) {
                    Fragment_Broadcasting.handler.sendMessage(msg);
                } else {
                    com.weldazo.app.fragments.viewinvitation.Fragment_Broadcasting.handler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return allModelGroupList.size();
    }

    /**
     * Returns the checked groups of the displayed list, in order, as a new list holding the same
     * objects. Checked groups hidden by a filter are left out.
     */
    public ArrayList<Model_Group> getCheckedlist() {
        ArrayList<Model_Group> returnList = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            Model_Group group = allModelGroupList.get(i);
            if (group.getIschecked()) {
                returnList.add(group);
            }
        }
        Log.e("Checked list", returnList.toString());
        return returnList;
    }

    /**
     * Finds the row's four views once per inflated row.
     */
    class VHItems extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView txtGroupName;
        private ImageView imgEdit;
        private ImageView imgDelete;

        public VHItems(View convertView) {
            super(convertView);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            txtGroupName = (TextView) convertView.findViewById(R.id.textViewGroupName);
            imgEdit = (ImageView) convertView.findViewById(R.id.imageViewEdit);
            imgDelete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
        }
    }

    /**
     * Case-insensitive substring match on the group name. Example: "fam" matches "Family Trip". An
     * empty query restores originalList, and a null query throws at toLowerCase.
     */
    public void filter(String query) {
        query = query.toLowerCase();

        if (TextUtils.isEmpty(query)) {
            allModelGroupList = originalList;
        } else {
            filterList.clear();
            for (Model_Group model : originalList) {
                if (model.getGroupName().toLowerCase().contains(query)) {
                    filterList.add(model);
                }
            }
            // filterList is now on screen, so the next filter call clears the displayed list
            // before refilling it. notifyDataSetChanged below updates the view.
            allModelGroupList = filterList;
        }
        notifyDataSetChanged();
    }

    /**
     * Same result as filter with an empty query.
     */
    public void resetdata() {
        allModelGroupList = originalList;
        notifyDataSetChanged();
    }
}
