/*
 * Registers under "getUserInfo" but calls the screen's showLogin with only the reply callback.
 * What the page receives, and whether the user is asked to sign in first, is therefore up to the
 * screen.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.jsbridge.Subscriber;

/** The page's "getUserInfo" message, for the screen. */
public class GetUserInfoSubScribe extends Subscriber<Object> {

    private final WebBridgeCallback callback;

    public GetUserInfoSubScribe(WebBridgeCallback callback) {
        super("getUserInfo", Object.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(Object params, CallBackFunction function) {
        callback.showLogin(function);
    }
}
