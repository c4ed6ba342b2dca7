package com.beldara.view;

import android.app.Dialog;
import android.content.Context;

/** The splash screen's waiting dialog. */
public class AppDialog extends Dialog {

    public AppDialog(Context context) {
        super(context);
    }
}
