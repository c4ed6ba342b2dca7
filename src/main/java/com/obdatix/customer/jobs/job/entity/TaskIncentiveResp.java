package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** A reward task handed out for a tap: type 2 is a reward video (video is its ad slot). */
public class TaskIncentiveResp implements Serializable {
    private int type;
    private String video;
    private long businessId;

    public int getType() {
        return type;
    }

    public String getVideo() {
        return video;
    }

    public long getBusinessId() {
        return businessId;
    }
}
