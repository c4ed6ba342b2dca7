package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;

/** A question the company asks after a sign-up. */
public class SignChooseInfoEntity implements Serializable {
}
