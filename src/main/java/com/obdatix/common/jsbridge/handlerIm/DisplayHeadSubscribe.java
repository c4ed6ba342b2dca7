/*
 * Forwards a "displayHead" message, parsed as a DisplayHeadBean with its show flag, to the
 * screen's displayHead together with the reply callback. Answering the page is left to the screen.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.DisplayHeadBean;
import com.obdatix.jsbridge.Subscriber;

/** The page's "displayHead" message, for the screen. */
public class DisplayHeadSubscribe extends Subscriber<DisplayHeadBean> {

    private final WebBridgeCallback callback;

    public DisplayHeadSubscribe(WebBridgeCallback callback) {
        super("displayHead", DisplayHeadBean.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(DisplayHeadBean params, CallBackFunction function) {
        callback.displayHead(params, function);
    }
}
