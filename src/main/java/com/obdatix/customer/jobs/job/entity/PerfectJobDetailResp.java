package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** A perfect (hand-picked) job as its sign-up pop-up shows it. */
public class PerfectJobDetailResp implements Serializable {
    public long partJobId;
    public String title;
    public String salary;
    public String content;
}
