/*
 * Converts a bundle value into the type of the given default, and falls back to that default when
 * the key is missing or the text cannot be parsed.
 */
package com.obdatix.lib.qtsrouterapi.route.parser;

import android.os.Bundle;

/**
 * Reads a route parameter that may arrive as a number or as text (links carry text), in the type
 * of the default value.
 */
public class RouteParamParser {

    @SuppressWarnings("unchecked")
    public static <T> T parse(Bundle bundle, String key, T defaultValue) {
        // A null bundle is treated like a missing key.
        Object value = bundle == null ? null : bundle.get(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Text goes through this trimmed string form, so a value of " 42 " parses as 42.
            String text = String.valueOf(value).trim();
            if (defaultValue instanceof Integer) {
                // A Double 3.9 read with an Integer default truncates to 3 through intValue.
                return (T) (Integer) (value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text));
            } else if (defaultValue instanceof Long) {
                return (T) (Long) (value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text));
            } else if (defaultValue instanceof Double) {
                return (T) (Double) (value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text));
            } else if (defaultValue instanceof Boolean) {
                // Any text other than "true" (in any case) reads as false, not as the default.
                return (T) (Boolean) (value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(text));
            } else if (defaultValue instanceof String) {
                return (T) text;
            }
            // For any other default type, the stored object comes back unconverted.
            return (T) value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
