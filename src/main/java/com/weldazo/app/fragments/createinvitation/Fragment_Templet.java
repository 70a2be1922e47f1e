/*
 * Runs the template step of creating an invitation. The user picks a cover image or video, three
 * colors, two font families, two font sizes and the body text, and each choice is written straight
 * into the shared MainActivity.model_main. Picking a cover returns through onActivityResult into
 * UploadImages or UploadVideo. These send the file with Retrofit and store the server's name for
 * it in the model when the reply arrives. A public static Handler lets other code drive the step:
 * message 111 reopens the content editor, 777 validates and saves the template to Firebase, and
 * 999 writes a placeholder entry in the invitation list unless editing. initView first fills the
 * model with defaults or restores a saved template, so the later saves always have values to read.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.weldazo.app.Activity_templete;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.retrofit.All_MMI_API;
import com.weldazo.app.retrofit.Retrofit_MMI;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_SharedPrefersec;
import com.weldazo.app.util.MMI_Util;
import com.yovenny.videocompress.MediaController;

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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Templet extends Fragment {
    Activity activity;
    /**
     * Request code for the image picker. onActivityResult compares against it to tell an image
     * result from a video result, which uses SELECT_VIDEO (2).
     */
    private int SELECT_FILE = 1;
    /**
     * Local file path of the most recently picked cover image, read by UploadImages. setTemplete
     * overwrites it with the full server URL of a saved cover. Being static, it is shared by every
     * instance of this fragment and keeps its value after the view is gone.
     */
    public static String str_image_path = "";
    private int SELECT_VIDEO = 2;
    /**
     * Filesystem path that getPath resolves from the picked video Uri. UploadVideo sends this
     * file, and VideoCompressor converts it in place before uploading.
     */
    private String selectedVideoPath;

    /**
     * Root reference of the Firebase database. storeDataInFirebase writes under Invitation_Detail
     * from here, and storeDataInMyInvitationListAsStatic writes under MyInvitationList.
     */
    private DatabaseReference firebaseDatabase;
    private MMI_SharedPrefersec sharedPrefersec;
    private ImageView imgTitleFontColor, imgContentFontColor, imgBackgroundColor, imgCoverImage, tutorial_template;
    private TextView txtTitleFontFamily, txtContentFontFamily, txtContentFontSize, txtTitleFontSize,
            txtContentFontFamilylbl, txtTitleFontFamilylbl, txtContentFontSizelbl, txtTitleFontSizelbl,
            txtBackgroundColor, txtCoverImage, txtAddContent, txtTemplate;
    private Button btnPreview;
    /**
     * Null until the first view is created, then replaced in every onCreateView. Because it is
     * static, a message sent to it always acts on the views and fields of the most recently
     * created instance.
     */
    public static Handler handler = null;
    /**
     * Kind of the latest cover pick: "0" for an image and "1" for a video, set in
     * onActivityResult. The upload callbacks copy it into the model only when the server replies.
     */
    public static String is_video = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_templet, container, false);
        // The host activity is captured once here. It is used for every dialog, picker, preference
        // lookup and upload callback below.
        activity = getActivity();
        sharedPrefersec = MMI_SharedPrefersec.getInstance(activity);
        initView(rootView);
        // Closes any progress dialog left open by an earlier screen before this view is shown.
        MMI_Util.DismissProgressDialog();
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();

        // Handler built on a Callback. Returning false hands each message on to
        // Handler.handleMessage, which does nothing by default, so every message is handled only
        // here.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {


                // Message 111 reopens the content editor prefilled with the model's current
                // content, unlike the Add Content label, which opens it empty.
                if (msg.what == 111) {
                    showEditContentTemplate(true);
                } else if (msg.what == 777) {

                    // Message 777 saves only when checkValidation passes and a connection is
                    // present. Otherwise the user sees either the validation alert or the
                    // connection dialog, and nothing is written to Firebase.
                    if (checkValidation()) {
                        if (MMI_Util.checkConnection(activity)) {
                            storeDataInFirebase();
                        } else {
                            MMI_Util.showInternetConnectionDialog(activity);
                        }
                    }
                } else if (msg.what == 999) {
                    // Message 999 writes the list entry only for a new invitation. In edit mode
                    // the existing list entry is left as it is.
                    if (!MainActivity.model_main.isINEDITMODE()) {
                        storeDataInMyInvitationListAsStatic();
                    }
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Result of the last VideoCompressor conversion. The upload inside doInBackground runs only
     * when this is true.
     */
    boolean isVideoCompressed;

    /**
     * API call method to upload cover video of invitation.
     **/
    private void UploadVideo() {
        // With no picked video, the model's cover path is cleared to an empty string and nothing
        // is sent. A later checkValidation then stops the save with the cover alert.
        if (selectedVideoPath == null || selectedVideoPath.equals("")) {
            MainActivity.model_main.setCOVER_IMAGE_PATH("");
            return;
        }
        MMI_Util.ShowProgressDialog(activity, false);
        File file = new File(selectedVideoPath);


        // The file is sent in the form field "Video" as video/mp4 under its own file name. OkHttp
        // reads the file when the request is written, not when the body is created here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("Video", file.getName(), requestBody);

        // A fresh service proxy is made from the shared Retrofit_MMI.retrofit instance for each
        // upload.
        All_MMI_API.UploadSingleVideo service = Retrofit_MMI.retrofit.create(All_MMI_API.UploadSingleVideo.class);
        Call<ResponseBody> result = service.uploadFile(body);
        // enqueue runs the request off the main thread and, on Android, delivers both callbacks
        // back on the main thread. This lets them update the model, the cover view and the dialogs
        // directly.
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // The reply must be a JSON object with a "path" string, which becomes the
                    // model's cover. For example, {"path":"clip.mp4"} sets the cover to clip.mp4
                    // and is_video to whatever the latest pick set.
                    String respo = response.body().string();
                    Log.e("Video Upload", respo);
                    JSONObject jsonObject = new JSONObject(respo);
                    String path = jsonObject.getString("path");
                    MainActivity.model_main.setCOVER_IMAGE_PATH(path);
                    // is_video is read now, at reply time, so the model records the kind of the
                    // most recent pick.
                    MainActivity.model_main.setIs_video(is_video);
                    // The thumbnail is built from the returned server path, not from the local
                    // file that was sent.
                    MMI_Util.retrieveThumbnailFromVideo1(path, imgCoverImage);
                    MMI_Util.showMessageDialog(activity, "Cover Video uploaded successfully.");
                    MMI_Util.DismissProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Reached on every path through onResponse, including those that threw and were
                // only logged, so the progress dialog never stays open after a reply.
                MMI_Util.DismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the dialog. The model keeps its previous cover
                // path and the user gets no message.
                MMI_Util.DismissProgressDialog();
            }
        });

    }

    /**
     * API call method to upload cover images of invitation.
     **/
    private void UploadImages() {
        // Same empty-input rule as UploadVideo: the model's cover path is cleared and no request
        // is made, so validation will ask for a cover.
        if (str_image_path == null || str_image_path.equals("")) {
            MainActivity.model_main.setCOVER_IMAGE_PATH("");
            return;
        }
        MMI_Util.ShowProgressDialog(activity, false);

        MultipartBody.Part mPart = null;
        try {
            File file = new File(str_image_path);
            // Unlike the video upload, the part is typed multipart/form-data and named
            // "upload[0]". The server-side field name must match this string.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            mPart = MultipartBody.Part.createFormData("upload[0]", file.getName(), requestBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        All_MMI_API.UploadSingleImage uploadImges = Retrofit_MMI.retrofit.create(All_MMI_API.UploadSingleImage.class);

        // Runs asynchronously like the video upload. The picked image is already shown in the
        // cover view before the reply, but the model changes only on success.
        Call<ResponseBody> result = uploadImges.uploadFile(mPart);
        result.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // An error status has no body to read, so it fails as a bad reply does.
                    if (!response.isSuccessful())
                        throw new IOException("HTTP " + response.code());
                    // string() reads the whole body and closes it, so the body can be read only
                    // this once.
                    String respo = response.body().string();
                    Log.e("File Upload", respo);
                    // The reply must be a JSON array whose first element is the stored image name.
                    // For example, ["cover.jpg"] sets the cover to cover.jpg, while an empty array
                    // throws JSONException and takes the failure path below.
                    JSONArray jsonArray = new JSONArray(respo);
                    String path = jsonArray.getString(0);
                    MainActivity.model_main.setCOVER_IMAGE_PATH(path);
                    MainActivity.model_main.setIs_video(is_video);
                    MMI_Util.showMessageDialog(activity, "Cover Image uploaded successfully.");
                    MMI_Util.DismissProgressDialog();
                } catch (IOException | JSONException e) {
                    // The model keeps its previous cover; the dialog closes and the user is told.
                    e.printStackTrace();
                    MMI_Util.DismissProgressDialog();
                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure: the dialog closes and the model keeps its previous cover, with
                // no message shown.
                MMI_Util.DismissProgressDialog();
            }
        });

    }

    /**
     * This method checks validation of required field.
     **/
    private Boolean checkValidation() {
        // Only the first failing check raises an alert, because the cover is tested before the
        // content. With both missing, the user is asked for the cover alone and must save again to
        // hear about the content.
        Boolean valid = true;
        String cover_path = MainActivity.model_main.getCOVER_IMAGE_PATH();
        Log.e("coverimage", String.valueOf(cover_path));
        // The literal strings "null" and "(null)" are treated as no cover, the same as null or
        // empty. For example, a cover path of "(null)" fails here even though it is non-empty.
        if (cover_path == null || cover_path.equals("") || cover_path.equals("null") || cover_path.equals("(null)")) {
            valid = false;
            Fragment_Create_Invitation.showAlert(activity, "Please select your cover Image.");
        } else if (MainActivity.model_main.getCONTENT() == null || MainActivity.model_main.getCONTENT().equals("")) {
            valid = false;
            Fragment_Create_Invitation.showAlert(activity, "Please select your content.");
        }
        return valid;
    }


    /**
     * Store the template information of invitation inside Firebase Database.
     **/
    private void storeDataInFirebase() {
        MMI_Util.ShowProgressDialog(activity, false);
        Log.e("event_id", MainActivity.model_main.getID());
        Log.e("image_path", MainActivity.model_main.getCOVER_IMAGE_PATH());
        // Every value except Content and the two font families goes through String.valueOf, so all
        // are stored as text. A size of 15 becomes "15", and a null color becomes the text "null".
        Map<String, Object> map = new HashMap<>();
        map.put("Background_Color_Hx", String.valueOf(MainActivity.model_main.getBACKGROUND_COLOR()));
        map.put("Content", MainActivity.model_main.getCONTENT());
        map.put("Content_Font", MainActivity.model_main.getCONTENT_FONT_FAMILY());
        map.put("Content_Font_Color", String.valueOf(MainActivity.model_main.getCONTENT_FONT_COLOR()));
        map.put("Content_Font_Size", String.valueOf(MainActivity.model_main.getCONTENT_FONT_SIZE()));
        map.put("Title_Font", MainActivity.model_main.getTITLE_FONT_FAMILY());
        map.put("Title_Font_Color", String.valueOf(MainActivity.model_main.getTITLE_FONT_COLOR()));
        map.put("Title_Font_Size", String.valueOf(MainActivity.model_main.getTITLE_FONT_SIZE()));
        // The key is written exactly as spelled, trailing spaces included. Anything reading this
        // template must look the cover up under the same string.
        map.put("Cover_image   ", String.valueOf(MainActivity.model_main.getCOVER_IMAGE_PATH()));
        map.put("is_video", String.valueOf(MainActivity.model_main.getIs_video()));
        // Event codes 1111, 2222, 3333 and 4444 map to "1" to "4"; for example, 3333 stores "3".
        // Any other code adds no Event_type key. Because updateChildren only touches the keys in
        // the map, an Event_type saved earlier then stays as it was.
        int event_type = MainActivity.model_main.getEVENT_TYPE();
        if (event_type == 1111) {
            map.put("Event_type", "1");
        } else if (event_type == 2222) {
            map.put("Event_type", "2");
        } else if (event_type == 3333) {
            map.put("Event_type", "3");
        } else if (event_type == 4444) {
            map.put("Event_type", "4");
        }
        // "plan_basic" stores Plan_Type "1" and "plan_pro" stores "2". Any other plan string
        // writes no Plan_Type, leaving an earlier value in place.
        String plantype = MainActivity.model_main.getPLAN();
        if (plantype.equals("plan_basic")) {
            map.put("Plan_Type", "1");
        } else if (plantype.equals("plan_pro")) {
            map.put("Plan_Type", "2");
        }
        // updateChildren merges the map into Invitation_Detail/<invitation id>/Template and
        // returns before the write reaches the server. So the progress dialog closes and
        // issettemplte is set without waiting for the result.
        firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Template").updateChildren(map);
        MMI_Util.DismissProgressDialog();
        // Makes a later initView for a new invitation restore the template from the model instead
        // of resetting it to the defaults.
        Fragment_Create_Invitation.issettemplte = true;
    }

    /**
     * Store the information of invitation inside Firebase Database for your invitation list.
     **/
    private void storeDataInMyInvitationListAsStatic() {
        // Builds a placeholder entry for the invitation list. Address, title and description are
        // fixed placeholder texts and Status is "1". The date and the millisecond stamp come from
        // MMI_Util at the moment of the call.
        Map<String, Object> map_3 = new HashMap<>();
        map_3.put("Address", "Address still pending");
        map_3.put("Date", MMI_Util.getCurrentDate());
        map_3.put("Status", "1");
        map_3.put("Title", "Invitation title still pending");
        map_3.put("MiliSecond", MMI_Util.getCurrentMiliSecound());
        // Unlike storeDataInFirebase, the model's color, cover and is_video values are stored as
        // they are, without String.valueOf.
        map_3.put("Background_Color_Hx", MainActivity.model_main.getBACKGROUND_COLOR());
        map_3.put("Image", MainActivity.model_main.getCOVER_IMAGE_PATH());

        map_3.put("Description", "Discription still pending");
        map_3.put("is_video", MainActivity.model_main.getIs_video());
        // Same event-code and plan mapping as storeDataInFirebase. Values outside it leave the
        // Event_type or Plan_Type key out of the entry.
        int event_type = MainActivity.model_main.getEVENT_TYPE();
        if (event_type == 1111) {
            map_3.put("Event_type", "1");
        } else if (event_type == 2222) {
            map_3.put("Event_type", "2");
        } else if (event_type == 3333) {
            map_3.put("Event_type", "3");
        } else if (event_type == 4444) {
            map_3.put("Event_type", "4");
        }
        String plantype = MainActivity.model_main.getPLAN();
        if (plantype.equals("plan_basic")) {
            map_3.put("Plan_Type", "1");
        } else if (plantype.equals("plan_pro")) {
            map_3.put("Plan_Type", "2");
        }
        // Entries are grouped by MainActivity.MOBILE_NUMBER and keyed by the invitation id.
        // Calling this again for the same invitation merges into one entry rather than adding
        // another.
        firebaseDatabase.child("MyInvitationList").child(MainActivity.MOBILE_NUMBER)
                .child(MainActivity.model_main.getID()).updateChildren(map_3);

    }


    /**
     * Handle click listener for all views.
     **/
    private void onclickListner() {
        // Tapping the tutorial overlay hides it and stores "false". initView shows it only for
        // "true", so it does not return on later views.
        tutorial_template.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tutorial_template.setVisibility(View.GONE);
                sharedPrefersec.setData("TutorialTemplate", "false");
            }
        });

        // Each color swatch opens the picker seeded with the model's current color. The first
        // argument picks which field OK writes: 1 the title color, 2 the content color, 3 the
        // background color.
        imgTitleFontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_color = MainActivity.model_main.getTITLE_FONT_COLOR();
                colorPicker(1, str_color);
            }
        });
        imgContentFontColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_color = MainActivity.model_main.getCONTENT_FONT_COLOR();
                colorPicker(2, str_color);
            }
        });
        imgBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_color = MainActivity.model_main.getBACKGROUND_COLOR();
                colorPicker(3, str_color);
            }
        });
        // The background caption opens the same picker, with the same target, as the background
        // swatch.
        txtBackgroundColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_color = MainActivity.model_main.getBACKGROUND_COLOR();
                colorPicker(3, str_color);
            }
        });
        // The cover image and its caption both open the image-or-video chooser. Whichever choice
        // is made ends in an upload.
        imgCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForChoose();
            }
        });
        txtCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForChoose();
            }
        });
        // Font labels and their captions share the same two dialogs. Argument 1 targets the title
        // and 2 the content, for both the family and the size dialogs.
        txtTitleFontFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseFontFamilyDialog(1);
            }
        });
        txtContentFontFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseFontFamilyDialog(2);
            }
        });
        txtTitleFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseFontStyleDialog(1);
            }
        });
        txtContentFontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseFontStyleDialog(2);
            }
        });
        txtTitleFontFamilylbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseFontFamilyDialog(1);
            }
        });
        txtContentFontFamilylbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseFontFamilyDialog(2);
            }
        });
        txtTitleFontSizelbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseFontStyleDialog(1);
            }
        });
        txtContentFontSizelbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseFontStyleDialog(2);
            }
        });
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Opens Activity_templete with the app's slide animation. Nothing in this fragment reads a
        // result back from it.
        txtTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, Activity_templete.class));
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        // The Add Content label opens the editor empty. Only message 111 opens it prefilled with
        // the current content.
        txtAddContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditContentTemplate(false);
            }
        });
    }

    /* show image or video select dialog */
    public void showDialogForChoose() {
        // Title-less dialog stretched to full screen width. The window's own attributes are copied
        // first, so only the width and height are overridden; the other dialogs below use the same
        // setup.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Widget_Material_ListPopupWindow;
        dialog.setContentView(R.layout.dialog_image_video_select);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView txtImage = (TextView) dialog.findViewById(R.id.textViewImage);
        TextView txtVideo = (TextView) dialog.findViewById(R.id.textViewVideo);

        txtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked before picking because a successful pick starts an
                // upload at once in onActivityResult. When offline, the chooser closes and the
                // connection dialog is shown instead of the picker.
                if (MMI_Util.checkConnection(activity)) {
                    getPhoto();
                    dialog.cancel();
                } else {
                    dialog.cancel();
                    MMI_Util.showInternetConnectionDialog(activity);
                }

            }
        });
        // Same connection rule for the video choice, which leads to UploadVideo.
        txtVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MMI_Util.checkConnection(activity)) {
                    getVideo();
                    dialog.cancel();
                } else {
                    dialog.cancel();
                    MMI_Util.showInternetConnectionDialog(activity);
                }
            }
        });

        dialog.show();
    }

    /* Start activity for Video information */
    private void getVideo() {
        //  start video gallery using this
		try {
			// Picks from the shared external video collection. Starting it from the fragment
			// rather than the activity sends the result to this fragment's onActivityResult with
			// SELECT_VIDEO.
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
	        startActivityForResult(i, SELECT_VIDEO);
	        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}catch (Exception ex){
			// A failure to start the picker, such as no app handling the intent, is only logged.
			// The cover stays as it was.
			Log.e("videoError",ex.getMessage());
		}
    }

    /* Start activity for Image information */
    private void getPhoto() {
        //  start image picker using this
        Intent i = new Intent("MMI.ACTION_PICK");
        // The custom action "MMI.ACTION_PICK" must be handled by a picker that returns the chosen
        // file path in the "single_path" extra, which onActivityResult reads.
        startActivityForResult(i, SELECT_FILE);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Initialize all required component of this fragment.
     **/
    private void initView(View rootView) {
        // All views are bound first, because setTemplete, the default branch and onclickListner
        // all write into them.
        tutorial_template = (ImageView) rootView.findViewById(R.id.tutorial_template);
        imgTitleFontColor = (ImageView) rootView.findViewById(R.id.imageTitleFontColor);
        imgContentFontColor = (ImageView) rootView.findViewById(R.id.imageContentFontColor);
        imgBackgroundColor = (ImageView) rootView.findViewById(R.id.imageBackgroundColor);
        imgCoverImage = (ImageView) rootView.findViewById(R.id.imageviewCoverImage);
        txtTitleFontFamily = (TextView) rootView.findViewById(R.id.textViewTitleFont);
        txtContentFontFamily = (TextView) rootView.findViewById(R.id.textViewContentFont);
        txtTitleFontSize = (TextView) rootView.findViewById(R.id.textViewTitleFontSize);
        txtContentFontSize = (TextView) rootView.findViewById(R.id.textViewContentFontSize);
        txtTitleFontFamilylbl = (TextView) rootView.findViewById(R.id.textViewTitleFontlbl);
        txtContentFontFamilylbl = (TextView) rootView.findViewById(R.id.textViewContentFontlbl);
        txtTitleFontSizelbl = (TextView) rootView.findViewById(R.id.textViewTitleFontSizelbl);
        txtContentFontSizelbl = (TextView) rootView.findViewById(R.id.textViewContentFontSizelbl);
        txtBackgroundColor = (TextView) rootView.findViewById(R.id.textviewBackgroundColorlbl);
        txtCoverImage = (TextView) rootView.findViewById(R.id.textviewCoverImagelbl);
        btnPreview = (Button) rootView.findViewById(R.id.buttonPreview);
        txtAddContent = (TextView) rootView.findViewById(R.id.textViewAddContent);
        txtTemplate = (TextView) rootView.findViewById(R.id.textViewTemplete);

        /**Check and set templete data **/
        if (MainActivity.model_main.isINEDITMODE()) {
            setTemplete();
        } else {
            if (!Fragment_Create_Invitation.issettemplte) {
                /**Setting default values**/
                MainActivity.model_main.setBACKGROUND_COLOR("#f3235e");
                MainActivity.model_main.setCONTENT_FONT_COLOR("#ffffff");
                MainActivity.model_main.setTITLE_FONT_COLOR("#f8941f");
                MainActivity.model_main.setCONTENT_FONT_SIZE(15);
                MainActivity.model_main.setTITLE_FONT_SIZE(20);
                MainActivity.model_main.setCONTENT_FONT_FAMILY("Roboto");
                MainActivity.model_main.setTITLE_FONT_FAMILY("Roboto");

                // The swatches are tinted with the same colors written to the model, so the screen
                // and the saved values agree.
                imgTitleFontColor.setColorFilter(Color.parseColor("#f8941f"));
                imgContentFontColor.setColorFilter(Color.parseColor("#ffffff"));
                imgBackgroundColor.setColorFilter(Color.parseColor("#f3235e"));
                txtContentFontSize.setTextSize(15);
                txtTitleFontSize.setTextSize(20);
                txtContentFontSize.setText("Medium");
                txtTitleFontSize.setText("Large");
                txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Roboto"));
                txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Roboto"));
                txtTitleFontFamily.setText("Roboto");
                txtContentFontFamily.setText("Roboto");
            } else {
                setTemplete();
            }
        }

        // The tutorial overlay is shown only when the stored preference is exactly "true". Any
        // other stored text leaves it as the layout has it.
        if (sharedPrefersec.getData("TutorialTemplate").equals("true")) {
            tutorial_template.setVisibility(View.VISIBLE);
        }
        // Listeners are attached last, after every view holds its starting state.
        onclickListner();
    }

    /**
     * Show the previous selected template in this fragment.
     **/
    private void setTemplete() {
        // The title font color decides whether a saved template exists. A color that
        // Color.parseColor rejects, such as the "null" of an edited invitation without it, leaves
        // the colors not yet applied as the layout has them.
        String data = MainActivity.model_main.getTITLE_FONT_COLOR();
        if (data != null && !data.equals("")) {
            try {
                imgTitleFontColor.setColorFilter(Color.parseColor(MainActivity.model_main.getTITLE_FONT_COLOR()));
                imgContentFontColor.setColorFilter(Color.parseColor(MainActivity.model_main.getCONTENT_FONT_COLOR()));
                imgBackgroundColor.setColorFilter(Color.parseColor(MainActivity.model_main.getBACKGROUND_COLOR()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the numeric sizes are applied here. The Small, Medium or Large label text is
            // not rewritten and keeps what the layout shows.
            txtContentFontSize.setTextSize(MainActivity.model_main.getCONTENT_FONT_SIZE());
            txtTitleFontSize.setTextSize(MainActivity.model_main.getTITLE_FONT_SIZE());

            // The family name stored in the model is both displayed as text and used to load the
            // matching typeface.
            txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, MainActivity.model_main.getTITLE_FONT_FAMILY()));
            txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, MainActivity.model_main.getCONTENT_FONT_FAMILY()));
            txtTitleFontFamily.setText(MainActivity.model_main.getTITLE_FONT_FAMILY());
            txtContentFontFamily.setText(MainActivity.model_main.getCONTENT_FONT_FAMILY());

            MainActivity.model_main.getIs_video();
            // "0" marks an image cover stored as a bare name, so the full URL is built from
            // APP_DOMAIN and APP_IMAGES and loaded with Glide. Any other value is taken as a
            // video, whose thumbnail is fetched from the stored path as it is.
            if (MainActivity.model_main.getIs_video().equals("0")){
                // Assigns the static str_image_path. From here it holds a URL rather than a local
                // file until the next image pick replaces it.
                str_image_path = MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES +
                        MainActivity.model_main.getCOVER_IMAGE_PATH();
                Glide.with(activity).load(str_image_path).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgCoverImage);
            }
            else {
                String path = MainActivity.model_main.getCOVER_IMAGE_PATH();
                try {
                    MMI_Util.retrieveThumbnailFromVideo1(path, imgCoverImage);
                } catch (Throwable throwable) {
                    // A thumbnail failure closes any progress dialog and is logged. The cover view
                    // keeps whatever it showed before.
                    MMI_Util.DismissProgressDialog();
                    throwable.printStackTrace();
                }
            }
        } else {

            /**static values**/
            MainActivity.model_main.setBACKGROUND_COLOR("#f3235e");
            MainActivity.model_main.setCONTENT_FONT_COLOR("#ffffff");
            MainActivity.model_main.setTITLE_FONT_COLOR("#f8941f");
            MainActivity.model_main.setCONTENT_FONT_SIZE(15);
            MainActivity.model_main.setTITLE_FONT_SIZE(20);
            MainActivity.model_main.setCONTENT_FONT_FAMILY("Roboto");
            MainActivity.model_main.setTITLE_FONT_FAMILY("Roboto");

            imgTitleFontColor.setColorFilter(Color.parseColor("#f8941f"));
            imgContentFontColor.setColorFilter(Color.parseColor("#ffffff"));
            imgBackgroundColor.setColorFilter(Color.parseColor("#f3235e"));
            txtContentFontSize.setTextSize(15);
            txtTitleFontSize.setTextSize(20);
            txtContentFontSize.setText("Medium");
            txtTitleFontSize.setText("Large");
            txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Roboto"));
            txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Roboto"));
            txtTitleFontFamily.setText("Roboto");
            txtContentFontFamily.setText("Roboto");
        }
    }

    /* After select image or video from gallery  */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing, so the model keeps its previous cover and kind.
        if (resultCode == Activity.RESULT_OK) {
            // The image path arrives in the "single_path" extra. The local file is shown at once
            // and then uploaded; the model's cover changes only when the upload reply arrives.
            if (requestCode == SELECT_FILE) {
                is_video = "0";
                str_image_path = data.getStringExtra("single_path");
                Glide.with(activity).load(str_image_path)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imgCoverImage);
                UploadImages();
            }
            // Two separate ifs work because the request codes differ, so at most one branch runs
            // for any result.
            if (requestCode == SELECT_VIDEO) {
                is_video = "1";
                // The content Uri is turned into a file path through MediaStore. When getPath
                // returns null, nothing is uploaded and the model's cover is left unchanged.
                Uri selectedVideoUri = data.getData();
                selectedVideoUri.getPath();
                selectedVideoPath = getPath(selectedVideoUri);
                if (selectedVideoPath != null) {
                    Log.e("videoPath1", MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + selectedVideoPath);

                    UploadVideo();
                }
            }
        }
    }

    //  get the file path from uri
    public String getPath(Uri uri) {
        // Queries the DATA column for the Uri and returns the value from the first row; a null
        // cursor gives null. The Images DATA constant names the same column as for video, so it
        // also serves for the video Uri.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            //  move the cursor to the first item in the corresponding column for the meta data
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            //moving the cursor to the corresponding position
            cursor.moveToFirst();
            //  return the media data path
            return cursor.getString(column_index);
        } else return null;
    }

    /**
     * Color picker.
     **/
    private void colorPicker(final int position, String color) {

        // color must be a string Color.parseColor accepts, such as #f3235e, because it seeds the
        // wheel before the dialog opens.
        ColorPickerDialogBuilder
                .with(activity)
                .setTitle("Choose color")
                .initialColor(Color.parseColor(color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(15)
                .lightnessSliderOnly()
                .showColorPreview(true)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Live selection while dragging changes nothing. Only the OK button below
                    // commits a color.
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // The picked int color tints the swatch directly. The model gets
                        // MMI_Util.getHexColorCode's string for it, which later picker opens and
                        // setTemplete pass back through Color.parseColor.
                        if (position == 1) {
                            imgTitleFontColor.setColorFilter(selectedColor);
                            MainActivity.model_main.setTITLE_FONT_COLOR(MMI_Util.getHexColorCode(selectedColor));
                        } else if (position == 2) {
                            imgContentFontColor.setColorFilter(selectedColor);
                            MainActivity.model_main.setCONTENT_FONT_COLOR(MMI_Util.getHexColorCode(selectedColor));
                        } else if (position == 3) {
                            imgBackgroundColor.setColorFilter(selectedColor);
                            MainActivity.model_main.setBACKGROUND_COLOR(MMI_Util.getHexColorCode(selectedColor));
                        }

                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    // Cancel leaves both the swatch and the model unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .build()
                .show();
    }

    /**
     * Show the font family dialog and set selected font family.
     **/
    public void showChooseFontFamilyDialog(final int isFrom) {
        // Same full-width, title-less dialog setup as showDialogForChoose, with the font list
        // layout.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Widget_Material_ListPopupWindow;
        dialog.setContentView(R.layout.dialog_selecet_font);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Ten rows, each previewed in the typeface that MMI_Util.setCustomTypeface returns for the
        // name it applies.
        TextView txt1 = (TextView) dialog.findViewById(R.id.txtTimesNewRoman);
        TextView txt2 = (TextView) dialog.findViewById(R.id.txtCedarvilleCursive);
        TextView txt3 = (TextView) dialog.findViewById(R.id.txtLaBelleAurore);
        TextView txt4 = (TextView) dialog.findViewById(R.id.txtPacifico);
        TextView txt5 = (TextView) dialog.findViewById(R.id.txtGrandHotel);
        TextView txt6 = (TextView) dialog.findViewById(R.id.txtArial);
        TextView txt7 = (TextView) dialog.findViewById(R.id.txtDancingScript);
        TextView txt8 = (TextView) dialog.findViewById(R.id.txtSacramento);
        TextView txt9 = (TextView) dialog.findViewById(R.id.txtItalianno);
        TextView txt10 = (TextView) dialog.findViewById(R.id.txtGreatVibes);


        txt1.setTypeface(MMI_Util.setCustomTypeface(activity, "Times New Roman"));
        txt2.setTypeface(MMI_Util.setCustomTypeface(activity, "Roboto"));
        txt3.setTypeface(MMI_Util.setCustomTypeface(activity, "La Belle Aurore"));
        txt4.setTypeface(MMI_Util.setCustomTypeface(activity, "Pacifico"));
        txt5.setTypeface(MMI_Util.setCustomTypeface(activity, "Grand Hotel"));
        txt6.setTypeface(MMI_Util.setCustomTypeface(activity, "Arial"));
        txt7.setTypeface(MMI_Util.setCustomTypeface(activity, "Dancing script"));
        txt8.setTypeface(MMI_Util.setCustomTypeface(activity, "Sacramento"));
        txt9.setTypeface(MMI_Util.setCustomTypeface(activity, "Italianno"));
        txt10.setTypeface(MMI_Util.setCustomTypeface(activity, "Great Vibes"));


        // Each row writes one family name to three places: the label text, the label typeface and
        // the model. isFrom 1 targets the title and any other value the content. For example,
        // isFrom 2 with the Pacifico row sets the content family to "Pacifico".
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Times New Roman");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Times New Roman"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Times New Roman");
                } else {
                    txtContentFontFamily.setText("Times New Roman");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Times New Roman"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Times New Roman");
                }
                dialog.dismiss();
            }
        });
        // This row applies the name "Roboto", the same family the defaults in initView and
        // setTemplete use.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Roboto");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Roboto"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Roboto");
                } else {
                    txtContentFontFamily.setText("Roboto");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Roboto"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Roboto");
                }
                dialog.dismiss();
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("La Belle Aurore");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "La Belle Aurore"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("La Belle Aurore");
                } else {
                    txtContentFontFamily.setText("La Belle Aurore");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "La Belle Aurore"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("La Belle Aurore");
                }
                dialog.dismiss();
            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Pacifico");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Pacifico"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Pacifico");
                } else {
                    txtContentFontFamily.setText("Pacifico");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Pacifico"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Pacifico");
                }
                dialog.dismiss();
            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Grand Hotel");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Grand Hotel"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Grand Hotel");
                } else {
                    txtContentFontFamily.setText("Grand Hotel");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Grand Hotel"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Grand Hotel");
                }
                dialog.dismiss();
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Arial");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Arial"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Arial");
                } else {
                    txtContentFontFamily.setText("Arial");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Arial"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Arial");
                }
                dialog.dismiss();
            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Dancing script");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Dancing script"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Dancing script");
                } else {
                    txtContentFontFamily.setText("Dancing script");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Dancing script"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Dancing script");
                }
                dialog.dismiss();
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Sacramento");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Sacramento"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Sacramento");
                } else {
                    txtContentFontFamily.setText("Sacramento");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Sacramento"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Sacramento");
                }
                dialog.dismiss();
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Italianno");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Italianno"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Italianno");
                } else {
                    txtContentFontFamily.setText("Italianno");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Italianno"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Italianno");
                }
                dialog.dismiss();
            }
        });
        txt10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontFamily.setText("Great Vibes");
                    txtTitleFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Great Vibes"));
                    MainActivity.model_main.setTITLE_FONT_FAMILY("Great Vibes");
                } else {
                    txtContentFontFamily.setText("Great Vibes");
                    txtContentFontFamily.setTypeface(MMI_Util.setCustomTypeface(activity, "Great Vibes"));
                    MainActivity.model_main.setCONTENT_FONT_FAMILY("Great Vibes");
                }
                dialog.dismiss();
            }
        });


        // Closing without choosing leaves the current family in the label and the model.
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Show the font size  dialog and set selected font size.
     **/
    public void showChooseFontStyleDialog(final int isFrom) {
        // Same dialog setup as the font family list, with the three-row size layout.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Widget_Material_ListPopupWindow;
        dialog.setContentView(R.layout.dialog_select_font_style);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView txt1 = (TextView) dialog.findViewById(R.id.txtSmall);
        TextView txt2 = (TextView) dialog.findViewById(R.id.txtMedium);
        TextView txt3 = (TextView) dialog.findViewById(R.id.txtLarge);

        // Sizes map Small to 12, Medium to 15 and Large to 20. Each row sets the label text, the
        // label text size and the model size together, so setTemplete can later restore the
        // number.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontSize.setText("Small");
                    txtTitleFontSize.setTextSize(12);
                    MainActivity.model_main.setTITLE_FONT_SIZE(12);
                } else {
                    txtContentFontSize.setText("Small");
                    txtContentFontSize.setTextSize(12);
                    MainActivity.model_main.setCONTENT_FONT_SIZE(12);
                }
                dialog.dismiss();
            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontSize.setText("Medium");
                    txtTitleFontSize.setTextSize(15);
                    MainActivity.model_main.setTITLE_FONT_SIZE(15);
                } else {
                    txtContentFontSize.setText("Medium");
                    txtContentFontSize.setTextSize(15);
                    MainActivity.model_main.setCONTENT_FONT_SIZE(15);
                }
                dialog.dismiss();
            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom == 1) {
                    txtTitleFontSize.setText("Large");
                    txtTitleFontSize.setTextSize(20);
                    MainActivity.model_main.setTITLE_FONT_SIZE(20);
                } else {
                    txtContentFontSize.setText("Large");
                    txtContentFontSize.setTextSize(20);
                    MainActivity.model_main.setCONTENT_FONT_SIZE(20);
                }
                dialog.dismiss();
            }
        });


        // Closing without choosing leaves the current size in place.
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Open content dialog for your invitation.
     **/
    public void showEditContentTemplate(boolean isFrom) {
        // Unlike the other dialogs, this one is not cancelable, so back and outside taps do not
        // close it. Only the close icon, Cancel or Done end it.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = android.R.style.Widget_Material_ListPopupWindow;
        dialog.setContentView(R.layout.dialog_edit_template);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final EditText edContent = (EditText) dialog.findViewById(R.id.edittextContent);
        Button btncancle = (Button) dialog.findViewById(R.id.buttonCancleEdit);
        Button btnDone = (Button) dialog.findViewById(R.id.buttonDoneEdit);

        // true, sent by message 111, prefills the current content. false starts empty, and Done
        // then replaces the content rather than adding to it.
        if (isFrom) {
            edContent.setText(MainActivity.model_main.getCONTENT());
        } else {
            edContent.setText("");
        }

        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

        // Cancel and the close icon both leave the model's content untouched.
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done stores the text exactly as typed, even when empty. An empty content then
                // fails checkValidation when message 777 asks for a save.
                String str_content = edContent.getText().toString();
                MainActivity.model_main.setCONTENT(str_content);
                dialog.dismiss();
            }
        });


        dialog.show();

    }


    /**
     * Compress the selected video and upload it.
     **/
    class VideoCompressor extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("videoCompressor", "Start video compression");

        }

        @Override
        protected Void doInBackground(Void... params) {
            // convertVideo gets the same path as source and destination, so the compressed output
            // replaces the picked file. The upload starts only when the conversion reports
            // success, and it then sends that same path.
            isVideoCompressed = MediaController.getInstance().convertVideo(selectedVideoPath, selectedVideoPath);
            if (isVideoCompressed)
                UploadVideo();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("videoCompressor", "Compression successfully!");

        }
    }


}
