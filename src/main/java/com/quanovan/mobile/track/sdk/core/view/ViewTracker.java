package com.quanovan.mobile.track.sdk.core.view;

import android.view.View;

import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

/** Reports that a page's view was shown, with the business ids in remark. */
public class ViewTracker {

    /** JSON of the shown page's ids, set by the page before trackView. */
    public static String remark = "";

    public static void trackView(View root) {
        if (root == null || Tracker.getInstance() == null || !root.isShown()) {
            return;
        }
        EventEntity event = new EventEntity.EventBuider()
                .setEventType(EventEntity.EVENT_TYPE_SHOW)
                .setCurrentId(Tracker.getCurrentPageId())
                .builder(false);
        event.setRemark(remark);
        Tracker.getInstance().addEvent(event);
    }
}
