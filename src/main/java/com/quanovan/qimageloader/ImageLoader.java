package com.quanovan.qimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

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

    public void displayImage(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    public void displayImage(ImageView view, Uri uri) {
        Glide.with(view).load(uri).into(view);
    }

    /** Loads url as a bitmap and hands it to callback once it is ready (not on failure). */
    public void preLoadImage(Context context, String url, final ImageLoadCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                callback.onResourceReady(resource);
            }
        });
    }

    public void displayRoundCornersImage(ImageView view, String url, int radius, int placeholder) {
        displayRoundCornersImage(view, url, radius, placeholder, 0);
    }

    /** Loads url with corners of radius px; placeholder and error are drawables, 0 for none. */
    public void displayRoundCornersImage(ImageView view, String url, int radius, int placeholder, int error) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, radius)));
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /** Loads url cut to a circle (avatars). */
    public void displayCircleImage(ImageView view, String url) {
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
