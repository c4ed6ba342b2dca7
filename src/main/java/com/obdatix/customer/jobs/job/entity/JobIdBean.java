/*
 * Plain mutable pair of a job id and its sign-up id. Unlike most sibling entities it is not
 * Serializable, so it cannot go into a Bundle that way.
 */
package com.obdatix.customer.jobs.job.entity;

/** A job and the user's sign-up for it. */
public class JobIdBean {
    private long partJobId;
    private long partJobApplyId;

    public long getPartJobId() {
        return partJobId;
    }

    public void setPartJobId(long partJobId) {
        this.partJobId = partJobId;
    }

    public long getPartJobApplyId() {
        return partJobApplyId;
    }

    public void setPartJobApplyId(long partJobApplyId) {
        this.partJobApplyId = partJobApplyId;
    }
}
