/*
 * Only the two hooks change here; onCreateView, the layout and the static handler come from the
 * superclass, so a message 888 acts on whichever of the two pages was built last.
 */
package com.weldazo.app.fragments.viewinvitation;

import android.support.v4.app.Fragment;

import com.weldazo.app.View_Event_Activity;
import com.weldazo.app.model.Model_Group;

import java.util.ArrayList;

/**
 * The Broadcasting page of View_Event_Activity: the create pager's page with the viewed
 * invitation's groups and this package's contacts list. It shares that page's handler.
 */
public class Fragment_Broadcasting extends com.weldazo.app.fragments.createinvitation.Fragment_Broadcasting {
    public static int TotalContacts_View = 0;

    @Override
    protected ArrayList<Model_Group> getGroups() {
        return View_Event_Activity.model_main.getALL_GROUPS();
    }

    @Override
    protected Fragment getSendPage() {
        // The unqualified name resolves to this package's Fragment_send_invitation, not the
        // createinvitation one.
        return new Fragment_send_invitation();
    }
}
