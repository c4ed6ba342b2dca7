package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** The offer to double a reward just earned. */
public class DoubleRewardEntity implements Serializable {
    public String title;
    public String content;
}
