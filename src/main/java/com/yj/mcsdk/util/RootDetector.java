package com.yj.mcsdk.util;

import java.io.File;

/** A su binary on one of the usual paths. */
public class RootDetector {
    private static final String[] PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    public static boolean isRooted() {
        for (String p : PATHS) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }
}
