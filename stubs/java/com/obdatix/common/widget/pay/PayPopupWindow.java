// Stand-in for the app's payment module's quick-pay sheet (not part of this program): it shows the
// price and the pay channels, but no pay app is installed here, so every payment answers failed
// (unpaid) through the caller's PayCallback.
package com.obdatix.common.widget.pay;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.pay.PayCallback;

/** A bottom sheet: the amount, Alipay or WeChat Pay, and "立即支付". */
public class PayPopupWindow extends PopupWindow {

    private static final int ALIPAY = 1;
    private static final int WECHAT = 2;

    private final TextView priceText;
    private int state = ALIPAY;
    private PayCallback callback;

    public PayPopupWindow(Activity activity, Window window) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(40, 40, 40, 40);
        priceText = text(root, "");
        TextView alipay = text(root, "支付宝支付");
        TextView wechat = text(root, "微信支付");
        alipay.setOnClickListener(v -> state = ALIPAY);
        wechat.setOnClickListener(v -> state = WECHAT);
        TextView pay = text(root, "立即支付");
        pay.setBackgroundColor(Color.parseColor("#00C853"));
        pay.setTextColor(Color.WHITE);
        pay.setOnClickListener(v -> {
            if (callback != null) {
                callback.onPayFailure(state == ALIPAY ? "未安装支付宝" : "未安装微信", "6001");
            }
        });
        TextView cancel = text(root, "取消");
        cancel.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onPayCancel();
            }
        });
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private static TextView text(LinearLayout root, String text) {
        TextView view = new TextView(root.getContext());
        view.setText(text);
        view.setTextColor(Color.parseColor("#222222"));
        view.setGravity(Gravity.CENTER);
        view.setPadding(20, 24, 20, 24);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The amount to pay for the sign-up applyId; businessType names what is paid for. */
    public void setData(String price, String applyId, PayCallback callback, long businessType) {
        this.callback = callback;
        priceText.setText("支付 ¥" + price);
    }

    /** The chosen channel. */
    public int getState() {
        return state;
    }

    public int getALIPAY() {
        return ALIPAY;
    }
}
