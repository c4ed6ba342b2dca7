package com.obdatix.common.util;

public class StringUtil {

    /** A manifest meta-data value, "" when it is absent. */
    public static String getMetaData(String value) {
        return value == null ? "" : value;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
