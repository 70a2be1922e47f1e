/*
 * Static helpers used across the app: they upload images over the network, grab video thumbnails,
 * format and parse dates, show dialogs and interstitial ads, check connectivity, geocode addresses
 * and load bundled fonts. The upload and geocoding methods block the calling thread until the
 * server replies, and they return the raw reply or a parsed value, or null on failure. Some static
 * fields carry state between calls. ShowProgressDialog stores the dialog that
 * DismissProgressDialog closes, and showGoogleAdd creates the ad that showInterstitial displays,
 * so each pair must be called in that order. The two thumbnail methods share one bitmap field.
 */
package com.weldazo.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.weldazo.app.R;
import com.weldazo.app.model.CustomGallery;
import com.weldazo.app.retrofit.All_MMI_API;
import com.weldazo.app.retrofit.Retrofit_MMI;
import com.wang.avi.AVLoadingIndicatorView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every member is static, so the fields below are shared by all callers in the process.
 */
@SuppressWarnings("ALL")
@SuppressLint("NewApi")
public class MMI_Util {

    /**
     * Holds the result of the most recent UploadImages call; it is reset to null at the start of
     * each call.
     */
    private static String server_image_path;
    /**
     * Shared by both thumbnail methods; each call clears it first, then stores the frame it
     * extracts.
     */
    static Bitmap bitmap;
    /**
     * Set by ShowProgressDialog and read by DismissProgressDialog; only the most recently shown
     * dialog is reachable here.
     */
    public static Dialog dialog;
    /**
     * The indicator inside the current progress dialog; it is hidden just before the dialog is
     * dismissed.
     */
    public static AVLoadingIndicatorView avLoadingIndicatorView;


    //show google add and also admob class used
    public static InterstitialAd interstitialAd;

