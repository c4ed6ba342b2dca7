package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A check box drawn by the app. */
public class CustomCheckBox extends View {

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
