package com.zaltavia.view.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Douyin-style loading indicator: a red and a cyan ball keep swapping places, the moving-right
 * ball passing in front (slightly larger), the other behind (slightly smaller). It animates only
 * while attached and shown.
 */
public class DouyinLoadingView extends View {
    private final Paint red = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cyan = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float distance;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float fraction;
    private boolean swapped;

    public DouyinLoadingView(Context context) {
        this(context, null);
    }

    public DouyinLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 6 * density;
        distance = 16 * density;
        red.setColor(Color.parseColor("#FF0050"));
        cyan.setColor(Color.parseColor("#00F2EA"));
        animator.setDuration(400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                swapped = !swapped;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (distance + radius * 2.6f) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2.6f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float grow = (float) Math.sin(Math.PI * fraction) * 0.25f;
        float front = cx - distance / 2 + distance * fraction;
        float back = cx + distance / 2 - distance * fraction;
        canvas.drawCircle(back, cy, radius * (1 - grow), swapped ? red : cyan);
        canvas.drawCircle(front, cy, radius * (1 + grow), swapped ? cyan : red);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    private void updateAnimation() {
        if (animator == null) {
            // called from the View constructor, before the fields are set
            return;
        }
        if (isAttachedToWindow() && isShown()) {
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }
}
