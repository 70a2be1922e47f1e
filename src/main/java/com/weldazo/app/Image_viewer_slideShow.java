package com.weldazo.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldazo.app.adpter.Image_Viewer_Adapter;

import java.util.ArrayList;

/**
 * Shows the gallery images as a slideshow that moves to the next image every SLIDE_DELAY ms and
 * starts over after the last one. The caller sets allImages (full URLs) before starting it.
 */
public class Image_viewer_slideShow extends AppCompatActivity {

    public static ArrayList<String> allImages;
    private static final int SLIDE_DELAY = 3000;
    Activity activity;
    private TextView txtTitle;
    private ImageView imgBack;
    private ViewPager viewPager;
    private Handler handler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer_slideshow);
        activity = this;

        initView();
        onclickListner();
        startSlideShow();
    }

    private void onclickListner() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_left);
            }
        });
    }

    private void initView() {
        txtTitle = (TextView) findViewById(R.id.textViewTitle);
        imgBack = (ImageView) findViewById(R.id.imageViewBack);
        viewPager = (ViewPager) findViewById(R.id.viewPagerImages);

        txtTitle.setText("Gallery");
        viewPager.setAdapter(new Image_Viewer_Adapter(activity, allImages));
    }

    private void startSlideShow() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % allImages.size());
                handler.postDelayed(runnable, SLIDE_DELAY);
            }
        };
        handler.postDelayed(runnable, SLIDE_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
    }
}
