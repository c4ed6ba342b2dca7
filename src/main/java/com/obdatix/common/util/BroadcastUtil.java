package com.obdatix.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtil {

    /** Sends the action to the app's receivers, with extras when given. */
    public static void sendBroad(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
