/*
 * String checks that treat the text "null" like a missing value.
 */
package com.obdatix.common.util;

public class StringUtil2 {

    /** True for null, "" and "null". */
    public static boolean isEmpty(String text) {
        // Blank text such as " " is not empty here.
        return text == null || text.isEmpty() || "null".equals(text);
    }

    public static String getNonNUllString(String text) {
        return isEmpty(text) ? "" : text;
    }
}
