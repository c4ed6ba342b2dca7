package com.quanovan.mobile.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings the server hands down (hosts, switches), kept in the "remote_config" preferences
 * file. A stored value wins over the caller's default.
 */
public class RemoteConfig {

    public static final String FILE = "remote_config";
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getValue(String key, String defaultValue) {
        String value = preferences == null ? null : preferences.getString(key, null);
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
