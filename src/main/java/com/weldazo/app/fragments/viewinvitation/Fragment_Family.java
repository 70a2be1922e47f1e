/*
 * Shows the family contact stored on View_Event_Activity.model_main as a read-only form. The name,
 * relation, contact number and email fields and the photo are disabled, and the add-photo icon is
 * hidden. The photo is fetched with Glide from a server URL only when an image path is present.
 */
package com.weldazo.app.fragments.viewinvitation;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldazo.app.R;
import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.util.MMI_Constant;

public class Fragment_Family extends Fragment {

    Activity activity;

    private ImageView imgFamilyPhoto, imgAddPhotos;
    private EditText edName, edRealtionwithPerson, edContactNo, edEmailid;
    private int SELECT_FILE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_family, container, false);
        activity = getActivity();
        initView(rootView);
        onclickListner();
        return rootView;
    }

    private void onclickListner() {
    }



    private void initView(View rootView) {

        imgFamilyPhoto = (ImageView) rootView.findViewById(R.id.imageViewFamilyPhoto);
        imgAddPhotos = (ImageView) rootView.findViewById(R.id.imageViewAddPhoto);

        edName = (EditText) rootView.findViewById(R.id.edittextName);
        edRealtionwithPerson = (EditText) rootView.findViewById(R.id.edittextRealtion);
        edContactNo = (EditText) rootView.findViewById(R.id.edittextContactNumber);
        edEmailid = (EditText) rootView.findViewById(R.id.edittextEmailId);

        // Disabling the fields turns the edit layout into a display, so none of the values can be
        // changed here.
        edName.setEnabled(false);
        edRealtionwithPerson.setEnabled(false);
        edContactNo.setEnabled(false);
        edEmailid.setEnabled(false);
        imgFamilyPhoto.setEnabled(false);

        imgAddPhotos.setVisibility(View.GONE);

        //set data
        String str_family_image_path = View_Event_Activity.model_main.getFAMILY_IMAGE_PATH();
        // A null or empty path skips loading, so the image view keeps whatever the layout defines.
        if (str_family_image_path != null && !str_family_image_path.equals("")) {
            // The URL is APP_DOMAIN + APP_IMAGES + the stored file name. DiskCacheStrategy.SOURCE
            // tells Glide to cache the original downloaded data on disk.
            Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + str_family_image_path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgFamilyPhoto);
        }
        edName.setText(View_Event_Activity.model_main.getFAMILY_NAME());
        edRealtionwithPerson.setText(View_Event_Activity.model_main.getFAMILY_RELATION_WITH_PERSONE());
        edContactNo.setText(View_Event_Activity.model_main.getFAMILY_CONTACT_NO());
        edEmailid.setText(View_Event_Activity.model_main.getFAMILY_EMAIL_ID());
    }
}
