/*
 * Registers under "wxPayAuth" and ignores the message's params. It hands only the reply callback
 * to the screen's gotoWxPayAuth, so the screen decides when and what to answer the page.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.jsbridge.Subscriber;

/** The page's "wxPayAuth" message, for the screen. */
public class WxPayAuthSubscribe extends Subscriber<Object> {

    private final WebBridgeCallback callback;

    public WxPayAuthSubscribe(WebBridgeCallback callback) {
        super("wxPayAuth", Object.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(Object params, CallBackFunction function) {
        callback.gotoWxPayAuth(function);
    }
}
