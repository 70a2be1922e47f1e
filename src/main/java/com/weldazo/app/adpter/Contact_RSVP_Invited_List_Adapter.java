/*
 * Shows invited contacts, each with a name, a number, a checkbox image and three radio images
 * chosen from the contact's status string. The constructor keeps the caller's list both as the
 * displayed list and as originalList. filter points the displayed list either at a reused
 * filterList of matches or back at originalList, and resetdata restores originalList. Both then
 * call notifyDataSetChanged so that every row binds again against the new list. A root Firebase
 * DatabaseReference is also obtained once, at construction.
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

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.R;
import com.weldazo.app.model.Model_Invited_Contacts;

import java.util.ArrayList;

public class Contact_RSVP_Invited_List_Adapter extends RecyclerView.Adapter<Contact_RSVP_Invited_List_Adapter.ViewHolder> {

    /**
     * Root reference of the default Firebase database, fetched once in the constructor.
     */
    private DatabaseReference firebaseDatabase;
    private ArrayList<Model_Invited_Contacts> allModelInvitedContacts;

    /**
     * Reused across searches: each non-empty search clears it and refills it, so after any search
     * the displayed list is this same object.
     */
    private ArrayList<Model_Invited_Contacts>  filterList = new ArrayList<>();
    private ArrayList<Model_Invited_Contacts> originalList = new ArrayList<>();
    private String status;
    Activity activity;

    public Contact_RSVP_Invited_List_Adapter(Activity act, ArrayList<Model_Invited_Contacts> list) {
        this.activity = act;
        this.allModelInvitedContacts = list;
        // originalList is the same object as the caller's list. Filtering builds results in
        // filterList instead, so the source list is never changed by a search.
        this.originalList = list;
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.raw_invited_contact_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes whichever list is displayed at the moment, the full list or the latest
        // search result.
        Model_Invited_Contacts modelInvitedContacts = allModelInvitedContacts.get(position);
        holder.textViewContactName.setText(modelInvitedContacts.getContact_name());
        holder.textViewContactNumber.setText(modelInvitedContacts.getContact_number());

        // Status codes: "0" leaves the box unchecked and all radios blank. "2", "3" and "4" check
        // the box and make radio 1, 2 or 3 active. Any other value checks the box and leaves all
        // radios blank. A null status throws here, and the exception is caught and printed.
        try {
            if (modelInvitedContacts != null) {
                // This first step alone sets the checkbox for statuses other than "2", "3" and
                // "4". The branches below set it again for those three.
                if (modelInvitedContacts.getStatus().equals("0")) {
                    holder.checkboxImg.setImageResource(R.drawable.checkbox_bg);
                } else {
                    holder.checkboxImg.setImageResource(R.drawable.checkbox__select);
                }

                // Each branch sets all three radios, because a recycled holder still shows the
                // images from the row it last displayed.
                if (modelInvitedContacts.getStatus().equals("2")){
                    holder.checkboxImg.setImageResource(R.drawable.checkbox__select);
                    holder.imageRadio1.setImageResource(R.drawable.btn_radio_active);
                    holder.imageRadio2.setImageResource(R.drawable.blank_radio_circle);
                    holder.imageRadio3.setImageResource(R.drawable.blank_radio_circle);
                }
                else if (modelInvitedContacts.getStatus().equals("3")){
                    holder.checkboxImg.setImageResource(R.drawable.checkbox__select);
                    holder.imageRadio2.setImageResource(R.drawable.btn_radio_active);
                    holder.imageRadio1.setImageResource(R.drawable.blank_radio_circle);
                    holder.imageRadio3.setImageResource(R.drawable.blank_radio_circle);
                }
                else if (modelInvitedContacts.getStatus().equals("4")){
                    holder.checkboxImg.setImageResource(R.drawable.checkbox__select);
                    holder.imageRadio3.setImageResource(R.drawable.btn_radio_active);

                    holder.imageRadio1.setImageResource(R.drawable.blank_radio_circle);
                    holder.imageRadio2.setImageResource(R.drawable.blank_radio_circle);
                }
                else {
                    holder.imageRadio1.setImageResource(R.drawable.blank_radio_circle);
                    holder.imageRadio2.setImageResource(R.drawable.blank_radio_circle);
                    holder.imageRadio3.setImageResource(R.drawable.blank_radio_circle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Follows the displayed list, so after a search this is the number of matches, not the
        // number of invited contacts.
        return allModelInvitedContacts.size();
    }

    public void filter(String newtext)
    {
        // The search text is lower-cased once here. Below, only the name is lower-cased before
        // matching, so "DAN" matches the name "Dana".
        String charText = newtext.toLowerCase();

        // Empty text shows the full list again, the same result as calling resetdata.
        if (TextUtils.isEmpty(charText)) {
            allModelInvitedContacts = originalList;
        } else {
            filterList.clear();
            for (Model_Invited_Contacts wp : originalList) {
                // Names match without regard to case. Numbers are compared as stored, so a search
                // of "98" matches any number that contains "98".
                if (wp.getContact_name().toLowerCase().contains(charText) || wp.getContact_number().toString().contains(charText)) {
                    filterList.add(wp);
                }
            }
            allModelInvitedContacts = filterList;
        }

        notifyDataSetChanged();
    }

    /**
     * Restores the full list without needing a search string and rebinds all rows.
     */
    public void resetdata() {
        allModelInvitedContacts = originalList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the six row views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewContactName;
        TextView textViewContactNumber;
        ImageView imageRadio1;
        ImageView imageRadio2;
        ImageView imageRadio3;
        ImageView checkboxImg;

        public ViewHolder(View itemView) {
            super(itemView);

            textViewContactName = (TextView) itemView.findViewById(R.id.textViewContactName);
            textViewContactNumber = (TextView) itemView.findViewById(R.id.textViewContactNumber);
            imageRadio1 = (ImageView) itemView.findViewById(R.id.imageRadio1);
            imageRadio2 = (ImageView) itemView.findViewById(R.id.imageRadio2);
            imageRadio3 = (ImageView) itemView.findViewById(R.id.imageRadio3);
            checkboxImg = (ImageView) itemView.findViewById(R.id.checkboxImg);

        }
    }
}
