/*
 * Holds shared keys, codes and defaults, mostly compile-time constants: action and tag strings,
 * numeric and string codes, links and tab keys. A few non-final static fields carry app-wide
 * state, such as whether the main screen is running, the default city and alert flags. Many
 * constants share one value under different names, so a value alone cannot tell them apart. Final
 * primitives and strings are inlined into callers when compiled, so changing one needs every user
 * recompiled.
 */
package com.obdatix.common.constants;

import android.net.Uri;
import android.provider.CalendarContract;

import com.obdatix.common.AppConfig;
import com.obdatix.lib.base.BaseConfig;

/**
 * Every member is static, and nested interfaces are implicitly static, so nothing here needs an
 * instance.
 */
public class AppConstants {

    /** True while the main screen exists. */
    public static boolean isMainRunning;

    public static final String UPDATE_MESSAGE_UI_ACTION = "updatemessageui";
    public static final String UPDATE_MAINMESSAGE_COUNTS = "UPDATE_MAINMESSAGE_COUNTS";
    public static final String REFRESH_COMPANY_JOB_TOTAL_COUNT = "REFRESH_COMPANY_JOB_TOTAL_COUNT";
    public static final String MAIN_SELECT_TAB = "MAIN_SELECT_TAB";
    public static final String REFRASH_HEADER_IMAGE = "REFRASH_HEADER_IMAGE";
    public static final String ADVANCE_SUCCESS = "ADVANCE_SUCCESS";
    public static final String TOPSORT = "TOPSORT";
    public static final String NOTICES = "NOTICES";
    public static final String SPECIFIED = "SPECIFIED";
    public static final String ORDINARY = "ORDINARY";
    public static final String WITHDRAWAL = "WITHDRAWAL";

    public static final String PERCENT = "PERCENT";

    public static final String FIXED_AMOUNT = "FIXED_AMOUNT";

    /**
     * Same value as CODE_3_B, CODE_3_C, CODE_3_D, CODE_3_E and CODE_3_F; a switch cannot list two
     * of them as case labels.
     */
    public static final int CODE_3 = 3;
    public static final String WORK_ID = "WORK_ID";
    public static final String WORK_DETAIL = "WORK_DETAIL";


    /**
     * One of five fields equal to 20, with CODE_20_B, CODE_20_D, CODE_20_E and CODE_20; the letter
     * suffix only keeps the names distinct.
     */
    public static final int CODE_20_C = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;

    public static final String UPDATE_HOME_TAG = "UPDATE_HOME_TAG";

    public static final String NO_HOME_TAG = "NO_HOME_TAG";

    public static final String MAIN_UNREGISTER_IM_TAG = "MAIN_UNREGISTER_IM_TAG";

    public static final String STATIC_WEB = "STATIC_WEB";
    public static final String COMPANY_INDEX = "COMPANY_INDEX";
    public static final String PART_JOB_DETAIL = "PART_JOB_DETAIL";
    public static final String SHARE_WEB = "SHARE_WEB";
    public static final String JUMP_SPECIFIED_APP_PAGE = "JUMP_SPECIFIED_APP_PAGE";

    /**
     * Numbers stored as text: TYPE_1.equals("1") is true, while Integer.valueOf(1).equals(TYPE_1)
     * is false because the types differ.
     */
    public static final String TYPE_2 = "2";
    public static final String TYPE_1 = "1";

    public static final String TYPE_3 = "3";

    public static final String TYPE_4 = "4";

    public static final String TYPE_5 = "5";

    public static final String DATA_TYPE_INT = "INT";

    public static final String DATA_TYPE_DOUBLE = "DOUBLE";

    public static final String DATA_TYPE_BOOLEAN = "BOOLEAN";

    public static final String DATA_TYPE_LONG = "LONG";

    /**
     * Ends in a colon, so appending a package name directly, e.g. "package:" + "com.example.app",
     * gives "package:com.example.app" with no extra separator.
     */
    public static final String PACKAGE_PREFIX = "package:";

    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;

    public static final int CODE_101 = 101;

    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;

    public static final int CODE_401 = 401;
    public static final int CODE_402 = 402;
    public static final int CODE_403 = 403;
    public static final int CODE_404 = 404;

