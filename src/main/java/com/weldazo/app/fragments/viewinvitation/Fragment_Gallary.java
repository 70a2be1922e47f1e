/*
 * Turns the gallery image names stored on View_Event_Activity.model_main into full server URLs and
 * shows them in a grid, or shows a no-data message when there are none. Other code opens the
 * slideshow by sending message 666 or 888 to the static handler. The handler passes every URL to
 * Image_viewer_slideShow through its static allImages field and then starts that activity.
 */
package com.weldazo.app.fragments.viewinvitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldazo.app.Image_viewer_slideShow;
import com.weldazo.app.R;
import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.adpter.View_Fragment_GalleryAdapter;
import com.weldazo.app.model.CustomGallery;
import com.weldazo.app.util.MMI_Constant;

import java.util.ArrayList;

public class Fragment_Gallary extends Fragment {

    Activity activity;
    private GridView gridView;
    ArrayList<CustomGallery> allphotos;
    /**
     * Static and reassigned in each onCreateView, so it always points at the most recently created
     * instance. It is null until the first view has been created.
     */
    public static Handler handler;
    private LinearLayout layoutMain;
    private TextView txtNodata;
    View_Fragment_GalleryAdapter adapter;
    private int SELECT_FILE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_gallary, container, false);
        activity = getActivity();
        initView(rootView);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Both codes open the viewer and any other code is ignored. Returning false lets
                // the Handler's own handleMessage run as well.
                if (msg.what == 666 || msg.what == 888) {
                    openViewer();
                }
                return false;
            }
        });
        return rootView;
    }

    private void initView(View rootView) {

        gridView = (GridView) rootView.findViewById(R.id.gridfragmentGallery);
        txtNodata = (TextView) rootView.findViewById(R.id.textviewNodata);
        layoutMain = (LinearLayout) rootView.findViewById(R.id.layout_main);

        // The list must exist before setAdpter, which clears and fills it.
        allphotos = new ArrayList<>();

        setAdpter();
    }

    private void openViewer() {
        // With no photos, nothing happens.
        if (allphotos.size() > 0) {
            ArrayList<String> list_images = new ArrayList<>();
            for (int i = 0; i < allphotos.size(); i++) {
                list_images.add(allphotos.get(i).sdcardPath.trim());
            }
            // The URLs are placed in the static field before startActivity, so the viewer finds
            // them already set when it starts.
            Image_viewer_slideShow.allImages = list_images;
            Intent intent = new Intent(activity, Image_viewer_slideShow.class);
            startActivity(intent);
        }
    }

    private void setAdpter() {
        // Clearing first means a repeated call rebuilds the list instead of adding duplicates.
        allphotos.clear();
        ArrayList<String> imageNames = View_Event_Activity.model_main.getGALLERY_IMAGE();
        for (int i = 0; i < imageNames.size(); i++) {
            final CustomGallery photo = new CustomGallery();
            // Each name is trimmed and appended to the domain and image path, so " a.jpg " becomes
            // APP_DOMAIN + APP_IMAGES + "a.jpg".
            photo.sdcardPath = MMI_Constant.APP_DOMAIN + MMI_Constant.APP_IMAGES + imageNames.get(i).trim();
            allphotos.add(photo);
        }
        // The grid container and the no-data text are always set to opposite visibility.
        if (allphotos.size() > 0) {
            txtNodata.setVisibility(View.GONE);
            layoutMain.setVisibility(View.VISIBLE);
            adapter = new View_Fragment_GalleryAdapter(activity, allphotos);
            gridView.setAdapter(adapter);
        } else {
            txtNodata.setVisibility(View.VISIBLE);
            layoutMain.setVisibility(View.GONE);
        }
    }

}
