package com.zaltavia.utils;

/**
 * 尺寸换算工具类，使用应用的屏幕密度
 */
public class DensityUtils {

    private static float density() {
        return Utils.getAppContext().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return (int) (dp * density() + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    // Float 重载返回 Float，供期望 dp 浮点值的调用方（如广告尺寸）直接使用
    public static float px2dp(float px) {
        return px / density();
    }

    public static int px2dp(int px) {
        return (int) (px / density() + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * Utils.getAppContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(int sp) {
        return sp2px((float) sp);
    }
}
