package com.yj.mcsdk.util;

import android.os.SystemClock;

/** Tells a second click within 500 ms from a real one. */
public class ClickUtils {
    private static long lastClick;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < 500;
        lastClick = now;
        return fast;
    }
}
