/*
 * Collects a family contact's name, relation, phone number, e-mail and photo for the invitation
 * held in MainActivity.model_main, and writes them to Firebase. Tapping the photo launches a
 * picker activity, and the path it returns goes to UploadImages. UploadImages posts the file as
 * multipart data and, on a readable reply, stores the server's image path in the model and shows
 * the image. storeDataInFirebase runs when a message whose what is 777 arrives and a connection
 * check passes, or at once when the picker returns no path. It reads the image path from the
 * model, so an upload has to finish before its path is included.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.retrofit.All_MMI_API;
import com.weldazo.app.retrofit.Retrofit_MMI;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Family extends Fragment {


    Activity activity;
    private DatabaseReference firebaseDatabase;
    private String str_image_path = "";
    private EditText edName, edRealtionwithPerson, edContactNo, edEmailid;
    private ImageView imgFamilyPhoto, imgAddPhotos;
    private LinearLayout layout_main, layout_select_plan;
    private String str_name, str_relation, str_phone, str_email_id;
    /**
     * Static for the same reason as the event type page's handler; each onCreateView replaces it.
     */
    public static Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_family, container, false);
        activity = getActivity();
        initView(rootView);

        // Root reference of the database; storeDataInFirebase walks down from it to the
        // invitation's Family node.
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Nothing is read or stored unless the connection check passes. Otherwise only a
                // dialog is shown, and the message has to arrive again to retry.
                if (msg.what == 777) {
                    if (MMI_Util.checkConnection(activity)) {
                        storeDataInFirebase();
                    } else {
                        MMI_Util.showInternetConnectionDialog(activity);
                    }
                }
                return false;
            }
        });

        onclickListner();
        return rootView;
    }



    private void onclickListner() {
        imgFamilyPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPhoto();

            }
        });

    }


    /**
     * Request code that onActivityResult compares against, to match a result to this launch.
     */
    private int SELECT_FILE = 1;

    private void getPhoto() {
        // Launched by a custom action string; onActivityResult then reads the chosen file path
        // from the extra "single_path".
        Intent i = new Intent("MMI.ACTION_PICK");
        startActivityForResult(i, SELECT_FILE);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves str_image_path and the model unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                // A missing extra yields null, which UploadImages treats the same as an empty
                // path.
                str_image_path = data.getStringExtra("single_path");
                UploadImages();
            }
        }
    }


    private void UploadImages() {
        MultipartBody.Part mPart = null;
        // With a file path the upload runs. With null or "" the model's family image is cleared
        // and the current fields are stored straight away.
        if (str_image_path != null && !str_image_path.equals("")) {
            // Dismissed in onFailure, when the reply cannot be read, or 4000 ms after a successful
            // response is parsed.
            MMI_Util.ShowProgressDialog(activity, false);

            try {
                File file = new File(str_image_path);

                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The part goes out under the form field name "upload[0]" and keeps the file's own
                // name.
                mPart = MultipartBody.Part.createFormData("upload[0]", file.getName(),
                        requestBody);

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Retrofit builds the call from the UploadSingleImage interface; enqueue runs it off
            // the main thread and delivers the callbacks on the main thread.
            All_MMI_API.UploadSingleImage uploadImges = Retrofit_MMI.retrofit.create(All_MMI_API.UploadSingleImage.class);
            Call<ResponseBody> result = uploadImges.uploadFile(mPart);
            result.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call,
                                       Response<ResponseBody> response) {
                    try {
                        // An error status has no body to read, so it fails as a bad reply does.
                        if (!response.isSuccessful())
                            throw new IOException("HTTP " + response.code());
                        String respo = response.body().string();
                        Log.e("File Upload", respo);
                        // The reply has to be a JSON array whose first element is the stored path;
                        // for example, ["abc.jpg"] sets the model path to abc.jpg. A body that is
                        // not an array, or an empty array, raises JSONException and ends in the
                        // failure dialog.
                        JSONArray jsonArray = new JSONArray(respo);
                        String path = jsonArray.getString(0);
                        // The path is stored even when empty, but only a non-empty one is loaded
                        // into the image view.
                        MainActivity.model_main.setFAMILY_IMAGE_PATH(path);
                        if (path != null && !path.equals("")) {
                            Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgFamilyPhoto);
                        }
                        // The success dialog waits 4000 ms after parsing, whether or not the image
                        // has finished loading.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MMI_Util.DismissProgressDialog();
                                MMI_Util.showMessageDialog(activity, "Family pic uploaded successfully.");
                            }
                        }, 4000);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        MMI_Util.DismissProgressDialog();
                        MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    MMI_Util.DismissProgressDialog();
                }

            });
        } else {
            MainActivity.model_main.setFAMILY_IMAGE_PATH("");
            // Without a photo, the fields are stored immediately and the handler's connection
            // check is bypassed.
            storeDataInFirebase();
        }

    }

    /**
     * Copies the four text fields into the model, then writes them together with the model's image
     * path under Invitation_Detail/<ID>/Family. updateChildren changes only these five keys and
     * leaves any other children of that node as they were.
     */
    private void storeDataInFirebase() {

        str_name = edName.getText().toString();
        str_relation = edRealtionwithPerson.getText().toString();
        str_phone = edContactNo.getText().toString();
        str_email_id = edEmailid.getText().toString();

        MainActivity.model_main.setFAMILY_NAME(str_name);
        MainActivity.model_main.setFAMILY_RELATION_WITH_PERSONE(str_relation);
        MainActivity.model_main.setFAMILY_CONTACT_NO(str_phone);
        MainActivity.model_main.setFAMILY_EMAIL_ID(str_email_id);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Name", str_name);
        map.put("Relation", str_relation);
        map.put("Contact_number", str_phone);
        map.put("Email", str_email_id);
        map.put("Image", MainActivity.model_main.getFAMILY_IMAGE_PATH());

        firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Family").updateChildren(map);

    }

    private void initView(View rootView) {
        imgFamilyPhoto = (ImageView) rootView.findViewById(R.id.imageViewFamilyPhoto);
        imgAddPhotos = (ImageView) rootView.findViewById(R.id.imageViewAddPhoto);
        edName = (EditText) rootView.findViewById(R.id.edittextName);
        edRealtionwithPerson = (EditText) rootView.findViewById(R.id.edittextRealtion);
        edContactNo = (EditText) rootView.findViewById(R.id.edittextContactNumber);
        edEmailid = (EditText) rootView.findViewById(R.id.edittextEmailId);
        layout_main = (LinearLayout) rootView.findViewById(R.id.layout_main);
        layout_select_plan = (LinearLayout) rootView.findViewById(R.id.layout_select_plan);
        rootView.findViewById(R.id.buttonSelectPlan).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The plan button hands control to Fragment_Create_Invitation.showPlan.
                Fragment_Create_Invitation.showPlan();
            }
        });

        // In edit mode the form is filled from the model: all four text fields, and the photo only
        // when a path is stored.
        if (MainActivity.model_main.isINEDITMODE()) {
            String str_family_image_path = MainActivity.model_main.getFAMILY_IMAGE_PATH();
            if (str_family_image_path != null && !str_family_image_path.equals("")) {
                Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + str_family_image_path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgFamilyPhoto);
            }
            edName.setText(MainActivity.model_main.getFAMILY_NAME());
            edRealtionwithPerson.setText(MainActivity.model_main.getFAMILY_RELATION_WITH_PERSONE());
            edContactNo.setText(MainActivity.model_main.getFAMILY_CONTACT_NO());
            edEmailid.setText(MainActivity.model_main.getFAMILY_EMAIL_ID());
        } else {
            // Outside edit mode only the photo is loaded, from the model's path appended to the
            // domain and image folder.
            String str_family_image_url = MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + MainActivity.model_main.getFAMILY_IMAGE_PATH();
            if (str_family_image_url != null && !str_family_image_url.equals("")) {
                Glide.with(activity).load(str_family_image_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgFamilyPhoto);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the initView prefill on every resume. In edit mode the text fields therefore
        // show the model's values again, replacing any text typed since the last
        // storeDataInFirebase.
        if (MainActivity.model_main.isINEDITMODE()) {
            String str_family_image_path = MainActivity.model_main.getFAMILY_IMAGE_PATH();
            if (str_family_image_path != null && !str_family_image_path.equals("")) {
                Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + str_family_image_path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgFamilyPhoto);
            }
            edName.setText(MainActivity.model_main.getFAMILY_NAME());
            edRealtionwithPerson.setText(MainActivity.model_main.getFAMILY_RELATION_WITH_PERSONE());
            edContactNo.setText(MainActivity.model_main.getFAMILY_CONTACT_NO());
            edEmailid.setText(MainActivity.model_main.getFAMILY_EMAIL_ID());
        } else {
            String str_family_image_url = MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + MainActivity.model_main.getFAMILY_IMAGE_PATH();
            if (str_family_image_url != null && !str_family_image_url.equals("")) {
                Glide.with(activity).load(str_family_image_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgFamilyPhoto);
            }
        }
    }
}
