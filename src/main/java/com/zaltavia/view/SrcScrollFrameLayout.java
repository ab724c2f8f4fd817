package com.zaltavia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * FrameLayout whose background picture scrolls upward in an endless loop once startScroll() is
 * called: the picture, scaled to the layout width, is drawn in tiles one under another and moved
 * by 30dp a second. Without a background there is nothing to scroll.
 */
public class SrcScrollFrameLayout extends FrameLayout {
    private static final float SPEED_DP_PER_SECOND = 30f;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF tile = new RectF();
    private Bitmap bitmap;
    private ValueAnimator animator;
    private float offset;

    public SrcScrollFrameLayout(Context context) {
        super(context);
    }

    public SrcScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
        if (getWidth() == 0) {
            // not laid out yet: the tile height depends on the width
            post(this::startScroll);
            return;
        }
        if (bitmap == null) {
            Drawable background = getBackground();
            if (background == null) {
                return;
            }
            bitmap = toBitmap(background);
            setBackground(null);
            setWillNotDraw(false);
        }
        if (animator != null) {
            animator.cancel();
        }
        float tileHeight = tileHeight();
        animator = ValueAnimator.ofFloat(0f, tileHeight);
        animator.setDuration((long) (tileHeight / getResources().getDisplayMetrics().density
                / SPEED_DP_PER_SECOND * 1000));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            float tileHeight = tileHeight();
            for (float top = -offset; top < getHeight(); top += tileHeight) {
                tile.set(0, top, getWidth(), top + tileHeight);
                canvas.drawBitmap(bitmap, null, tile, paint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private float tileHeight() {
        return Math.max(1f, (float) bitmap.getHeight() * getWidth() / bitmap.getWidth());
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        Bitmap b = Bitmap.createBitmap(w, Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        drawable.setBounds(0, 0, w, Math.max(1, h));
        drawable.draw(c);
        return b;
    }
}
