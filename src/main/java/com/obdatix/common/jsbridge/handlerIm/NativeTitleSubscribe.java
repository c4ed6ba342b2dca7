/*
 * Forwards a "nativeTitle" message, parsed as a NativeTitleBean holding one title, to the screen's
 * setNativeTitle with the reply callback. The screen both applies the title and answers the page.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.NativeTitleBean;
import com.obdatix.jsbridge.Subscriber;

/** The page's "nativeTitle" message, for the screen. */
public class NativeTitleSubscribe extends Subscriber<NativeTitleBean> {

    private final WebBridgeCallback callback;

    public NativeTitleSubscribe(WebBridgeCallback callback) {
        super("nativeTitle", NativeTitleBean.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(NativeTitleBean params, CallBackFunction function) {
        callback.setNativeTitle(params, function);
    }
}
