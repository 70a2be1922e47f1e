/*
 * Lets someone viewing an invitation answer its RSVP with one of three choices: attending, maybe
 * or not attending. The current answer is preselected from View_Event_Activity.str_user_rsvp. An
 * answer is written asynchronously to Firebase at Invitation_Detail/<id>/Send_Invitations, on
 * every entry whose Number equals MainActivity.MOBILE_NUMBER, and is mirrored on
 * Fragment_RSVP.modelInvitedContacts. State is shared through statics:
 * View_Event_Activity.model_main supplies the invitation id, and Fragment_Home.isFillRSVP records
 * whether an answer was given. That flag is saved to preferences after every click. The Done tab
 * either closes the screen or asks the user to respond.
 */
package com.weldazo.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.fragments.createinvitation.Fragment_RSVP;
import com.weldazo.app.util.MMI_Util;

public class Fragment_Viewer_RSVP extends Fragment {

    private LinearLayout layout_attending, layout_maybe_attending, layout_notAttending;
    private ImageView radio_attending, radio_maybe_attending, radio_not_attending;
    private Activity activity;
    private TextView txtDoneTab;
    /**
     * Root reference of the default database; addResponseToFirebase builds the invitation path
     * from here.
     */
    private DatabaseReference firebaseDatabase;
    /**
     * Private preferences file; this class writes only the ViewerInvitationRSVP flag to it.
     */
    private SharedPreferences sharedPreferences;

