package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.entity.LocationResources;

import java.io.Serializable;

/** A page of a tag's jobs, the token to send with the next page, and where ads go among them. */
public class WorkTagDetailJob implements Serializable {
    private String callbackToken;
    private WorkListEntity jobList;
    private LocationResources locationResources;

    public String getCallbackToken() {
        return callbackToken;
    }

    public WorkListEntity getJobList() {
        return jobList;
    }

    public LocationResources getLocationResources() {
        return locationResources;
    }
}
