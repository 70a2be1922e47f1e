/*
 * Backs a grid of event tiles: getView fills a recycled row_grid_small row with an event's title,
 * date and venue, and sets a background that Glide loads from the image URL or, for video events,
 * a thumbnail that MMI_Util takes from the video path. A tap on a tile goes through
 * OnItemClickListener, which stores the event in Fragment_Home.model_event_selected, calls
 * addViewedToFirebase and opens the activity that matches the event type. addViewedToFirebase is
 * static and Home_List_Adapter calls it too, so both adapters mark invitations as viewed in the
 * same way.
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.weldazo.app.Anivarsary_Activity;
import com.weldazo.app.Birthday_Activity;
import com.weldazo.app.MainActivity;
import com.weldazo.app.Marriage_Activity;
import com.weldazo.app.Other_Activity;
import com.weldazo.app.R;
import com.weldazo.app.fragments.Fragment_Home;
import com.weldazo.app.model.Model_Events;
import com.weldazo.app.model.Model_Invited_Contacts;
import com.weldazo.app.util.MMI_Util;

import java.util.ArrayList;

/**
 * The class implements View.OnClickListener, but its own onClick does nothing; each row's taps are
 * handled by an OnItemClickListener instead.
 */
public class Home_Grid_Adapter extends BaseAdapter implements View.OnClickListener {

    LayoutInflater inflater = null;
    /**
     * The constructor replaces this empty list with the caller's list, and getCount, getView and
     * the click handler all read that same list by position.
     */
    ArrayList<Model_Events> allEventList = new ArrayList<Model_Events>();
    public static Model_Invited_Contacts model_invited_contacts = new Model_Invited_Contacts();
    DatabaseReference firebaseDatabase;
    /**
     * Caches the child views of one inflated row and is stored as that row's tag, so a recycled
     * row does not need findViewById again.
     */
    public static class ViewHolder{
        public TextView textHeading,textVenue,textdate;
        public ImageView imageViewBackground;
        public View viewBlackHalf;
    }
    private Activity activity;
    public Home_Grid_Adapter(Activity in_actvity, ArrayList<Model_Events> data) {
        activity=in_actvity;
        allEventList = data;
        firebaseDatabase = FirebaseDatabase.getInstance().getReference();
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
    /**
     * Shared across getView calls; the video branch sets it fresh before use, so it only ever
     * holds the last video path that was bound.
     */
    String path="";
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final Model_Events model = allEventList.get(position);
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // holder built; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.row_grid_small, null);
            holder = new ViewHolder();

            holder.textHeading                = (TextView) vi.findViewById(R.id.textheading);
            holder.textVenue                  = (TextView) vi.findViewById(R.id.textVenue);
            holder.textdate                   = (TextView) vi.findViewById(R.id.textEventDate);
            holder.viewBlackHalf              = vi.findViewById(R.id.viewBackTransperant);
            holder.imageViewBackground        = (ImageView) vi.findViewById(R.id.imageBackground);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        holder.textHeading.setText(model.getEvent_title());
        holder.textdate.setText(model.getEvent_date());
        holder.textVenue.setText(model.getEvent_venue());
        // A recycled row still shows the previous event's picture and may have a pending Glide
        // request, so both are cleared to keep that old image from landing on this event.
        holder.imageViewBackground.setImageBitmap(null);
        Glide.clear(holder.imageViewBackground);
        {	if(model.getEvent_image()!=null&&!model.getEvent_image().equals("")){
                if(model.getIs_Video()!=null&&model.getIs_Video().equals("0")) {

                    // runOnUiThread runs the action at once when it is called on the UI thread and
                    // posts it otherwise; Glide's into call has to run on that thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("IMAGE",""+model.getEvent_image());
                            Glide.clear(holder.imageViewBackground);
                            // DiskCacheStrategy.RESULT keeps the resized image in Glide's disk
                            // cache, so a tile that scrolls back into view reloads from disk
                            // instead of fetching the URL again.
                            Glide.with(activity)
                                    .load(model.getEvent_image())
                                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                    .into(holder.imageViewBackground);
                        }
                    });

                }


