/*
 * Read-only data for the recommended job card. There are no setters, so the values are whatever
 * filled the fields. labels is a concrete ArrayList and stays null when it is absent.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.common.component.tag.entity.LabelStyle;

import java.util.ArrayList;

/** The job recommended when leaving the sign-success page; id 0 means none. */
public class ApplySuccessResponse {
    private long id;
    private String title;
    private String subTitle;
    private String salary;
    private ArrayList<LabelStyle> labels;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSalary() {
        return salary;
    }

    public ArrayList<LabelStyle> getLabels() {
        return labels;
    }
}
