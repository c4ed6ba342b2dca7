// Stand-in for the Pangle (ByteDance) ad SDK, not served: it starts, but never has an ad to show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