    // Upload Single Image Use Retrofit
    public static String UploadImages(String uploadFilePaths) {

        // Cleared first so a null or empty path, or any failure below, returns null rather than
        // the previous call's path.
        server_image_path = null;
        if (uploadFilePaths != null && !uploadFilePaths.equals("")) {

            MultipartBody.Part mPart = null;
            try {
                File file = new File(uploadFilePaths);
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The single part is named "upload[0]", the same naming the album uploads use for
                // their first file.
                mPart = MultipartBody.Part.createFormData("upload[" + 0 + "]", file.getName(), requestBody);
            } catch (Exception e) {
                e.printStackTrace();
            }


            All_MMI_API.UploadSingleImage UploadImges = Retrofit_MMI.retrofit.create(All_MMI_API.UploadSingleImage.class);
            Call<ResponseBody> result = UploadImges.uploadFile(mPart);

            // execute() blocks until the server replies, so this must run off the main thread, as
            // the album uploads below do. The first element of the JSON array reply is returned;
            // a failed upload or an error status (which has no body) returns null.
            try {
                Response<ResponseBody> response = result.execute();
                if (response.isSuccessful()) {
                    String res = response.body().string();
                    // The reply must be a JSON array whose first element is a string; for a reply
                    // of ["a.jpg"] the method returns "a.jpg".
                    server_image_path = new JSONArray(res).getString(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        return server_image_path;
    }


    /**
     * Get current color into hex code formate
     */
    public static String getHexColorCode(int colorInt) {
        // Masking with 0xFFFFFF drops the alpha byte before formatting, so opaque white (-1) gives
        // "#FFFFFF" and 0x80336699 gives "#336699".
        return String.format("#%06X", (0xFFFFFF & colorInt));
    }


    /**
     * Get current date use app
     */
    public static String getCurrentDate() {
        // Day-month-year with zero padding, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date now = new Date();
        return sdf.format(now);
    }

    /**
     * Get current time in miliseconds
     */
    public static String getCurrentMiliSecound() {
        return String.valueOf(System.currentTimeMillis());
    }


    /**
     * Hide key board
     */
    public static void hideKeyboard(Activity activity) {
        // The keyboard is hidden through the window token of the focused view.
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        // With no focused view there is no token to pass, so the keyboard is left as it is.
        if (v == null)
            return;
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    /**
     * e-mail validation
     */
    public static boolean isEmailValid(CharSequence email) {
        // Matches the whole sequence against the platform's email pattern; a null argument throws
        // from the matcher.
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Extracts one frame from a local path or URL, shows it in the given view and also returns it.
     */
    public static Bitmap retrieveThumbnailFromVideo1(String strUrlPath,ImageView imageView) throws Throwable
    {
        MediaMetadataRetriever objMediaMetadataRetriever = null;

        try
        {
            bitmap=null;
            objMediaMetadataRetriever = new MediaMetadataRetriever();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // The two-argument form takes request headers, which lets the path be a network
                // URL; an empty map sends no extra headers.
                objMediaMetadataRetriever.setDataSource(strUrlPath, new HashMap());
            }
            else
            {
                objMediaMetadataRetriever.setDataSource(strUrlPath);
            }
            bitmap = objMediaMetadataRetriever.getFrameAtTime();///picture thumb
            // This runs on the calling thread, so when the view is attached the call must be made
            // on the UI thread.
            imageView.setImageBitmap(bitmap);
        }
        catch (Exception objException)
        {
            objException.printStackTrace();
            try
            {
                // The Throwable is caught immediately below, so despite the throws clause,
                // failures are only printed and the method returns null.
                throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + objException.getMessage());
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
        finally
        {
            if (objMediaMetadataRetriever != null)
            {
                // Released in finally so the native retriever is freed on both success and
                // failure.
                objMediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Same extraction as the method above, but it only returns the frame and touches no view.
     */
    public static Bitmap retrieveThumbnailFromVideo(String strUrlPath) throws Throwable
    {
        MediaMetadataRetriever objMediaMetadataRetriever = null;

        try
        {
            bitmap=null;
            objMediaMetadataRetriever = new MediaMetadataRetriever();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                objMediaMetadataRetriever.setDataSource(strUrlPath, new HashMap());
            }
            else
            {
                objMediaMetadataRetriever.setDataSource(strUrlPath);
            }
            bitmap = objMediaMetadataRetriever.getFrameAtTime();///picture thumb
        }
        catch (Exception objException)
        {
            objException.printStackTrace();
            try
            {
                throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + objException.getMessage());
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
        finally
        {
            if (objMediaMetadataRetriever != null)
            {
                objMediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }




    /**
     * Show when internet connection failed.
     */
    public static void showInternetConnectionDialog(Activity activity) {
        // Needs a live activity and the UI thread; the dialog's text is fixed here rather than
        // taken from resources.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set message and title
        alertDialogBuilder.setMessage("No internet connection please try again.");
        alertDialogBuilder.setTitle("Connection Failed.");
        // set positive button: Ok message
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            // The listener does nothing; the dialog closes on its own when the button is pressed.
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    }


    //interstitial ads means add in the center screen.
    public static void showGoogleAdd(final Activity activity) {

        //init and load admob ads
        interstitialAd = new InterstitialAd(activity);

        //set key for admob and it uniq for every app.
        interstitialAd.setAdUnitId(MMI_Constant.INTERSTITIAL_FULL_SCREEN_ID);

        //this use setting and design for ads
        AdRequest addAdRequest = new AdRequest.Builder().build();

        //ad be load
        interstitialAd.loadAd(addAdRequest);
        // The ad is shown only from this callback, once loading has finished, so it never appears
        // before it is ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

    }

    // Shows the interstitial once it has been loaded.
    public static void showInterstitial() {
        // A call before showGoogleAdd has run meets a null field; a call before loading finishes
        // does nothing.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Upload album images on server use OkHttp
     */
    public static String uploadAlbumImage(ArrayList<CustomGallery> selectedImgList) {
        // Uploads every existing file in the list in one multipart POST and returns the raw reply
        // body, or null on any exception.
        try {
            MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The caller's list loses its last entry here; an empty list throws, which is caught
            // below and makes the method return null.
            selectedImgList.remove(selectedImgList.size() - 1);
            int imgLength = selectedImgList.size();
            for (int i = 0; i < imgLength; i++) {
                File sourceFile = new File(selectedImgList.get(i).sdcardPath);
                // Missing files are skipped, but the list index is still used in the name, so with
                // the second file missing the parts are upload[0] and upload[2].
                if (sourceFile.exists()) {
                    final MediaType MEDIA_TYPE = MediaType.parse("image/*");
                    requestBodyBuilder.addFormDataPart("upload[" + i + "]", sourceFile.getName(), RequestBody.create(MEDIA_TYPE, sourceFile));
                }
            }

            RequestBody requestBody = requestBodyBuilder.build();
            new MMI_Okhttp_GetData();

            Request request = new Request.Builder().url(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES).post(requestBody).build();
            OkHttpClient client = new OkHttpClient();

            // Blocks until the server answers, so this must run off the main thread.
            okhttp3.Response response = client.newCall(request).execute();
            // The body is returned whatever the HTTP status, so an error page comes back as a
            // normal string.
            return response.body().string();
        } catch (UnknownHostException | UnsupportedEncodingException e) {
            Log.e("TAG", "Error: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
        }

        return null;
    }


    /**
     * Compresses every listed image first, then posts all of them in one multipart request and
     * returns the raw reply, or null when anything fails.
     */
    public static String addGallaryPhotos(Activity activity, ArrayList<String> gallaryArrayImges) {
        try {

            final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/*");
            File sourceFile[] = new File[gallaryArrayImges.size()];
            String Photo_name[] = new String[gallaryArrayImges.size()];

            for (int i = 0; i < gallaryArrayImges.size(); i++) {
                File file = new File(gallaryArrayImges.get(i).toString().trim());
                // Each image is sent as a compressed copy; if compressing any image throws, the
                // catch below returns null and nothing is sent.
                File compressedImageFile = new Compressor(activity).compressToFile(file);
                sourceFile[i] = compressedImageFile;

                // The part's file name is the text after the last "/" of the original path, so
                // "/x/y/pic.jpg" gives "pic.jpg" even though the content is the compressed file.
                String PhotoName = gallaryArrayImges.get(i).toString().substring(gallaryArrayImges.get(i).toString().lastIndexOf("/") + 1);
                Log.e("Image Name", PhotoName);
                Photo_name[i] = PhotoName;
            }

            MultipartBody.Builder buildernew = new MultipartBody.Builder().setType(MultipartBody.FORM);

            for (int i = 0; i < gallaryArrayImges.size(); i++) {
                // Parts are numbered by list position, upload[0] to upload[n-1], with no gaps
                // because every image is included.
                buildernew.addFormDataPart("upload[" + i + "]", Photo_name[i], RequestBody.create(MEDIA_TYPE_PNG, sourceFile[i]));
                Log.e("Photos Name", Photo_name[i]);
            }

            RequestBody requestBody = buildernew.build();
            Request request = new Request.Builder().url(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES).post(requestBody).build();
            OkHttpClient client = new OkHttpClient();
            // A blocking call, so the method must be called off the main thread.
            okhttp3.Response response = client.newCall(request).execute();

            return response.body().string();

        } catch (UnknownHostException | UnsupportedEncodingException e) {
            Log.e("TAG", "Error Responce: " + e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e("TAG", "Other Error: " + e.getLocalizedMessage());
        }

        return null;

    }


    /**
     * Check internet is Connected or not
     */
    public static Boolean checkConnection(Activity activity) {
        boolean returnFlag = false;
        try {
            // True when either Wi-Fi or mobile data reports a connection; any other network type
            // is not checked.
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // If either lookup returns null, as on a device without that network type, the
            // exception is caught and the result stays false.
            if (wifiNetwork.isConnected() || mobileNetwork.isConnected()) {
                returnFlag = true;
            }
        } catch (Exception ex) {
            System.out.println("CheckConnectivity Exception: " + ex.getMessage());
        }
        return returnFlag;
    }



    /**
     * Same dialog as the connection-failure one, but the caller supplies the message and the title
     * is "Alert".
     */
    public static void showMessageDialog(Activity activity, String message)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        // set message and title
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setTitle("Alert");
        // set positive button: Ok message
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show alert
        alertDialog.show();
    } // End showMessageDialog(...)

    /**
     * Sends the address to the public geocoding service and parses its JSON reply, blocking the
     * calling thread.
     */
    public static JSONObject getLocationInfo(String address) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // The address is encoded as one query value, so "&" or "#" in it stays part of it.
            address = URLEncoder.encode(address, "UTF-8");
            HttpPost httppost = new HttpPost("http://maps.google.com/maps/api/geocode/json?address=" + address + "&sensor=false");
            HttpClient client = new DefaultHttpClient();
            HttpResponse response;
            stringBuilder = new StringBuilder();
            response = client.execute(httppost);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            // The reply is read one byte at a time, and each byte is appended as one char.
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        // On a network error the builder stays empty, parsing "" throws, and this empty object is
        // returned, so the result is never null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Reads results[0].geometry.location, so for
     * {"results":[{"geometry":{"location":{"lat":1.5,"lng":2.5}}}]} it returns LatLng(1.5, 2.5).
     */
    public static LatLng getLatLong(JSONObject jsonObject) {

        LatLng latlong = null;
        double longitute = 0;
        double latitude = 0;
        try {

            longitute = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lng");

            latitude = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lat");


            // Any missing key or an empty results array throws JSONException before this line, and
            // null is returned.
            latlong = new LatLng(latitude, longitute);

        } catch (JSONException e) {

        }

        return latlong;
    }


    /**
     * Shows a transparent, untitled dialog containing only the loading indicator from
     * layout_progress_bar.
     */
    public static void ShowProgressDialog(Activity activity,Boolean canclable)
    {
        // Replaces the shared reference, so if this is called twice only the newer dialog can be
        // closed by DismissProgressDialog.
        dialog  = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_progress_bar);
        dialog.setCancelable(canclable);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout must contain a view with id progress_indicator, or this lookup gives null and
        // the show call below throws.
        avLoadingIndicatorView = (AVLoadingIndicatorView) dialog.findViewById(R.id.progress_indicator);
        avLoadingIndicatorView.show();
        dialog.show();
    }

    public  static void DismissProgressDialog()
    {
        // Nothing to close when no progress dialog was shown yet.
        if (dialog != null && dialog.isShowing()) {
            avLoadingIndicatorView.hide();
            dialog.dismiss();
        }
    }

    /**
     * Convert Milliseconds to date and return date in String format.
     */
    public static String getdateFromMiliSecound(long milliSeconds) {
        // Formats in the device's default time zone, so the same instant can give a different day
        // on devices in other zones.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        c.setTimeInMillis(milliSeconds);
        return df.format(c.getTime());
    }

    /**
     * Convert Date to Milliseconds and return Milliseconds in String format.
     */
    public static String convertDateToMili(String date) {
        // This pattern needs a 12-hour time and an AM/PM marker after the date, so a string from
        // getdateFromMiliSecound, which has only the date, fails to parse and yields null.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        String milisecond=null;
        Date mDate = null;
        try {
            mDate = sdf.parse(date);
            long timeInMilliseconds = mDate.getTime();
            milisecond=String.valueOf(timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This is null when parsing failed, otherwise epoch milliseconds as decimal text.
        return milisecond;
    }



    /**
     * Convert milli second time into Date.
     */
    public static Date convertStringToDate(Long longDate) {
        // A null argument throws NullPointerException when it is unboxed.
        return new Date(longDate);
    }



    /*Setup custom font use */
    public static Typeface setCustomTypeface(Activity activity, String type) {
        Typeface tf = null;
        // Names must match exactly, including case, so "Dancing Script" does not match "Dancing
        // script".
        if (type.equals("Times New Roman")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_TimesNewRoman.ttf");
        } else if (type.equals("Roboto")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "roboto_bold.ttf");
        } else if (type.equals("La Belle Aurore")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_LaBelleAurore.ttf");
        } else if (type.equals("Pacifico")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_Pacifico.ttf");
        } else if (type.equals("Grand Hotel")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_GrandHotel.ttf");
        } else if (type.equals("Arial")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_Arial.ttf");
        } else if (type.equals("Dancing script")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_dancingscript.ttf");
        } else if (type.equals("Sacramento")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_Sacramento.ttf");
        } else if (type.equals("Italianno")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_italianno.ttf");
        } else if (type.equals("Great Vibes")) {
            tf = Typeface.createFromAsset(activity.getAssets(), "font_GreatVibes.ttf");
        }
        // An unknown name returns null, and a null name throws at the first equals call.
        return tf;
    }
}
