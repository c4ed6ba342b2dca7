package com.obdatix.lib.base;

/** Values the base layer shares across modules. */
public class BaseConfig {

    /** The key a deep link hands over for the authorized point-to-point flow. */
    public static String authorizedKey = "";
    /** The screen's size in pixels, measured by the splash screen. */
    public static int screenWidth;
    public static int screenHeight;
    /** The first of the codes the modules number their requests from. */
    public static int BASE_CODE = 1000;
}