    /**
     * CODE_0 and CODE_0_B through CODE_0_J all hold 0, as does ResultCode.CODE_OK; comparing
     * values cannot tell them apart.
     */
    public static final int CODE_0 = 0;

    public static final int CODE_20_B = 20;

    /**
     * CODE_1 and CODE_1_B through CODE_1_J all hold 1, as do TabIndex.ONE and ResultCode.CODE_1.
     */
    public static final int CODE_1 = 1;

    public static final int CODE_6 = 6;
    public static final int CODE_99 = 99;
    public static final int CODE_100 = 100;
    /**
     * Also equal to 2: CODE_2_B, CODE_2_C, CODE_2_D, CODE_2_E, CODE_2_G, CODE_2_H and CODE_2_I.
     */
    public static final int CODE_2 = 2;

    public static final String NEW_APPLY = "NEW_APPLY";
    public static final String BE_VIEWED = "BE_VIEWED";
    public static final String INTERVIEW = "INTERVIEW";

    public static final String BE_VIEWED_AUTO_APPLY_FAIL = "BE_VIEWED_AUTO_APPLY_FAIL";
    public static final String AUTO_APPLY_FAIL = "AUTO_APPLY_FAIL";
    public static final String CONPANY_APPLY_FAIL = "CONPANY_APPLY_FAIL";

    public static final int CODE_7 = 7;

    public static final String PART_JOB = "PART_JOB";
    public static final String PRACTICE = "PRACTICE";
    /**
     * Constant booleans: a block guarded by if (FLAG_OFF) is still compiled and checked but never
     * runs.
     */
    public static final boolean FLAG_ON = true;
    public static final boolean FLAG_OFF = false;

    public static final String UPDATE_MAIN_MESSAGE_COUNT = "UPDATE_MAIN_MESSAGE_COUNT";

    public static final String UPDATE_HOME_FRAGMENT_DATA = "UPDATE_HOME_FRAGMENT_DATA";
    public static final String UPDATE_HOME_FRAGMENT_VOTE_INDEX_DATA = "UPDATE_HOME_FRAGMENT_VOTE_INDEX_DATA";
    public static final String UPDATE_SIGN_FRAGMENT_DATA = "UPDATE_SIGN_FRAGMENT_DATA";
    public static final String UPDATE_ME_FRAGMENT_DATA = "UPDATE_ME_FRAGMENT_DATA";


    public static final String INITIAL_COUPON_FLOAT_LAYOUT = "INITIAL_COUPON_FLOAT_LAYOUT";

    public static final String UPDATE_HAS_INTERN = "UPDATE_HAS_INTERN";

    public static final String UPDATE_SIGN_TASK_FRAGMENT = "UPDATE_SIGN_TASK_FRAGMENT";

    public static final String UPDATE_SIGN_TASK_ITEM_FRAGMENT = "UPDATE_SIGN_TASK_ITEM_FRAGMENT";

    // 搜索历史字段
    public static final String SEARCH_HISTORY_KEY = "search_history";

    public static final String UPDATE_EXCHANGE_MALL_FRAGMENT = "UPDATE_EXCHANGE_MALL_FRAGMENT";
    public static final String JZ_UPDATE_LOGIN_SUCCESS = "JZ_UPDATE_LOGIN_SUCCESS";

    public static final String LOCAL_BROADCAST_READ_FINISH_ACTION = "LOCAL_BROADCAST_READ_FINISH_ACTION";

    /**
     * Same text as COMMON_TAB, and RECOMMEND_TAB_ALT matches RECOMMEND_TAB; equal literals are the
     * same interned String, so even == between each pair is true.
     */
    public static final String COMMON_TAB_ALT = "common";
    public static final String RECOMMEND_TAB_ALT = "recommend";
    public static final String CAMPUS = "CAMPUS";
    public static final String SOCIAL = "SOCIAL";

    public static final int CODE_0_B = 0;

    public static final String HOME_TAB_KEY = "HOME_TAB";

    public static final int CODE_1_B = 1;

    public static final String HIGH_SCHOOL = "HIGH_SCHOOL";

    public static final String COLLEGE = "COLLEGE";

    /**
     * Same text as OTHER_GENDER_ALT, so a value read back cannot show which of the two sets it
     * came from.
     */
    public static final String OTHER = "OTHER";

    public static final String COMMON_TAB = "common";

