package com.obdatix.common.util;

import android.content.Context;

import com.obdatix.common.constants.AppConstants;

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

    /** The user's city id; the default city's before the login stored one. */
    public static int getCityId(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
                .getInt("cityId", Integer.parseInt(AppConstants.defaultCityCode));
    }

    public static String getJwt(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString("jwt", "");
    }

    /** The signed-in user's id; 0 when none is stored. */
    public static long getUserId(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getLong("userId", 0);
    }
}
