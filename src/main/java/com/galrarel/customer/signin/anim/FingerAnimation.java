package com.galrarel.customer.signin.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** A finger that keeps pressing: it shrinks towards its tip (top left) and grows back, over and over. */
public class FingerAnimation extends Animation {

    public FingerAnimation() {
        setDuration(500);
        setRepeatMode(REVERSE);
        setRepeatCount(INFINITE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scale = 1f - 0.15f * interpolatedTime;
        t.getMatrix().setScale(scale, scale);
    }
}
