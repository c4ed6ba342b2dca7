package com.obdatix.common.util;

import android.content.Context;

/** The signed-in user's stored data; the login screen writes it. */
public class DBUtil {

    public static final String FILE = "qts_user";

    public static String getToken(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("token", "");
    }
}
