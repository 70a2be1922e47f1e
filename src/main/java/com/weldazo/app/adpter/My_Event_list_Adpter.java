/*
 * Feeds a RecyclerView with the user's events, one row_my_event_list row per entry, showing only
 * the title and date. onCreateViewHolder inflates a row and wraps it in VHItems, which looks up
 * the two text views once, and onBindViewHolder fills them from the list at the given position.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.model.Model_Events;

import java.util.ArrayList;

public class My_Event_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
   private ArrayList<Model_Events>AllMyEventslist=new ArrayList<Model_Events>();

    public My_Event_list_Adpter(Activity act, ArrayList<Model_Events> list) {
        activity=act;
        AllMyEventslist=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached to it, so the RecyclerView can attach
            // the row itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_my_event_list, parent, false);
           return new VHItems(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast to VHItems below holds because onCreateViewHolder creates VHItems whatever the
        // view type.
        Model_Events model=AllMyEventslist.get(position);
        ((VHItems) holder).txtEventName.setText(model.getEvent_title());
        ((VHItems) holder).txtEventDate.setText(model.getEvent_date());

    }

    @Override
    public int getItemCount() {
        return AllMyEventslist.size();
    }
    class VHItems extends RecyclerView.ViewHolder {
        private TextView txtEventName,txtEventDate;

        public VHItems(View convertView) {
            super(convertView);
            txtEventName = (TextView) convertView.findViewById(R.id.textViewEventName);
            txtEventDate = (TextView) convertView.findViewById(R.id.textViewEventDate);

        }
    }

}
