/*
 * Shows the reminder held in My_Reminder_List_Adapter.model_reminder and lets the user accept or
 * reject it. initView fills the texts from that model and sends all four taps to one shared
 * listener that switches on the view id. Accept and Reject each read the reminder's InvitedUsers
 * under MyReminderList once, set Status to "2" or "3" on every entry whose Number equals
 * MainActivity.MOBILE_NUMBER, and then show a result dialog. The map area opens a geo: search for
 * the address and the back arrow closes the screen.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.adpter.My_Reminder_List_Adapter;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

public class MyRemiderViewer extends AppCompatActivity {

    private LinearLayout mapLayout;
    private ImageView imageViewBack;
    private TextView textViewTitle,textReminderTitle,textDate,textDescription,textAddress;
    /**
     * Address parts kept so the map tap can build its query after initView.
     */
    private String str_address1,str_address2,str_city;
    private Activity activity;
    private FrameLayout toolbarLayout;
    private Button btnAccept,btnReject;
    String id;
    DatabaseReference firebaseDatabase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_remider_viewer);
        activity=this;
        MMI_Util.showGoogleAdd(activity);
        firebaseDatabase=FirebaseDatabase.getInstance().getReference();
        initView();

    }

    private void initView() {
        mapLayout= (LinearLayout) findViewById(R.id.mapLayout);
        imageViewBack= (ImageView) findViewById(R.id.imageViewBack);
        textViewTitle= (TextView) findViewById(R.id.textViewTitle);
        textReminderTitle= (TextView) findViewById(R.id.textReminderTitle);
        textDate= (TextView) findViewById(R.id.textDate);
        textDescription = (TextView) findViewById(R.id.textDescription);
        textAddress= (TextView) findViewById(R.id.textAddress);
        toolbarLayout= (FrameLayout) findViewById(R.id.toolbarLayout);
        btnAccept= (Button) findViewById(R.id.buttonAccept);
        btnReject= (Button) findViewById(R.id.buttonReject);
        // Alpha 00 in #AARRGGBB makes the toolbar background fully transparent.
        toolbarLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        textViewTitle.setText("MY REMINDER");



        mapLayout.setOnClickListener(onClickListener);
        btnAccept.setOnClickListener(onClickListener);
        btnReject.setOnClickListener(onClickListener);
        imageViewBack.setOnClickListener(onClickListener);

        // My_Reminder_List_Adapter.model_reminder must be set before this screen opens; every text
        // comes from it.
        textReminderTitle.setText(My_Reminder_List_Adapter.model_reminder.getREMINDERTITLE());
        textDate.setText(My_Reminder_List_Adapter.model_reminder.getREMINDERDATE());
        textDescription.setText(My_Reminder_List_Adapter.model_reminder.getREMINDERDESCRIPTION());
        str_address1=My_Reminder_List_Adapter.model_reminder.getREMINDERADDRESS1();
        str_address2=My_Reminder_List_Adapter.model_reminder.getREMINDERADDRESS2();
        str_city=My_Reminder_List_Adapter.model_reminder.getREMINDERCITY();
        // Joined with ", ", for example "A, B, C"; a null part shows as the text "null".
        textAddress.setText(My_Reminder_List_Adapter.model_reminder.getREMINDERADDRESS1()+", "+My_Reminder_List_Adapter.model_reminder.getREMINDERADDRESS2()+", "+
                My_Reminder_List_Adapter.model_reminder.getREMINDERCITY());

    }

    /**
     * Created as the object is built, so it exists before onCreate calls initView and hands it to
     * the four views.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each case must match one of the ids assigned in initView; any other id does nothing.
            switch (v.getId()) {
                case R.id.imageViewBack:
                    finish();
                    break;

                case R.id.mapLayout:
                    try {
                        // The address parts are joined with spaces into an encoded geo: query.
                        // If no app can open it, the exception is caught and the tap
                        // does nothing.
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("geo:0,0?q="+Uri.encode(str_address1+" "+str_address2+" "+str_city)));
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.buttonAccept:
                    // Accept writes Status "2" under this reminder's id in MyReminderList.
                    firebaseDatabase.child("MyReminderList").child(My_Reminder_List_Adapter.model_reminder.getID()).child("InvitedUsers")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    String number;
                                    boolean saved = false;
                                    // The loop does not stop at a match, so every entry with the
                                    // user's number is updated.
                                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){

                                        number = (String) snapshot.child("Number").getValue();
                                        if (number.equals(MainActivity.MOBILE_NUMBER)){
                                            snapshot.getRef().child("Status").setValue("2");
                                            saved = true;
                                        }
                                    }
                                    // Success only once the user's entry was written.
                                    MMI_Util.showMessageDialog(activity, saved ? "Your response saved successfully." : MMI_Constant.FAILED_MESSGAE);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // A cancelled read writes nothing and shows the failure
                                    // message.
                                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                                }
                            });
                    break;

                case R.id.buttonReject:
                    // Same flow as Accept, but writes Status "3".
                    firebaseDatabase.child("MyReminderList").child(My_Reminder_List_Adapter.model_reminder.getID()).child("InvitedUsers")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    String number;
                                    boolean saved = false;
                                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){

                                        number = (String) snapshot.child("Number").getValue();
                                        if (number.equals(MainActivity.MOBILE_NUMBER)){
                                            snapshot.getRef().child("Status").setValue("3");
                                            saved = true;
                                        }
                                    }
                                    MMI_Util.showMessageDialog(activity, saved ? "Your response saved successfully." : MMI_Constant.FAILED_MESSGAE);
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    // As with Accept, a cancelled read changes nothing and reports
                                    // failure.
                                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                                }
                            });
                    break;
            }

        }
    };
}
