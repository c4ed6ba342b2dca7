/*
 * Provides GIF loading for the Unicorn SDK through Glide, loading the URL into the given ImageView
 * with a placeholder and an error drawable. Nothing is loaded if the URL or the mime type is null;
 * apart from that null check, the mime type is ignored.
 */
package com.beldara.untils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qiyukf.unicorn.api.UnicornGifImageLoader;
import com.obdatix.point.R;

public class GlideGifImagerLoader implements UnicornGifImageLoader {

    Context mContext;

    public GlideGifImagerLoader(Context context) {
        // Keeps only the application context, so the loader holds no Activity and Glide does not
        // bind the requests to any page's lifecycle.
        mContext = context.getApplicationContext();
    }

    @Override
    public void loadGifImage(String url, ImageView imageView, String mimeType) {
        if (url != null && mimeType != null) {
            Glide.with(mContext).load(url)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_round_icon)
                            .error(R.drawable.nim_default_img_failed))
                    .into(imageView);
        }
    }
}
