/*
 * One shared Gson, safe for concurrent use, for the bridge's parsing and replies.
 */
package com.obdatix.jsbridge.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }
}
