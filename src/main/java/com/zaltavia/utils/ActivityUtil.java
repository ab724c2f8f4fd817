package com.zaltavia.utils;

import android.app.Activity;

/**
 * Activity 工具类
 */
public class ActivityUtil {

    /**
     * Activity 非空且未结束、未销毁
     */
    public static boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
