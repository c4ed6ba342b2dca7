/*
 * A vertical layout that centres one image, set with setImage, as a page's empty state.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A page's empty state: a picture in the middle. */
public class QtsEmptyView extends LinearLayout {

    private final ImageView imageView;

    /**
     * The only constructor takes attributes, for inflation from layouts; the image stays empty
     * until setImage.
     */
    public QtsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(int resId) {
        imageView.setImageResource(resId);
    }
}
