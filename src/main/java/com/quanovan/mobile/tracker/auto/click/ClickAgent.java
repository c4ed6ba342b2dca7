package com.quanovan.mobile.tracker.auto.click;

import android.view.View;
import android.widget.AdapterView;

import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

/**
 * Automatic click tracking: each tapped view is reported as a click event of the current page,
 * named by the view's id ("click:" + id name; views without an id are not reported).
 */
public class ClickAgent {

    /** The id of the page the user is on, as the page sets it. */
    public static long currentPageId;

    public static void onClick(View view) {
        if (view == null || view.getId() == View.NO_ID || Tracker.getInstance() == null) {
            return;
        }
        String name;
        try {
            name = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            name = String.valueOf(view.getId());
        }
        Tracker.getInstance().addEvent(new EventEntity.EventBuider()
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setEventId("click:" + name)
                .setCurrentId(Tracker.getCurrentPageId())
                .builder(false));
    }

    /** A tap on a list's row, reported as a click of the list. */
    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        onClick(parent);
    }
}
