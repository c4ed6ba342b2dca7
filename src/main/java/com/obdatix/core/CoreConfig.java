package com.obdatix.core;

import com.obdatix.lib.base.init.InitTask;

/** The module's entry in the app's init groups; the module needs no start-up work of its own. */
public class CoreConfig extends InitTask {

    @Override
    public String tag() {
        return "CoreConfig";
    }
}
