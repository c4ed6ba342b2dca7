package com.obdatix.customer.jobs;

import com.obdatix.lib.base.init.InitTask;

/** The jobs module's entry in the app's init groups and its settings. */
public class JobConfig extends InitTask {

    /** Slot of the home feed's floating ad. */
    public static int FOX_SLOT_ID = 0;

    @Override
    public String tag() {
        return "JobConfig";
    }
}
