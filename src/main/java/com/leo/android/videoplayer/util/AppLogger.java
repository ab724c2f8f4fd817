package com.leo.android.videoplayer.util;

import android.util.Log;

/** The player's log. */
public class AppLogger {
    private static final String TAG = "leo-player";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
