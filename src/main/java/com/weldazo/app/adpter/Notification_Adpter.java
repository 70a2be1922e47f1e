/*
 * Binds each string of the given list to one plain text row in a RecyclerView, with no click
 * handling.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldazo.app.R;

import java.util.ArrayList;

public class Notification_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    /**
     * Replaced by the caller's list in the constructor, so the caller's later changes show only
     * after it notifies the adapter.
     */
    private ArrayList<String> AllInvitationlist = new ArrayList<>();

    public Notification_Adpter(Activity act, ArrayList<String> list) {
        activity = act;
        AllInvitationlist = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView adds the row itself, using the
        // parent's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notification_list, parent, false);

        return new VHItems(v);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((VHItems) holder).txtNotificationText.setText(AllInvitationlist.get(position));
    }

    @Override
    public int getItemCount() {
        return AllInvitationlist.size();
    }

    class VHItems extends RecyclerView.ViewHolder {

        private TextView txtNotificationText;

        public VHItems(View convertView) {
            super(convertView);

            txtNotificationText = (TextView) convertView.findViewById(R.id.textViewNotificationText);
        }
    }
}
