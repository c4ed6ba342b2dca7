package com.quanovan.qimageloader;

import android.graphics.Bitmap;

/** Hears that an image loaded ahead of showing it is ready. */
public interface ImageLoadCallback {
    void onResourceReady(Bitmap bitmap);
}
