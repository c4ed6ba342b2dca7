package com.obdatix.common.util;

import java.util.Locale;

public class TimeUtil {

    /** A count of seconds as hours:minutes:seconds, e.g. 3725 gives "01:02:05". */
    public static String generateTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
