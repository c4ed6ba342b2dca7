/*
 * Forwards a "singleShare" message, parsed as a SingleShareBean that names its target
 * SharePlatform, to the screen's getSingleShareInfoFromWeb with the reply callback. The screen
 * acts on it and answers the page.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.SingleShareBean;
import com.obdatix.jsbridge.Subscriber;

/** The page's "singleShare" message, for the screen. */
public class SingleShareSubscribe extends Subscriber<SingleShareBean> {

    private final WebBridgeCallback callback;

    public SingleShareSubscribe(WebBridgeCallback callback) {
        super("singleShare", SingleShareBean.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(SingleShareBean params, CallBackFunction function) {
        callback.getSingleShareInfoFromWeb(params, function);
    }
}
