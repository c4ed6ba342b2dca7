package com.obdatix.common.presenter;

import android.app.Activity;

import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.message.im.utils.ImUtil;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;

/**
 * Opens the chat with the company of a sign-up. The chat runs on the IM SDK; where it did not
 * start, the user is told chat is not available. The chat screen itself comes with the message
 * module (route "/message/chat"), outside this program.
 */
public class ChatPresenter {

    private final Activity activity;
    private boolean finishActivity;

    public ChatPresenter(Activity activity) {
        this.activity = activity;
    }

    /** Whether the calling screen closes once the chat is asked for. */
    public ChatPresenter finishActivity(boolean finish) {
        this.finishActivity = finish;
        return this;
    }

    public void startP2PSession(long partJobId, long partJobApplyId) {
        if (ImUtil.isInitialized()) {
            RouteNavigator.newInstance("/message/chat")
                    .withLong("partJobId", partJobId)
                    .withLong("partJobApplyId", partJobApplyId)
                    .navigation(activity);
        } else {
            ToastUtil2.showCustomizeToast(activity, "此商家暂时无法进行在线聊天");
        }
        if (finishActivity) {
            activity.finish();
        }
    }
}
