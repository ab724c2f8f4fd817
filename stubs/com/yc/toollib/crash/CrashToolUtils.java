// Stand-in for YCAndroidTool's CrashToolUtils (com.yc.toollib, no registry serves it): opens the crash log list, which the stand-in keeps empty.
package com.yc.toollib.crash;

import android.content.Context;
import android.content.Intent;

public class CrashToolUtils {
    public static void startCrashListActivity(Context context) {
        context.startActivity(new Intent(context, CrashListActivity.class));
    }
}
