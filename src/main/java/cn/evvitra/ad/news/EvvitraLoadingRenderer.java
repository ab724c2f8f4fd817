package cn.evvitra.ad.news;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * 加载动画的绘制者：LoadingDrawable 把绘制、透明度、颜色过滤、边界和动画都交给它；动画每帧请求重绘
 */
public abstract class EvvitraLoadingRenderer {
    private static final long DURATION = 1333;
    protected float mWidth;
    protected float mHeight;
    protected final Rect bounds = new Rect();
    private Drawable.Callback callback;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    protected EvvitraLoadingRenderer(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mWidth = 56 * density;
        mHeight = 56 * density;
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            computeRender((float) a.getAnimatedValue());
            if (callback != null) {
                callback.invalidateDrawable(null);
            }
        });
    }

    /** 按动画进度（0..1）更新要画的状态 */
    protected abstract void computeRender(float progress);

    protected abstract void draw(Canvas canvas);

    protected abstract void setAlpha(int alpha);

    protected abstract void setColorFilter(ColorFilter colorFilter);

    void setCallback(Drawable.Callback callback) {
        this.callback = callback;
    }

    void setBounds(Rect bounds) {
        this.bounds.set(bounds);
    }

    void start() {
        animator.start();
    }

    void stop() {
        animator.cancel();
    }

    boolean isRunning() {
        return animator.isRunning();
    }
}
