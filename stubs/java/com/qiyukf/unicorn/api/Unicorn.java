// Stand-in for the Qiyu (NetEase) customer-service SDK, not served: holds the options the app
// sets; no service chat can be opened here.
package com.qiyukf.unicorn.api;

import android.content.Context;

public final class Unicorn {

    private static YSFOptions options;

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader loader) {
        options = ysfOptions;
        return appKey != null && !appKey.isEmpty();
    }

    public static boolean isInit() {
        return options != null;
    }
}
