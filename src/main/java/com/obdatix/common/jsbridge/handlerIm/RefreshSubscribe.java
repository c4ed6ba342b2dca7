/*
 * Hands a "refresh" message's RefreshBean to the screen's refresh, then answers the page itself
 * with the default response.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.RefreshBean;
import com.obdatix.jsbridge.Subscriber;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.jsbridge.util.GsonUtil;

/** The page's "refresh" message, for the screen. */
public class RefreshSubscribe extends Subscriber<RefreshBean> {

    private final WebBridgeCallback callback;

    public RefreshSubscribe(WebBridgeCallback callback) {
        super("refresh", RefreshBean.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(RefreshBean params, CallBackFunction function) {
        callback.refresh(params);
        // The screen's refresh takes no callback, so this immediate answer is the page's only
        // reply. It confirms that the message was received, not that a reload happened.
        function.onCallBack(GsonUtil.GsonString(new ResponseMessage<>()));
    }
}
