/*
 * Registers under "aliPayAuth" and ignores the message's params. It hands only the reply callback
 * to the screen's gotoAliPayAuth, so the screen decides when and what to answer the page.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.jsbridge.Subscriber;

/** The page's "aliPayAuth" message, for the screen. */
public class AliPayAuthSubscribe extends Subscriber<Object> {

    private final WebBridgeCallback callback;

    public AliPayAuthSubscribe(WebBridgeCallback callback) {
        super("aliPayAuth", Object.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(Object params, CallBackFunction function) {
        callback.gotoAliPayAuth(function);
    }
}
