// Stand-in for the Pangle (ByteDance) ad SDK, not served: it starts, but never has an ad to show.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** An express (template) ad: its view, drawn by render(). */
public interface TTNativeExpressAd {

    View getExpressAdView();

    void render();

    void destroy();
}
