package com.obdatix.customer.login.util;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;

/** Opens the login page; its result comes back to the activity under LOGIN_REQUEST_CODE. */
public class LoginNavigator {

    public static final int LOGIN_REQUEST_CODE = 10086;

    public static void toLogin(Activity activity, Bundle bundle) {
        RouteNavigator.newInstance("/login/login").withBundle(bundle).navigation(activity, LOGIN_REQUEST_CODE);
    }
}
