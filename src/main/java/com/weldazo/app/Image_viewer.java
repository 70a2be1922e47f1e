/*
 * Shows a swipeable full-screen pager of server images, opening on the page given by the
 * "position" extra. onCreate builds the list through getImageUrls, which a subclass can override
 * to supply its own URLs, and hands it to Image_Viewer_Adapter.
 */
package com.weldazo.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.weldazo.app.adpter.Image_Viewer_Adapter;
import com.weldazo.app.util.MMI_Constant;

import java.util.ArrayList;

/**
 * Shows the invitation's gallery images full screen, one page each, from the one at the extra
 * "position". The caller sets allImages before starting it.
 */
public class Image_viewer extends AppCompatActivity {

    /**
     * Image names as stored on the server. The "" entry of the add tile is skipped.
     */
    public static ArrayList<String> allImages;
    Activity activity;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        activity = this;

        ((TextView) findViewById(R.id.textViewTitle)).setText("Gallery");
        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPagerImages);
        viewPager.setAdapter(new Image_Viewer_Adapter(activity, getImageUrls()));
        // Without the extra the pager opens on the first image; the value indexes the filtered
        // list that getImageUrls builds.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    /**
     * Package-private so Image_viewer_slideShow can override it; it runs inside onCreate, so an
     * override must already have its data when super.onCreate runs.
     */
    ArrayList<String> getImageUrls() {
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < allImages.size(); i++) {
            if (!allImages.get(i).equals("")) {
                // Example: the name "p1.jpg" becomes APP_DOMAIN + "MMI/images/p1.jpg".
                images.add(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + allImages.get(i));
            }
        }
        return images;
    }
}
