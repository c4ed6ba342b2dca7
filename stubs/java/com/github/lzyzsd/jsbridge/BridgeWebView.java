// Stand-in for the jsbridge library (com.github.lzyzsd.jsbridge, not served): a WebView whose
// page talks to named native handlers. The page calls
// WebViewJavascriptBridge.callHandler(name, data, callback) (or send(data, callback) for the
// default handler); the message reaches the web view client as a "yy://message/" address, is
// handed to the handler, and the handler's reply goes back to the page's callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String MESSAGE_PREFIX = "yy://message/";
    /** The page's side of the bridge, run once each page has loaded. */
    static final String PAGE_SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var cbs={},n=0;"
            + "function post(h,d,cb){var id='';if(cb){id='cb_'+(++n);cbs[id]=cb;}"
            + "var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_PREFIX + "'+encodeURIComponent(JSON.stringify({handlerName:h,data:d,callbackId:id}));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.remove();},0);}"
            + "window.WebViewJavascriptBridge={callHandler:post,send:function(d,cb){post('',d,cb);},"
            + "_handleMessageFromNative:function(m){var cb=cbs[m.responseId];if(cb){delete cbs[m.responseId];cb(m.responseData);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Runs the page's message given by its address; false when the address is no message. */
    boolean handleMessageUrl(String url) {
        if (url == null || !url.startsWith(MESSAGE_PREFIX)) {
            return false;
        }
        JsonObject message = new JsonParser().parse(Uri.decode(url.substring(MESSAGE_PREFIX.length())))
                .getAsJsonObject();
        String name = message.has("handlerName") ? message.get("handlerName").getAsString() : "";
        String data = !message.has("data") || message.get("data").isJsonNull() ? null
                : message.get("data").isJsonPrimitive() ? message.get("data").getAsString()
                : message.get("data").toString();
        final String callbackId = message.has("callbackId") ? message.get("callbackId").getAsString() : "";
        BridgeHandler handler = handlers.containsKey(name) ? handlers.get(name) : defaultHandler;
        if (handler == null) {
            return true;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String reply) {
                if (callbackId.isEmpty()) {
                    return;
                }
                JsonObject response = new JsonObject();
                response.addProperty("responseId", callbackId);
                response.addProperty("responseData", reply);
                evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + response + ");", null);
            }
        });
        return true;
    }
}
