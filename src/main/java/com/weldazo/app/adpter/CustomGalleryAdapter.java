/*
 * Binds CustomGallery items to grid cells. It uses a ViewHolder so recycled cells skip
 * findViewById, and Glide to load each path. It holds the caller's list itself, so flags changed
 * by CustomGalleryActivity appear after notifyDataSetChanged.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldazo.app.R;
import com.weldazo.app.model.CustomGallery;

import java.util.ArrayList;

/**
 * Grid of the device images. A picked image shows the check overlay.
 */
public class CustomGalleryAdapter extends BaseAdapter {

    Activity mContext;
    private LayoutInflater infalter;
    /**
     * The empty initial list is replaced in the constructor by the caller's list.
     */
    private ArrayList<CustomGallery> data = new ArrayList<>();

    public CustomGalleryAdapter(Activity c, ArrayList<CustomGallery> list) {
        infalter = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mContext = c;
        data = list;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.row_custom_gallery_item, parent, false);
            holder = new ViewHolder();
            holder.imgGalleryItem = (ImageView) convertView.findViewById(R.id.imageViewGalleryItem);
            holder.imgCheck = (ImageView) convertView.findViewById(R.id.imageViewGalleryCheck);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Glide is called on every bind, new or recycled, so a reused cell shows the new path
        // instead of its old image.
        Glide.with(mContext).load(data.get(position).sdcardPath).into(holder.imgGalleryItem);
        // Both branches set visibility, because a recycled cell may still show the previous item's
        // check.
        if (data.get(position).isSeleted) {
            holder.imgCheck.setVisibility(View.VISIBLE);
        } else {
            holder.imgCheck.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imgGalleryItem, imgCheck;
    }

}
