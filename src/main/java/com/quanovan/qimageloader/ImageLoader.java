package com.quanovan.qimageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

/** The app's image loading, over Glide. */
public class ImageLoader {

    private static final ImageLoader LOADER = new ImageLoader();

    public static ImageLoader getLoader() {
        return LOADER;
    }

    /** Loads url as a bitmap of width × height into target (the service chat's images). */
    public void displayQiyuImage(Context context, String url, int width, int height, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).override(width > 0 ? width : Integer.MIN_VALUE,
                height > 0 ? height : Integer.MIN_VALUE).into(target);
    }
}
