// Stand-in for the Qiyu (NetEase) customer-service SDK, not served: holds the options the app
// sets; no service chat can be opened here.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
