/*
 * Builds GradientDrawable backgrounds, passing each size through DensityUtil.dpToPxInt before it
 * is set.
 */
package com.yj.mcsdk.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {

    /**
     * 创建纯色圆角背景
     *
     * @return GradientDrawable
     */
    public static GradientDrawable createSolidDrawable(Context context, int solidColor, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        // radiusDp goes through dpToPxInt before use; the context parameter is not read.
        drawable.setCornerRadius(DensityUtil.dpToPxInt(radiusDp));
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return drawable;
    }

    /**
     * 设置边框
     * @param width dp
     * @param dashWidth  dp
     * @param dashGap  dp
     */
    public static GradientDrawable setStrokeStyle(Context context, GradientDrawable drawable, int width, int color, float dashWidth, float dashGap) {
        // Width, dash width and dash gap all go through dpToPxInt, the float dash values included;
        // the same drawable is returned so calls can be chained.
        drawable.setStroke(DensityUtil.dpToPxInt(width), color, DensityUtil.dpToPxInt(dashWidth), DensityUtil.dpToPxInt(dashGap));
        return drawable;
    }
}
