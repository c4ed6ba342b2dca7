/*
 * Forwards a "shareInfo" message, parsed as a ShareBean, to the screen's initShareInfo with the
 * reply callback. What to do with the share details, and how to answer the page, is left to the
 * screen.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.ShareBean;
import com.obdatix.jsbridge.Subscriber;

/** The page's "shareInfo" message, for the screen. */
public class ShareInfoSubscribe extends Subscriber<ShareBean> {

    private final WebBridgeCallback callback;

    public ShareInfoSubscribe(WebBridgeCallback callback) {
        super("shareInfo", ShareBean.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(ShareBean params, CallBackFunction function) {
        callback.initShareInfo(params, function);
    }
}