    public static final String RECOMMEND_TAB = "recommend";

    /**
     * Mutable; it takes AppConfig.DEFAULT_CITY_CODE when this class initializes, and reassigning
     * it later changes only this field, not AppConfig.
     */
    public static String defaultCityCode = AppConfig.DEFAULT_CITY_CODE;

    public static String defaultCityName = AppConfig.DEFAULT_CITY_NAME;

    // 不限
    public static final String UNLIMITED_TEXT = "不限";

    /**
     * Text form of CODE_99; "99" and 99 are different types, so equals between them is false.
     */
    public static final String CODE_99_STR = "99";

    public static final String ZERO_STR = "0";


    public static final String MID_BIND_ACCOUNT = "MID_BIND_ACCOUNT";
    public static final String FAST_LOGIN = "FAST_LOGIN";

    public static final int CODE_0_C = 0;

    public static final int CODE_1_C = 1;

    public static final int CODE_2_B = 2;

    public static final int CODE_3_B = 3;

    public static final int CODE_0_D = 0;

    public static final int CODE_1_D = 1;

    public static final int CODE_2_C = 2;

    public static final int CODE_10_B = 10;

    public static final int CODE_20_D = 20;

    public static final int CODE_30_B = 30;

    public static final int CODE_50 = 50;

    public static final int CODE_100_B = 100;

    public static final int CODE_0_E = 0;

    public static final int CODE_3_C = 3;

    public static final int CODE_1_E = 1;


    /**
     * Numbered from 1, so used as a zero-based index ONE would address the second slot.
     */
    public interface TabIndex {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
    }

    /**
     * Interface fields are implicitly public static final; CODE_OK shares 0 with the CODE_0 family
     * above.
     */
    public interface ResultCode {
        int CODE_OK = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_10000 = 10000;
    }

    public interface ActivityUrls {
        String MAIN_ACTIVITY_URL = "https://m.jobapp.example/activity/v1?activityMark=81ce8da74a886e680781b4076136f989";
    }


    public static final String NEW_LOGIN_KEY = "new_login_key";

    public static final String SIGN_IN_TAB_KEY = "SIGN_IN_TAB";

    public static final String FEATURED_TAB_KEY = "FEATURED_TAB";

    public static final String TASK_TAB_KEY = "TASK_TAB";

    public static final String ME_TAB_KEY = "ME_TAB";

    public static final String FIND_TAB_KEY = "FIND_TAB";

    public static final int CODE_20_E = 20;

    public static final int CODE_0_H = 0;

    public static final int CODE_1_I = 1;

    public static final int CODE_NEG_2 = -2;

    public static final int CODE_1_J = 1;

    public static final int CODE_0_I = 0;

    public static final String HOME_PAGE_SEARCH_TAB_KEY = "HOME_PAGE_SEARCH_TAB_KEY";

    /**
     * Identical text to ActivityUrls.MAIN_ACTIVITY_URL, but the two are separate fields, so
     * editing one leaves the other unchanged.
     */
    public static final String HOME_ACTIVITY_URL = "https://m.jobapp.example/activity/v1?activityMark=81ce8da74a886e680781b4076136f989";

    public static final String NEW_USER_TAST_FINISH = "NEW_USER_TAST_FINISH";
    /**
     * Four environment labels in upper case; String.equals is case-sensitive, so "dev" matches
     * none of them.
     */
    public static final String ENV_PRODUCE = "PRODUCE";

    public static final String ENV_DEV = "DEV";

    public static final String ENV_TEST = "TEST";

    public static final String ENV_PRE = "PRE";

    /**
     * STR_1_B, STR_1_C, STR_1_D, STR_1 and TYPE_1 all hold "1", and the 2 to 4 families repeat the
     * same way, so a field must be chosen by meaning, not value.
     */
    public static final String STR_1_B = "1";

    public static final String STR_2_B = "2";

    public static final String STR_3_B = "3";

    public static final String STR_4_B = "4";

    public static final String IM_CHANNEL_ID = "nim_message_channel_001";

    public static final String GOODS_ID_KEY = "goodsId";

    public static final String LOG_USER_ID_KEY = "logUserId";

    public static final String STR_1_C = "1";

