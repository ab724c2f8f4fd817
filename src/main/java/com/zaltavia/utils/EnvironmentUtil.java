package com.zaltavia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 运行环境信息
 */
public class EnvironmentUtil {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
