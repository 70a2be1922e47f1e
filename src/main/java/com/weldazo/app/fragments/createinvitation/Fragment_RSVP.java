/*
 * Shows the guests invited to the current invitation as a searchable list, read from Firebase
 * under Invitation_Detail/<ID>/Send_Invitations. The ID comes from MainActivity.model_main.
 * initView builds the adapter over allModelInvitedContacts and starts the first read. The refresh
 * button, message 777 on the static handler and onResume start later reads. Each read registers a
 * value listener whose onDataChange empties and refills that shared list, switches between the
 * list and the empty layout, and updates the static invitedContactCount.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Contact_RSVP_Invited_List_Adapter;
import com.weldazo.app.model.Model_Invited_Contacts;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

public class Fragment_RSVP extends Fragment {

    private Activity activity;
    private DatabaseReference firebaseDatabase;
    private DatabaseReference invitedContactsRef;
    private ValueEventListener invitedContactsListener;
    /**
     * The adapter is built over this same list object, so clearing or adding here changes what the
     * adapter shows. Replacing the field with a new list would detach it from the adapter.
     */
    private ArrayList<Model_Invited_Contacts> allModelInvitedContacts = new ArrayList<>();
    private Contact_RSVP_Invited_List_Adapter adpterInvitedContactList;
    private RecyclerView recyclerViewInvitedContact;
    private int number_of_selected_contacts = 0;
    private ImageView imageRefresh;
    public static int invitedContactCount;
    private FrameLayout empty_layout;
    private LinearLayout layout_main;
    private Animation myAnim;
    private EditText edittextSearchContact;
    private boolean isFromRefresh = false;
    /**
     * Assigned in each onCreateView, so it points at the handler of the most recently created
     * view. Other classes can post message 777 to it to ask for a reload.
     */
    public static Handler handler = null;
    /**
     * Overwritten for each child in onDataChange, so after a read it holds the entry of the last
     * child.
     */
    public static Model_Invited_Contacts modelInvitedContacts = new Model_Invited_Contacts();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rsvp, container, false);
        activity = getActivity();
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        initView(view);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A reload runs only for message 777 and only when MMI_Util.checkConnection
                // passes. Any other message is ignored.
                if (msg.what == 777 && MMI_Util.checkConnection(activity)) {
                    getAllInvitedContactList();
                }

                return false;
            }
        });

        onlclickListner();

        return view;
    }

    private void onlclickListner() {

        imageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myAnim is only assigned here, and onDataChange cancels it only while
                // isFromRefresh is true.
                myAnim = AnimationUtils.loadAnimation(activity, R.anim.rotation);
                imageRefresh.startAnimation(myAnim);
                isFromRefresh = true;
                // The read starts 2000 ms after the click, so the rotation is visible for at least
                // two seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getAllInvitedContactList();
                    }
                }, 2000);
            }
        });

        edittextSearchContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is skipped while nothing has been loaded.
                if (allModelInvitedContacts.size() != 0) {
                    adpterInvitedContactList.filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView(View view) {
        recyclerViewInvitedContact = (RecyclerView) view.findViewById(R.id.recyclerRSVP);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewInvitedContact.setLayoutManager(llm);
        imageRefresh = (ImageView) view.findViewById(R.id.imageRefresh);
        empty_layout = (FrameLayout) view.findViewById(R.id.empty_layout);
        layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
        edittextSearchContact = (EditText) view.findViewById(R.id.edittextSearchContact);
        adpterInvitedContactList = new Contact_RSVP_Invited_List_Adapter(activity, allModelInvitedContacts);
        recyclerViewInvitedContact.setAdapter(adpterInvitedContactList);
        getAllInvitedContactList();
    }

    private void getAllInvitedContactList() {
        Log.e("MYTEST", "RSVP called");
        MMI_Util.ShowProgressDialog(activity, false);
        // addValueEventListener stays registered and fires again on every later change under this
        // path. Because of that, onDataChange rebuilds the list from scratch on each call. The
        // listener of an earlier call is removed first, so one listener is registered at a time.
        if (invitedContactsListener != null) {
            invitedContactsRef.removeEventListener(invitedContactsListener);
        }
        // The path is built from model_main.getID() at call time, so each reload follows the
        // invitation that is current then.
        invitedContactsRef = firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Send_Invitations");
        invitedContactsListener = invitedContactsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MMI_Util.DismissProgressDialog();
                // Emptying first matters because the listener fires again on every change. Without
                // it, each firing would append a second copy of every invitee.
                if (allModelInvitedContacts.size() > 0) {
                    allModelInvitedContacts.clear();
                    adpterInvitedContactList.notifyDataSetChanged();
                }
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    modelInvitedContacts = new Model_Invited_Contacts();
                    // Name, Number and Status are read by child key and cast to String. A child
                    // without one of these keys gives null for that field.
                    modelInvitedContacts.setContact_name((String) data.child("Name").getValue());
                    modelInvitedContacts.setContact_number((String) data.child("Number").getValue());
                    modelInvitedContacts.setStatus((String) data.child("Status").getValue());
                    allModelInvitedContacts.add(modelInvitedContacts);
                }
                if (allModelInvitedContacts != null && allModelInvitedContacts.size() > 0) {

                    // The spinner is stopped only for a read started by the refresh button, and
                    // the flag is reset so later listener firings skip this step.
                    if (isFromRefresh) {
                        isFromRefresh = false;
                        imageRefresh.clearAnimation();
                        myAnim.cancel();
                    }
                    layout_main.setVisibility(View.VISIBLE);
                    empty_layout.setVisibility(View.GONE);
                    MMI_Util.DismissProgressDialog();
                    // invitedContactCount exposes the count to other classes. It is only written when
                    // at least one contact came back, so an empty result keeps the previous value.
                    invitedContactCount = allModelInvitedContacts.size();
                    adpterInvitedContactList.notifyDataSetChanged();
                } else {
                    layout_main.setVisibility(View.GONE);
                    empty_layout.setVisibility(View.VISIBLE);
                }
                Log.e("array", String.valueOf(allModelInvitedContacts));
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled read only the dialog is closed; the list keeps its previous
                // contents.
                MMI_Util.DismissProgressDialog();
            }
        });
        MMI_Util.DismissProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        MMI_Util.DismissProgressDialog();
        // The list is emptied on resume and read again, so it shows the invitees as they are now.
        if (allModelInvitedContacts != null && allModelInvitedContacts.size() > 0) {
            allModelInvitedContacts.clear();
            adpterInvitedContactList.notifyDataSetChanged();
            getAllInvitedContactList();
        }
    }

    /**
     * Removes the listener registered by the last getAllInvitedContactList, so later changes under
     * the path no longer reach this fragment's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView registers the listener again.
        invitedContactsRef.removeEventListener(invitedContactsListener);
    }
}
