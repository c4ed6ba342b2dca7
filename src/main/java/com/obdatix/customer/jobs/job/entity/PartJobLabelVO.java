package com.obdatix.customer.jobs.job.entity;

/** A job label as links pass it (labelData). */
public class PartJobLabelVO {
    private String labelId;

    public String getLabelId() {
        return labelId;
    }
}
