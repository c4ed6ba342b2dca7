/*
 * Finds the activity behind a context and starts activities from any context, adding the new-task
 * flag when the context is not an activity.
 */
package com.obdatix.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

    /** The activity context is or wraps, null when there is none. */
    public static Activity findActivity(Context context) {
        // Each wrapper layer is peeled off through getBaseContext until an activity turns up; an
        // application context ends the loop and yields null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void startActivity(Context context, Class<? extends Activity> target) {
        startActivity(context, target, null);
    }

    public static void startActivity(Context context, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
