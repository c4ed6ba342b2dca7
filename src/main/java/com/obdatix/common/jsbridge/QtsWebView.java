package com.obdatix.common.jsbridge;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/** The app's web view: a bridge web view whose page calls the app's native methods. */
public class QtsWebView extends BridgeWebView {

    public QtsWebView(Context context) {
        super(context);
    }
}
