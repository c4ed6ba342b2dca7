/*
 * Passes a "download" message's DownloadBean to the screen's showDownload, then answers the page
 * itself with the default response.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.WebBridgeCallback;
import com.obdatix.common.jsbridge.bean.DownloadBean;
import com.obdatix.jsbridge.Subscriber;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.jsbridge.util.GsonUtil;

/** The page's "download" message, for the screen. */
public class DownloadSubscribe extends Subscriber<DownloadBean> {

    private final WebBridgeCallback callback;

    public DownloadSubscribe(WebBridgeCallback callback) {
        super("download", DownloadBean.class);
        this.callback = callback;
    }

    @Override
    protected void onCall(DownloadBean params, CallBackFunction function) {
        callback.showDownload(params);
        // The answer is sent as soon as showDownload returns. It only says the message was taken,
        // not that a download or an app launch happened.
        function.onCallBack(GsonUtil.GsonString(new ResponseMessage<>()));
    }
}
