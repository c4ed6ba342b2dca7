package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** Today's reward videos: how many there are and how many the user watched. */
public class IncentiveNumberResp implements Serializable {
    private int vedioNum;
    private int vedioNumFinish;

    public int getVedioNum() {
        return vedioNum;
    }

    public int getVedioNumFinish() {
        return vedioNumFinish;
    }
}
