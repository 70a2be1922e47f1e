/*
 * Shows a list of reminders in a RecyclerView, and its behaviour depends on isReceivedReminder,
 * which is fixed at construction. For received reminders the edit and delete icons are hidden.
 * Tapping the row or the arrow copies the reminder into the static model_reminder, marks the
 * user's invitation as viewed in Firebase and opens MyRemiderViewer. For the user's own reminders
 * the row opens CreateReminder in edit mode and the arrow opens ReminderRSVP through
 * model_reminder. The delete icon asks for confirmation before it sets a status flag in Firebase.
 * Every screen change uses the same slide_in and slide_out animation pair.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.CreateReminder;
import com.weldazo.app.MainActivity;
import com.weldazo.app.MyRemiderViewer;
import com.weldazo.app.R;
import com.weldazo.app.ReminderRSVP;
import com.weldazo.app.model.Model_Invited_Contacts;
import com.weldazo.app.model.Model_Reminder;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

public class My_Reminder_List_Adapter extends RecyclerView.Adapter<My_Reminder_List_Adapter.ViewHolder> {

    /**
     * Static, so every instance of this adapter shares it, and it holds whichever reminder was
     * last opened through the viewer or RSVP path. It is assigned just before the matching
     * startActivity call.
     */
    public static Model_Reminder model_reminder;
    public static Model_Invited_Contacts model_invited_contacts = new Model_Invited_Contacts();

    Activity activity;
    /**
     * The caller's list is held by reference, not copied, so the caller must notify the adapter
     * after changing it.
     */
    ArrayList<Model_Reminder> allMyReminder;
    public boolean isReceivedReminder;
    /**
     * Root reference of the default Firebase database; every path read or written in this file
     * starts from it.
     */
    DatabaseReference firebaseDatabase;


    public My_Reminder_List_Adapter(Activity act, ArrayList<Model_Reminder> reminderList, boolean isrec) {
        activity = act;
        allMyReminder = reminderList;

        isReceivedReminder = isrec;
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_my_reminder_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Final so that the click listeners below can capture the reminder bound here; a later
        // bind of the same holder replaces those listeners.
        final Model_Reminder model = allMyReminder.get(position);
        Log.e("MYTEST", model.isSelf() + " " + isReceivedReminder);
        // Visibility is set in both branches because holders are recycled between rows of either
        // kind. The delete listener is attached only in the owned branch, where the icon can be
        // seen.
        if (isReceivedReminder) {
            holder.imageViewEdit.setVisibility(View.GONE);
            holder.imageViewDelete.setVisibility(View.GONE);
        } else {
            holder.imageViewEdit.setVisibility(View.VISIBLE);
            holder.imageViewDelete.setVisibility(View.VISIBLE);
            holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index at bind time; showAlert looks the reminder up again by
                    // that index, and only when Yes is tapped.
                    showAlert(activity, position);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a received reminder, model_reminder must be assigned before
                // setStatusInFIrebase, which reads its ID. For an owned reminder, only the ID and
                // event id are passed on, not the whole model.
                if (isReceivedReminder) {
                    model_reminder = model;
                    setStatusInFIrebase();
                    activity.startActivity(new Intent(activity, MyRemiderViewer.class));
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    setUpData(model.getID(), model.getEventId());
                }
            }
        });
        holder.imageArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row tap, the arrow on an owned reminder opens ReminderRSVP with the
                // full model in model_reminder instead of the edit screen.
                if (isReceivedReminder) {
                    model_reminder = model;
                    setStatusInFIrebase();
                    activity.startActivity(new Intent(activity, MyRemiderViewer.class));
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                } else {
                    model_reminder = model;
                    activity.startActivity(new Intent(activity, ReminderRSVP.class));
                    activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }
            }
        });
        //setUp Data
        holder.reminderTitle.setText(model.getREMINDERTITLE());
        // Both address parts are always joined with ", ", so "12 High St" and "" display as "12
        // High St, ".
        holder.reminderAddress.setText(model.getREMINDERADDRESS1() + ", " + model.getREMINDERADDRESS2());
        holder.reminderDate.setText(model.getREMINDERDATE());

    }

    /**
     * Reads MyReminderList/<id>/InvitedUsers once and sets Status "1" (viewed) on each child whose
     * Number equals MainActivity.MOBILE_NUMBER and whose Status is still "0", so an accept or
     * reject stays. If the number appears more than once, every match is marked.
     */
    private void setStatusInFIrebase() {
        // The path uses model_reminder's ID at call time, so callers must set model_reminder
        // first.
        firebaseDatabase.child("MyReminderList").child(model_reminder.getID()).child("InvitedUsers").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    String number = (String) data.child("Number").getValue();
                    // Putting "0" on the left of equals keeps a missing Status from throwing and
                    // leaves it untouched; only "0" becomes "1".
                    if (number.equals(MainActivity.MOBILE_NUMBER) && "0".equals(data.child("Status").getValue()))
                        data.getRef().child("Status").setValue("1");
                }
            }

            // Read failures are ignored, so the Status values stay as they were.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Fills the static CreateReminder.model_reminder with only the ID and event id, and also sends
     * both as the extras "id" and "eventId".
     */
    private void setUpData(String id, Long eventId) {
        MMI_Util.ShowProgressDialog(activity, false);
        CreateReminder.model_reminder = new Model_Reminder();
        CreateReminder.model_reminder.setID(id);
        CreateReminder.model_reminder.setEventId(eventId);
        Intent intent = new Intent(activity, CreateReminder.class);
        intent.putExtra("id", id);
        intent.putExtra("eventId", eventId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        // startActivity returns before the new activity is created, so setting edit mode after the
        // call still takes effect before CreateReminder runs, as long as this runs on the main
        // thread.
        CreateReminder.model_reminder.setINEDITMODE(true);
        MMI_Util.DismissProgressDialog();
    }

    /**
     * setCancelable(false) means back or an outside tap cannot close the dialog. Only Yes deletes;
     * No just closes it.
     */
    private void showAlert(Activity activity, final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure to delete reminder?")
                .setTitle("Alert")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeDataFromDatabase(allMyReminder.get(position).getID());
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Deleting only sets Status "0" under UserReminderList/<number>/<id>; the node itself stays.
     * A single read, so later changes to this node are left alone.
     */
    private void removeDataFromDatabase(String id) {
        firebaseDatabase.child("UserReminderList").child(MainActivity.MOBILE_NUMBER).child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Writes through the child reference even when the snapshot holds no data, so a
                // missing node gets a Status of "0" created under it.
                dataSnapshot.child("Status").getRef().setValue("0");

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    @Override
    public int getItemCount() {
        return allMyReminder.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView reminderTitle;
        TextView reminderAddress;
        TextView reminderDate;
        ImageView imageViewDelete, imageArrow, imageViewEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            reminderTitle = (TextView) itemView.findViewById(R.id.txReminderTitle);
            reminderAddress = (TextView) itemView.findViewById(R.id.txReminderAddress);
            reminderDate = (TextView) itemView.findViewById(R.id.txReminderDate);
            imageViewDelete = (ImageView) itemView.findViewById(R.id.imageViewDelete);
            imageArrow = (ImageView) itemView.findViewById(R.id.imageArrow);
            imageViewEdit = (ImageView) itemView.findViewById(R.id.imageViewEdit);
        }
    }
}
