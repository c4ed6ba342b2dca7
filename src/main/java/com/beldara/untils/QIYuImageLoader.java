/*
 * Adapts the app's ImageLoader to UnicornImageLoader, supporting only the asynchronous path.
 * loadImage hands the URI and size to displayQiyuImage together with a Glide SimpleTarget. That
 * target reports either the loaded bitmap or a failure exception to the SDK's listener, and does
 * nothing if the listener is null. loadImageSync returns null whatever the input.
 */
package com.beldara.untils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.quanovan.qimageloader.ImageLoader;

public class QIYuImageLoader implements UnicornImageLoader {

    private Context context;

    public QIYuImageLoader(Context context) {
        // Application context, so a long-lived SDK reference to this loader does not keep an
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

    @Override
    public void loadImage(String uri, int width, int height, ImageLoaderListener imageLoaderListener) {
        ImageLoader.getLoader().displayQiyuImage(context, uri, width, height, new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The base call runs first; the listener then receives a new exception, because
                // Glide supplies no cause here.
                super.onLoadFailed(errorDrawable);
                if (imageLoaderListener != null) {
                    imageLoaderListener.onLoadFailed(new Exception("图片加载失败"));
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (imageLoaderListener != null) {
                    imageLoaderListener.onLoadComplete(resource);
                }
            }
        });
    }
}
