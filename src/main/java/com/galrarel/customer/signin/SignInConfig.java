package com.galrarel.customer.signin;

import com.obdatix.lib.base.init.InitTask;

/** The module's entry in the app's init groups; the module needs no start-up work of its own. */
public class SignInConfig extends InitTask {

    @Override
    public String tag() {
        return "SignInConfig";
    }
}
