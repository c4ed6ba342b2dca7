package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** One tab of the home's job lists: its tag, title and sort, and the tag to fall back on. */
public class HomeTabBean implements Serializable {
    private long tagId;
    private String title;
    private String sortRules;
    private long defaultTagId;

    public long getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public String getSortRules() {
        return sortRules;
    }

    public long getDefaultTagId() {
        return defaultTagId;
    }
}
