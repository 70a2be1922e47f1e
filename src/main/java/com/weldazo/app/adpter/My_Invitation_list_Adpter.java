/*
 * Shows the signed-in user's invitations as RecyclerView rows and wires each row's four actions:
 * delete, edit, add invited contacts, and open. Delete asks for confirmation, sets Status to "0"
 * for the invitation under both MyInvitationList/<mobile number> and Dashboard in the Firebase
 * Realtime Database, and drops it from the shared list. Edit and add-contact both go through
 * setUpdata, which fills a fresh static MainActivity.model_main from the event's Invitation_Detail
 * node and then posts message 999 to Fragment_My_Invitation.handler. Opening a row stores the
 * event in Fragment_Home.model_event_selected and starts one of four activities chosen by the
 * event type. Much of the hand-off goes through static fields (MainActivity.model_main,
 * MainActivity.MOBILE_NUMBER, Fragment_Home.model_event_selected, isFromAddInvitedContact), so
 * what is written before each hand-off matters.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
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
import com.weldazo.app.Anivarsary_Activity;
import com.weldazo.app.Birthday_Activity;
import com.weldazo.app.MainActivity;
import com.weldazo.app.Marriage_Activity;
import com.weldazo.app.Other_Activity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.fragments.Fragment_My_Invitation;
import com.weldazo.app.model.Model_Calander_Event;
import com.weldazo.app.model.Model_Contact;
import com.weldazo.app.model.Model_Events;
import com.weldazo.app.model.Model_Expence;
import com.weldazo.app.model.Model_Group;
import com.weldazo.app.model.Model_Main;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

/**
 * Uses a single view type: onCreateViewHolder ignores viewType, and every row is a VHItems built
 * from the same layout.
 */
