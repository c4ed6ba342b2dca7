package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** What the sign-up confirm pop of a job template tells the user before a sign-up. */
public class ConfirmPopInfo implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