                else if("1".equals(model.getIs_Video())){
                    path="";
                    path=model.getEvent_image().trim();
                    Log.e("VIDEO!",path);
                    try {
                        holder.imageViewBackground.setImageBitmap(null);
                        // Shows the bg_login drawable as a placeholder, so the tile is not blank
                        // while retrieveThumbnailFromVideo1 works from the video path into the
                        // same view.
                        holder.imageViewBackground.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.bg_login));

                        MMI_Util.retrieveThumbnailFromVideo1(path,holder.imageViewBackground);

                    } catch (Throwable e) {
                        try {
                            e.printStackTrace();
                        } catch (Throwable e2) {
                            MMI_Util.DismissProgressDialog();
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        // Each bind creates a fresh listener that captures this call's position, so a recycled row
        // opens the event it shows now, not the one it first showed.
        vi.setOnClickListener(new OnItemClickListener(position));
        return vi;
    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Opens the screen for one tapped tile. Event types 1111, 3333, 2222 and 4444 open
     * Marriage_Activity, Anivarsary_Activity, Birthday_Activity and Other_Activity; any other type
     * does nothing, not even the viewed update. Each match first marks the invitation as viewed,
     * then passes the type, id, millis and video flag as extras and slides the new screen in.
     */
    private class OnItemClickListener  implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;
        } @Override
        public void onClick(View arg0) {
            Model_Events event = allEventList.get(mPosition);
            // Stored in a shared static field before any activity starts, so the whole event can
            // be reached there as well as through the extras.
            Fragment_Home.model_event_selected = event;
            Log.e("Event_id",event.getEvent_id());
            event.getEvent_id();
            if(event.getEvent_type()==1111){
                addViewedToFirebase(event);
                Intent intent = new Intent(activity,Marriage_Activity.class);
                intent.putExtra("eventtype",event.getEvent_type());
                intent.putExtra("eventid",event.getEvent_id());
                intent.putExtra("eventMilli",event.getEvent_mili());
                intent.putExtra("isVideo",event.getIs_Video());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
            else if(event.getEvent_type()==3333){
                addViewedToFirebase(event);
                Intent intent = new Intent(activity,Anivarsary_Activity.class);
                intent.putExtra("eventtype",event.getEvent_type());
                intent.putExtra("eventid",event.getEvent_id());
                intent.putExtra("eventMilli",event.getEvent_mili());
                intent.putExtra("isVideo",event.getIs_Video());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
            }
            else if(event.getEvent_type()==2222){
                addViewedToFirebase(event);
                Intent intent = new Intent(activity,Birthday_Activity.class);
                intent.putExtra("eventtype",event.getEvent_type());
                intent.putExtra("eventid",event.getEvent_id());
                intent.putExtra("eventMilli",event.getEvent_mili());
                intent.putExtra("isVideo",event.getIs_Video());
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

            }
            else if(event.getEvent_type()==4444){
                addViewedToFirebase(event);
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

    // Marks the current user's invitation for this event as viewed (also used by Home_List_Adapter)
    static void addViewedToFirebase(final Model_Events event) {
        // Reads Invitation_Detail/<event id>/Send_Invitations once; the listener is not kept, so
        // later changes under that path are not followed.
        FirebaseDatabase.getInstance().getReference().child("Invitation_Detail").child(event.getEvent_id()).child("Send_Invitations").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Walks every invitation child and acts only on those whose Number equals
                // MainActivity.MOBILE_NUMBER, skipping children that have no Number. For example,
                // a matching Status of "0" becomes "1", while "1" or any other value is left as it
                // is.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    String mobile = (String) ds.child("Number").getValue();

                    if (mobile != null) {
                        // An exception on one child is caught here, so the remaining children are
                        // still checked.
                        try {
                            if (mobile.equals(MainActivity.MOBILE_NUMBER)) {
                                if(ds.child("Status").getValue().equals("0")){
                                    ds.getRef().child("Status").setValue("1");
                                }
                                model_invited_contacts.isViewed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A cancelled read changes nothing and reports nothing.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
