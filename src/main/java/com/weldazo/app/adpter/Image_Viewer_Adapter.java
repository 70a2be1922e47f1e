/*
 * ViewPager adapter that creates a plain ImageView for each page and lets Glide fill it. The pager
 * adds and removes pages itself through instantiateItem and destroyItem, and each page's view is
 * also its key object.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One full screen page per image. Each entry is loaded as given, so it must already be a full URL
 * or file path.
 */
public class Image_Viewer_Adapter extends PagerAdapter {

    Activity mContext;
    private ArrayList<String> data = new ArrayList<>();

    public Image_Viewer_Adapter(Activity c, ArrayList<String> list) {
        mContext = c;
        data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so identity is enough to match a page to its
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imgViewer = new ImageView(mContext);
        imgViewer.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(mContext).load(data.get(position)).into(imgViewer);
        container.addView(imgViewer);
        return imgViewer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the ImageView that instantiateItem added, so pages swiped away do not pile up in
        // the container.
        container.removeView((View) object);
    }
}
