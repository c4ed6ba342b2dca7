/*
 * A square view that draws a countdown as a ring: a light outline and fill as background, a
 * round-capped arc whose sweep is the remaining time's share of maxValue, and the remaining whole
 * seconds centred as text. setDuration starts an Android CountDownTimer that writes the remaining
 * milliseconds into currentValue every 50 ms and redraws; its finish sets the value to 0 and calls
 * the listener. currentValue is the shared state that setters, the timer and drawing all read or
 * write, and 0 means finished.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obdatix.common.util.DensityUtils;

public class CountDownProgressBar extends View {
    /**
     * Default full-circle span of 10 000 ms; the arc sweep is currentValue divided by this, times
     * 360.
     */
    private long maxValue = 10 * 1000;
    private int[] colorArray = {Color.parseColor("#2773FF"), Color.parseColor("#27C0D2"),
            Color.parseColor("#40C66E")};// 渐变数组

    private int firstColor = Color.parseColor("#FFFFC9C9");
    private int secondColor = Color.parseColor("#FFFD5350");
    private int textColor = Color.parseColor("#FFFD5350");
    private long currentValue;
    /**
     * Field initializers run after the View super constructor, so getContext() is available here;
     * both sizes are dp converted to pixels.
     */
    private int textSize = DensityUtils.dp2px(getContext(), 23);//中间文字显示大小
    private int circleWidth = DensityUtils.dp2px(getContext(), 4);// 圆环宽度
    private boolean useGradient = false;//是否启用渐变效果
    private Paint arcPaint;
    private Paint textPaint;
    CountDownTimer countDownTimer;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeWidth(circleWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the smaller of the two spec sizes, each capped by the screen; a 600 by 400
        // spec on a 1080 by 1920 screen measures 400 by 400. Spec modes are not consulted.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int w = Math.min(screenWidth, selfWidth);
        int h = Math.min(screenHeight, selfHeight);
        setMeasuredDimension(Math.min(w, h), Math.min(w, h));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int mRadius = getWidth() / 2;
        int mCircleXY = mRadius;
        // Insetting by half the stroke keeps the ring inside the view: width 200 and stroke 12
        // give radius 100 and ring radius 94, so the stroke spans 88 to 100.
        int mRingRadius = mRadius - circleWidth / 2;
        drawRing(canvas, mCircleXY, mRingRadius);
        drawText(canvas, mCircleXY);
    }

    private void drawRing(Canvas canvas, int mCircleXY, int mRingRadius) {
        arcPaint.setShader(null);
        arcPaint.setColor(firstColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCircleXY, mCircleXY, mRingRadius, arcPaint);//第一个圆

        arcPaint.setColor(Color.parseColor("#FFFFC9C9"));
        arcPaint.setStyle(Paint.Style.FILL);
        // This filled circle stops at the ring's inner edge, radius 88 in that example.
        canvas.drawCircle(mCircleXY, mCircleXY, mRingRadius - circleWidth / 2, arcPaint);//第二个圆

        RectF oval = new RectF(mCircleXY - mRingRadius, mCircleXY - mRingRadius, mCircleXY + mRingRadius,
                mCircleXY + mRingRadius);

        if (useGradient) {
            LinearGradient gradient = new LinearGradient(
                    circleWidth,
                    circleWidth,
                    getMeasuredWidth() - circleWidth,
                    getMeasuredHeight() - circleWidth, colorArray, null, Shader.TileMode.MIRROR);
            arcPaint.setShader(gradient);

        }
        arcPaint.setShader(null);
        arcPaint.setColor(secondColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Drawn clockwise from the top (-90 degrees); 5000 ms with maxValue 10 000 sweeps 180
        // degrees, and 0 draws no arc.
        float sweepAngle = (float) currentValue * 360 / maxValue;
        this.sweepAngle = sweepAngle;
        canvas.drawArc(oval, -90, sweepAngle, false, arcPaint);
    }

    private float sweepAngle;

    private void drawText(Canvas canvas, int mCircleXY) {
        String text;
        // When the value reads 0 and a timer object is still held, the draw cancels it and runs
        // its onFinish, which clears the field and notifies the listener.
        if (0 == currentValue) {
            text = "0";
            if (countDownTimer != null){
                countDownTimer.cancel();
                countDownTimer.onFinish();
            }
        } else {
            // Integer division shows whole seconds rounded down, so 9950 ms shows "9".
            text = String.valueOf(currentValue / 1000);
            textPaint.setTextSize(textSize);
        }

        textPaint.setStrokeWidth(0);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the glyphs vertically: with top -40 and bottom 10, y is the centre plus 25 minus
        // 10, that is 15 below the centre.
        int y = mCircleXY + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, mCircleXY, y, textPaint);
    }

    public void setCircleWidth(int circleWidth) {
        // The argument is in dp and is converted to pixels for both the field and the paint.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleWidth,
                getResources().getDisplayMetrics());
        arcPaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        arcPaint.setColor(firstColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        arcPaint.setColor(secondColor);
        invalidate();
    }


    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    public void setDuration(long duration, CountDownFinishListener finishListener) {
        // Replaces any listener set through setOnFinishListener, and any earlier timer is
        // cancelled so only one timer drives currentValue.
        this.finishListener = finishListener;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(duration, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                currentValue = millisUntilFinished;
                invalidate();
            }

            @Override
            public void onFinish() {
                // Finishes once: the redraw that follows finds no timer left to finish.
                countDownTimer = null;
                currentValue = 0;
                invalidate();
                if (CountDownProgressBar.this.finishListener != null) {
                    CountDownProgressBar.this.finishListener.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Also true before any timer has run, since currentValue starts at 0.
     */
    public boolean isFinish() {
        return currentValue == 0;
    }

    public void stop() {
        // Cancels without resetting currentValue, so the ring keeps its last value.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    private CountDownFinishListener finishListener;

    public void setOnFinishListener(CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public interface CountDownFinishListener {
        void onFinish();
    }

}
