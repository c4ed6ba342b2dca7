package com.obdatix.disciplehttp.component;

import android.content.Context;
import android.widget.Toast;

/** Toasts with the application context, so a closing screen does not hold them. */
public class ToastCompat {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
