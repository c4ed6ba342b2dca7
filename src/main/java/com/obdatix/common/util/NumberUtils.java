package com.obdatix.common.util;

public class NumberUtils {

    /** The number the text holds, or 0 when it holds none. */
    public static float parseStringToFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
