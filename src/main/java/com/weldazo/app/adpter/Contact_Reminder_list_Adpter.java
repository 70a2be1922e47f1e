/*
 * Displays a checkable contact list for sending reminders. Tapping a row flips the contact's
 * ischecked flag and moves the static Fragment_reminder_send_invitation.TotalContacts up or down
 * by one. It then posts message 1122 to that fragment's handler and rebinds every row.
 * getCheckedlist and getAllContacts read the currently displayed list. filter can narrow that list
 * to matching contacts, and resetdata restores it to originalList.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.R;
import com.weldazo.app.fragments.createinvitation.Fragment_reminder_send_invitation;
import com.weldazo.app.model.Model_Contact;

import java.util.ArrayList;

public class Contact_Reminder_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private ArrayList<Model_Contact> allModelContactList = new ArrayList<>();
    private ArrayList<Model_Contact>  filterList = new ArrayList<>();
    private ArrayList<Model_Contact> originalList = new ArrayList<>();

    private String isFrom;
    private boolean type;
    private EditText input;
    private Activity activity;

    public Contact_Reminder_list_Adpter(Activity act, String strfrom, ArrayList<Model_Contact> list, boolean type) {
        this.activity = act;
        this.allModelContactList = list;
        // Both fields start as the same list object. filter reassigns only allModelContactList, so
        // originalList keeps every contact.
        this.originalList = list;
        this.isFrom = strfrom;
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        v = inflater.inflate(R.layout.row_contact_list, parent, false);
        return new VHItems(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Model_Contact modelContact = allModelContactList.get(position);
        ((VHItems) holder).txtConatctName.setText(modelContact.getContact_name());
        ((VHItems) holder).txtConatctNumber.setText(modelContact.getContact_number());
        ((VHItems) holder).checkBox.setChecked(modelContact.getIschecked());
        ((VHItems) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag lives on the model object, which originalList and filterList share, so
                // a check made during a search is still there after a reset.
                modelContact.setIschecked(!modelContact.getIschecked());
                allModelContactList.set(position, allModelContactList.get(position));
                Message msg=new Message();
                msg.what=1122;
                // The counter follows the new flag: checking a contact turns 3 into 4, and
                // unchecking it again turns 4 back into 3.
                if (modelContact.getIschecked()){
                    Fragment_reminder_send_invitation.TotalContacts++;
                }else{
                    Fragment_reminder_send_invitation.TotalContacts--;
                }
                // The message is sent after the counter changes, so the handler reads the updated
                // total.
                Fragment_reminder_send_invitation.handler.sendMessage(msg);
                // Rebinds every row so the checkbox shows the flipped flag.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return allModelContactList.size();
    }

    /**
     * Builds a new list of the checked contacts, in display order, from the displayed list only.
     * If 5 contacts are checked and a search hides 2 of them, this returns 3.
     */
    public ArrayList<Model_Contact> getCheckedlist() {
        ArrayList<Model_Contact> returnList = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            Model_Contact cnt = allModelContactList.get(i);

            if (cnt.getIschecked()) {
                returnList.add(cnt);
            }
        }
        // Logs the checked list's toString at error level.
        Log.e("Checked list", returnList.toString());
        return returnList;
    }

    /**
     * Returns the displayed list object itself, so changes the caller makes affect the rows this
     * adapter shows.
     */
    public ArrayList<Model_Contact> getAllContacts() {

        return allModelContactList;
    }

    public void filter(String newtext) {
        String charText = newtext.toLowerCase();

        if (TextUtils.isEmpty(charText)) {
            allModelContactList = originalList;
        } else {
            filterList.clear();
            for (Model_Contact wp : originalList) {
                // Names match without regard to case. Numbers must contain the text exactly as
                // typed.
                if (wp.getContact_name().toLowerCase().contains(charText) || wp.getContact_number().toString().contains(charText)) {
                    filterList.add(wp);
                }
            }
            allModelContactList = filterList;
        }

        notifyDataSetChanged();
    }

    public void resetdata() {
        allModelContactList = originalList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the four row views once per inflated row.
     */
    class VHItems extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView txtConatctName;
        private TextView txtConatctNumber;
        private ImageView imageNameEdit;

        public VHItems(View convertView) {
            super(convertView);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            txtConatctName = (TextView) convertView.findViewById(R.id.textViewContactName);
            txtConatctNumber = (TextView) convertView.findViewById(R.id.textViewContactNumber);
            imageNameEdit = (ImageView) convertView.findViewById(R.id.imageNameEdit);
        }
    }

}
