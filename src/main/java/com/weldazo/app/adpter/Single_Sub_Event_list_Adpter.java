/*
 * Lists sub-events in a RecyclerView with name, date, time, description and venue, alternating a
 * dark and a light row layout. getItemViewType returns the position modulo 2, and
 * onCreateViewHolder picks the layout from that value. One VHItems class serves both layouts.
 * Tapping the address area opens a map search for the venue text.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.model.Model_Calander_Event;

import java.util.ArrayList;

public class Single_Sub_Event_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    private ArrayList<Model_Calander_Event> AllSubEventlist = new ArrayList<>();

    public Single_Sub_Event_list_Adpter(Activity act, ArrayList<Model_Calander_Event> list) {
        activity = act;
        AllSubEventlist = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // View type 0 means an even position, so rows 0, 2 and 4 are dark and rows 1, 3 and 5 are
        // light.
        if(viewType==0) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_sub_event_list_dark, parent, false);
        }else{

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_single_sub_event_list_ligth, parent, false);
        }
        Log.e("View type", "" + viewType);
        return new VHItems(v);
    }
    /**
     * Returns only 0 or 1, the two types onCreateViewHolder handles; position 7 gives 1 and
     * therefore a light row.
     */
    @Override
    public int getItemViewType(int position) {
        // alternate dark and light rows
        return position%2;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Final so that the address listener can use it; the text fields below read the same
        // element through the list.
        final Model_Calander_Event model=(AllSubEventlist.get(position));
        ((VHItems) holder).txtEventName.setText(AllSubEventlist.get(position).getEvent_name());
        ((VHItems) holder).txtEventDate.setText(AllSubEventlist.get(position).getEvent_date());
        ((VHItems) holder).txtVenue.setText(AllSubEventlist.get(position).getEvent_venue() + " "
                                            +AllSubEventlist.get(position).getEvent_venue2() + " "
                                             +AllSubEventlist.get(position).getEvent_city());
        ((VHItems) holder).txtEventDiscription.setText(AllSubEventlist.get(position).getEvent_discription());
        ((VHItems) holder).txtEventTime.setText(AllSubEventlist.get(position).getEvent_time());
        ((VHItems) holder).layoutAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // geo:0,0?q= asks a map app to search for the encoded text, so "Hall 2 Main Rd
                    // Town" becomes q=Hall%202%20Main%20Rd%20Town.
                    Intent intent=new Intent(Intent.ACTION_VIEW,
                            Uri.parse("geo:0,0?q="+Uri.encode(model.getEvent_venue()+" "+model.getEvent_venue2()+" "+model.getEvent_city())));
                    activity.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return AllSubEventlist.size();
    }

    class VHItems extends RecyclerView.ViewHolder {

        private TextView txtEventName,txtEventDiscription,txtEventDate,txtEventTime,txtVenue;
        private LinearLayout layoutAddress;

        public VHItems(View convertView) {
            super(convertView);

            txtEventName = (TextView) convertView.findViewById(R.id.textViewSubEventName);
            txtEventDiscription = (TextView) convertView.findViewById(R.id.textViewEventDiscription);
            txtEventDate = (TextView) convertView.findViewById(R.id.textViewEventDate);
            txtEventTime = (TextView) convertView.findViewById(R.id.textViewEventTime);
            txtVenue = (TextView) convertView.findViewById(R.id.textViewVenue);
            layoutAddress=(LinearLayout)convertView.findViewById(R.id.layoutAddress);
        }
    }
}
