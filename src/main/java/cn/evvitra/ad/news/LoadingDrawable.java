/*
 * Adapts an EvvitraLoadingRenderer to the Drawable and Animatable interfaces. The renderer reports
 * redraw and frame-scheduling requests through a Callback, which passes them on as this drawable's
 * own invalidate and schedule calls, so the host view animates it. Bounds reach the renderer
 * through onBoundsChange, and nothing is drawn while they are empty.
 */
package cn.evvitra.ad.news;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Wraps a EvvitraLoadingRenderer as a Drawable and hands it all drawing, alpha, colour filter,
 * bounds and animation state.
 */
public class LoadingDrawable extends Drawable implements Animatable {
    private final EvvitraLoadingRenderer renderer;

    /**
     * The host view is registered as this drawable's callback, not the renderer's, so the
     * renderer's requests must be relayed through invalidateSelf, scheduleSelf and unscheduleSelf
     * to reach it.
     */
    private final Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable d) {
            invalidateSelf();
        }

        @Override
        public void scheduleDrawable(Drawable d, Runnable what, long when) {
            scheduleSelf(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable d, Runnable what) {
            unscheduleSelf(what);
        }
    };

    public LoadingDrawable(@NonNull EvvitraLoadingRenderer renderer) {
        this.renderer = renderer;
        this.renderer.setCallback(callback);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Until bounds are set, the renderer has no area to draw in, so drawing is skipped.
        if (getBounds().isEmpty()) return;
        renderer.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        renderer.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        renderer.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the alpha or colour filter.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        renderer.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size is the renderer's float width and height truncated toward zero, for
        // example 56.7 becomes 56.
        return (int) renderer.mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) renderer.mHeight;
    }

    @Override
    public void start() {
        renderer.start();
    }

    @Override
    public void stop() {
        renderer.stop();
    }

    @Override
    public boolean isRunning() {
        return renderer.isRunning();
    }
}
