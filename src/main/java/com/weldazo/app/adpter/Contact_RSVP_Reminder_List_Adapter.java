/*
 * Lists contacts for RSVP reminders. Each row has a checkbox image set from whether the contact
 * viewed the invitation, and two radio images set from whether the contact is attending or not
 * attending. filter points the displayed list at a reused filterList of name or number matches, or
 * back at originalList when the text is empty. resetdata also restores originalList. Each of these
 * then calls notifyDataSetChanged.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.model.Model_Invited_Contacts;

import java.util.ArrayList;

public class Contact_RSVP_Reminder_List_Adapter extends RecyclerView.Adapter<Contact_RSVP_Reminder_List_Adapter.VIewHolder> {

    ArrayList<Model_Invited_Contacts> contactReminderList;
    Activity activity;

    private ArrayList<Model_Invited_Contacts>  filterList = new ArrayList<>();
    private ArrayList<Model_Invited_Contacts> originalList = new ArrayList<>();

    public Contact_RSVP_Reminder_List_Adapter(Activity act, ArrayList<Model_Invited_Contacts> contactList) {

        this.activity=act;
        this.contactReminderList=contactList;
        // Both fields start as the same list object. filter only reassigns contactReminderList, so
        // originalList stays the full source for later searches.
        this.originalList = contactList;



    }

    @Override
    public VIewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.row_reminder_contact_list,parent,false);
        return new VIewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VIewHolder holder, final int position) {
        final Model_Invited_Contacts modelInvitedContacts =contactReminderList.get(position);
        holder.txContactName.setText(modelInvitedContacts.getContact_name());
        holder.txContactNumber.setText(modelInvitedContacts.getContact_number());

        // The viewed flag sets the checkbox first. Either RSVP answer below then forces it to
        // selected, even for a contact not marked as viewed.
        if (modelInvitedContacts.isViewed()){
            holder.checkboxImg.setImageResource(R.drawable.checkbox__select);
        }
        else{
            holder.checkboxImg.setImageResource(R.drawable.checkbox_bg);
        }


        // isAttending is checked first, so a contact with both flags true shows as attending.
        if (modelInvitedContacts.isAttending()){
            holder.radioImg1.setImageResource(R.drawable.btn_radio_active);
            holder.radioImg2.setImageResource(R.drawable.blank_radio_circle);
            holder.checkboxImg.setImageResource(R.drawable.checkbox__select);
        }
        else if (modelInvitedContacts.isNotAttending()){
            holder.radioImg2.setImageResource(R.drawable.btn_radio_active);
            holder.radioImg1.setImageResource(R.drawable.blank_radio_circle);
            holder.checkboxImg.setImageResource(R.drawable.checkbox__select);
        }
        else{
            // With neither answer, both radios are cleared and the checkbox keeps the state set
            // from the viewed flag.
            holder.radioImg1.setImageResource(R.drawable.blank_radio_circle);
            holder.radioImg2.setImageResource(R.drawable.blank_radio_circle);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so after a search it is the number of matches.
        return contactReminderList.size();
    }

    public void filter(String newtext)
    {
        String charText = newtext.toLowerCase();

        if (TextUtils.isEmpty(charText)) {
            contactReminderList = originalList;
        } else {
            filterList.clear();
            for (Model_Invited_Contacts wp : originalList) {
                // Names match without regard to case. Numbers must contain the text exactly as
                // typed.
                if (wp.getContact_name().toLowerCase().contains(charText) || wp.getContact_number().toString().contains(charText)) {
                    filterList.add(wp);
                }
            }
            contactReminderList = filterList;
        }

        notifyDataSetChanged();
    }

    public void resetdata() {
        contactReminderList = originalList;
        // Rebinds every row against the full list.
        notifyDataSetChanged();;
    }


    /**
     * Looks up the five row views once per inflated row.
     */
    public class VIewHolder extends RecyclerView.ViewHolder {

        TextView txContactName;
        TextView txContactNumber;
        ImageView checkboxImg;
        ImageView radioImg1;
        ImageView radioImg2;

        public VIewHolder(View itemView) {
            super(itemView);

            txContactName=(TextView)itemView.findViewById(R.id.txContactName);
            txContactNumber=(TextView)itemView.findViewById(R.id.txContactNumber);
            checkboxImg=(ImageView)itemView.findViewById(R.id.checkboxImg);
            radioImg1=(ImageView)itemView.findViewById(R.id.radioImg1);
            radioImg2=(ImageView)itemView.findViewById(R.id.radioImg2);
        }
    }
}
