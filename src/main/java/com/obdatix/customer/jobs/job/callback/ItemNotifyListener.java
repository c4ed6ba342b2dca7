package com.obdatix.customer.jobs.job.callback;

/** Lets a list row take itself out of the list. */
public interface ItemNotifyListener {
    void notifyItemRemoved(int position);
}
