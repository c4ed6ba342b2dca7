package com.obdatix.jsbridge.util;

import com.google.gson.Gson;

/** JSON to objects. */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T GsonToBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
