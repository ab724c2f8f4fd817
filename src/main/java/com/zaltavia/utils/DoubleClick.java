package com.zaltavia.utils;

/**
 * 防重复点击
 */
public class DoubleClick {

    private static final long MIN_CLICK_DELAY_TIME = 1000L;
    private static long lastClickTime;

    /**
     * 距上次点击已超过 1 秒时返回 true（本次点击有效）
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean valid = now - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = now;
        return valid;
    }
}
