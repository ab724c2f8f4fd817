/*
 * Thin wrappers over android.util.Log that write info and error messages under one shared tag;
 * debug and debugFormat produce no log output.
 */
package cn.zenbedex.android.shell.device;

import android.util.Log;

public class Logger {

    /**
     * Decoded once when the class loads and shared by every log call.
     */
    private static final String TAG = StringDecoder.decode("", "", "");

    /**
     * 普通日志
     */
    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * debug日志
     */
    public static void debug(String msg) {
    }

    /**
     * 格式化debug日志
     */
    public static void debugFormat(String format, Object... args) {
        debug(String.format(format, args));
    }

    /**
     * 记录错误日志
     */
    public static void logError(String errMsg) {
        Log.e(TAG, errMsg);
    }



}
