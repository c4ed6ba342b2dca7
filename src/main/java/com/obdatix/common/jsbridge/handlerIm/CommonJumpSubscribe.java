/*
 * Turns a "commonJump" message, parsed as a JumpEntity, into an in-app navigation through
 * RouteJumper, using the context given at construction. The reply is sent from RouteJumper's
 * callback rather than straight away, so the page hears back only once the jump has succeeded or
 * failed.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.jsbridge.Subscriber;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.jsbridge.util.GsonUtil;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;

/**
 * The page's "commonJump" message: opens the app screen its {jumpKey, param} names; the reply
 * says whether a screen answered (code -1 when none did).
 */
public class CommonJumpSubscribe extends Subscriber<JumpEntity> {

    private final Context context;

    public CommonJumpSubscribe(Context context) {
        super("commonJump", JumpEntity.class);
        this.context = context;
    }

    @Override
    protected void onCall(JumpEntity params, final CallBackFunction function) {
        RouteJumper.jump(context, params, new RouteJumper.JumpCallback() {
            @Override
            public void onSuccess() {
                // A success answers with an untouched ResponseMessage, the same default that the
                // other subscribers send on success.
                function.onCallBack(GsonUtil.GsonString(new ResponseMessage<>()));
            }

            @Override
            public void onFailed() {
                ResponseMessage<Object> response = new ResponseMessage<>();
                response.setCode(-1);
                response.setMsg("跳转失败");
                function.onCallBack(GsonUtil.GsonString(response));
            }
        }, -1, null);
    }
}
