/*
 * Extends the bridge library's web view client so the hosting screen hears about page loads and
 * phone links. Each hook runs the library's own handling first and then forwards to the one
 * listener set, if any, so the bridge keeps working while no listener is registered.
 */
package com.obdatix.common.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * The bridge's web view client that also tells the screen about its page: start, finish (with
 * the page's title) and "tel:" links.
 */
public class BridgeWebViewClient extends com.github.lzyzsd.jsbridge.BridgeWebViewClient {

    /**
     * Receives the client's page events. Only one listener is held, and a later setListener
     * replaces the earlier one.
     */
    public interface BridgePageListener {
        void onPageStart(WebView view, String url, Bitmap favicon);

        void onPageFinish();

        void onCallPhone(String phone);

        void setNTitle(String title);
    }

    private BridgePageListener listener;

    public BridgeWebViewClient(QtsWebView webView, Context context) {
        super(webView);
    }

    public void setListener(BridgePageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStart(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            // The title is passed before onPageFinish, so the screen already has it when it reacts
            // to the finished load.
            listener.setNTitle(view.getTitle());
            listener.onPageFinish();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A tel: link is claimed only when a listener is set. The whole url, with its scheme, is
        // handed over, and returning true keeps the web view from loading it. Without a listener
        // the link falls through to the library.
        if (url != null && url.startsWith("tel:") && listener != null) {
            listener.onCallPhone(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
