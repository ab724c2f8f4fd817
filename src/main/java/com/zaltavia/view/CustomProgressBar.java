package com.zaltavia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that, once set to the downloading state (102), writes "下载中 n%" over
 * the bar and "下载完成" when full. It is at least tall enough for that text.
 */
public class CustomProgressBar extends ProgressBar {
    public static final int STATE_DOWNLOADING = 102;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int state;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics()));
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int min = (int) (textPaint.getFontSpacing() * 1.6f);
        if (getMeasuredHeight() < min && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), min);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state != STATE_DOWNLOADING) {
            return;
        }
        int percent = getMax() > 0 ? (int) (getProgress() * 100L / getMax()) : 0;
        String text = percent >= 100 ? "下载完成" : "下载中 " + percent + "%";
        float x = (getWidth() - textPaint.measureText(text)) / 2f;
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, x, y, textPaint);
    }
}
