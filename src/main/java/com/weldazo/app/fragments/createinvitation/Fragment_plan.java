/*
 * Lets the user choose a basic or a pro plan for the invitation and records the choice as
 * "plan_basic" or "plan_pro" in MainActivity.model_main. initView sets the starting choice from
 * the model in edit mode, and to basic otherwise. Tapping pro sends message 1515 to MainActivity's
 * purchase handler and marks pro at once. This fragment's static handler then takes 1516 to return
 * to basic and 555 to fill the plan texts and the pro price for the event type.
 */
package com.weldazo.app.fragments.createinvitation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.util.MMI_Constant;

public class Fragment_plan extends Fragment {
    private LinearLayout layout_blank, layout_basic, layout_pro;
    private ImageView imgFree, imgBasic, imgPro;
    private TextView txtBasicContent, txtProContent, txtProPrice;
    /**
     * Static, and replaced each time the view is created. Message 555 refreshes the plan texts for
     * the model's current event type; 1516 (the Pro plan was not paid) selects basic again.
     */
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_plan, container, false);
        // initView runs before the handler and listeners exist, so a message or tap cannot reach
        // selectPlan before the views are found.
        initView(rootView);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 555:
                        setUPViewsAsPerEvent(MainActivity.model_main.getEVENT_TYPE());
                        break;
                    case 1516:
                        selectPlan(1);
                        break;
                }
                // Message codes other than 555 and 1516 are ignored. Returning false lets the
                // Handler's own handleMessage run too.
                return false;
            }
        });
        onclicklistner();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void onclicklistner() {
        layout_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPlan(1);
            }
        });
        layout_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase handler is told first, and the pro choice is marked straight away,
                // before any reply comes back.
                Message message = new Message();
                message.what = 1515;
                MainActivity.handlerPlanPurches.sendMessage(message);
                selectPlan(2);
            }
        });

    }

    private void initView(View rootView) {
        imgFree = (ImageView) rootView.findViewById(R.id.imageViewFree);
        imgBasic = (ImageView) rootView.findViewById(R.id.imageViewBasic);

        layout_basic = (LinearLayout) rootView.findViewById(R.id.layout1);
        layout_pro = (LinearLayout) rootView.findViewById(R.id.layout2);
        layout_blank = (LinearLayout) rootView.findViewById(R.id.layoutBlankPlan);

        txtBasicContent = (TextView) rootView.findViewById(R.id.textViewContentBasic);
        txtProContent = (TextView) rootView.findViewById(R.id.textViewContentPro);
        txtProPrice = (TextView) rootView.findViewById(R.id.textViewPricePro);
        // The image views must be found before this point, since selectPlan changes imgFree and
        // imgBasic. In edit mode, a stored plan other than the two known strings selects nothing,
        // leaving the layout's default images and the model's value unchanged.
        if(MainActivity.model_main.isINEDITMODE()){
            String get_plan = MainActivity.model_main.getPLAN();
            if(get_plan.equals("plan_basic")){
                selectPlan(1);
            }else if(get_plan.equals("plan_pro")){
                selectPlan(2);
            }
        }else{
            selectPlan(1);
        }
    }

    private void setUPViewsAsPerEvent(int Eventtype) {
        // Codes 1111, 3333, 2222 and 4444 pick the marriage, anniversary, birthday and other
        // texts. Any other code leaves the texts as they are. The price reads as the
        // ruppies_symbol string, a space, then the constant.
        if (Eventtype == 1111) {
            txtBasicContent.setText(MMI_Constant.MARRIAGE_BASIC_TEXT);
            txtProContent.setText(MMI_Constant.MARRIAGE_PRO_TEXT);
            txtProPrice.setText(getResources().getString(R.string.ruppies_symbol) + " " + MMI_Constant.MARRIAGE_PRO_PRICE);
        } else if (Eventtype == 3333) {
            txtBasicContent.setText(MMI_Constant.ANIVARSARY_BASIC_TEXT);
            txtProContent.setText(MMI_Constant.ANIVARSARY_PRO_TEXT);
            txtProPrice.setText(getResources().getString(R.string.ruppies_symbol) + " " + MMI_Constant.ANIVARSARY_PRO_PRICE);
        } else if (Eventtype == 2222) {
            txtBasicContent.setText(MMI_Constant.BIRTHDAY_BASIC_TEXT);
            txtProContent.setText(MMI_Constant.BIRTHDAY_PRO_TEXT);
            txtProPrice.setText(getResources().getString(R.string.ruppies_symbol) + " " + MMI_Constant.BIRTHDAY_PRO_PRICE);
        } else if (Eventtype == 4444) {
            txtBasicContent.setText(MMI_Constant.OTHER_BASIC_TEXT);
            txtProContent.setText(MMI_Constant.OTHER_PRO_TEXT);
            txtProPrice.setText(getResources().getString(R.string.ruppies_symbol) + " " + MMI_Constant.OTHER_PRO_PRICE);
        }
    }

    /**
     * Position 1 marks imgFree active and stores "plan_basic". Position 2 marks imgBasic active
     * and stores "plan_pro", the same strings initView reads back in edit mode. Any other position
     * changes nothing.
     */
    private void selectPlan(int position) {
        Log.e("position", "" + position);
        if (position == 1) {
            imgFree.setImageResource(R.drawable.btn_radio_active);
            imgBasic.setImageResource(R.drawable.btn_radio_inactive);
            MainActivity.model_main.setPLAN("plan_basic");
        } else if (position == 2) {
            imgFree.setImageResource(R.drawable.btn_radio_inactive);
            imgBasic.setImageResource(R.drawable.btn_radio_active);
            MainActivity.model_main.setPLAN("plan_pro");
        }
    }
}
