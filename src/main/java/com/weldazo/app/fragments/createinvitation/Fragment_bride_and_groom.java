/*
 * Collects the bride's and groom's names, parents' names, contact numbers and photos for an
 * invitation, and keeps them in the shared MainActivity.model_main. Tapping a side's image text
 * opens a picker. The returned local path is previewed and uploaded with Retrofit, and the
 * server's stored path is written to the model and shown. onPause copies the typed text into the
 * model and onResume copies the model back into the views, so edits survive leaving the page.
 * Message 777 on the static handler validates the page and, if MMI_Util.checkConnection passes,
 * writes the values under Invitation_Detail/<ID>/Bride_Groom in Firebase.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class Fragment_bride_and_groom extends Fragment {
    private ImageView imgBrideImage, imgGroomImage;
    private EditText edBrideName, edBrideFatherName, edBrideMotherName, edBrideContactNumber;
    private EditText edGroomName, edGroomFatherName, edGroomMotherName, edGroomContactNumber;
    private TextView txtBrideImage, txtGroomImage;
    /**
     * Which side the picker was opened for. It is set by the two image texts before getPhoto and
     * read both when the pick returns and when the upload reply arrives. If it changes between the
     * pick and the reply, the uploaded path goes to the newer side.
     */
    private boolean isForBride;
    Activity activity;
    /**
     * Local path of the last picked photo, taken from the picker's "single_path" extra, and empty
     * until a pick returns. Both sides share it, so one pick for either side satisfies the first
     * image check in checkValidation.
     */
    private String str_image_path = "";
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private int SELECT_FILE = 1;
    /**
     * Static and replaced each time the view is created, so a message sent here reaches only the
     * newest instance.
     */
    public static Handler handler;
    private DatabaseReference firebaseDatabase;
    /**
     * Filled from the text fields by checkValidation and by onPause. storeDataInFirebase writes
     * these copies, not the live views.
     */
    String str_GroomName, str_GroomFatherName, str_GroomMotherName, str_GroomContactNumber;
    String str_BrideName, str_BrideFatherName, str_BrideMotherName, str_BrideContactNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bride_and_groom, container, false);
        // Reference to the database root; storeDataInFirebase descends from it to the invitation's
        // record.
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
        activity = getActivity();
        // Message 777 runs validation, then the connection check, then the Firebase write. A
        // failed step shows its own alert or dialog and stops the chain.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 777) {
                    if (checkValidation()) {
                        if (MMI_Util.checkConnection(activity)) {
                            storeDataInFirebase();
                        } else {
                            MMI_Util.showInternetConnectionDialog(activity);
                        }
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        // initView must run before onclickListner, because the listeners are attached to the views
        // it finds.
        initView(rootView);
        onclickListner();
        return rootView;
    }

    /**
     * Reads every field into the str_ copies and returns true only when all checks pass. Each
     * failing check shows one alert and returns false, so the user sees only the first problem.
     * The image checks apply only outside edit mode.
     */
    private boolean checkValidation() {
        boolean isValid = false;

        str_BrideName = edBrideName.getText().toString();
        str_BrideFatherName = edBrideFatherName.getText().toString();
        str_BrideMotherName = edBrideMotherName.getText().toString();
        str_BrideContactNumber = edBrideContactNumber.getText().toString();

        str_GroomName = edGroomName.getText().toString();
        str_GroomFatherName = edGroomFatherName.getText().toString();
        str_GroomMotherName = edGroomMotherName.getText().toString();
        str_GroomContactNumber = edGroomContactNumber.getText().toString();

        if (!MainActivity.model_main.isINEDITMODE()) {
            // With no picture chosen in this session, the message follows isForBride. Before any
            // button is tapped isForBride is false, so the user is asked for the groom image.
            if (str_image_path == null || str_image_path.equals("") || str_image_path.equals("null") || str_image_path.equals("(null)")) {
                if (isForBride) {
                    Fragment_Create_Invitation.showAlert(activity, "Please select Bride Image.");
                    return isValid;
                } else {
                    Fragment_Create_Invitation.showAlert(activity, "Please select Groom Image.");
                    return isValid;
                }
            }

            // Besides a pick in this session, both sides' stored server paths must be present.
            // "null" and "(null)" count as missing, just as an empty string does.
            if (MainActivity.model_main.getGROOMIMAGE() == null || MainActivity.model_main.getGROOMIMAGE().equals("") || MainActivity.model_main.getGROOMIMAGE().equals("null") || MainActivity.model_main.getGROOMIMAGE().equals("(null)")) {
                Fragment_Create_Invitation.showAlert(activity, "Please select Groom Image.");
                return isValid;
            }
            if (MainActivity.model_main.getBRIDEIMAGE() == null || MainActivity.model_main.getBRIDEIMAGE().equals("") || MainActivity.model_main.getBRIDEIMAGE().equals("null") || MainActivity.model_main.getBRIDEIMAGE().equals("(null)")) {
                Fragment_Create_Invitation.showAlert(activity, "Please select Bride Image.");
                return isValid;
            }
        }

        // Text checks run for the bride first, then the groom, in field order.
        if (TextUtils.isEmpty(str_BrideName)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select Bride name.");
        } else if (TextUtils.isEmpty(str_BrideFatherName)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select Bride's father name.");
        } else if (TextUtils.isEmpty(str_BrideMotherName)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select Bride's mother name.");
        } else if (TextUtils.isEmpty(str_BrideContactNumber)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select your Bride's contact number.");
        } else if (str_BrideContactNumber.length() < 10) {
            Fragment_Create_Invitation.showAlert(activity, "Please add proper Bride's contact number.");
        } else if (TextUtils.isEmpty(str_GroomName)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select Groom name.");
        } else if (TextUtils.isEmpty(str_GroomFatherName)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select Groom's father name.");
        } else if (TextUtils.isEmpty(str_GroomMotherName)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select Groom's mother name.");
        } else if (TextUtils.isEmpty(str_GroomContactNumber)) {
            Fragment_Create_Invitation.showAlert(activity, "Please select Groom's contact number.");
        } else if (str_GroomContactNumber.length() < 10) {
            Fragment_Create_Invitation.showAlert(activity, "Please add proper Groom's contact number.");
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void onclickListner() {
        // Each tap records the side before launching the picker, because the result handling reads
        // isForBride to pick the view and the model field to update.
        txtBrideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isForBride = true;
                getPhoto();
            }
        });
        txtGroomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isForBride = false;
                getPhoto();
            }
        });
    }

    private void initView(View rootView) {
        edBrideName = (EditText) rootView.findViewById(R.id.edittextBrideName);
        edBrideFatherName = (EditText) rootView.findViewById(R.id.edittextBrideFatherName);
        edBrideMotherName = (EditText) rootView.findViewById(R.id.edittextBrideMotherName);
        edBrideContactNumber = (EditText) rootView.findViewById(R.id.edittextBrideContactNumber);
        imgBrideImage = (ImageView) rootView.findViewById(R.id.imageViewBrideImage);
        txtBrideImage = (TextView) rootView.findViewById(R.id.textBrideImage);

        edGroomName = (EditText) rootView.findViewById(R.id.edittextGroomName);
        edGroomFatherName = (EditText) rootView.findViewById(R.id.edittextGroomFatherName);
        edGroomMotherName = (EditText) rootView.findViewById(R.id.edittextGroomMotherName);
        edGroomContactNumber = (EditText) rootView.findViewById(R.id.edittextGroomContactNumber);
        imgGroomImage = (ImageView) rootView.findViewById(R.id.imageViewGroomImage);
        txtGroomImage = (TextView) rootView.findViewById(R.id.textGroomImage);
    }

    private void getPhoto() {
        // Starts an activity by the custom action "MMI.ACTION_PICK". Its result comes back through
        // onActivityResult with request code SELECT_FILE.
        Intent intent = new Intent("MMI.ACTION_PICK");
        startActivityForResult(intent, SELECT_FILE);
        // Applies the slide animations to the transition into the picker.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving the previous image and path
        // in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                // If the extra is absent this is null, and UploadImages then clears the model
                // image for the chosen side.
                str_image_path = data.getStringExtra("single_path"); //Use single_path for single select
                if (isForBride) {
                    Glide.with(activity).load(str_image_path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBrideImage);
                } else {
                    Glide.with(activity).load(str_image_path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgGroomImage);
                }
                // The preview is loaded from the local path first; the upload's reply then loads
                // the stored image.
                UploadImages();
            }
        }
    }

    //***************Selected Image Upload Using Retrofit*****************//

    private void UploadImages() {
        MultipartBody.Part mPart = null;
        // Only a non-empty path is uploaded. A null or empty path falls to the else branch.
        if (str_image_path != null && !str_image_path.equals("")) {
            // Shown here and dismissed in both onResponse and onFailure, so each finished call
            // closes it.
            MMI_Util.ShowProgressDialog(activity, false);
            try {
                File file = new File(str_image_path);
                // The whole file is sent as the body of one form part named "upload[0]", carrying
                // the file's own name.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                mPart = MultipartBody.Part.createFormData("upload[0]", file.getName(), requestBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // UploadSingleImage is the service method for uploading an image
            All_MMI_API.UploadSingleImage uploadImges = Retrofit_MMI.retrofit.create(All_MMI_API.UploadSingleImage.class);
            retrofit2.Call<ResponseBody> result = uploadImges.uploadFile(mPart);

            // The call is asynchronous, and Retrofit delivers its callbacks on the main thread.
            // isForBride is read when the reply arrives, not when the call starts.
            result.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        MMI_Util.DismissProgressDialog();
                        // An error status has no body to read, so it fails as a bad reply does.
                        if (!response.isSuccessful())
                            throw new IOException("HTTP " + response.code());
                        // body().string() reads the whole reply into memory, and the body can be
                        // read only once.
                        String respo = response.body().string();
                        if (respo != null) {
                            Log.e("File Upload", respo);
                            // A reply that is not a JSON array, or is an empty array, throws
                            // JSONException. That exception is only printed, so the model keeps
                            // its earlier image path.
                            JSONArray jsonArray = new JSONArray(respo);
                            // The reply is a JSON array whose first element is the stored path.
                            // For example, ["x.jpg"] saves "x.jpg", and setData later prefixes it
                            // with APP_DOMAIN + APP_IMAGES. The side's view then shows it, over the
                            // earlier image that onResume reloaded from the model after the pick.
                            String path = jsonArray.getString(0);
                            if (isForBride) {
                                MainActivity.model_main.setBRIDEIMAGE(path);
                                Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBrideImage);
                            } else {
                                MainActivity.model_main.setGROOMIMAGE(path);
                                Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgGroomImage);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    MMI_Util.DismissProgressDialog();
                }
            });
        } else {
            // The picker returned no photo: the side picked for loses its photo. The page is saved
            // with its checks when the user moves on (777).
            if (isForBride) {
                MainActivity.model_main.setBRIDEIMAGE("");
            } else {
                MainActivity.model_main.setGROOMIMAGE("");
            }
        }
    }

    /**
     * Copies every model field into the views and runs on each resume, so values saved by onPause
     * or by an upload reply come back. An image loads only when its stored path is non-empty;
     * otherwise the view keeps whatever it already shows.
     */
    private void setData() {
        edBrideName.setText(MainActivity.model_main.getBRIDENAME());
        edBrideFatherName.setText(MainActivity.model_main.getBRIDEFATHERNAME());
        edBrideMotherName.setText(MainActivity.model_main.getBRIDEMOTHERNAME());
        edBrideContactNumber.setText(MainActivity.model_main.getBRIDECONTACTNUMBER());
        edGroomName.setText(MainActivity.model_main.getGROOMNAME());
        edGroomFatherName.setText(MainActivity.model_main.getGROOMFATHERNAME());
        edGroomMotherName.setText(MainActivity.model_main.getGROOMMOTHERNAME());
        edGroomContactNumber.setText(MainActivity.model_main.getGROOMCONTACTNUMBER());
        String path_bride_image = MainActivity.model_main.getBRIDEIMAGE();
        String path_groom_image = MainActivity.model_main.getGROOMIMAGE();
        if (path_bride_image != null && !path_bride_image.equals("")) {
            Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path_bride_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgBrideImage);
        }
        if (path_groom_image != null && !path_groom_image.equals("")) {
            Glide.with(activity).load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + path_groom_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgGroomImage);
        }
    }

    /**
     * Relies on checkValidation having just filled the str_ copies. It stores them in the model,
     * then sends them to Firebase.
     */
    private void storeDataInFirebase() {
        MainActivity.model_main.setGROOMNAME(str_GroomName);
        MainActivity.model_main.setGROOMFATHERNAME(str_GroomFatherName);
        MainActivity.model_main.setGROOMMOTHERNAME(str_GroomMotherName);
        MainActivity.model_main.setGROOMCONTACTNUMBER(str_GroomContactNumber);
        MainActivity.model_main.setBRIDENAME(str_BrideName);
        MainActivity.model_main.setBRIDEFATHERNAME(str_BrideFatherName);
        MainActivity.model_main.setBRIDEMOTHERNAME(str_BrideMotherName);
        MainActivity.model_main.setBRIDECONTACTNUMBER(str_BrideContactNumber);
        String str_bride_image_path = MainActivity.model_main.getBRIDEIMAGE();
        String str_groom_image_path = MainActivity.model_main.getGROOMIMAGE();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Bride_Name", str_BrideName);
        map.put("Bride_Father_Name", str_BrideFatherName);
        map.put("Bride_Mother_Name", str_BrideMotherName);
        map.put("Bride_contact_number", str_BrideContactNumber);
        // An image key is left out when its path is empty or "null". updateChildren changes only
        // the keys present in the map, so the image already stored under that key stays as it was.
        if (str_bride_image_path != null && !str_bride_image_path.equals("") && !str_bride_image_path.equals("null")) {
            map.put("Bride_Image", str_bride_image_path);
        }
        map.put("Groom_Name", str_GroomName);
        map.put("Groom_Father_Name", str_GroomFatherName);
        map.put("Groom_Mother_Name", str_GroomMotherName);
        map.put("Groom_contact_number", str_GroomContactNumber);
        if (str_groom_image_path != null && !str_groom_image_path.equals("") && !str_groom_image_path.equals("null")) {
            map.put("Groom_Image", str_groom_image_path);
        }
        // The record is keyed by the model's ID. No completion listener is attached, so a failed
        // write is not reported here.
        firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Bride_Groom").updateChildren(map);
    }

    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the typed text into the model before the page leaves the screen, so setData on the
        // next resume shows it rather than older model values.
        str_BrideName = edBrideName.getText().toString();
        str_BrideFatherName = edBrideFatherName.getText().toString();
        str_BrideMotherName = edBrideMotherName.getText().toString();
        str_BrideContactNumber = edBrideContactNumber.getText().toString();

        str_GroomName = edGroomName.getText().toString();
        str_GroomFatherName = edGroomFatherName.getText().toString();
        str_GroomMotherName = edGroomMotherName.getText().toString();
        str_GroomContactNumber = edGroomContactNumber.getText().toString();

        MainActivity.model_main.setBRIDENAME(str_BrideName);
        MainActivity.model_main.setBRIDEFATHERNAME(str_BrideFatherName);
        MainActivity.model_main.setBRIDEMOTHERNAME(str_BrideMotherName);
        MainActivity.model_main.setBRIDECONTACTNUMBER(str_BrideContactNumber);
        MainActivity.model_main.setGROOMNAME(str_GroomName);
        MainActivity.model_main.setGROOMFATHERNAME(str_GroomFatherName);
        MainActivity.model_main.setGROOMMOTHERNAME(str_GroomMotherName);
        MainActivity.model_main.setGROOMCONTACTNUMBER(str_GroomContactNumber);
    }

}
