/*
 * Forwards a "rightJump" message, parsed as a JumpBean of text, url and showBtn, to the screen's
 * initRightJump along with the reply callback. Both the title bar change and the answer are left
 * to the screen.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.JumpBean;
import com.obdatix.jsbridge.Subscriber;

/** The page's "rightJump" message, for the screen. */
public class RightJumpSubscribe extends Subscriber<JumpBean> {

    private final WebBridgeCallback callback;

    public RightJumpSubscribe(WebBridgeCallback callback) {
        super("rightJump", JumpBean.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(JumpBean params, CallBackFunction function) {
        callback.initRightJump(params, function);
    }
}
