package com.galrarel.customer.featured;

import com.obdatix.lib.base.init.InitTask;

/** The module's entry in the app's init groups; the module needs no start-up work of its own. */
public class FeaturedConfig extends InitTask {

    @Override
    public String tag() {
        return "FeaturedConfig";
    }
}
