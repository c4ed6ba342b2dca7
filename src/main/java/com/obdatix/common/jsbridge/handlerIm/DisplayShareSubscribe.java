/*
 * Forwards a "displayShare" message to the screen's disPlayShareBtn. It parses into the same
 * DisplayHeadBean as displayHead, so only the show flag is read, and the screen gets the callback
 * to answer with.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.DisplayHeadBean;
import com.obdatix.jsbridge.Subscriber;

/** The page's "displayShare" message, for the screen. */
public class DisplayShareSubscribe extends Subscriber<DisplayHeadBean> {

    private final WebBridgeCallback callback;

    public DisplayShareSubscribe(WebBridgeCallback callback) {
        super("displayShare", DisplayHeadBean.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(DisplayHeadBean params, CallBackFunction function) {
        callback.disPlayShareBtn(params, function);
    }
}
