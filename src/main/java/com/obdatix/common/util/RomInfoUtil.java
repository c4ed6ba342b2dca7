package com.obdatix.common.util;

import android.content.Context;
import android.os.Build;

public class RomInfoUtil {

    /** Maker, model and system version of the device, e.g. "Google Pixel 35". */
    public static String getRomInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.SDK_INT;
    }
}
