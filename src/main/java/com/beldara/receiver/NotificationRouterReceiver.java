/*
 * Handles a push notification broadcast: it reads a PushMessageBean from the intent extras and
 * asks RouteJumper to open its target, and if that fails it reuses the same intent to open the
 * loading screen, or the main activity when main is already running.
 */
package com.beldara.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldara.customer.LoadingActivity;
import com.obdatix.common.constants.AppConstants;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.util.log.LogUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;

public class NotificationRouterReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationRouterReceiver";
    public NotificationRouterReceiver() {
    }
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extras are expected to hold the bean serialized under the key PushMessageBean.
        PushMessageBean pushBean = (PushMessageBean) bundle.getSerializable("PushMessageBean");
        RouteJumper.jump(context, pushBean, new RouteJumper.JumpCallback() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "onSuccess jumpSuccess");
            }
            @Override
            public void onFailed() {
                LogUtil.i(TAG, "onSuccess failed");
                // 当跳转失败时，打开启动页或首页
                if (!AppConstants.isMainRunning) {
                    intent.setClass(context, LoadingActivity.class);
                } else {
                    intent.setClass(context, MainFragmentActivity.class);
                }
                // NEW_TASK is needed to start an activity from a receiver's non-activity context;
                // SINGLE_TOP reuses the target if it is already on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        }, -1, bundle);
    }
}
