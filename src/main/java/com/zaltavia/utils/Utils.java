package com.zaltavia.utils;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Application 持有者，须在 Application.onCreate 中调用 init
 */
public class Utils {

    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication.getApplicationContext();
    }
}
