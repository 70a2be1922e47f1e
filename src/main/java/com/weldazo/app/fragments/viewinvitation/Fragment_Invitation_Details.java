/*
 * Shows a read-only view of an event invitation's details, all taken from the static
 * View_Event_Activity.model_main. onCreateView first stores the activity. initView then finds and
 * locks the fields, fills them and calls changeView to show or hide the sections that depend on
 * the event type. Last, onClickLisner attaches the date picker and map handlers. The static
 * handler lets other code rerun changeView after the event type changes by sending message 888.
 * The map button reads the address from model_main at click time, not from the fields.
 */
package com.weldazo.app.fragments.viewinvitation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.weldazo.app.R;
import com.weldazo.app.View_Event_Activity;

import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_Invitation_Details extends Fragment {


    private Button btnPreview, btnViewMap;
    private ImageView imgMap;
    private EditText edInvitationTitle, edInvitationDate, edAddress1, edAddress2, edCity, edName, edMRName, edMRSName;
    private LinearLayout layoutAniversary1, layoutAniversary2, layoutBirthday;
    private View view1, view2, view3;
    /**
     * Static so other classes can reach it without a reference to this fragment. It is null until
     * the first onCreateView, and each later onCreateView replaces it, so it points at the most
     * recently created view.
     */
    public static Handler handler = null;
    /**
     * Set in onCreateView and used as the context for Glide and the date picker dialog.
     */
    Activity activity;


    public Fragment_Invitation_Details() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_invitation_details, container, false);
        // Must be set before initView, which passes it to Glide.
        activity = getActivity();
        // initView must run before onClickLisner, because the listeners are attached to the views
        // that initView looks up.
        initView(rootView);
        onClickLisner();
        // Message 888 asks the page to refresh its layout for the current event type
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 888) {
                    changeView();
                }
                // Returning false lets the message also reach the Handler's own handleMessage,
                // which this anonymous Handler does not override.
                return false;
            }
        });
        return rootView;
    }

    private void onClickLisner() {
        edInvitationDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The picker opens on the current day.
                Calendar mcurrentDate = Calendar.getInstance();
                int year = mcurrentDate.get(Calendar.YEAR);
                int month = mcurrentDate.get(Calendar.MONTH);
                int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {

                        // DatePicker months are zero-based, hence the +1. The parts are not
                        // zero-padded, so day 5 with month index 0 gives text starting with 5-1-.
                        String date_selected = String.valueOf(selectedday) + "-"
                                + String.valueOf(selectedmonth + 1) + "-" + String.valueOf(selectedyear);
                        edInvitationDate.setText(date_selected);
                    }
                }, year, month, day);
                DatePicker dp = mDatePicker.getDatePicker();
                // Days before the current moment cannot be picked.
                dp.setMinDate(System.currentTimeMillis());

                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        btnViewMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address comes from model_main at click time, not from the text fields. The
                // parts are joined with single spaces and URI-encoded. For example, address1
                // "12 Main St", an empty address2 and city "CityX" give "geo:0,0?q=12%20Main%20St%20%20CityX".
                // The 0,0 centre leaves the map app to locate the query.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("geo:0,0?q=" + Uri.encode(View_Event_Activity.model_main.getINVITATIONADDRESS1() + " " +
                                View_Event_Activity.model_main.getINVITATIONADDRESS2() + " " +
                                View_Event_Activity.model_main.getINVITATIONCITY())));
                startActivity(intent);
            }
        });

    }

    /**
     * Sets the visibility of the two Aniversary layouts, the Birthday layout and view1 to view3
     * from model_main's event type. Types 1111 and 4444 hide all six. Type 3333 shows both
     * Aniversary layouts plus view2 and view3, and type 2222 shows all six. Any other value leaves
     * each visibility as it was, either from the layout XML or from an earlier call.
     */
    private void changeView() {
        Log.e("EventType page change", "" + View_Event_Activity.model_main.getEVENT_TYPE());
        if (View_Event_Activity.model_main.getEVENT_TYPE() == 1111) {
            layoutAniversary1.setVisibility(View.GONE);
            layoutAniversary2.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        } else if (View_Event_Activity.model_main.getEVENT_TYPE() == 3333) {
            layoutAniversary1.setVisibility(View.VISIBLE);
            layoutAniversary2.setVisibility(View.VISIBLE);
            layoutBirthday.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        } else if (View_Event_Activity.model_main.getEVENT_TYPE() == 2222) {
            layoutAniversary1.setVisibility(View.VISIBLE);
            layoutAniversary2.setVisibility(View.VISIBLE);
            layoutBirthday.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        } else if (View_Event_Activity.model_main.getEVENT_TYPE() == 4444) {
            layoutAniversary1.setVisibility(View.GONE);
            layoutAniversary2.setVisibility(View.GONE);
            layoutBirthday.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views and makes the text fields read-only with blank hints. It then fills them
     * from model_main, loads the map image and applies the event-type layout.
     */
    private void initView(View rootView) {
        edInvitationTitle = (EditText) rootView.findViewById(R.id.edittextInvitationTitle);
        edInvitationDate = (EditText) rootView.findViewById(R.id.edittextInivtationDate);
        edAddress1 = (EditText) rootView.findViewById(R.id.edittextAddress1);
        edAddress2 = (EditText) rootView.findViewById(R.id.edittextAddress2);
        edCity = (EditText) rootView.findViewById(R.id.edittextCity);
        edName = (EditText) rootView.findViewById(R.id.edittextName);
        edMRName = (EditText) rootView.findViewById(R.id.edittextMrName);
        edMRSName = (EditText) rootView.findViewById(R.id.edittextMrsName);
        layoutAniversary1 = (LinearLayout) rootView.findViewById(R.id.layoutAnivesary1);
        layoutAniversary2 = (LinearLayout) rootView.findViewById(R.id.layoutAnivesary2);
        layoutBirthday = (LinearLayout) rootView.findViewById(R.id.layoutBirthday);
        imgMap = (ImageView) rootView.findViewById(R.id.imgMap);
        btnPreview = (Button) rootView.findViewById(R.id.buttonPreview);
        btnViewMap = (Button) rootView.findViewById(R.id.buttonViewMap);
        // The preview button is hidden on this viewing screen.
        btnPreview.setVisibility(View.GONE);

        // All eight fields are disabled. Below, all but edInvitationDate are also made
        // non-focusable.
        edInvitationTitle.setEnabled(false);
        edAddress1.setEnabled(false);
        edAddress2.setEnabled(false);
        edCity.setEnabled(false);
        edInvitationDate.setEnabled(false);
        edName.setEnabled(false);
        edMRName.setEnabled(false);
        edMRSName.setEnabled(false);

        edInvitationTitle.setHint("");
        edAddress1.setHint("");
        edAddress2.setHint("");
        edCity.setHint("");
        edInvitationDate.setHint("");
        edName.setHint("");
        edMRName.setHint("");
        edMRSName.setHint("");

        edInvitationTitle.setText("");
        edAddress1.setText("");
        edAddress2.setText("");
        edCity.setText("");
        edInvitationDate.setText("");
        edName.setText("");
        edMRName.setText("");
        edMRSName.setText("");

        edInvitationTitle.setFocusable(false);
        edAddress1.setFocusable(false);
        edAddress2.setFocusable(false);
        edCity.setFocusable(false);
        edName.setFocusable(false);
        edMRName.setFocusable(false);
        edMRSName.setFocusable(false);


        edInvitationTitle.setText(View_Event_Activity.model_main.getINVITATIONTITLE());
        edInvitationDate.setText(View_Event_Activity.model_main.getINVITATIONDATE());
        edMRName.setText(View_Event_Activity.model_main.getINVITATIONMRNAME());
        edMRSName.setText(View_Event_Activity.model_main.getINVITATIONMRSNAME());
        edName.setText(View_Event_Activity.model_main.getINVITATIONNAME());
        edAddress1.setText(View_Event_Activity.model_main.getINVITATIONADDRESS1());
        edAddress2.setText(View_Event_Activity.model_main.getINVITATIONADDRESS2());
        edCity.setText(View_Event_Activity.model_main.getINVITATIONCITY());


        // The map image is loaded only when its URL is non-null and non-empty; otherwise imgMap
        // keeps whatever the layout gives it. Glide.with(activity) ties the request to the
        // activity's lifecycle.
        String map_url = View_Event_Activity.model_main.getINVITATIONMAPIMAGE();
        if (map_url != null && !map_url.equals("")) {
            Glide.with(activity).load(map_url).into(imgMap);
        }
        // These must be found before changeView runs at the end, since it sets their visibility
        // and would fail on null fields.
        view1 = rootView.findViewById(R.id.view1);
        view2 = rootView.findViewById(R.id.view2);
        view3 = rootView.findViewById(R.id.view3);


        // Applies the event type once at creation. Later changes arrive through the handler's 888
        // message.
        changeView();
    }

}
