/*
 * Registers under "sharePanel" and ignores the message's params. It calls the screen's
 * openSharePannel with only the reply callback, so the message itself gives the screen no share
 * details.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.jsbridge.Subscriber;

/** The page's "sharePanel" message, for the screen. */
public class SharePanelSubscribe extends Subscriber<Object> {

    private final WebBridgeCallback callback;

    public SharePanelSubscribe(WebBridgeCallback callback) {
        super("sharePanel", Object.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(Object params, CallBackFunction function) {
        callback.openSharePannel(function);
    }
}
