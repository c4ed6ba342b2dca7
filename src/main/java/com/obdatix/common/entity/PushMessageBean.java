package com.obdatix.common.entity;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/** A push message the user opened: its jump, type, data id and the push's order number. */
public class PushMessageBean extends BaseJumpEntity {
    private int type;
    private long dataId;
    private String pushOrderNumber;

    public int getType() {
        return type;
    }

    public long getDataId() {
        return dataId;
    }

    public String getPushOrderNumber() {
        return pushOrderNumber;
    }
}
