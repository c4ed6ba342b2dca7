package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/** One page of a job list and the number of jobs in the whole list. */
public class WorkListEntity implements Serializable {
    private List<WorkEntity> results;
    private int totalCount;
    private boolean isEnd;

    public List<WorkEntity> getResults() {
        return results;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isEnd() {
        return isEnd;
    }
}
