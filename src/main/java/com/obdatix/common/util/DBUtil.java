package com.obdatix.common.util;

import android.content.Context;

/** The signed-in user's stored data; the login screen writes it. */
public class DBUtil {

    public static final String FILE = "qts_user";

    /** The chat account the login stored; "" when none. */
    public static String getHXUsername(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("hxUsername", "");
    }

    public static String getHXPassword(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("hxPassword", "");
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("token", "");
    }
}
