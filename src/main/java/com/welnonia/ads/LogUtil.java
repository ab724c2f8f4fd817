/*
 * Wraps android.util.Log so messages are written only when SdkConfig.debug is true and, for most
 * calls, only when the static level is at or below the call's priority. Levels use the
 * android.util.Log constants. The default of 1 is below VERBOSE (2), so every priority passes.
 * enableLogging sets DEBUG (3), which keeps debug, info, warn and error but drops verbose.
 */
package com.welnonia.ads;

import android.text.TextUtils;
import android.util.Log;

public class LogUtil {

    private static final String TAG = "Logger";

    /**
     * Minimum priority written. Compare it against Log.VERBOSE=2 through Log.ERROR=6.
     */
    public static int level = 1;
    public static boolean debugEnabled;
    public static boolean initialized;

    public static void enableLogging() {
        initialized = true;
        setLevel(Log.DEBUG);
    }

    public static void setLevel(int lvl) {
        level = lvl;
    }

    public static void debug(String msg) {
        if (isLoggable()) {
            debug(TAG, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (isLoggable() && msg != null && level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        if ((msg != null || tr != null) && level <= Log.DEBUG) {
            Log.d(tag, msg, tr);
        }
    }

    /**
     * Checks isLoggable but not level, so the message is written at any level while debug is on.
     */
    public static void error(Throwable e) {
        try {
            if (isLoggable()) Log.e(TAG, "error:", e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void error(String msg) {
        if (isLoggable()) error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (isLoggable() && msg != null && level <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }

    /**
     * Unlike the other overloads, this one checks neither isLoggable nor level, so it writes even
     * when debug is off. Non-empty messages get the current thread name as a prefix.
     */
    public static void error(String msg, Throwable e) {
        try {
            if (TextUtils.isEmpty(msg)) {
                Log.e(TAG, "error:", e);
            } else {
                Log.e(TAG, "{Thread:" + Thread.currentThread().getName() + "} " + msg, e);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (!isLoggable()) return;
        if ((msg != null || tr != null) && level <= Log.ERROR) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Ignores SdkConfig.debug. It is true whenever level is WARN (5) or lower.
     */
    public static boolean isWarnEnabled() {
        return level <= Log.WARN;
    }

    public static void info(String msg) {
        if (isLoggable()) info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (isLoggable() && msg != null && level <= Log.INFO) {
            Log.i(tag, msg);
        }
    }

    /**
     * Every output gate except error(String, Throwable) depends on this flag.
     */
    public static boolean isLoggable() {
        return SdkConfig.debug;
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable() && msg != null && level <= Log.VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isLoggable() && msg != null && level <= Log.WARN) {
            Log.w(tag, msg);
        }
    }
}
