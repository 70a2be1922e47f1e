/*
 * Shows the bride's and groom's names, parents and contact numbers and loads their photos, all
 * read once from View_Event_Activity.model_main when the view is created. onCreateView stores the
 * activity before calling initView, because initView passes it to Glide.
 */
package com.weldazo.app.fragments.viewinvitation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldazo.app.R;
import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.util.MMI_Constant;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_bride_and_groom extends Fragment {

    private TextView txtBrideName, txtBrideDetail, txtBrideContactNo, txtGroomName, txtGroomDetail, txtGroomContactNo;
    private ImageView imgBridePhoto, imgGroomPhoto;
    /**
     * Set in onCreateView before initView, which uses it as the Glide context.
     */
    Activity activity;


    public Fragment_bride_and_groom() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_viewer_bride_and_groom, container, false);
        activity = getActivity();
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        txtBrideName = (TextView) rootView.findViewById(R.id.textViewBrideName);
        txtBrideDetail = (TextView) rootView.findViewById(R.id.textViewBrideDetail);
        txtBrideContactNo = (TextView) rootView.findViewById(R.id.textViewBrideContact);
        txtGroomName = (TextView) rootView.findViewById(R.id.textViewGroomName);
        txtGroomDetail = (TextView) rootView.findViewById(R.id.textViewGroomDetail);
        txtGroomContactNo = (TextView) rootView.findViewById(R.id.textViewGroomContact);
        imgBridePhoto = (ImageView) rootView.findViewById(R.id.imageViewBride);
        imgGroomPhoto = (ImageView) rootView.findViewById(R.id.imageViewGroom);

        txtBrideName.setText(View_Event_Activity.model_main.getBRIDENAME());
        // These texts are built by string concatenation, so a null parent name or contact number
        // appears as the word null.
        txtBrideDetail.setText("The daughter of " + View_Event_Activity.model_main.getBRIDEFATHERNAME() + " and " + View_Event_Activity.model_main.getBRIDEMOTHERNAME());
        txtBrideContactNo.setText("Contact No. : " + View_Event_Activity.model_main.getBRIDECONTACTNUMBER());

        txtGroomName.setText(View_Event_Activity.model_main.getGROOMNAME());
        txtGroomDetail.setText("The son of " + View_Event_Activity.model_main.getGROOMFATHERNAME() + " and " + View_Event_Activity.model_main.getGROOMMOTHERNAME());
        txtGroomContactNo.setText("Contact No. : " + View_Event_Activity.model_main.getGROOMCONTACTNUMBER());

        // A photo is loaded only when its path is non-null, non-empty and not the literal text
        // null; otherwise the view keeps its layout image. The URL is APP_DOMAIN, APP_IMAGES and
        // the path joined with no separator added between them.
        String str_bride_image_path = View_Event_Activity.model_main.getBRIDEIMAGE();
        String str_groom_image_path = View_Event_Activity.model_main.getGROOMIMAGE();
        if (str_bride_image_path != null && !str_bride_image_path.equals("") && !str_bride_image_path.equals("null")) {
            // DiskCacheStrategy.SOURCE keeps the original downloaded data in Glide's disk cache,
            // so later loads of the same URL can skip the network.
            Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + str_bride_image_path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBridePhoto);
        }

        if (str_groom_image_path != null && !str_groom_image_path.equals("") && !str_groom_image_path.equals("null")) {
            Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + str_groom_image_path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgGroomPhoto);
        }

    }
}
