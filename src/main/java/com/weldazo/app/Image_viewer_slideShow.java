/*
 * Extends Image_viewer so its pages advance on their own: it swaps in its own static URL list, and
 * onCreate schedules a repeating Runnable that runs until onDestroy removes it.
 */
package com.weldazo.app;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Shows the gallery images as a slideshow that moves to the next image every SLIDE_DELAY ms and
 * starts over after the last one. The caller sets allImages (full URLs) before starting it.
 */
public class Image_viewer_slideShow extends Image_viewer {

    /**
     * Hides Image_viewer.allImages; only this list is read here, and it already holds full URLs,
     * so nothing is filtered or prefixed.
     */
    public static ArrayList<String> allImages;
    private static final int SLIDE_DELAY = 3000;
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the show: with 4 images, page 3 goes to (3 + 1) % 4 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % allImages.size());
            handler.postDelayed(runnable, SLIDE_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.postDelayed(runnable, SLIDE_DELAY);
    }

    @Override
    ArrayList<String> getImageUrls() {
        return allImages;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending Runnable stops it from moving the pager after the activity is gone.
        handler.removeCallbacks(runnable);
    }
}
