/*
 * Shows contacts in a RecyclerView, lets the user rename one through a dialog, and filters rows by
 * name or number. Each row tap flips the contact's checked flag, may adjust a static broadcast
 * counter, posts message 1122 to a static fragment handler, then rebinds every row.
 * allModelContactList is the list on screen, and filter and resetdata swap it between originalList
 * and the reused filterList, so a row position always indexes whichever list is current.
 * getCheckedlist and getAllContacts read that current list, so while a filter is active they see
 * only the matching contacts.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.createinvitation.Fragment_Broadcasting;
import com.weldazo.app.fragments.createinvitation.Fragment_SubAdmin;
import com.weldazo.app.fragments.createinvitation.Fragment_send_invitation;
import com.weldazo.app.model.Model_Contact;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

/**
 * Lists contacts with a check mark per row. A tap flips the mark and tells a fragment handler.
 * `forCreateInvitation` picks the createinvitation fragments (true) or the viewinvitation fragments
 * (false), and `isFrom` picks which fragment within that group.
 */
public class Contact_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Fixed at construction and read on every row tap to choose the package whose fragments
     * receive the message.
     */
    private boolean forCreateInvitation;
    private ArrayList<Model_Contact> allModelContactList = new ArrayList<>();
    /**
     * Buffer reused by each non-empty filter call: it is cleared, refilled, and then becomes the
     * displayed list.
     */
    private ArrayList<Model_Contact> filterList = new ArrayList<>();
    /**
     * The unfiltered list that filter scans and that resetdata and an empty query restore.
     */
    private ArrayList<Model_Contact> originalList = new ArrayList<>();
    /**
     * The rename dialog's text box. It is replaced on each edit tap, so the Ok handler reads the
     * box of the latest dialog.
     */
    private EditText input;
    private Activity activity;
    /**
     * Compared with "sendinvitation", "broadcast" and "subadmin". A value matching no branch still
     * flips the mark and rebinds but sends no message. The viewinvitation side handles only
     * "sendinvitation" and "broadcast".
     */
    private String isFrom = "";
    DatabaseReference firebaseDatabase;
    /**
     * Set by getResponseOfInvitedUser to the Status of the last child it reads.
     */
    private String viewerResponse;
    /**
     * `list` is stored under both names, so `allModelContactList` and `originalList` start as the
     * caller's own list object, not a copy. Renames and check marks change that list directly.
     */
    public Contact_list_Adpter(Activity act, String strfrom, ArrayList<Model_Contact> list, boolean forCreateInvitation) {
        activity = act;
        allModelContactList = list;
        originalList = list;
        isFrom = strfrom;
        this.forCreateInvitation = forCreateInvitation;
        // Root reference of the default Firebase database, used for the Invitation_Detail query.
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact_list, parent, false);
        return new VHItems(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listeners below can capture the contact of this binding.
        final Model_Contact modelContact = allModelContactList.get(position);

        ((VHItems) holder).txInvitationSent.setVisibility(View.GONE);

        ((VHItems) holder).txtConatctName.setText(modelContact.getContact_name());
        ((VHItems) holder).txtConatctNumber.setText(modelContact.getContact_number());
        ((VHItems) holder).checkBox.setChecked(modelContact.getIschecked());

        // The status label was hidden just above because holders are recycled. It shows "Read"
        // when the invitation was sent and viewed, "Sent" when it was only sent, and stays hidden
        // otherwise.
        if( modelContact.isInvitationSent()) {
            if (modelContact.isViewed()) {
                ((VHItems) holder).txInvitationSent.setVisibility(View.VISIBLE);
                ((VHItems) holder).txInvitationSent.setText("Read");
            } else {
                ((VHItems) holder).txInvitationSent.setVisibility(View.VISIBLE);
                ((VHItems) holder).txInvitationSent.setText("Sent");
            }
        }

        ((VHItems) holder).imageNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Edit Contact");


                // A fresh EditText for each dialog, filled with the current name and with the
                // cursor placed at its end.
                input = new EditText(activity);
                input.setText(modelContact.getContact_name());
                input.setSelection(input.getText().length());


                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Layout margins are in pixels, here 100 on every side of the text box.
                lp.setMargins(100, 100, 100, 100);
                input.setLayoutParams(lp);
                builder.setView(input);


                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name is refused with a message and the dialog closes with no
                        // change. Any non-empty text is kept, even spaces only.
                        if(input.length() > 0){
                            ((VHItems) holder).txtConatctName.setText(input.getText().toString());
                            Model_Contact model_contact = new Model_Contact();
                            // This is the same object the row shows, so setContact_name edits the
                            // contact in the current list. Because filterList and the caller's
                            // list hold the same objects, it edits them too. The set call stores
                            // the same object back.
                            model_contact = allModelContactList.get(position);

                            model_contact.setContact_name(input.getText().toString());
                            allModelContactList.set(position, model_contact);

                        }else{
                            MMI_Util.showMessageDialog(activity, "Please fill the Name");
                        }

                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        ((VHItems) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flipping the flag on the shared contact object is what records the selection.
                // The set call on the next line stores the same element back.
                modelContact.setIschecked(!modelContact.getIschecked());

                allModelContactList.set(position, allModelContactList.get(position));

                Message msg = new Message();
                msg.what = 1122;

                if (forCreateInvitation) {
                    if (isFrom.equals("sendinvitation"))
                        Fragment_send_invitation.handler.sendMessage(msg);
                    else if (isFrom.equals("broadcast")) {

                        // Only in the createinvitation broadcast list: a row showing a Sent or
                        // Read label sets TotalContacts to the main model's COUNT plus one when it
                        // becomes checked, and leaves it alone when unchecked. Other rows add or
                        // subtract one. Example: with TotalContacts at 4, checking an unlabelled
                        // row gives 5 and unchecking it again gives 4.
                        if( ((VHItems) holder).txInvitationSent.getVisibility() == View.VISIBLE){
                            if(modelContact.getIschecked()){
                                Fragment_Broadcasting.TotalContacts = MainActivity.model_main.getCOUNT()+1;
                            }

                        }else{
                            if (modelContact.getIschecked()) {
                                Fragment_Broadcasting.TotalContacts++;

                            } else {
                                Fragment_Broadcasting.TotalContacts--;
                            }
                        }

                        Fragment_Broadcasting.handler.sendMessage(msg);
                    }
                    else if (isFrom.equals("subadmin")) {
                        Fragment_SubAdmin.handler.sendMessage(msg);
                    }

                } else {
                    if (isFrom.equals("sendinvitation")) {
                        com.weldazo.app.fragments.viewinvitation.Fragment_send_invitation.handler.sendMessage(msg);
                    } else if (isFrom.equals("broadcast")) {

                        // The same plus-or-minus-one counting for the viewinvitation broadcast
                        // screen, with no special case for labelled rows.
                        if (modelContact.getIschecked()) {
                            com.weldazo.app.fragments.viewinvitation.Fragment_Broadcasting.TotalContacts_View++;
                        } else {
                            com.weldazo.app.fragments.viewinvitation.Fragment_Broadcasting.TotalContacts_View--;
                        }
                        com.weldazo.app.fragments.viewinvitation.Fragment_Broadcasting.handler.sendMessage(msg);
                    }

                }
                // Rebinds every row so each check box matches its flag again.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return allModelContactList.size();
    }

    /**
     * Scans only the displayed list, in order, so checked contacts hidden by a filter are left
     * out. The result is a new list holding the same contact objects.
     */
    public ArrayList<Model_Contact> getCheckedlist() {
        ArrayList<Model_Contact> returnList = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            Model_Contact cnt = allModelContactList.get(i);
            if (cnt.getIschecked()) {
                returnList.add(cnt);
            }
        }
        Log.e("Checked list", returnList.toString());
        return returnList;
    }


    /**
     * Returns the displayed list itself, not a copy, so a caller's changes show in the adapter.
     */
    public ArrayList<Model_Contact> getAllContacts() {
        return allModelContactList;
    }
    /**
     * Looks up the row's five views once per inflated row, so binding skips findViewById.
     */
    class VHItems extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView txtConatctName;
        private TextView txtConatctNumber;
        private ImageView imageNameEdit;
        private TextView txInvitationSent;

        public VHItems(View convertView) {
            super(convertView);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            txtConatctName = (TextView) convertView.findViewById(R.id.textViewContactName);
            txtConatctNumber = (TextView) convertView.findViewById(R.id.textViewContactNumber);
            imageNameEdit = (ImageView) convertView.findViewById(R.id.imageNameEdit);
            txInvitationSent = (TextView) convertView.findViewById(R.id.txInvitationSent);

        }
    }

    /**
     * Lowercases the query and keeps contacts whose lowercased name contains it, or whose number
     * text contains it as is. Example: "Ann" becomes "ann" and matches "Joanna". An empty query
     * shows originalList again. A null query throws at toLowerCase.
     */
    public void filter(String query) {
        query = query.toLowerCase();

        if (TextUtils.isEmpty(query)) {
            allModelContactList = originalList;
        } else {
            filterList.clear();
            for (Model_Contact model : originalList) {
                if (model.getContact_name().toLowerCase().contains(query) ||
                    model.getContact_number().toString().contains(query)) {
                    filterList.add(model);
                }
            }
            // filterList is now on screen, so the next filter call clears the displayed list
            // before refilling it. notifyDataSetChanged below brings the view back in step.
            allModelContactList = filterList;
        }
        notifyDataSetChanged();
    }

    /**
     * Same result as filter with an empty query.
     */
    public void resetdata() {
        allModelContactList = originalList;
        notifyDataSetChanged();
    }

    /**
     * Reads every child under Invitation_Detail/<main model ID>/Send_Invitations once. Each child
     * overwrites viewerResponse with its Status, so only the last child's value remains. With no
     * children, the field keeps its previous value.
     */
    private void getResponseOfInvitedUser(final int position){
        firebaseDatabase.child("Invitation_Detail")
                .child(MainActivity.model_main.getID())
                .child("Send_Invitations")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The progress dialog is dismissed on both success and cancel, so a dialog
                        // shown before the query does not stay up.
                        MMI_Util.DismissProgressDialog();

                        for (DataSnapshot data : dataSnapshot.getChildren()) {

                            viewerResponse = (String) data.child("Status").getValue();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        MMI_Util.DismissProgressDialog();
                    }
                });
    }
}
