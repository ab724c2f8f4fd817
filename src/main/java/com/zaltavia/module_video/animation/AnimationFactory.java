/*
 * Builds view animations for scale, rotation, translation and fade, each set with a duration and,
 * except for rotation, a start delay. Scale and rotation pivot on the view's own center. Scale and
 * translation slow toward the end through DecelerateInterpolator, while rotation and fade set no
 * interpolator. Callers start the returned animation themselves.
 */
package com.zaltavia.module_video.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画工厂类
 */
public class AnimationFactory {
    /**
     * 创建scale动画，不需要旋转角度
     * @param duration 动画时长
     * @param fromScale 起始
     * @param toScale 终止
     * @param startOffset 动画的delay
     * @return ScaleAnimation
     */
    public static ScaleAnimation createScaleAnimation(long duration,
                                                      float fromScale, float toScale, long startOffset) {
        // The same factor is used on both axes, so createScaleAnimation(300, 0f, 1f, 100) grows
        // the view evenly from nothing to full size about its center, starting 100 ms late.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setStartOffset(startOffset);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setDuration(duration);
        return scaleAnimation;
    }

    /**
     * 创建自转动画
     * @param duration 动画时长
     * @param fromDegress 初始角度
     * @param toDegress 结束角度
     * @return RotateAnimation
     */
    public static RotateAnimation createRotateAnimation(long duration, int fromDegress, float toDegress) {
        // The int start angle widens to float; no start delay or interpolator is set here.
        RotateAnimation animation = new RotateAnimation(fromDegress, toDegress,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    public static TranslateAnimation createTranslateAnimation(long duration,
                                                              float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long startOffset) {
        // This constructor takes the deltas as absolute pixels, not as fractions of the view size.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(startOffset);
        return animation;
    }
    
    /**
     * The alpha values come before the duration and delay, unlike in the other factory methods.
     */
    public static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha, long duration, long startOffset) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }
}
