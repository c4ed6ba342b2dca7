/*
 * Wraps a CountDownProgressBar and a finish label from an inflated layout, showing the bar while
 * time remains and the label once the bar reads zero. start cancels any running timer, sets the
 * remaining milliseconds and, for positive values, hands the bar a countdown whose finish callback
 * swaps the visibility and then notifies the listener set here. setCountDownTime only sets a value
 * and refreshes visibility without touching the timer.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import com.obdatix.common.R;

public class CircleCountDownView extends FrameLayout {
    private CountDownProgressBar progressBar;
    private TextView finishText;

    public CircleCountDownView(@NonNull Context context) {
        super(context);
        initView();
    }


    public CircleCountDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleCountDownView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleCountDownView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Returns the bar's remaining milliseconds, which a running timer rewrites on every tick.
     */
    public long getCountDownTime() {
        return progressBar.getCurrentValue();
    }

    public void setCountDownTime(long countDownTime) {
        // Negative input becomes 0, which counts as finished and shows the label; a running timer
        // is not stopped and will overwrite this value on its next tick.
        countDownTime = countDownTime < 0 ? 0 : countDownTime;
        progressBar.setCurrentValue(countDownTime);
        updateVisibility();
    }

    private void initView() {
        // Every constructor runs this; inflating into this view must come before the lookups,
        // which find the children it adds.
        LayoutInflater.from(getContext()).inflate(R.layout.circle_count_down_view,
                this);
        finishText = findViewById(R.id.tv_finish);
        progressBar = findViewById(R.id.progressBar);
    }

    private void updateVisibility() {
        if (progressBar.isFinish()) {
            progressBar.setVisibility(GONE);
            finishText.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(VISIBLE);
            //不显示完成的文案
            finishText.setVisibility(GONE);
        }
    }

    /**
     * Unlike setCountDownTime, this does not clamp. Any running timer is cancelled, and no new one
     * starts unless countDownTime is above 0.
     */
    public void start(long countDownTime) {
        progressBar.stop();
        progressBar.setCurrentValue(countDownTime);
        updateVisibility();
        if (countDownTime > 0) {
            progressBar.setDuration(countDownTime, this::onCountDownFinished);
        }
    }

    public void stop() {
        progressBar.stop();
    }

    /**
     * Runs from the bar's timer finish, after the bar has set its value to 0, so updateVisibility
     * shows the finish label.
     */
    private void onCountDownFinished() {
        updateVisibility();
        if (finishListener!=null){
            finishListener.onFinish();
        }
    }

    private CountDownFinishListener finishListener;

    public void setCountDownFinishListener(CountDownFinishListener countDownFinishListener){
        this.finishListener = countDownFinishListener;
    }

    public interface CountDownFinishListener{
        void onFinish();
    }
}
