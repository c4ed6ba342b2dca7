package com.obdatix.jsbridge.util;

public class JsonUtil {

    /** The JSON text read as a T; null for null or empty text. */
    public static <T> T GsonToBean(String json, Class<T> type) {
        return GsonUtil.getGson().fromJson(json, type);
    }
}