    /**
     * 1 means attending, 2 maybe and 3 not attending. It stays 0 until a row is tapped, so
     * pressing Done first passes 0 and no Status is written.
     */
    private int selectedResponse;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_viewer_rsvp, container, false);
        activity = getActivity();
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        // Must be set before any click, because the listener's final step writes through it.
        sharedPreferences = activity.getSharedPreferences("InvitationViewerRSVPResponse", Context.MODE_PRIVATE);
        initView(rootView);

        return rootView;
    }

    /**
     * Treats the invitation as the viewer's own when the part before the first "_" contains the
     * viewer's number. Example: "5551234_party" with MOBILE_NUMBER "5551234" gives "5551234", so
     * it returns true. An id with no "_" is checked whole.
     */
    private boolean getSelfCreatedInvitation(String inviId) {
        boolean isSelfCreatedInvi = false;
        String[] num = inviId.split("_");
        String firstSubString = num[0];
        Log.e("num", firstSubString);
        if (firstSubString.contains(MainActivity.MOBILE_NUMBER)) {
            isSelfCreatedInvi = true;
        }
        return isSelfCreatedInvi;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each row case marks its own icon, clears the other two, and writes the answer at
            // once. The write is skipped when the whole id contains the viewer's number, which is
            // wider than the first-segment check the Done case uses.
            switch (view.getId()) {
                case R.id.layout_attending:
                    selectedResponse = 1;
                    radio_attending.setImageResource(R.drawable.rsvp_viewer_round);
                    radio_maybe_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
                    radio_not_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);

                    if (!View_Event_Activity.model_main.getID().contains(MainActivity.MOBILE_NUMBER)) {
                        addResponseToFirebase(selectedResponse);
                    }
                    break;
                case R.id.layout_maybe_attending:
                    selectedResponse = 2;
                    radio_maybe_attending.setImageResource(R.drawable.rsvp_viewer_round);
                    radio_not_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
                    radio_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);

                    if (!View_Event_Activity.model_main.getID().contains(MainActivity.MOBILE_NUMBER)) {
                        addResponseToFirebase(selectedResponse);
                    }
                    break;
                case R.id.layout_notAttending:
                    selectedResponse = 3;
                    radio_not_attending.setImageResource(R.drawable.rsvp_viewer_round);
                    radio_maybe_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
                    radio_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);

                    if (!View_Event_Activity.model_main.getID().contains(MainActivity.MOBILE_NUMBER)) {
                        addResponseToFirebase(selectedResponse);
                    }
                    break;
                // Saves the pending choice unless the invitation is the viewer's own, in which
                // case it counts as answered.
                case R.id.textViewDoneTab:

                    String inviId = View_Event_Activity.model_main.getID();


                    if (!getSelfCreatedInvitation(inviId)) {
                        addResponseToFirebase(selectedResponse);
                    } else {
                        Fragment_Home.isFillRSVP = true;
                    }

                    // The Firebase write above finishes later, so this flag shows only writes that
                    // have already completed. Stored codes "0" and "1" mean no answer is on record
                    // yet; in that case a viewer of someone else's invitation is prompted instead
                    // of the screen closing.
                    if (!Fragment_Home.isFillRSVP && (View_Event_Activity.str_user_rsvp.equals("0") || View_Event_Activity.str_user_rsvp.equals("1"))) {
                        if (!getSelfCreatedInvitation(inviId)) {
                            MMI_Util.showMessageDialog(activity, "Please give your response.");
                        } else {
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                            Fragment_Home.isFillRSVP = false;
                        }
                    } else {
                        // Closing resets the shared flag so the next invitation starts unanswered.
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                        Fragment_Home.isFillRSVP = false;
                    }
                    break;
            }
            // Runs after every click, row taps included, and saves the flag's current value;
            // commit writes synchronously.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ViewerInvitationRSVP", Fragment_Home.isFillRSVP);
            editor.commit();
        }
    };

    /**
     * Reads the invite list once and updates matching entries in the callback, so
     * Fragment_Home.isFillRSVP changes only after the read returns.
     */
    private void addResponseToFirebase(final int selectedItem) {
        final String inviti_id = "" + View_Event_Activity.model_main.getID();

        firebaseDatabase.child("Invitation_Detail").child(View_Event_Activity.model_main.getID()).child("Send_Invitations").addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {

                // No loop exit, so a number listed twice has every matching entry updated.
                for (DataSnapshot dataSnap : dataSnapshot.getChildren()) {
                    // A missing Number becomes the text "null" rather than throwing.
                    final String number = String.valueOf(dataSnap.child("Number").getValue());

                    if (number.equals(MainActivity.MOBILE_NUMBER)) {
                        // Set for any matching entry once an answer is chosen; selectedItem 0
                        // writes no Status and leaves it as it is.
                        if (selectedItem != 0) {
                            Fragment_Home.isFillRSVP = true;
                        }
                        // Stored status is the choice plus one: 1 gives "2", 2 gives "3" and 3
                        // gives "4". These are the same codes initView reads from str_user_rsvp.
                        if (selectedItem == 1) {
                            dataSnap.getRef().child("Status").setValue("2");
                            // Keeps the shared contact model in step with the database value for
                            // code that reads that object.
                            Fragment_RSVP.modelInvitedContacts.setStatus("2");
                        } else if (selectedItem == 2) {
                            dataSnap.getRef().child("Status").setValue("3");
                            Fragment_RSVP.modelInvitedContacts.setStatus("3");
                        } else if (selectedItem == 3) {
                            dataSnap.getRef().child("Status").setValue("4");
                            Fragment_RSVP.modelInvitedContacts.setStatus("4");
                        }
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    private void initView(View rootView) {
        layout_attending = (LinearLayout) rootView.findViewById(R.id.layout_attending);
        layout_maybe_attending = (LinearLayout) rootView.findViewById(R.id.layout_maybe_attending);
        layout_notAttending = (LinearLayout) rootView.findViewById(R.id.layout_notAttending);

        radio_attending = (ImageView) rootView.findViewById(R.id.radio_attending);
        radio_maybe_attending = (ImageView) rootView.findViewById(R.id.radio_maybe_attending);
        radio_not_attending = (ImageView) rootView.findViewById(R.id.radio_not_attending);

        txtDoneTab = (TextView) rootView.findViewById(R.id.textViewDoneTab);

        layout_attending.setOnClickListener(onClickListener);
        layout_maybe_attending.setOnClickListener(onClickListener);
        layout_notAttending.setOnClickListener(onClickListener);
        txtDoneTab.setOnClickListener(onClickListener);

        // Only "2", "3" or "4" preselect an icon; "0", "1" and any other value leave the icons as
        // the layout defines them.
        if (!View_Event_Activity.str_user_rsvp.equals("0") && !View_Event_Activity.str_user_rsvp.equals("1")) {
            if (View_Event_Activity.str_user_rsvp.equals("2")) {
                radio_attending.setImageResource(R.drawable.rsvp_viewer_round);
                radio_maybe_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
                radio_not_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
            } else if (View_Event_Activity.str_user_rsvp.equals("3")) {
                radio_maybe_attending.setImageResource(R.drawable.rsvp_viewer_round);
                radio_not_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
                radio_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
            } else if (View_Event_Activity.str_user_rsvp.equals("4")) {
                radio_not_attending.setImageResource(R.drawable.rsvp_viewer_round);
                radio_maybe_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
                radio_attending.setImageResource(R.drawable.rsvp_viewer_round_unselected);
            }
        }
    }
}