    public static final String DEFAULT_IMAGE_URL = "https://image.jobapp.example/1573546543109_816.png-100";
    public static final String DEFAULT_AVATAR_URL = "https://image.jobapp.example/default-avatar20170707.png-100";
    /**
     * DEFAULT_AVATAR_NAME is the last path segment of DEFAULT_AVATAR_URL without its "-100"
     * ending, so equals between them is false while
     * DEFAULT_AVATAR_URL.contains(DEFAULT_AVATAR_NAME) is true.
     */
    public static final String DEFAULT_AVATAR_NAME = "default-avatar20170707.png";
    public static final String DEFAULT_COMPANY_IMAGE_URL = "https://image.jobapp.example/company_default_5.4.png-100";

    public static final String LEAD_KEY = "lead_key";
    public static final String ONE_CLICK_LOGIN_KEY = "one_click_login_key";
    public static final String JUMP_OVER_KEY = "jump_over_key";

    // 1天
    public static final long ONE_DAY_MILLIS = 86400000;

    public static final String CALENDAR_ACCOUNT_TYPE = "qts_calendar";
    /**
     * These alias the platform CalendarContract content URIs for calendars, events and reminders.
     * Unlike the string fields they are not compile-time constants, so they are read at run time
     * rather than inlined.
     */
    public static final Uri CALENDAR_CONTENT_URI = CalendarContract.Calendars.CONTENT_URI;
    public static final Uri EVENT_CONTENT_URI = CalendarContract.Events.CONTENT_URI;
    public static final Uri REMINDER_CONTENT_URI = CalendarContract.Reminders.CONTENT_URI;
    public static final String TEST_EMAIL = "test@jobapp.example";
    public static final String EXCHANGE_PACKAGE = "com.android.exchange";
    public static final String USER_ACCOUNT_TYPE = "qts_user";


    /**
     * Mutable and starts false; static state is not persisted, so a process restart resets it.
     */
    public static boolean MSG_ALERT_SHOWN = false;
    /**
     * Not final, so it is not inlined and can be reassigned at run time; readers see the last
     * value assigned.
     */
    public static String NEW_MSG_ALERT_KEY = "newMsgAlert";

    /**
     * FLAG_ONE and FLAG_TWO are plain mutable flags that both start false.
     */
    public static boolean FLAG_ONE = false;

    public static boolean FLAG_TWO = false;

    /**
     * Copies BaseConfig.BASE_CODE once when AppConstants initializes; BASE_CODE_B starts equal,
     * and assigning either later changes neither the other nor BaseConfig.
     */
    public static int BASE_CODE_A = BaseConfig.BASE_CODE;

    public static int BASE_CODE_B = BaseConfig.BASE_CODE;

    /**
     * A mutable default of 3; unlike the final CODE_3 family, it can be reassigned.
     */
    public static int DEFAULT_TYPE_INDEX = 3;

    public static final int CODE_0_J = 0;

    public static final int CODE_2_I = 2;

    public static final int CODE_3_F = 3;

    public static final int CODE_4_C = 4;

    public static final int CODE_6_C = 6;

    public static final int CODE_7_B = 7;

    /**
     * CODE_100, CODE_100_B, CODE_100_C, CODE_100_D and CODE_100_E all hold 100.
     */
    public static final int CODE_100_C = 100;

    public static final int CODE_101_B = 101;

    public static final int CODE_100_D = 100;

    public static final int CODE_500 = 500;

    public static final int CODE_501 = 501;

    public static final int CODE_10_D = 10;

    public static final int CODE_30_C = 30;


    public static final int CODE_50_B = 50;

    public static final int CODE_100_E = 100;

    public static final int CODE_25 = 25;

    public static final int CODE_111 = 111;

    public static final int CODE_112 = 112;

    public static final int CODE_113 = 113;

    public static final int CODE_101_C = 101;

    public static final int CODE_110_B = 110;

    public static final int CODE_120 = 120;

    public static final int CODE_130 = 130;

    public static final int CODE_140 = 140;

    public static final int CODE_150 = 150;

    public static final int CODE_160 = 160;

    public static final int CODE_5 = 5;

    public static final int CODE_15 = 15;

    public static final int CODE_200 = 200;

    public static final int CODE_10 = 10;

    public static final int CODE_20 = 20;

    public static final int CODE_30 = 30;

    public static final int CODE_40 = 40;

