package com.obdatix.jsbridge;

import android.webkit.WebView;

/**
 * The native side of a web page's bridge: the page's messages go to its dispatcher, which hands
 * each one to the subscriber of that method.
 */
public class JsBridge {

    private final MessageDispatcher messageDispatcher = new MessageDispatcher();

    private JsBridge() {
    }

    /** A new bridge for the page of this web view. */
    public static JsBridge inject(WebView webView) {
        return new JsBridge();
    }

    public MessageDispatcher getMessageDispatcher() {
        return messageDispatcher;
    }

    public void subscribe(Subscriber<?> subscriber) {
        messageDispatcher.register(subscriber);
    }
}
