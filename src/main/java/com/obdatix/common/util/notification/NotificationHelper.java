package com.obdatix.common.util.notification;

import android.content.Context;

import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

/** Push statistics: reports that the user opened a push message. */
public class NotificationHelper {

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void sendNotificationMsg(Context context, int type, String dataId, String pushOrderNumber) {
        if (Tracker.getInstance() == null) {
            return;
        }
        EventEntity event = new EventEntity.EventBuider()
                .setEventType(EventEntity.EVENT_TYPE_CLICK)
                .setEventId("push_open")
                .setCurrentId(Tracker.getCurrentPageId())
                .builder(false);
        event.setBusinessType(type);
        event.setRemark(dataId);
        event.setQtsRemark(pushOrderNumber);
        Tracker.getInstance().addEvent(event);
    }
}
