package com.obdatix.common.control;

import android.content.Context;

import com.quanovan.mobile.config.RemoteConfig;

/**
 * Switches the server hands down through RemoteConfig: modules and ad slots to hide (comma lists
 * of ids under "hiddenIds" and "hiddenAdIds") and a few flow flags ("1" is on).
 */
public class ControlConfig {

    public static boolean isHidden(Context context, int id) {
        return listed(RemoteConfig.getValue("hiddenIds", ""), id);
    }

    public static boolean isHiddenAd(Context context, int id) {
        return listed(RemoteConfig.getValue("hiddenAdIds", ""), id);
    }

    /** After a sign-up, show the sign-success page (else the chat with the company opens). */
    public static boolean isSignInJumpToSuccess(Context context) {
        return "1".equals(RemoteConfig.getValue("signInJumpToSuccess", "1"));
    }

    /** Offer one more job, once a day, when the user leaves the sign-success page. */
    public static boolean isShowSignSuccessExitDialog(Context context) {
        return "1".equals(RemoteConfig.getValue("signSuccessExitDialog", "1"));
    }

    /** Job template ids (a text listing them) whose sign-up shows no confirm pop; null when unset. */
    public static String getConfirmSignPop(Context context) {
        String tags = RemoteConfig.getValue("confirmSignPop", "");
        return tags.isEmpty() ? null : tags;
    }

    /** How the home's "today" jobs sign up: 11 signs up at once, else the job's page opens. */
    public static int getTodayActivityType(Context context) {
        try {
            return Integer.parseInt(RemoteConfig.getValue("todayActivityType", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean listed(String ids, int id) {
        for (String item : ids.split(",")) {
            if (item.trim().equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }
}
