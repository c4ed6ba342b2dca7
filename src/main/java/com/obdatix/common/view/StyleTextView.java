package com.obdatix.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A text view styled by its layout (a button-like text). */
public class StyleTextView extends AppCompatTextView {

    public StyleTextView(Context context) {
        super(context);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
