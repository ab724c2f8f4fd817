package com.zaltavia.frame.common.activity;

/** The same activity stack as ActivityManager2, under the name the older callers use. */
public class ActivityManager {
    public static ActivityManager2 getInstance() {
        return ActivityManager2.getInstance();
    }
}
