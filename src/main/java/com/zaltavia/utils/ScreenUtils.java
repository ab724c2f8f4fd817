package com.zaltavia.utils;

import android.content.res.Resources;

/**
 * 屏幕工具类
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Utils.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusHeight() {
        Resources res = Utils.getAppContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
