/*
 * Maps an input from 0 to 1 to an eased output through a piecewise exponential curve that switches
 * form where SCALE times the input reaches 1. NORMALIZE scales the curve so that an input of 1
 * gives 1.
 */
package com.yj.mcsdk.smartrefresh.util;

import android.view.animation.Interpolator;

public class ViscousFluidInterpolator implements Interpolator {

    private static final float SCALE = 8.0f;
    private static final float NORMALIZE;
    private static final float OFFSET;

    static {

        NORMALIZE = 1.0f / viscousCurve(1.0f);
        // NORMALIZE times viscousCurve(1) is 1 by construction, so OFFSET is zero apart from float
        // rounding.
        OFFSET = 1.0f - NORMALIZE * viscousCurve(1.0f);
    }


    private static float viscousCurve(float f) {
        float s = SCALE * f;
        return s < 1.0f ? s - (1.0f - (float) Math.exp(-s)) : 0.36787945f + 0.63212055f * (1.0f - (float) Math.exp(1.0f - s));
    }


    @Override
    public float getInterpolation(float f) {
        float x = NORMALIZE * viscousCurve(f);
        return x > 0 ? x + OFFSET : x;
    }
}
