/*
 * Read-only pair of a class id and its display name. It is Serializable, so it can travel in a
 * Bundle.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** A job class. */
public class ClassifyEntity implements Serializable {
    private long classificationId;
    private String name;

    public long getClassificationId() {
        return classificationId;
    }

    public String getName() {
        return name;
    }
}
