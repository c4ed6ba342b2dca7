/*
 * Holds numeric and text identifiers in nested interfaces: a tag string, two base ids, a type
 * table, a code table and a large message-code table. Interface fields are implicitly public
 * static final. Every code except the int types is long, so an int argument widens before
 * comparison. Several names share a value, so a value alone cannot say which name was meant.
 */
package com.obdatix.common.constants;

public class RemarkConstants {

    public static final String REMARK_TAG = "qtsRemark";

    public interface RemarkIdBase {
        /**
         * Differs from RemarkGroupBase.BASE_ID, which is 1000; both are long.
         */
        long BASE_ID = 201;
    }

    /**
     * Name suffixes are ordinals, not values: TYPE_4 is 11 and TYPE_12 is 21. TYPE_5 and TYPE_10
     * are both 16, and TYPE_6 and TYPE_8 are both 14, so a switch cannot use both of a pair as
     * case labels.
     */
    public interface RemarkType {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 11;
        int TYPE_5 = 16;
        int TYPE_6 = 14;
        int TYPE_7 = 12;
        int TYPE_8 = 14;
        int TYPE_9 = 15;
        int TYPE_10 = 16;
        int TYPE_11 = 17;

        int TYPE_12 = 21;
    }

    public interface RemarkGroupBase {
        /**
         * Same value as RemarkMessageCode.MSG_1000.
         */
        long BASE_ID = 1000;
    }

    /**
     * Runs 1001 to 1020 without gaps, then 1101 and 2001. CODE_1001 to CODE_1010 and CODE_2001
     * equal MSG_1001 to MSG_1010 and MSG_2001, so the two tables overlap in value.
     */
    public interface RemarkCode {
        long CODE_1001 = 1001;
        long CODE_1002 = 1002;
        long CODE_1003 = 1003;
        long CODE_1004 = 1004;
        long CODE_1005 = 1005;
        long CODE_1006 = 1006;
        long CODE_1007 = 1007;
        long CODE_1008 = 1008;
        long CODE_1009 = 1009;
        long CODE_1010 = 1010;
        long CODE_1011 = 1011;
        long CODE_1012 = 1012;
        long CODE_1013 = 1013;
        long CODE_1014 = 1014;
        long CODE_1015 = 1015;
        long CODE_1016 = 1016;
        long CODE_1017 = 1017;
        long CODE_1018 = 1018;
        long CODE_1019 = 1019;
        long CODE_1020 = 1020;
        long CODE_1101 = 1101;

        long CODE_2001 = 2001;
    }

    /**
     * Entries are not sorted. MSG_1081_ALT, MSG_1201_ALT, MSG_1121_ALT, MSG_1122_ALT, MSG_2003_ALT
     * and MSG_2010_ALT each equal the plain name with the same number.
     */
    public interface RemarkMessageCode {

        long MSG_1069 = 1069;
        long MSG_1064 = 1064;
        long MSG_1065 = 1065;
        long MSG_1066 = 1066;

        long MSG_1080 = 1080;
        long MSG_1081 = 1081;
        long MSG_1082 = 1082;
        long MSG_1083 = 1083;
        long MSG_1084 = 1084;
        long MSG_1085 = 1085;
        long MSG_2000 = 2000;
        long MSG_2003 = 2003;
        long MSG_2010 = 2010;


        /**
         * Any use of this field draws a deprecation warning from the compiler, as does MSG_1702.
         */
        @Deprecated
        long MSG_1120 = 1120;

        long MSG_1090 = 1090;

        long MSG_1111 = 1111;

        long MSG_1091 = 1091;

        long MSG_1131 = 1131;


        long MSG_1081_ALT = 1081;

        long MSG_1132 = 1132;

        long MSG_1135 = 1135;

        long MSG_1112 = 1112;

        long MSG_1113 = 1113;

        long MSG_1114 = 1114;

        long MSG_1171 = 1171;

        long MSG_1118 = 1118;

        long MSG_1000 = 1000;

