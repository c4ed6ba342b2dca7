/*
 * A FrameLayout that inflates a title text and an image, fills them from XML attributes, and acts
 * as a Checkable whose checked flag shows up as android state_checked in its drawable state. Every
 * constructor ends in initView, which inflates the layout, reads the attributes and then applies
 * them through setTitle and setImage. setChecked and toggle change the flag, and they redraw only
 * on a real change, so selectors in the layout can react.
 */
package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.util.StringUtil;
import com.obdatix.customer.jobs.R;

/**
 * 自定义职业
 *
 */
public class CustomJobView extends FrameLayout implements Checkable {
    public CustomJobView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }



    public CustomJobView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CustomJobView(@NonNull Context context,
                         @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private boolean checked;
    private String title;
    /**
     * Stays 0 when the view is built in code without attributes, and then no image is set;
     * inflated from XML without job_image, it falls back to job_student_icon, so it is non-zero.
     */
    private int imageResId;

    private TextView titleView ;
    private ImageView imageView ;

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Passing this as root attaches the layout here, so the later lookups search this view's
        // own children.
        View view = inflate(context, R.layout.view_custome_job, this);
        titleView = view.findViewById(R.id.title);
        imageView = view.findViewById(R.id.image);
        setClickable(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomJobView);
            title = a.getString(R.styleable.CustomJobView_job_title);
            imageResId = a.getResourceId(R.styleable.CustomJobView_job_image,R.drawable.job_student_icon);
            // Recycling must come after every read from the TypedArray, because a recycled array
            // may be handed out again.
            a.recycle();
        }
        // The title is applied only when StringUtil.isEmpty rejects it, so an empty or missing
        // attribute leaves the layout's own text in place.
        if (!StringUtil.isEmpty(title)){
            setTitle(title);
        }
        if (imageResId!=0){
            setImage(imageResId);
        }
    }

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to append state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Only a real change triggers refreshDrawableState, so calling setChecked(true) twice
        // redraws once.
        if (checked != isChecked) {
            checked = isChecked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setTitle(String title){
        titleView.setText(title);
    }

    public void setImage(@DrawableRes int res){
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),res));
    }
}
