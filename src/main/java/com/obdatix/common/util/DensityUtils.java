/*
 * Gives the screen size, the status bar height and dp-to-pixel conversions, all from the context's
 * display metrics and resources.
 */
package com.obdatix.common.util;

import android.content.Context;

public class DensityUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The status bar's height in pixels, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system has no such dimension, and the check below maps
        // that to 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
