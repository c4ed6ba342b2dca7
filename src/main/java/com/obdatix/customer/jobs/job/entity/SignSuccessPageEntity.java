package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

/** What the sign-success page shows below the tips: recommended jobs and banners. */
public class SignSuccessPageEntity {
    private List<WorkEntity> partJobs;
    private List<JumpEntity> resourceLocations;

    public List<WorkEntity> getPartJobs() {
        return partJobs;
    }

    public List<JumpEntity> getResourceLocations() {
        return resourceLocations;
    }
}
