// Stand-in for YCAndroidTool's CrashToolUtils (com.yc.toollib, no registry serves it): the crash log list, which the stand-in keeps empty.
package com.yc.toollib.crash;

import android.content.Context;
import android.util.Log;

public class CrashToolUtils {
    public static void startCrashListActivity(Context context) {
        Log.i("CrashToolUtils", "crash log list: no crash logs");
    }
}
