/*
 * Builds an AlertDialog whose window shows a caller-supplied view, placed by a gravity and sized
 * to a fraction of the screen width. Setters record options and return the builder for chaining;
 * create() builds the dialog and applies cancel and keyboard behaviour, then show() lays out the
 * window. create() must run before show(), which uses the dialog it stores.
 */
package com.obdatix.mobile.qtsui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obdatix.mobile.qtsui.R;

public class MyDailogBuilder {
    /**
     * 默认的宽度比例
     */
    private final static float DEFAULT_WIDTH_RATIO = 0.8f;
    /**
     * 默认的居中
     */
    private final static int DEFAULT_GRAVITY = Gravity.CENTER;
    /**
     * 宽度占屏幕宽度的比例
     */
    private float widthRatio;
    private boolean titleEnabled = false;
    private boolean cancelable = true;

    private Context context;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private View customView;
    private int gravity;
    /**
     * 键盘的状态
     */
    private boolean editable = false;

    /**
     * Uses the given theme for the underlying builder and starts at 80% width with centred
     * gravity.
     */
    public MyDailogBuilder(Context context, int theme) {
        this.context = context;
        builder = new AlertDialog.Builder(context, theme);
        this.widthRatio = DEFAULT_WIDTH_RATIO;
        this.gravity = DEFAULT_GRAVITY;
    }

    public MyDailogBuilder(Context context) {
        this(context, R.style.basedialog);
    }

    /**
     * 自定义View
     */
    public MyDailogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }


    /**
     * 可用 backPressed 消失,或者点其他地方消失
     */
    public MyDailogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * 设置宽度比例
     */
    public MyDailogBuilder setWidth(float ratio) {
        // Bounds are inclusive: 0.5 is kept, 1.2 throws.
        if (ratio < 0 || ratio > 1)
            throw new IllegalStateException("宽度必须为0f~1f，表示占屏幕宽度的比例");
        this.widthRatio = ratio;
        return this;
    }


    public MyDailogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public MyDailogBuilder setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    /**
     * 创建Dialog
     */
    public MyDailogBuilder create() {
        // Cancelable and editable are read here, so changing them after this call does not affect
        // the dialog.
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        // Outside taps dismiss the dialog only when it is cancelable; otherwise that setting is
        // left as it was.
        if (cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        if (editable) {
            //隐藏键盘
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden only when a view in the dialog still holds
                            // focus, since its window token is needed.
                            if (dialog.getCurrentFocus() != null) {
                                imm.hideSoftInputFromWindow(
                                        dialog.getCurrentFocus().getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    });
                }
            });
        }
        return this;
    }

    public AlertDialog show() {
        // The custom view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace an earlier content view.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(customView);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(gravity);
        // Width is screen pixels times the ratio: 1080 px at the default 0.8 gives 864 px.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
        window.setAttributes(params);
        //清除 FLAG_ALT_FOCUSABLE_IM 和 FLAG_NOT_FOCUSABLE 标志，使键盘可以弹出
        if (editable) {
            // Without clearing these flags the window cannot take input focus and the soft
            // keyboard cannot open.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }


}
