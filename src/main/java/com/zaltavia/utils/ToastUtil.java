package com.zaltavia.utils;

import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtil {

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    // duration: Toast.LENGTH_SHORT (0) 或 Toast.LENGTH_LONG (1)
    public static void showToast(String msg, int duration) {
        Toast.makeText(Utils.getAppContext(), msg, duration).show();
    }

    public static void showToasVideo(CharSequence msg) {
        Toast.makeText(Utils.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
