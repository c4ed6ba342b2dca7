package com.obdatix.common.http;

/** Device values read once after consent and sent with every request. */
public class ExtraCommonParamEntity {
    public static String maCold = "";
    public static String iaCold = "";
    public static String romInfoCold = "";
}
