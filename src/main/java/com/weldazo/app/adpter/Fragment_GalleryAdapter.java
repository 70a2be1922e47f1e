/*
 * Backs a grid of uploaded images in which the last list entry is never loaded. Its cell is drawn
 * as an add-photo tile instead. Each other image loads with Glide from the app domain plus the
 * image path plus the stored file name. Taps go to Fragment_Gallary's static handler: 555 for the
 * add tile, 666 for a photo and 123 for a delete button. For the last two, the static POSITION
 * holds the index first, because the message carries only its code.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.weldazo.app.R;
import com.weldazo.app.fragments.createinvitation.Fragment_Gallary;
import com.weldazo.app.util.MMI_Constant;

import java.util.ArrayList;

public class Fragment_GalleryAdapter extends BaseAdapter {

    Activity mContext;
    private ArrayList<String> data = new ArrayList<>();
    /**
     * This field is static, so every instance shares it. It holds the index of the last delete or
     * image tap for the handler to read.
     */
    public static int POSITION = 0;
    private LayoutInflater infalter;

    /**
     * Keeps the caller's list, not a copy. The inflater comes from the activity's system service.
     */
    public Fragment_GalleryAdapter(Activity c, ArrayList<String> list) {
        infalter = (LayoutInflater) c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mContext = c;
        data = list;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view brings its ViewHolder in its tag, so findViewById runs only once per
        // inflated cell.
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the item XML's root are
            // not applied.
            convertView = infalter.inflate(R.layout.grid_gallary_item, null);

            holder = new ViewHolder();
            holder.imgGridItem = (ImageView) convertView.findViewById(R.id.imageGriditem);
            holder.imgDelete = (ImageView) convertView.findViewById(R.id.imageDeleteGriditem);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed, and the cell is returned as far as it was set
        // up.
        try
        {
            // The last cell is the "add photo" tile
            if((getCount()-1)== position){
                holder.imgGridItem.setImageResource(R.drawable.ic_addphoto);
                holder.imgDelete.setVisibility(View.GONE);
                // The add tile has a padding of 20 and a photo none, as a recycled cell may have
                // been either.
                holder.imgGridItem.setPadding(20, 20, 20, 20);
            }else{
                // Example: the file name img1.jpg loads from APP_DOMAIN + APP_IMAGES + "img1.jpg".
                // A recycled cell then has its padding reset to 0 and its delete button shown.
                Glide.with(mContext)
                        .load(MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + data.get(position))
                        .crossFade()
                        .into(holder.imgGridItem);
                holder.imgGridItem.setPadding(0, 0, 0, 0);
                holder.imgDelete.setVisibility(View.VISIBLE);
            }

            // Listeners are set again on every bind, so the captured position belongs to this cell
            // and not to the one a recycled view last showed.
            holder.imgGridItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.e("Image Clicked", "Position ;"+position + " getCount"+getCount());

                    // The same last-index test as in binding, so the add tile sends 555 and leaves
                    // POSITION unchanged.
                    if(position == (getCount()-1)){
                        Message message = new Message();
                        message.what = 555;
                        Fragment_Gallary.handler.sendMessage(message);
                    }else{
                        // Set before sending, since the handler reads the index from this field.
                        POSITION = position;
                        Message message = new Message();
                        message.what = 666;
                        Fragment_Gallary.handler.sendMessage(message);
                    }
                }
            });

            holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    POSITION = position;

                    Message message = new Message();
                    message.what = 123;
                    Fragment_Gallary.handler.sendMessage(message);
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;

    }

    /**
     * Holds a cell's two image views, stored in the view's tag.
     */
    public class ViewHolder
    {
        ImageView imgGridItem;
        ImageView imgDelete;
    }

}
