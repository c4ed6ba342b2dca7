package com.obdatix.common.util.entity;

import android.content.Context;

import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

/** Counts a user action under its statistics code, as a click event of the tracker. */
public class StatisticsUtil {

    /** The same, for an action on the job partJobId. */
    public static void simpleStatisticsPartJobIdAction(Context context, String code, long partJobId) {
        if (Tracker.getInstance() == null) {
            return;
        }
        Tracker.getInstance().addEvent(new EventEntity.EventBuider()
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setEventId(code)
                .setBusinessType(1)
                .setBusinessId(partJobId)
                .builder(false));
    }

    public static void simpleStatisticsAction(Context context, String code) {
        if (Tracker.getInstance() == null) {
            return;
        }
        Tracker.getInstance().addEvent(new EventEntity.EventBuider()
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setEventId(code)
                .builder(false));
    }
}
