package com.selmedex.sdk.util;

import java.io.File;

public class ApkUtils {

    /** Makes a downloaded APK readable by the package installer. */
    public static void setPermission(String path) {
        new File(path).setReadable(true, false);
    }
}
