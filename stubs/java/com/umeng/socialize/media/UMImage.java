// Stand-in for Umeng share (com.umeng.socialize, not served): an image from a bitmap, bytes, a
// file, a resource or an address (its url when it has one), with how it is compressed.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
    }

    public UMImage(Context context, byte[] bytes) {
        super(null);
    }

    public UMImage(Context context, File file) {
        super(file == null ? null : file.toURI().toString());
    }

    public UMImage(Context context, int resId) {
        super(null);
    }

    public UMImage(Context context, String url) {
        super(url);
    }
}
