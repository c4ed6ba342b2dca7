package com.obdatix.common.util;

import android.content.Context;
import android.text.TextUtils;

public class LoginUtil {

    /** True while no login token is stored. */
    public static boolean isLogout(Context context) {
        return TextUtils.isEmpty(DBUtil.getToken(context));
    }
}
