package com.obdatix.lib;

/** The business ids a tracked view reports with its view event. */
public class Remark {
    public long partJobId;
    public long activityId;
    /** The key of the authorized flow a deep link opened. */
    public String authorizedKey;
}
