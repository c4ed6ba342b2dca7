package com.obdatix.common.entity;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

/**
 * A tapped push message: where it leads (jumpKey, param) and what to report of it (type, dataId,
 * pushOrderNumber).
 */
public class PushMessageBean extends BaseJumpEntity {
    private int type;
    private long dataId;
    private String pushOrderNumber;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }

    public String getPushOrderNumber() {
        return pushOrderNumber;
    }

    public void setPushOrderNumber(String pushOrderNumber) {
        this.pushOrderNumber = pushOrderNumber;
    }
}
