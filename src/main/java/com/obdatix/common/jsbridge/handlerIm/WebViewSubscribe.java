/*
 * Acts on a "webView" message's action using the web view and activity given at construction. It
 * then answers the page in every case: with the default response, or with code -1 and the
 * offending action for anything other than back or close.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.JsonObject;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.jsbridge.Subscriber;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.obdatix.jsbridge.util.GsonUtil;

/**
 * The page's "webView" message: {"action": "back"} goes back a page, or closes the screen on
 * the first page; "close" closes the screen.
 */
public class WebViewSubscribe extends Subscriber<JsonObject> {

    private final Activity activity;
    private final QtsWebView webView;

    public WebViewSubscribe(Activity activity, QtsWebView webView) {
        super("webView", JsonObject.class);
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    protected void onCall(JsonObject params, CallBackFunction function) {
        // A missing action becomes an empty string and so ends in the unsupported branch.
        String action = params.has("action") ? params.get("action").getAsString() : "";
        ResponseMessage<Object> response = new ResponseMessage<>();
        // Back first tries the web view's own history. With no history, as on the first page, back
        // closes the screen just as close does.
        if ("back".equals(action) && webView.canGoBack()) {
            webView.goBack();
        } else if ("back".equals(action) || "close".equals(action)) {
            activity.finish();
        } else {
            response.setCode(-1);
            response.setMsg("不支持的操作：" + action);
        }
        // The reply is sent on every branch, including after goBack or finish.
        function.onCallBack(GsonUtil.GsonString(response));
    }
}