        long MSG_1123 = 1123;

        long MSG_1200 = 1200;

        long MSG_1201 = 1201;

        long MSG_1202 = 1202;

        long MSG_1201_ALT = 1201;

        long MSG_1250 = 1250;

        long MSG_1210 = 1210;

        long MSG_1300 = 1300;

        long MSG_1301 = 1301;

        long MSG_1302 = 1302;

        long MSG_1303 = 1303;

        long MSG_1400 = 1400;

        long MSG_1401 = 1401;

        long MSG_1402 = 1402;

        long MSG_1403 = 1403;

        long MSG_1404 = 1404;

        long MSG_1405 = 1405;

        long MSG_1406 = 1406;

        long MSG_1407 = 1407;

        long MSG_1480 = 1480;

        long MSG_1500 = 1500;

        /**
         * The block from 9995 to 9999, with 10000, sits apart from the 1000 to 3000 range; an int
         * 9998 widens to 9998L and matches.
         */
        long MSG_9998 = 9998;

        long MSG_9997 = 9997;


        long MSG_10000 = 10000;

        long MSG_9999 = 9999;

        long MSG_9996 = 9996;


        long MSG_1121 = 1121;

        long MSG_1122 = 1122;

        long MSG_1119 = 1119;

        long MSG_1115 = 1115;

        long MSG_1116 = 1116;

        long MSG_1117 = 1117;

        long MSG_1130 = 1130;

        long MSG_1150 = 1150;

        long MSG_1151 = 1151;

        long MSG_1152 = 1152;

        long MSG_1153 = 1153;

        long MSG_1154 = 1154;

        long MSG_1155 = 1155;

        long MSG_1156 = 1156;

        long MSG_1160 = 1160;

        long MSG_1161 = 1161;

        long MSG_1162 = 1162;

        long MSG_1163 = 1163;

        long MSG_1134 = 1134;

        long MSG_1170 = 1170;

        long MSG_1180 = 1180;

        long MSG_1185 = 1185;

        long MSG_1190 = 1190;


        long MSG_1191 = 1191;

        long MSG_1121_ALT = 1121;
        long MSG_1122_ALT = 1122;
        long MSG_1001 = 1001;
        long MSG_9995 = 9995;
        long MSG_1140 = 1140;

        long MSG_1701 = 1701;

        @Deprecated
        long MSG_1702 = 1702;

        long MSG_2001 = 2001;
        long MSG_2002 = 2002;

        long MSG_2003_ALT = 2003;

        long MSG_2004 = 2004;
        long MSG_2005 = 2005;

        long MSG_2010_ALT = 2010;

        long MSG_1223 = 1223;

        long MSG_1224 = 1224;

        long MSG_1601 = 1601;

        long MSG_2030 = 2030;

        long MSG_2031 = 2031;

        long MSG_1999 = 1999;

        long MSG_2033 = 2033;

        long MSG_2040 = 2040;

        long MSG_2041 = 2041;

        long MSG_3000 = 3000;

        long MSG_2037 = 2037;

        long MSG_2042 = 2042;

        long MSG_1002 = 1002;

        long MSG_1003 = 1003;

        long MSG_1004 = 1004;

        long MSG_1005 = 1005;

        long MSG_1006 = 1006;

        long MSG_1007 = 1007;

        long MSG_1008 = 1008;

        long MSG_1009 = 1009;

        long MSG_1010 = 1010;

        long MSG_1030 = 1030;

        long MSG_1031 = 1031;

        long MSG_1040 = 1040;

        long MSG_1051 = 1051;

        long MSG_1052 = 1052;

        long MSG_1053 = 1053;

        long MSG_1054 = 1054;

        long MSG_1055 = 1055;

        long MSG_1056 = 1056;

        long MSG_1057 = 1057;

        long MSG_1058 = 1058;

        long MSG_1062 = 1062;

        long MSG_1063 = 1063;

        long MSG_1067 = 1067;

        long MSG_1068 = 1068;

    }

}
