/*
 * Shows a list of calendar events in a RecyclerView, one row per Model_Calander_Event with its
 * name, its date and its two venue parts joined. Taps are not handled here: a tap on the delete
 * icon or on the row stores the row position in the static CALANDER_ITEMS_POISTION and then posts
 * a message to Fragment_Calender.handler. The message's what is 999 for the delete icon and 888
 * for the row. The handler must read that static field after the message arrives to learn which
 * row was tapped.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.fragments.createinvitation.Fragment_Calender;
import com.weldazo.app.model.Model_Calander_Event;

import java.util.ArrayList;

public class Calender_event_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity activity;
    /**
     * Static, so every instance of this adapter shares it; it holds the last tapped position and
     * stays 0 until a tap happens.
     */
    public static int CALANDER_ITEMS_POISTION = 0;

    private ArrayList<Model_Calander_Event> AllCalenderEvents = new ArrayList<>();

    public Calender_event_list_Adpter(Activity act, ArrayList<Model_Calander_Event> list) {
        this.activity = act;
        // The caller's list object is kept, not copied, so changes the caller makes appear here
        // after a notify call.
        this.AllCalenderEvents = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        v = inflater.inflate(R.layout.row_calender_events_list, parent, false);
        return new VHItems(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Model_Calander_Event model = AllCalenderEvents.get(position);
        ((VHItems) holder).txtEventName.setText(model.getEvent_name());
        ((VHItems) holder).txtEventDate.setText(model.getEvent_date());

        ((VHItems) holder).txtEventVenu.setText(model.getEvent_venue() +" "+ model.getEvent_venue2());

        ((VHItems)holder).imageDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The static field is written before the message is sent, so the handler sees this
                // row's position when it runs.
                CALANDER_ITEMS_POISTION = position;
                Message msg = new Message();
                // 999 tells the fragment's handler that the delete icon was tapped.
                msg.what = 999;
                Fragment_Calender.handler.sendMessage(msg);
            }
        });

        ((VHItems)holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CALANDER_ITEMS_POISTION = position;
                Message msg = new Message();
                // 888 tells the fragment's handler that the row itself was tapped.
                msg.what = 888;
                Fragment_Calender.handler.sendMessage(msg);
            }
        });
    }

    @Override
    public int getItemCount() {
        return AllCalenderEvents.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets their content.
     */
    class VHItems extends RecyclerView.ViewHolder {
        private TextView txtEventName;
        private TextView txtEventDate;
        private TextView txtEventVenu;
        private ImageView imageDelete;

        public VHItems(View convertView) {
            super(convertView);

            txtEventName = (TextView) convertView.findViewById(R.id.textViewName);
            txtEventDate = (TextView) convertView.findViewById(R.id.textViewDate);
            txtEventVenu = (TextView) convertView.findViewById(R.id.textViewVenue);
            imageDelete = (ImageView) convertView.findViewById(R.id.imageDelete);
        }
    }
}
