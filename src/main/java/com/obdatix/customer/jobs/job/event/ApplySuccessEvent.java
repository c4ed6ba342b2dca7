package com.obdatix.customer.jobs.job.event;

/** Posted on the event bus after a sign-up went through. */
public class ApplySuccessEvent {
}
