package com.obdatix.customer.message;

import com.obdatix.lib.base.init.InitTask;

/** The module's entry in the app's init groups; the module needs no start-up work of its own. */
public class MessageConfig extends InitTask {

    @Override
    public String tag() {
        return "MessageConfig";
    }
}
