/*
 * Lists phone contacts in a RecyclerView with name, number and a round avatar that Glide loads and
 * scales to 50 by 50 pixels. Each row's invite button opens the system share chooser with a fixed
 * text link, the same for every contact. collectdata appends a number-and-message object to
 * main_array, serialises the array into str_send_sms and hands off to sendSMS. sendSMS posts that
 * string to the server on a background thread and shows a result dialog.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.model.Model_Contact;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Okhttp_GetData;
import com.weldazo.app.util.MMI_Util;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareApp_Contact_Adapter extends RecyclerView.Adapter<ShareApp_Contact_Adapter.ViewHolder> {

    /**
     * Never cleared, so each collectdata call appends one more object, and str_send_sms then
     * carries every contact added so far.
     */
    final JSONArray main_array = new JSONArray();
    private Activity activity;
    /**
     * Replaced by the caller's list in the constructor and read by reference, not copied.
     */
    private ArrayList<Model_Contact> allModelContactList = new ArrayList<>();
    private String str_send_sms = "";

    public ShareApp_Contact_Adapter(Activity act, ArrayList<Model_Contact> arraylist) {
        activity = act;
        allModelContactList = arraylist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.row_allcontact_list, parent, false);

        return new ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Model_Contact modelContact = allModelContactList.get(position);
        holder.txtConatctName.setText(modelContact.getContact_name());
        holder.txtConatctNumber.setText(modelContact.getContact_number());

        // Requests a 50 by 50 bitmap and shows ic_avatar while loading and when loading fails, for
        // example for a contact with no photo.
        Glide.with(activity).load(modelContact.getContact_image()).asBitmap().placeholder(R.drawable.ic_avatar).error(R.drawable.ic_avatar).override(50, 50).into(new BitmapImageViewTarget(holder.imgContactImage) {
            @Override
            protected void setResource(Bitmap resource) {
                // The bitmap is scaled to exactly 50 by 50 again, without filtering, before it is
                // wrapped; setCircular then clips it to a circle.
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(activity.getResources(), Bitmap.createScaledBitmap(resource, 50, 50, false));
                circularBitmapDrawable.setCircular(true);

                holder.imgContactImage.setImageDrawable(circularBitmapDrawable);
            }
        });
        holder.btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link="https://share-link.example/app";
                // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the app; nothing
                // about the row's contact goes into the intent.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, link);
                activity.startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }

    private void showAlert(Activity activity, final int position, final Model_Contact modelContact) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you want to share your application Make My Invite with " + modelContact.getContact_name() + "?")
                .setTitle("Alert")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing

                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    /**
     * Takes the number and name from allModelContactList at position, but passes modelContact to
     * sendSMS for the success text, so both must refer to the same contact.
     */
    private void collectdata(int position, Model_Contact modelContact) {
        {

            try {
                JSONObject invitedContactObject = new JSONObject();
                invitedContactObject.put("number", (allModelContactList.get(position).contact_number));

                // The sender's name in the message is MainActivity.USER_FNAME.
                invitedContactObject.put("message", "Dear " + allModelContactList.get(position).contact_name + ", " + MainActivity.USER_FNAME + " has shared Make My invite application with you ");
                main_array.put(invitedContactObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole array becomes one JSON string, shaped like
            // [{"number":"...","message":"Dear ..."}].
            str_send_sms = main_array.toString();
            sendSMS(modelContact);
        }

    }

    /**
     * Posts str_send_sms as the form field "inlivationList" to sendsms.php off the main thread.
     * onPostExecute dismisses the progress dialog and reports success, or the failure when the
     * post threw an IOException.
     */
    private void sendSMS(final Model_Contact modelContact) {
        // onPostExecute runs on the UI thread after doInBackground finishes, so the dialogs are
        // shown from there.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPostExecute(Boolean sent) {
                super.onPostExecute(sent);
                // The progress dialog is dismissed in both outcomes, before either message is
                // shown.
                MMI_Util.DismissProgressDialog();
                if (!sent) {
                    MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                    return;
                }
                MMI_Util.showMessageDialog(activity, "Your Application Make My Invite has shared successfully with " + modelContact.getContact_name() + ".");
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                MMI_Okhttp_GetData data = new MMI_Okhttp_GetData();

                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("inlivationList", str_send_sms)
                            .build();

                    // The full URL is APP_DOMAIN followed by MMI/master/sendsms.php.
                    String result = data.runPost(MMI_Constant.APP_DOMAIN + "MMI/master/sendsms.php", formBody);

                    // Success means only that runPost returned without an IOException; the reply
                    // is logged but its content does not decide the result.
                    Log.e("resoponce", result);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        }.execute();
    }

    @Override
    public int getItemCount() {
        return allModelContactList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtConatctName;
        TextView txtConatctNumber;
        ImageView imgContactImage;
        Button btnInvite;

        public ViewHolder(View itemView) {
            super(itemView);
            txtConatctName = (TextView) itemView.findViewById(R.id.textViewContactName);
            txtConatctNumber = (TextView) itemView.findViewById(R.id.textViewContactNumber);
            imgContactImage = (ImageView) itemView.findViewById(R.id.contact_img);
            btnInvite = (Button) itemView.findViewById(R.id.btnInvite);

        }
    }
}