public class My_Invitation_list_Adpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Context for the dialogs, the progress dialog, starting the detail activities and applying
     * the slide transition.
     */
    private Activity activity;
    /**
     * Holds the same list object the caller passed in, not a copy, so removing an item in
     * showAlert also removes it from the caller's list. The empty list created here is replaced at
     * once by the constructor.
     */
    private ArrayList<Model_Events> AllInvitationlist = new ArrayList<>();
    /**
     * Root reference of the default Firebase database; every read and write below builds its path
     * from here with child calls.
     */
    DatabaseReference firebaseDatabase;
    /**
     * Static, so it is shared by every adapter instance and outlives any one of them. The
     * add-contact icon sets it to true just before loading the event, and this class never sets it
     * back to false.
     */
    public static boolean isFromAddInvitedContact = false;

    /**
     * The list must not be null, since getItemCount and onBindViewHolder call it directly.
     */
    public My_Invitation_list_Adpter(Activity act, ArrayList<Model_Events> list) {
        activity = act;
        AllInvitationlist = list;
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_invitation_list, parent, false);
        return new My_Invitation_list_Adpter.VHItems(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        // position is captured as final by all four listeners below, so each click acts on the
        // index the row had when it was last bound. After a delete, notifyDataSetChanged rebinds
        // the rows, which refreshes these indices.
        final Model_Events model = AllInvitationlist.get(position);
        ((VHItems) holder).txtEventName.setText(model.getEvent_title());
        ((VHItems) holder).txtEventDate.setText(model.getEvent_date());
        ((VHItems) holder).txtVenue.setText("Venue at : "+model.getEvent_venue());

        ((VHItems) holder).imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted by this tap; it only opens the confirmation dialog, and the
                // work happens on Yes.
                showAlert(activity, position);
            }
        });
        ((VHItems) holder).imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("milisecond",model.getEvent_mili());
                // This listener does not touch isFromAddInvitedContact. It loads the event the
                // same way as the add-contact icon.
                setUpdata(model.getEvent_id(), model.getEvent_plan_type(), model.getEvent_type(), model.getEvent_mili());
            }
        });

        ((VHItems) holder).imgAddInvitedContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before setUpdata starts, so the flag is already true when the asynchronous
                // load posts its completion message.
                isFromAddInvitedContact = true;
                setUpdata(model.getEvent_id(), model.getEvent_plan_type(), model.getEvent_type(), model.getEvent_mili());
            }
        });

        ((VHItems) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the item from the list again by the bound position instead of using model.
                // Both are the same object unless the list changed without a rebind.
                Model_Events event = AllInvitationlist.get(position);
                // A venue that exactly equals the placeholder text blocks opening. The comparison
                // is case-sensitive, so any other spelling passes through to the activity launch.
                if (event.getEvent_venue().equals("Address still pending")) {
                    MMI_Util.showMessageDialog(activity, "Unable to show invitation.\n Please fill up invitation data.");
                } else {
                    // Stored statically before the activity starts, so the whole event object
                    // stays reachable through this field, besides the four extras sent with the
                    // intent.
                    Fragment_Home.model_event_selected = event;

                    Log.e("event Id",event.getEvent_id());
                    // Each of the four type codes starts a different activity with the same four
                    // extras (eventtype, eventid, eventMilli, isVideo) and the same slide
                    // animation. For example, type 3333 opens Anivarsary_Activity. A type outside
                    // 1111, 2222, 3333 and 4444 opens nothing, although model_event_selected has
                    // already been set.
                    if (event.getEvent_type() == 1111) {
                        Intent intent = new Intent(activity, Marriage_Activity.class);
                        intent.putExtra("eventtype", event.getEvent_type());
                        intent.putExtra("eventid", event.getEvent_id());
                        intent.putExtra("eventMilli", event.getEvent_mili());
                        intent.putExtra("isVideo", event.getIs_Video());
                        activity.startActivity(intent);
                        // overridePendingTransition has to come right after startActivity so that
                        // it applies to this transition.
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else if (event.getEvent_type() == 3333) {
                        Intent intent = new Intent(activity, Anivarsary_Activity.class);
                        intent.putExtra("eventtype", event.getEvent_type());
                        intent.putExtra("eventid", event.getEvent_id());
                        intent.putExtra("eventMilli", event.getEvent_mili());
                        intent.putExtra("isVideo", event.getIs_Video());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else if (event.getEvent_type() == 2222) {
                        Intent intent = new Intent(activity, Birthday_Activity.class);
                        intent.putExtra("eventtype", event.getEvent_type());
                        intent.putExtra("eventid", event.getEvent_id());
                        intent.putExtra("eventMilli", event.getEvent_mili());
                        intent.putExtra("isVideo", event.getIs_Video());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    } else if (event.getEvent_type() == 4444) {
                        Intent intent = new Intent(activity, Other_Activity.class);
                        intent.putExtra("eventtype", event.getEvent_type());
                        intent.putExtra("eventid", event.getEvent_id());
                        intent.putExtra("eventMilli", event.getEvent_mili());
                        intent.putExtra("isVideo", event.getIs_Video());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so once showAlert removes an item the adapter reports
        // one row fewer.
        return AllInvitationlist.size();
    }

    /**
     * Caches the six views of one inflated row, so binding does not search the view tree again on
     * each bind.
     */
    class VHItems extends RecyclerView.ViewHolder{

        private TextView txtEventName, txtEventDate, txtVenue;
        private ImageView imgDelete, imgEdit, imgAddInvitedContact;

        public VHItems(View convertView) {
            super(convertView);

            // These ids must exist in row_my_invitation_list. Otherwise findViewById returns null
            // and the setText and setOnClickListener calls in onBindViewHolder fail.
            txtEventName = (TextView) convertView.findViewById(R.id.textViewEventName);
            txtEventDate = (TextView) convertView.findViewById(R.id.textViewEventDate);
            txtVenue = (TextView) convertView.findViewById(R.id.textViewEventVenue);
            imgEdit = (ImageView) convertView.findViewById(R.id.imageViewEdit);
            imgDelete = (ImageView) convertView.findViewById(R.id.imageViewDelete);
            imgAddInvitedContact = (ImageView) convertView.findViewById(R.id.imgAddInvitedContact);

        }

    }

    //Marking the invitation as removed (Status "0") in the user's invitation list in firebase
    private void removeDataFromDatabase(String event_id) {
        // Reads the node once, then writes Status through the snapshot's reference. The write is
        // made whether or not the node or its Status child existed, so an event_id with no node
        // gets one holding only Status "0". onCancelled does nothing, and nothing reports back
        // when the write finishes.
        firebaseDatabase.child("MyInvitationList")
                .child(MainActivity.MOBILE_NUMBER)
                .child(event_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.child("Status")
                        .getRef()
                        .setValue("0");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    //Marking the invitation as removed (Status "0") in the Dashboard collection in firebase
    private void removeDashbardDataFromFirebase(String event_id) {

        // The same single read followed by a Status "0" write as removeDataFromDatabase, but at
        // Dashboard/<event_id>, with no per-user level in the path.
        firebaseDatabase.child("Dashboard")
                .child(event_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                dataSnapshot.child("Status")
                        .getRef()
                        .setValue("0");
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * The four arguments come straight from the row's Model_Events. Every other field comes from
     * the Invitation_Detail/<event_id> snapshot. The progress dialog opened here is dismissed in
     * this method only when the read is cancelled.
     */
    private void setUpdata(String event_id, String plan_type, int event_type, final String milisecond) {
        MMI_Util.ShowProgressDialog(activity,false);
        // A new Model_Main replaces the previous one before the read starts, so no field from an
        // earlier event carries over. A section missing from the snapshot leaves its fields at
        // whatever Model_Main starts with.
        MainActivity.model_main = new Model_Main();
        MainActivity.model_main.setEVENT_TYPE(event_type);
        MainActivity.model_main.setID(event_id);
        MainActivity.model_main.setPLAN(plan_type);
        MainActivity.model_main.setMILISECOUND(milisecond);

        Log.e("Event Id List",event_id);
        firebaseDatabase.child("Invitation_Detail")
                .child(event_id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each direct child of the event node is one section, matched by exact key. A key
                // outside the eleven handled below is logged and skipped. Each branch writes its
                // own fields, so the sections may arrive in any order.
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    String str_key = data.getKey();
                    Log.e("items",str_key);
                    if (str_key.equals("Invitation_Details")) {
                        // String.valueOf on a missing child's null value gives the four-letter
                        // text "null", not a Java null. A missing Title is therefore stored as
                        // "null", and the same holds for every field read this way below.
                        MainActivity.model_main.setINVITATIONTITLE(String.valueOf(data.child("Title").getValue()));
                        MainActivity.model_main.setINVITATIONDATE(String.valueOf(data.child("Invitation_date").getValue()));
                        MainActivity.model_main.setINVITATIONADDRESS1(String.valueOf(data.child("Address1").getValue()));
                        MainActivity.model_main.setINVITATIONADDRESS2(String.valueOf(data.child("Address2").getValue()));
                        MainActivity.model_main.setINVITATIONCITY(String.valueOf(data.child("City").getValue()));
                        // Type 2222 reads Father_Name, Mother_Name and Birthday_name. Type 3333
                        // reads only Mr_Name and Mrs_Name. Any other type leaves these name fields
                        // unset.
                        if (MainActivity.model_main.getEVENT_TYPE() == 2222) {
                            MainActivity.model_main.setINVITATIONMRNAME(String.valueOf(data.child("Father_Name").getValue()));
                            MainActivity.model_main.setINVITATIONMRSNAME(String.valueOf(data.child("Mother_Name").getValue()));
                            MainActivity.model_main.setINVITATIONNAME(String.valueOf(data.child("Birthday_name").getValue()));
                        } else if (MainActivity.model_main.getEVENT_TYPE() == 3333) {
                            MainActivity.model_main.setINVITATIONMRNAME(String.valueOf(data.child("Mr_Name").getValue()));
                            MainActivity.model_main.setINVITATIONMRSNAME(String.valueOf(data.child("Mrs_Name").getValue()));
                        }
                        MainActivity.model_main.setINVITATIONMAPIMAGE(String.valueOf(data.child("Map_image").getValue()));
                    }
                    if (str_key.equals("Bride_Groom")) {
                        String str_bride_name = String.valueOf(data.child("Bride_Name").getValue());
                        MainActivity.model_main.setBRIDENAME(String.valueOf(data.child("Bride_Name").getValue()));
                        MainActivity.model_main.setBRIDEFATHERNAME(String.valueOf(data.child("Bride_Father_Name").getValue()));
                        MainActivity.model_main.setBRIDEMOTHERNAME(String.valueOf(data.child("Bride_Mother_Name").getValue()));
                        MainActivity.model_main.setBRIDECONTACTNUMBER(String.valueOf(data.child("Bride_contact_number").getValue()));
                        MainActivity.model_main.setBRIDEIMAGE(String.valueOf(data.child("Bride_Image").getValue()));

                        MainActivity.model_main.setGROOMNAME(String.valueOf(data.child("Groom_Name").getValue()));
                        MainActivity.model_main.setGROOMFATHERNAME(String.valueOf(data.child("Groom_Father_Name").getValue()));
                        MainActivity.model_main.setGROOMMOTHERNAME(String.valueOf(data.child("Groom_Mother_Name").getValue()));
                        MainActivity.model_main.setGROOMCONTACTNUMBER(String.valueOf(data.child("Groom_contact_number").getValue()));
                        MainActivity.model_main.setGROOMIMAGE(String.valueOf(data.child("Groom_Image").getValue()));
                    }
                    if (str_key.equals("Family")) {
                        MainActivity.model_main.setFAMILY_IMAGE_PATH(String.valueOf(data.child("Image").getValue()));
                        MainActivity.model_main.setFAMILY_NAME(String.valueOf(data.child("Name").getValue()));
                        MainActivity.model_main.setFAMILY_RELATION_WITH_PERSONE(String.valueOf(data.child("Relation").getValue()));
                        MainActivity.model_main.setFAMILY_CONTACT_NO(String.valueOf(data.child("Contact_number").getValue()));
                        MainActivity.model_main.setFAMILY_EMAIL_ID(String.valueOf(data.child("Email").getValue()));
                    }
                    if (str_key.equals("Gallery")) {
                        // Each child value becomes one string path, kept in the snapshot's child
                        // order.
                        ArrayList<String> path = new ArrayList();
                        for (DataSnapshot images : data.getChildren()) {
                            path.add(String.valueOf(images.getValue()));
                        }
                        MainActivity.model_main.setGALLERY_IMAGE(path);
                    }
                    if (str_key.equals("Our_Story")) {
                        MainActivity.model_main.setOUR_STORY_SOCIAL_LINK_BRIDE(String.valueOf(data.child("SocialLink_bride").getValue()));
                        MainActivity.model_main.setOUR_STORY_SOCIAL_LINK_GROOM(String.valueOf(data.child("SocialLink_groom").getValue()));
                        MainActivity.model_main.setOUR_STORY_SOCIAL_LINK_OTHER(String.valueOf(data.child("SocialLink_other").getValue()));
                        MainActivity.model_main.setOUR_STORY(String.valueOf(data.child("Our_Story").getValue()));
                    }
                    if (str_key.equals("Events")) {
                        // One Model_Calander_Event is built per child of Events, in snapshot
                        // order. The venue comes from Address1 and the second venue line from
                        // Address2.
                        ArrayList<Model_Calander_Event> allCalenderEvents = new ArrayList();
                        for (DataSnapshot events : data.getChildren()) {
                            Model_Calander_Event event = new Model_Calander_Event();
                            event.setEvent_date(String.valueOf(events.child("Date").getValue()));
                            event.setEvent_name(String.valueOf(events.child("Event_Name").getValue()));
                            event.setEvent_venue(String.valueOf(events.child("Address1").getValue()));
                            event.setEvent_venue2(String.valueOf(events.child("Address2").getValue()));
                            event.setEvent_city(String.valueOf(events.child("City").getValue()));
                            event.setEvent_discription(String.valueOf(events.child("Description").getValue()));
                            allCalenderEvents.add(event);
                        }
                        MainActivity.model_main.setEVENT_LIST(allCalenderEvents);
                    }
                    if (str_key.equals("Sub_admin")) {
                        // i counts every sub-admin entry, whether it matches or not.
                        // setSubAdmin(true) is applied when any entry's Number equals the
                        // signed-in user's MOBILE_NUMBER exactly as text. For example, three
                        // entries with one match give SIZE_SUB_ADMIN 3 and subAdmin true.
                        int i = 0;
                        for (DataSnapshot subadmin : data.getChildren()) {
                            // MainActivity.MOBILE_NUMBER must be set before data arrives, since
                            // equals is called on it.
                            if (MainActivity.MOBILE_NUMBER.equals(String.valueOf(subadmin.child("Number").getValue()))) {
                                MainActivity.model_main.setSubAdmin(true);
                            }
                            i += 1;
                        }
                        MainActivity.model_main.setSIZE_SUB_ADMIN(i);
                    }
                    if (str_key.equals("Groups")) {
                        String str_group_name = "";
                        String str_group_id = "";
                        String str_group_type = "";
                        ArrayList<Model_Group> groups = new ArrayList();
                        for (DataSnapshot group : data.getChildren()) {
                            str_group_name = String.valueOf(group.child("Groups_name").getValue());
                            str_group_type = String.valueOf(group.child("Groups_type").getValue());
                            // The group's own key serves as its id. It is used only to match
                            // invitations below and is not put on the Model_Group.
                            str_group_id = String.valueOf(group.getKey());
                            Model_Group model = new Model_Group();
                            model.setGroupName(str_group_name);
                            model.setGroup_type(str_group_type);
                            // Looks for Send_Invitations on the whole event snapshot, not inside
                            // the group, and scans all of it once for each group. For example,
                            // with 2 groups and 10 sent invitations, 20 entries are compared, and
                            // each invitation joins the group whose key equals its Group_id. A
                            // group with no matching invitations still gets an empty member list,
                            // but without a Send_Invitations section its member list is never set.
                            if (dataSnapshot.hasChild("Send_Invitations")) {
                                ArrayList<Model_Contact> groupmember = new ArrayList<>();
                                for (DataSnapshot send_data : dataSnapshot.child("Send_Invitations").getChildren()) {
                                    String str_name = String.valueOf(send_data.child("Name").getValue());
                                    String str_number = String.valueOf(send_data.child("Number").getValue());
                                    String group_id = String.valueOf(send_data.child("Group_id").getValue());
                                    String status = String.valueOf(send_data.child("Status").getValue());
                                    // Group_id is compared as exact text. An invitation without
                                    // Group_id compares as "null", so it joins no group unless a
                                    // group key is literally "null".
                                    if (group_id.equals(str_group_id)) {
                                        Model_Contact model_contact = new Model_Contact();
                                        model_contact.setContact_name(str_name);
                                        model_contact.setContact_number(str_number);
                                        model_contact.setStatus(status);
                                        groupmember.add(model_contact);
                                    }
                                }
                                model.setGroupMember(groupmember);
                            }
                            groups.add(model);
                        }
                        MainActivity.model_main.setALL_GROUPS(groups);
                    }
                    if (str_key.equals("Send_Invitations")) {
                        // i ends equal to contacts.size(), and both are stored on the model.
                        int i = 0;
                        ArrayList<Model_Contact> contacts = new ArrayList<>();
                        for (DataSnapshot send_data : data.getChildren()) {
                            String str_name = String.valueOf(send_data.child("Name").getValue());
                            String str_number = String.valueOf(send_data.child("Number").getValue());
                            String group_id = String.valueOf(send_data.child("Group_id").getValue());
                            String status = String.valueOf(send_data.child("Status").getValue());
                            Model_Contact model_contact = new Model_Contact();
                            model_contact.setContact_name(str_name);
                            model_contact.setContact_number(str_number);
                            model_contact.setStatus(status);
                            contacts.add(model_contact);
                            i += 1;
                        }
                        // Every sent invitation goes into SELECTED_CONTACT, whatever its group or
                        // Status.
                        MainActivity.model_main.setSELECTED_CONTACT(contacts);
                        MainActivity.model_main.setSIZE_SEND_INVITATION(i);
                        Log.e("Sent Invitation size",""+i);
                    }
                    // Colours, content, is_video, the cover image path and the font families are
                    // stored as raw strings. Only the two font sizes are mapped to ints.
                    if (str_key.equals("Template")) {
                        MainActivity.model_main.setBACKGROUND_COLOR(String.valueOf(data.child("Background_Color_Hx").getValue()));
                        MainActivity.model_main.setCONTENT_FONT_COLOR(String.valueOf(data.child("Content_Font_Color").getValue()));
                        MainActivity.model_main.setTITLE_FONT_COLOR(String.valueOf(data.child("Title_Font_Color").getValue()));
                        MainActivity.model_main.setCONTENT(String.valueOf(data.child("Content").getValue()));
                        String is_video = String.valueOf(data.child("is_video").getValue());
                        MainActivity.model_main.setIs_video(String.valueOf(data.child("is_video").getValue()));
                        MainActivity.model_main.setCOVER_IMAGE_PATH(String.valueOf(data.child("Cover_image   ").getValue()));
                        String title_font_size = String.valueOf(data.child("Title_Font_Size").getValue());
                        String content_font_size = String.valueOf(data.child("Content_Font_Size").getValue());
                        // Only the sizes 12, 15 and 20 are applied. Any other value, "null"
                        // included, leaves the title size at the model's default.
                        if (title_font_size.equals("12")) {
                            MainActivity.model_main.setTITLE_FONT_SIZE(12);
                        } else if (title_font_size.equals("15")) {
                            MainActivity.model_main.setTITLE_FONT_SIZE(15);
                        } else if (title_font_size.equals("20")) {
                            MainActivity.model_main.setTITLE_FONT_SIZE(20);
                        }
                        if (content_font_size.equals("12")) {
                            MainActivity.model_main.setCONTENT_FONT_SIZE(12);
                        } else if (content_font_size.equals("15")) {
                            MainActivity.model_main.setCONTENT_FONT_SIZE(15);
                        } else if (content_font_size.equals("20")) {
                            MainActivity.model_main.setCONTENT_FONT_SIZE(20);
                        }
                        MainActivity.model_main.setCONTENT_FONT_FAMILY(String.valueOf(data.child("Content_Font").getValue()));
                        MainActivity.model_main.setTITLE_FONT_FAMILY(String.valueOf(data.child("Title_Font").getValue()));
                    }
                    if (str_key.equals("Expense")) {
                        ArrayList<Model_Expence> allExpense = new ArrayList();
                        // Same per-child pattern as Events. Date, name, price and payer are all
                        // kept as text, and the price is not parsed.
                        for (DataSnapshot events : data.getChildren()) {
                            Model_Expence expense = new Model_Expence();
                            expense.setExpence_date(String.valueOf(events.child("Expense_date").getValue()));
                            expense.setExpence_name(String.valueOf(events.child("Expense_name").getValue()));
                            expense.setExpence_price(String.valueOf(events.child("Expense_price").getValue()));
                            expense.setExpence_by(String.valueOf(events.child("Expense_by").getValue()));
                            allExpense.add(expense);
                        }
                        MainActivity.model_main.setEXPENSELIST(allExpense);
                    }
                }
                // Sent only after every section has been processed, so whatever handles what 999
                // finds model_main complete. This success path does not dismiss the progress
                // dialog.
                Message msg = new Message();
                msg.what = 999;
                // The static handler must already exist when the data arrives, since sendMessage
                // is called on it directly.
                Fragment_My_Invitation.handler.sendMessage(msg);
            }

            // If the read is cancelled, no message is sent; the progress dialog shown at the
            // start is closed and the failure is told.
            @Override
            public void onCancelled(DatabaseError databaseError) {
                MMI_Util.DismissProgressDialog();
                MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
            }
        });

    }


    /**
     * pos is the row's bound position, and it must still index the same item when Yes is pressed.
     */
    public void showAlert(Activity activity, final int pos) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // Setting Dialog Message and Title
        alertDialogBuilder.setMessage("Are you sure to delete invitation?");
        alertDialogBuilder.setTitle("Alert");

        // Not cancelable, so a back press or an outside tap cannot close it; only Yes or No does.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // The event id is read twice before the remove, because after removal pos would
                // point to the next item. Both Firebase writes run asynchronously, and the row
                // disappears at once without waiting for them.
                removeDataFromDatabase(AllInvitationlist.get(pos).getEvent_id());
                removeDashbardDataFromFirebase(AllInvitationlist.get(pos).getEvent_id());
                AllInvitationlist.remove(pos);
                // notifyDataSetChanged rebinds every visible row, so each row's listeners capture
                // its shifted position after the removal.
                notifyDataSetChanged();
            }
        });


        // No only closes the dialog; the list and the database stay as they were.
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The builder is turned into a dialog and shown at once. Nothing is returned to the
        // caller, which learns the choice only through the list change on Yes.
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Showing Alert Message
        alertDialog.show();
    }


}