    public static final String WX_MINI_NAME = "WXMini";

    public static final String USER_NAME_KEY = "userName";

    public static final String PATH_KEY = "path";

    /**
     * A run of numeric strings from "1" to "22"; as text they sort lexicographically, so "10"
     * orders before "2".
     */
    public static final String STR_1_D = "1";

    public static final String STR_2_C = "2";

    public static final String STR_3_C = "3";

    public static final String STR_4_C = "4";

    public static final String STR_5_B = "5";

    public static final String STR_6_B = "6";

    public static final String STR_7_B = "7";

    public static final String STR_8_B = "8";

    public static final String STR_9 = "9";

    public static final String STR_10 = "10";

    public static final String STR_11 = "11";

    public static final String STR_12 = "12";

    public static final String STR_13 = "13";

    public static final String STR_14 = "14";

    public static final String STR_15 = "15";

    public static final String STR_16 = "16";

    public static final String STR_17 = "17";

    public static final String STR_18 = "18";

    public static final String STR_19 = "19";

    public static final String STR_20 = "20";

    public static final String STR_21 = "21";

    public static final String STR_22 = "22";

    public static final String MESSAGE_TAB_KEY = "MESSAGE_TAB";

    /**
     * Four status values; SUCCESS.equals(x) is false for any other text and for null.
     */
    public static final String AUTHENTICATING = "AUTHENTICATING";

    public static final String SUCCESS = "SUCCESS";

    public static final String FAIL = "FAIL";

    public static final String NOT_SUBMIT = "NOT_SUBMIT";

    public static final int CODE_0_G = 0;

    /**
     * The second value begins with the first, so startsWith(BROADCAST_LOCATION_FINISH) matches
     * both.
     */
    public static final String BROADCAST_LOCATION_FINISH = "BROADCAST_LOCATION_FINISH";
    public static final String BROADCAST_LOCATION_FINISH_SELECT_CITY = "BROADCAST_LOCATION_FINISH_SELECT_CITY";

    // 性别的类型
    public static final String MALE = "MALE";
    public static final String FEMALE = "FEMALE";
    public static final String OTHER_GENDER_ALT = "OTHER";

    public static final int CODE_1_H = 1;
    public static final int CODE_2_H = 2;

    public static final int CODE_1_G = 1;
    public static final int CODE_2_G = 2;
    public static final int CODE_3_E = 3;
    /**
     * Differs from MAIN_ACTIVITY_URL only in its activityMark query value.
     */
    public static final String TASK_ACTIVITY_URL = "https://m.jobapp.example/activity/v1?activityMark=c93fdeb6160a4c5f782b32dac7b54350";
    public static final String LOGO_URL = "https://cdn.jobapp.example/logo_144.png";
    public static final String SHARE_IMAGE_URL = "http://static.jobapp.example/mini_app_share_img.jpg";

    public static final int CODE_6_B = 6;

    public static final String STR_1 = "1";

    public static final String STR_2 = "2";

    public static final String STR_3 = "3";

    public static final String STR_4 = "4";

    public static final String STR_5 = "5";

    public static final String STR_6 = "6";

    public static final String STR_7 = "7";

    public static final String STR_8 = "8";

    public static final String HX_COUNT_KEY = "HX_COUNT";


    public static final int CODE_2_D = 2;
    public static final int CODE_10_C = 10;

    public static final int CODE_0_F = 0;

    public static final int CODE_1_F = 1;

    public static final int CODE_2_E = 2;

    public static final int CODE_3_D = 3;

    public static final int CODE_4 = 4;

    /**
     * Both SUBMIT results end in "EXPIRED", so an endsWith("EXPIRED") test cannot tell them apart;
     * compare whole strings.
     */
    public static final String TASK_APPLY_RESULT_SUBMIT_BEFORE_EXPIRED = "TASK_APPLY_RESULT_SUBMIT_BEFORE_EXPIRED";

    public static final String TASK_APPLY_RESULT_SUBMIT_EXPIRED = "TASK_APPLY_RESULT_SUBMIT_EXPIRED";

    public static final String TASK_APPLY_AUDIT_PASS = "TASK_APPLY_AUDIT_PASS";

    public static final String TASK_APPLY_AUDIT_REJECT = "TASK_APPLY_AUDIT_REJECT";

}
