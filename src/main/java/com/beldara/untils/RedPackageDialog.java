/*
 * Shows a full-screen popup over the given parent view with a tip text and a pulsing action
 * button. It reports action clicks and dismissal to a RedPackageListener. The static clickCount is
 * shared by every show, and each way of closing adds a different amount: +1 for each action click,
 * +2 for the close icon or either side space, and +3 for a tap on the root layout. onDismiss can
 * therefore read how the popup was closed, for example 2 for the close icon alone, or 4 for one
 * action click and then a root tap. The count is reset to 0 after the listener's onDismiss
 * returns.
 */
package com.beldara.untils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldara.customer.R;

public class RedPackageDialog {

    /**
     * Public and static, so it is shared by every dialog shown and can be read or changed from
     * outside between shows.
     */
    public static int clickCount = 0;

    public interface RedPackageListener {
        int TYPE_FIRST = 1;
        int TYPE_SECOND = 2;
        int TYPE_THIRD = 3;

        void onActionClick(PopupWindow popupWindow);

        void onDismiss();
    }

    /**
     * Returns without showing anything if the parent view or activity is null, or if the activity
     * is finishing.
     */
    public static void showSignRedPackageDialog(Activity activity, View parentView, String tips, String actionBtnMsg, RedPackageListener listener) {
        if (parentView == null || activity == null || activity.isFinishing()) {
            return;
        }

        //获得布局文件
        View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_red_package, null, false);
        // MATCH_PARENT in both directions makes the popup cover the whole window of the parent
        // view.
        final PopupWindow popupWindow = new PopupWindow(rootView, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        //跳转动画
        popupWindow.setAnimationStyle(com.obdatix.point.R.style.PopAnimation);
        //设置window获得焦点
        popupWindow.setFocusable(true);
        //设置点击外部是否可以消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        TextView tvActionBtn = rootView.findViewById(R.id.tvBtn);
        tvActionBtn.setText(actionBtnMsg);
        tvActionBtn.setOnClickListener(v -> {
            // The count increases only when a listener exists. The popup stays open unless the
            // listener dismisses the window passed to it.
            if (listener != null) {
                clickCount++;
                listener.onActionClick(popupWindow);
            }
        });

        // Posting to the parent view delays showing until the view has processed its queue. The
        // isShowing check keeps a repeated post from showing the popup twice.
        parentView.post(() -> {
            if (!popupWindow.isShowing()) {
                popupWindow.showAtLocation(parentView, Gravity.TOP, 0, 0);
                if (tvActionBtn != null) {
                    // The scale runs 1.0 to 0.8 to 1.0 to 1.1 to 1.0 over 2500 ms at a constant
                    // rate. With 5 repeats it plays 6 times, about 15 seconds in total.
                    ValueAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(tvActionBtn,
                            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.8f, 1.0f, 1.1f, 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.8f, 1.0f, 1.1f, 1.0f));
                    scaleAnimator.setDuration(2500);
                    scaleAnimator.setInterpolator(new LinearInterpolator());
                    scaleAnimator.setRepeatCount(5);
                    scaleAnimator.start();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
                clickCount = 0;//重置状态
            }
        });
        TextView tvTips = rootView.findViewById(R.id.tvTips);
        tvTips.setText(tips);
        ImageView ivClose = rootView.findViewById(com.obdatix.point.R.id.ivClose);
        ivClose.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                // The increment and the dismiss are posted together, so onDismiss always sees the
                // +2 already added.
                parentView.post(() -> {
                    clickCount = clickCount + 2;
                    popupWindow.dismiss();
                });
            }
        });
        ConstraintLayout clRoot = rootView.findViewById(R.id.clRoot);
        clRoot.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                parentView.post(() -> {
                    clickCount = clickCount + 3;
                    popupWindow.dismiss();
                });
            }
        });

        View vLeft = rootView.findViewById(R.id.vLeftSpace);
        View vRight = rootView.findViewById(R.id.vRightSpace);
        // The side spaces forward to the close icon, so a tap on either counts as a close (+2).
        vLeft.setOnClickListener(v -> ivClose.performClick());
        vRight.setOnClickListener(v -> ivClose.performClick());
        ImageView ivBg = rootView.findViewById(R.id.ivBg);
        // An empty click listener makes the background image clickable, so taps on it are consumed
        // and do not reach clRoot's +3 dismiss.
        ivBg.setOnClickListener(v -> {

        });
    }
}
