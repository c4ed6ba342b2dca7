/*
 * Public-field data for a similar-job card: id, remark, title, salary and company name.
 */
package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** A job like another one. */
public class RecommendWorkEntity implements Serializable {
    public long partJobId;
    public String qtsRemark;
    public String title;
    public String salary;
    public String companyName;
}
