package com.galrarel.customer.signin.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Makes a red bag blink three times; halfway through, its amount is hidden and the bag turns
 * into the given "to open" picture, which it keeps.
 */
public class BagFlickerAnimation extends Animation {

    private static final int BLINKS = 3;

    private final ImageView bagView;
    private final int drawableRes;
    private final LinearLayout priceLayout;
    private boolean turned;

    public BagFlickerAnimation(ImageView bagView, int drawableRes, LinearLayout priceLayout) {
        this.bagView = bagView;
        this.drawableRes = drawableRes;
        this.priceLayout = priceLayout;
        setDuration(600);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float phase = (interpolatedTime * BLINKS) % 1f;
        t.setAlpha(Math.abs(1f - 2f * phase));
        if (!turned && interpolatedTime >= 0.5f) {
            turned = true;
            bagView.setImageResource(drawableRes);
            priceLayout.setVisibility(View.INVISIBLE);
        }
    }
}
