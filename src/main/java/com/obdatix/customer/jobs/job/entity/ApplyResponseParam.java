package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** The answer of the sign-up check; -1 remaining sign-ups means no limit. */
public class ApplyResponseParam implements Serializable {
    private int remainingApplyCount = -1;

    public int getRemainingApplyCount() {
        return remainingApplyCount;
    }
}
