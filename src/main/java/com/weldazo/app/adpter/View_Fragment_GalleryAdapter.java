/*
 * Fills a grid with images, each loaded by Glide from the trimmed sdcardPath of a CustomGallery
 * item. Row views are reused through a ViewHolder stored in the view's tag. A tap on any image
 * sends a Message with what set to 666 to the static Fragment_Gallary.handler, without the
 * position. Any exception while binding is printed, and the view is still returned.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldazo.app.R;
import com.weldazo.app.fragments.viewinvitation.Fragment_Gallary;
import com.weldazo.app.model.CustomGallery;

import java.util.ArrayList;


public class View_Fragment_GalleryAdapter extends BaseAdapter {
    Activity mContext;
    private LayoutInflater infalter;
    /**
     * Replaced by the caller's list in the constructor and read by reference.
     */
    private ArrayList<CustomGallery> data = new ArrayList<>();


    public View_Fragment_GalleryAdapter(Activity c, ArrayList<CustomGallery> list) {
        infalter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The item id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new view gets its holder stored as its tag; a recycled view hands that holder back,
        // which skips the findViewById calls.
        if (convertView == null) {
            // Inflated with a null parent, so layout_ attributes on the root of grid_gallary_item
            // are not applied.
            convertView = infalter.inflate(R.layout.grid_gallary_item, null);
            holder = new ViewHolder();
            holder.imgGridItem = (ImageView) convertView.findViewById(R.id.imageGriditem);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.imageDeleteGriditem);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
                {
                // trim drops surrounding whitespace; a null sdcardPath throws here and is caught
                // below, leaving the image as it was.
                Glide.with(mContext).load(data.get(position).sdcardPath.trim()).crossFade().into(  holder.imgGridItem);

            }
            // After these two calls the delete icon is always hidden in this grid.
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.imgDelete.setVisibility(View.GONE);
            holder.imgGridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message carries no position, so every image sends the same signal.
                    // Fragment_Gallary.handler must be non-null at tap time, because this runs
                    // outside the try block.
                    Message message = new Message();
                    message.what = 666;
                    Fragment_Gallary.handler.sendMessage(message);

                }
            });

        }  catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imgGridItem, imgDelete;
    }

}
