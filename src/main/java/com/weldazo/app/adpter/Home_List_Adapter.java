/*
 * Backs a list of full event rows: getView fills a recycled row_grid row with an event's title,
 * date, venue and description, and sets a background that Glide loads from the image URL or, for
 * video events, a thumbnail that MMI_Util takes from the video path. A tap goes through
 * OnItemClickListener, which stores the event in Fragment_Home.model_event_selected, marks the
 * invitation as viewed through Home_Grid_Adapter.addViewedToFirebase and opens the activity that
 * matches the event type. It follows Home_Grid_Adapter except for the extra description field and
 * when the viewed update runs.
 */
package com.weldazo.app.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.weldazo.app.Anivarsary_Activity;
import com.weldazo.app.Birthday_Activity;
import com.weldazo.app.Marriage_Activity;
import com.weldazo.app.Other_Activity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.model.Model_Events;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

public class Home_List_Adapter extends BaseAdapter implements View.OnClickListener {

    LayoutInflater inflater = null;
    /**
     * The constructor replaces this empty list with the caller's list, and both rows and clicks
     * read it by position.
     */
    ArrayList<Model_Events> allEventList = new ArrayList<Model_Events>();
    /**
     * Reset and refilled at the start of each getView with the trimmed image path of the row being
     * bound, then read later in that same call.
     */
    String strImagePah="";

    /**
     * Holds one row's child views and is stored as the row's tag, so a recycled row skips
     * findViewById.
     */
    public static class ViewHolder{
        TextView textTitle,textDate,textAboutUs,textVenue;
        ImageView imageviewBackground;
    }

    private Activity activity;

    public Home_List_Adapter(Activity in_actvity, ArrayList<Model_Events> data) {

        activity=in_actvity;
        allEventList = data;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return allEventList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final Model_Events model = allEventList.get(position);
        strImagePah="";
        // The path is trimmed before any checks, so a path made only of spaces counts as empty
        // below and gets no background.
        strImagePah=model.getEvent_image().trim();
        ViewHolder holder;
        // With no row to recycle, a new row is inflated and its holder built; otherwise the holder
        // saved in the tag is reused.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.row_grid, null);
            holder = new ViewHolder();
            holder.imageviewBackground        = (ImageView) vi.findViewById(R.id.imageBackground);
            holder.textTitle                  = (TextView) vi.findViewById(R.id.textheading);
            holder.textAboutUs                = (TextView) vi.findViewById(R.id.textAboutus);
            holder.textDate                   = (TextView) vi.findViewById(R.id.textEventDate);
            holder.textVenue                  = (TextView) vi.findViewById(R.id.textVenue);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.textTitle.setText(model.getEvent_title());
        holder.textDate.setText(model.getEvent_date());
        holder.textVenue.setText(model.getEvent_venue());
        holder.textAboutUs.setText(model.getEvent_discription());

        // Clearing the drawable and any pending Glide request stops a recycled row from showing
        // the previous event's image.
        holder.imageviewBackground.setImageDrawable(null);
        Glide.clear(holder.imageviewBackground);
        {
            // An empty path leaves the cleared background; otherwise Is_Video decides: "1" shows a
            // video thumbnail, "0" loads a picture, and null or any other value shows nothing.
            if(!strImagePah.equals("")&&strImagePah!=null)
            {

                if(model.getIs_Video()!=null&&model.getIs_Video().equals("1")) {

                    Log.e("VIDEO",strImagePah);
                    try {
                        // bg_login is set as a placeholder before retrieveThumbnailFromVideo1
                        // works from the video path into the same view; any Throwable is only
                        // logged and leaves whatever image is already set.
                        holder.imageviewBackground.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.bg_login));
                        MMI_Util.retrieveThumbnailFromVideo1(strImagePah,holder.imageviewBackground);

                    } catch (Throwable e) {
                        try {
                            e.printStackTrace();
                        } catch (Throwable e2) {

                            e2.printStackTrace();
                        }
                    }
                }
                else if("0".equals(model.getIs_Video())){
                    Log.e("IMAGE",strImagePah);
                    Glide.clear(holder.imageviewBackground);
                    // RESULT keeps the resized image in Glide's disk cache, so binding the same
                    // URL again reads it from disk.
                    Glide.with(activity)
                            .load(strImagePah)
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .into(holder.imageviewBackground);
                }

            }
        }
        // Each bind creates a new listener that captures this position, so a recycled row opens
        // the event it shows now.
        vi.setOnClickListener(new OnItemClickListener(position));
        return vi;
    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Unlike the grid's listener, this one marks the invitation as viewed on every tap, before the
     * type check, so an event of an unlisted type is marked but opens nothing. Types 1111, 3333,
     * 2222 and 4444 open Marriage_Activity, Anivarsary_Activity, Birthday_Activity and
     * Other_Activity with the same four extras and slide transition.
     */
    private class OnItemClickListener  implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;
        } @Override
        public void onClick(View arg0) {

            Model_Events event = allEventList.get(mPosition);
            // Set before addViewedToFirebase and startActivity, so the shared static field already
            // holds this event when the new screen starts.
            Fragment_Home.model_event_selected = event;
            Home_Grid_Adapter.addViewedToFirebase(event);
            if(event.getEvent_type()==1111){

                Intent intent = new Intent(activity,Marriage_Activity.class);
                intent.putExtra("eventtype",event.getEvent_type());
                intent.putExtra("eventid",event.getEvent_id());
                intent.putExtra("eventMilli",event.getEvent_mili());
                intent.putExtra("isVideo",event.getIs_Video());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
            else if(event.getEvent_type()==3333){

                Intent intent = new Intent(activity,Anivarsary_Activity.class);
                intent.putExtra("eventtype",event.getEvent_type());
                intent.putExtra("eventid",event.getEvent_id());
                intent.putExtra("eventMilli",event.getEvent_mili());
                intent.putExtra("isVideo",event.getIs_Video());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
            else if(event.getEvent_type()==2222){

                Intent intent = new Intent(activity,Birthday_Activity.class);
                intent.putExtra("eventtype",event.getEvent_type());
                intent.putExtra("eventid",event.getEvent_id());
                intent.putExtra("eventMilli",event.getEvent_mili());
                intent.putExtra("isVideo",event.getIs_Video());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

            }
            else if(event.getEvent_type()==4444){
                Intent intent = new Intent(activity,Other_Activity.class);
                intent.putExtra("eventtype",event.getEvent_type());
                intent.putExtra("eventid",event.getEvent_id());
                intent.putExtra("eventMilli",event.getEvent_mili());
                intent.putExtra("isVideo",event.getIs_Video());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
        }
    }
}
