package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/** Jobs recommended for the user's custom job answers. */
public class RecommendCustomJobResp implements Serializable {
    private String title;
    private List<WorkEntity> list;

    public String getTitle() {
        return title;
    }

    public List<WorkEntity> getList() {
        return list;
    }
}
