package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** A user's trial (experience) application; status "0" to "4" tells how far it got. */
public class ExperienceEvaluationEntity implements Serializable {
    public String status;
}
