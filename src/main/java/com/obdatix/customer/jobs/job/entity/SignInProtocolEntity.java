package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** The company's sign-up protocol: result 2 when the user has yet to agree to it. */
public class SignInProtocolEntity implements Serializable {
    private int result;
    private long id;
    private String title;

    public int getResult() {
        return result;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
