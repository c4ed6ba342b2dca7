/*
 * Covers the whole screen with the privacy notice. The popup only inflates the layout and finds
 * the two buttons, so neither tap does anything until the caller attaches actions through
 * setNegativeClick and setPositiveClick.
 */
package com.beldara.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beldara.customer.R;

/** The first-start privacy notice over the whole screen: disagree or agree. */
public class PrivacyPopup extends PopupWindow {

    private final View negative;
    private final View positive;

    public PrivacyPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.privacy_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        // Outside touches are not handled and the popup does not take focus, so tapping beside the
        // content does not close it; the user has to answer through the buttons.
        setOutsideTouchable(false);
        setFocusable(false);
        negative = getContentView().findViewById(R.id.privacy_negative);
        positive = getContentView().findViewById(R.id.privacy_positive);
    }

    public void setNegativeClick(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }

    public void setPositiveClick(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }
}
