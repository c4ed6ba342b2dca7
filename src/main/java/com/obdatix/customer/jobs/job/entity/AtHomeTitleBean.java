package com.obdatix.customer.jobs.job.entity;

/** A section title of the home feed and the line under it. */
public class AtHomeTitleBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
