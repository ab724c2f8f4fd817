package com.leo.android.videoplayer.util;

import android.content.Context;

import java.io.File;

/** Cache-directory helpers of the player. */
public class FileUtil {
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) dir = context.getCacheDir();
        return new File(dir, "video-cache");
    }

    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
