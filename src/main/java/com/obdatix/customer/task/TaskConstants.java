package com.obdatix.customer.task;

import com.obdatix.lib.base.init.InitTask;

/** The task module's entry in the app's init groups and its settings. */
public class TaskConstants extends InitTask {

    /** Which app hosts the task module: "student" or "galrarel". */
    public static String userType = "galrarel";

    @Override
    public String tag() {
        return "TaskConstants";
    }
}
