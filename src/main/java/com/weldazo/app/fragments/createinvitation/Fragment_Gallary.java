/*
 * Runs the invitation's photo gallery: a grid of the model's image paths that ends in an empty add
 * tile, fed by a multi-pick screen, an upload call and the invitation's Gallery node in Firebase.
 * The public static handler is the way in: 555 opens the picker, 777 checks that an image exists,
 * 123 removes the tile at the adapter's POSITION and 666 opens the viewer. A pick comes back
 * through onActivityResult, UploadImages sends the paths off the main thread, and
 * storeDataInFirebase merges the returned paths into MainActivity.model_main and rewrites the
 * Gallery node. The model's list, the adapter's static POSITION and Limit_counter are shared
 * state, and both Firebase paths read the model's ID.
 */
package com.weldazo.app.fragments.createinvitation;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.Image_viewer;
import com.weldazo.app.MainActivity;
import com.weldazo.app.R;
import com.weldazo.app.adpter.Fragment_GalleryAdapter;
import com.weldazo.app.fragments.Fragment_Create_Invitation;
import com.weldazo.app.util.MMI_Constant;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class Fragment_Gallary extends Fragment {

    private GridView gridView;
    ArrayList<String> allphotos;
    Fragment_GalleryAdapter adapter;
    private DatabaseReference firebaseDatabase;
    Activity activity;
    /**
     * Made again on each onCreateView, so messages reach the newest view; it stays null until the
     * first view exists.
     */
    public static Handler handler = null;
    /**
     * Paths from the latest pick; each OK result clears and refills it.
     */
    ArrayList<String> upload_images = new ArrayList<>();
    /**
     * Request code that onActivityResult matches to know the result came from getPhoto.
     */
    private int SELECT_FILE = 1;
    private LinearLayout layout_main;
    /**
     * Set from the list size in setAdapter and lowered by one for each removal.
     */
    public static int Limit_counter = 0;
    /**
     * Set as soon as a pick returns OK, before the upload result is known; message 777 reads it
     * outside edit mode.
     */
    boolean isImageSelected;
    /**
     * Paths parsed from the last upload reply; filled on the background thread, read in
     * onPostExecute, and emptied once storeDataInFirebase has merged them.
     */
    private ArrayList<String> all_server_images = new ArrayList<>();

    public Fragment_Gallary() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallary, container, false);
        activity = getActivity();

        initView(rootView);
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();

        // Codes are plain numbers and any other what is ignored; returning false lets Handler go
        // on to its own handleMessage.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                if (message.what == 555) {
                    getPhoto();
                } else if (message.what == 777) {
                    // In edit mode the model list is checked: the add tile's empty entry is kept
                    // last, so an empty first entry means no image. Otherwise only a pick made in
                    // this session counts.
                    if (MainActivity.model_main.isINEDITMODE()) {
                        if (MainActivity.model_main.getGALLERY_IMAGE() == null
                                || MainActivity.model_main.getGALLERY_IMAGE().size() == 0
                                || MainActivity.model_main.getGALLERY_IMAGE().get(0).equals("")) {

                            Fragment_Create_Invitation.showAlert(activity, "Please select at least one Image.");
                        }

                    } else {
                        if (!isImageSelected) {
                            Fragment_Create_Invitation.showAlert(activity, "Please select at least one Image.");
                        }
                    }
                } else if (message.what == 123) {
                    removeItems();

                } else if (message.what == 666) {
                    openViewer();
                }
                return false;
            }
        });
        return rootView;
    }

    /**
     * The list goes over through a static field, not the intent; only the start position travels
     * as an extra.
     */
    private void openViewer() {
        Image_viewer.allImages = MainActivity.model_main.getGALLERY_IMAGE();
        Intent intent = new Intent(activity, Image_viewer.class);
        intent.putExtra("position", Fragment_GalleryAdapter.POSITION);
        startActivity(intent);
    }

    private void removeItems() {

        // POSITION is set by the adapter; the removed path finds the Firebase child below.
        final String removed = MainActivity.model_main.GALLERY_IMAGE.remove(Fragment_GalleryAdapter.POSITION);
        // Keeps the counter in step with the one entry just removed.
        Limit_counter -= 1;

        // Clearing the adapter and setting a new one redraws the grid from the shorter list.
        gridView.setAdapter(null);
        adapter = new Fragment_GalleryAdapter(activity, MainActivity.model_main.getGALLERY_IMAGE());
        gridView.setAdapter(adapter);

        // The local list is already shorter before this read; if the read is cancelled only the
        // dialog is closed and the stored key stays.
        firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Gallery").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                MMI_Util.DismissProgressDialog();
                for (DataSnapshot childOfChild : dataSnapshot.getChildren()) {
                    // Children come in key text order (Image10 before Image2), not in the local
                    // list order, so the child is matched by its path.
                    if (removed.equals(childOfChild.getValue())) {
                        // Writing null deletes the child; break stops at the first match, so a
                        // path stored under two keys loses only one.
                        childOfChild.getRef().setValue(null);
                        break;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                MMI_Util.DismissProgressDialog();

            }
        });
    }

    private void initView(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.gridfragmentGallery);
        allphotos = new ArrayList<>();

        layout_main = (LinearLayout) rootView.findViewById(R.id.layout_main);

        rootView.findViewById(R.id.buttonSelectPlan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment_Create_Invitation.showPlan();
            }
        });

        setAdapter();
    }


    /**
     * Shows the progress dialog, then uploads the picked paths in an AsyncTask: doInBackground
     * fills all_server_images and onPostExecute, on the main thread, picks failure or success from
     * it.
     */
    private void UploadImages() {
        MMI_Util.ShowProgressDialog(activity, false);
        Log.e("allphotos", "" + upload_images.size());
        if (upload_images.size() > 0) {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < upload_images.size(); i++) {
                        paths.add(upload_images.get(i).trim());
                    }

                    // Expects a JSON array of strings, for example ["a.jpg","b.jpg"]. On a null
                    // result, all_server_images is left as it was (empty), and onPostExecute
                    // closes the dialog on the main thread.
                    String result = MMI_Util.addGallaryPhotos(activity, paths);

                    if (result != null) {
                        JSONArray jsonArray = null;
                        try {
                            // A reply that is not a JSON array throws here, before clear, so the
                            // list keeps what it held.
                            jsonArray = new JSONArray(result);
                            all_server_images.clear();
                            for (int j = 0; j < jsonArray.length(); j++) {
                                all_server_images.add(jsonArray.getString(j));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("Uplaod Image", " " + result);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);

                    // A failed upload or a reply that is not a JSON array leaves all_server_images
                    // empty: the user is told and nothing is saved.
                    if (all_server_images.isEmpty()) {
                        MMI_Util.DismissProgressDialog();
                        MMI_Util.showMessageDialog(activity, MMI_Constant.FAILED_MESSGAE);
                        return;
                    }

                    // The success dialog waits 3000 ms while storeDataInFirebase starts at once;
                    // the Firebase write is not awaited.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MMI_Util.DismissProgressDialog();
                            MMI_Util.showMessageDialog(activity, "Image uploaded successfully.");
                        }
                    }, 3000);

                    storeDataInFirebase();

                }
            }.execute();
        }

    }

    /**
     * Drops empty entries (the add tile), appends the server paths, and lets setAdapter put one
     * empty tile back at the end. Example: [a, ""] plus server [b, c] becomes [a, b, c], then [a,
     * b, c, ""] on screen.
     */
    private void storeDataInFirebase() {
        ArrayList<String> images = MainActivity.model_main.getGALLERY_IMAGE();

        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).equals("")) {
                images.remove(i);
            }
        }

        images.addAll(all_server_images);
        MainActivity.model_main.setGALLERY_IMAGE(images);
        allphotos = MainActivity.model_main.getGALLERY_IMAGE();
        setAdapter();
        // Emptied so the next upload's check in onPostExecute starts from nothing.
        all_server_images.clear();

        // The last entry is the empty "add" placeholder appended by setAdapter()
        Map<String, Object> stringObjectMap = new HashMap<>();
        ArrayList<String> paths = MainActivity.model_main.getGALLERY_IMAGE();
        // With 3 images plus the placeholder, size is 4 and keys Image0 to Image2 are written.
        // setValue replaces the node, so keys left by earlier removals go.
        for (int k = 0; k < paths.size() - 1; k++) {
            stringObjectMap.put("Image" + k, paths.get(k));
        }

        firebaseDatabase.child("Invitation_Detail").child(MainActivity.model_main.getID()).child("Gallery").setValue(stringObjectMap);
    }

    /**
     * Starts the app's multi-pick action; the chosen paths come back to onActivityResult under
     * request code SELECT_FILE (1).
     */
    private void getPhoto() {
        Intent i = new Intent("MMI.ACTION_MULTIPLE_PICK");
        startActivityForResult(i, SELECT_FILE);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Brings the model list into grid form, real paths first and an empty add tile last, then
     * builds a fresh adapter on it.
     */
    private void setAdapter() {

        allphotos = MainActivity.model_main.getGALLERY_IMAGE();
        Log.e("Allphotos size", MainActivity.model_main.getGALLERY_IMAGE().size() + "");
        // Taken before empties are dropped and the tile appended, so [a, b, ""] gives 3.
        Limit_counter = allphotos.size();
        for (int ab = 0; ab < allphotos.size(); ab++) {
            if (allphotos.get(ab).equals("")) {
                allphotos.remove(ab);

            }
        }
        allphotos.add("");
        gridView.setAdapter(null);
        adapter = new Fragment_GalleryAdapter(activity, allphotos);
        gridView.setAdapter(adapter);
    }

    /**
     * Only an OK result for SELECT_FILE is handled; a cancelled pick leaves upload_images and
     * isImageSelected as they were.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SELECT_FILE) {
                isImageSelected = true;
                // all_path arrives as a bracketed, comma-separated list: "[/x/a.jpg, /x/b.jpg]"
                // loses its brackets, splits on the comma and trims to /x/a.jpg and /x/b.jpg. A
                // single path has no comma and is taken whole.
                String path = data.getStringExtra("all_path").replace("[", "");
                path = path.replace("]", "");

                if (path.contains(",")) {
                    String[] split_str = path.split(",");
                    upload_images.clear();
                    for (int j = 0; j < split_str.length; j++) {
                        if (split_str[j] != null) {

                            String str_path = split_str[j].trim();
                            Log.e("path", str_path);
                            upload_images.add(str_path);
                        }
                    }
                } else {
                    upload_images.clear();
                    upload_images.add(path.trim());
                }
                // Every OK pick starts an upload straight away.
                UploadImages();

            }
        }

    }
}
