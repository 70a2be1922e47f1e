/*
 * Lets the user pick device images from a grid and hands the chosen file paths back to the caller
 * as the activity result. onCreate reads the intent action once into isMultiplePick. That flag
 * decides whether Done is shown and what a grid tap does: either toggle the item's isSeleted and
 * redraw, or return that path at once. The activity and its adapter share the allImages list, so a
 * flag flipped in a click handler is what the grid draws next.
 */
package com.weldazo.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.adpter.CustomGalleryAdapter;
import com.weldazo.app.classes.GalleryAction;
import com.weldazo.app.model.CustomGallery;

import java.util.ArrayList;

/**
 * Image picker started through GalleryAction. With ACTION_PICK a tap returns the path in
 * "single_path". With ACTION_MULTIPLE_PICK taps toggle the selection and Done returns the paths
 * in "all_path" in list form, for example "[/a.jpg, /b.jpg]".
 */
public class CustomGalleryActivity extends AppCompatActivity {

    Activity activity;
    private TextView txtTitle;
    private ImageView imgBack;
    private GridView gridGallery;
    private Button btnDone;
    private CustomGalleryAdapter adapter;
    private ArrayList<CustomGallery> allImages;
    private boolean isMultiplePick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_gallery);
        activity = this;
        // Any other action, including a null one, means single pick; equals is called on the
        // constant so a null action cannot throw.
        isMultiplePick = GalleryAction.ACTION_MULTIPLE_PICK.equals(getIntent().getAction());

        // Order matters: the listeners dereference imgBack, gridGallery, btnDone and allImages,
        // all of which initView sets.
        initView();
        onclickListner();
    }

    private void onclickListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Backing out sets no result, so the caller gets the default RESULT_CANCELED with
                // no data.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });

        gridGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isMultiplePick) {
                    // The grid position indexes allImages directly because the adapter shows that
                    // list in order; notifyDataSetChanged reruns getView so the check overlay
                    // follows the flag.
                    allImages.get(position).isSeleted = !allImages.get(position).isSeleted;
                    adapter.notifyDataSetChanged();
                } else {
                    Intent data = new Intent();
                    data.putExtra("single_path", allImages.get(position).sdcardPath);
                    setResult(RESULT_OK, data);
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come in list order, not tap order; with nothing picked the result is still
                // RESULT_OK, carrying "[]".
                ArrayList<String> allPath = new ArrayList<>();
                for (int i = 0; i < allImages.size(); i++) {
                    if (allImages.get(i).isSeleted) {
                        allPath.add(allImages.get(i).sdcardPath);
                    }
                }
                Intent data = new Intent();
                // The caller receives one String rather than a string array, so it must split the
                // bracketed, comma-separated form itself.
                data.putExtra("all_path", String.valueOf(allPath));
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        imgBack = (ImageView) findViewById(R.id.imageViewBack);
        gridGallery = (GridView) findViewById(R.id.gridViewGallery);
        btnDone = (Button) findViewById(R.id.buttonDone);

        txtTitle.setText("Gallery");
        // Done is needed only in multi-pick; in single pick a tap already ends the activity.
        if (isMultiplePick) {
            btnDone.setVisibility(View.VISIBLE);
        } else {
            btnDone.setVisibility(View.GONE);
        }

        allImages = getGalleryPhotos();
        // The adapter is given this same list object, which is why toggling isSeleted in the click
        // handler shows up in getView.
        adapter = new CustomGalleryAdapter(activity, allImages);
        gridGallery.setAdapter(adapter);
    }

    /**
     * Reads the file path of every image in the device's external image store.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryList = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media.DATA};
        // No selection or sort order is passed, so every image row comes back in the provider's
        // default order.
        Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);

        // query() returns null when no provider answers.
        if (imagecursor != null) {
            while (imagecursor.moveToNext()) {
                CustomGallery item = new CustomGallery();
                // The DATA column holds the file path that Glide later loads directly.
                item.sdcardPath = imagecursor.getString(imagecursor.getColumnIndex(MediaStore.Images.Media.DATA));
                galleryList.add(item);
            }
            imagecursor.close();
        }
        return galleryList;
    }
}
