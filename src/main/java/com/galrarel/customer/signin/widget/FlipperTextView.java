/*
 * Builds one centred, white, 12sp, single-line entry for a withdrawal. The text is cut with an
 * ellipsis at the end when it is too long.
 */
package com.galrarel.customer.signin.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.text.TextUtils;

import com.galrarel.customer.signin.entity.HelpRedBagBean;

/** One line of the scrolling list of users who withdrew: who, when, how much. */
public class FlipperTextView extends AppCompatTextView {

    public FlipperTextView(Context context, HelpRedBagBean.WithdrawUserListBean userInfo) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Color.WHITE);
        setTextSize(12);
        // The line reads: mobile, a space, the withdrawal time, the fixed phrase for "withdrew
        // successfully", then the amount, joined with no further spacing.
        setText(userInfo.getMobile() + " " + userInfo.getDrawTime() + "成功提现" + userInfo.getDrawAmount());
    }
}
