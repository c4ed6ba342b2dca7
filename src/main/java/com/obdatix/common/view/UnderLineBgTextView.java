/*
 * Draws a filled color band behind the lower part of each text line, then draws the text on top.
 * The band color comes from the underlinColor attribute, defaulting to #eeeeee.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

import com.obdatix.common.R;
import com.obdatix.common.util.DensityUtils;

public class UnderLineBgTextView extends AppCompatTextView {
    private Paint           paint;
    private Rect            bounds;
    private Context context;

    public UnderLineBgTextView(Context context) {
        this(context,null);
    }

    public UnderLineBgTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The context field is assigned before initPaint because the dp conversion there reads it.
     */
    public UnderLineBgTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint(attrs);
    }

    private void initPaint(AttributeSet attrs) {
        // The TypedArray is recycled right after reading the color, so no other attribute can be
        // read from it afterwards.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UnderLineBgTextView);
        int color = typedArray.getColor(R.styleable.UnderLineBgTextView_underlinColor, Color.parseColor("#eeeeee"));
        typedArray.recycle();
        paint = new Paint();
        bounds = new Rect();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        paint.setTextSize(DensityUtils.dp2px(context,10));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no layout yet the line count is 0, so the loop is skipped and getLayout's result is
        // never used.
        int lineCount = getLineCount();
        Layout layout = getLayout(); //获取文本布局对象
        // Each band spans the line's horizontal text extent, from getLineLeft to getLineRight.
        // Vertically it runs from 9dp above the line bottom to 2dp above it. If those convert to
        // 18 and 4 px and the bottom is 100, the rect covers y 82 to 96.
        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float left = layout.getLineLeft(i);
            float right = layout.getLineRight(i); //文本的左右边界坐标
            //确定文本边界
            getLineBounds(i, bounds); //获取文本边界，文本最小矩形区域
            int bottom = bounds.bottom; //文本底边y坐标
            bounds.top = bottom - DensityUtils.dp2px(context,9); //底边y坐标上移9dp作为背景顶边y坐标
            bounds.left = (int) left;
            bounds.right = (int) right;
            bounds.bottom = bottom - DensityUtils.dp2px(context,2);
            canvas.drawRect(bounds, paint);
        }
        // Called after the bands so the text paints over them rather than under.
        super.onDraw(canvas);
    }

}
