/*
 * Keeps one lazily built i instance for the process and checks files in the app cache directory
 * for a given URL.
 */
package com.leo.android.videoplayer.cache;

import android.content.Context;

import com.a.a.a.f;
import com.a.a.i;
import com.leo.android.videoplayer.util.FileUtil;

import java.io.File;

public class CacheUtil {
    private CacheUtil() {
    }


    private static i proxy;

    public static i getProxy(Context context) {
        // It is built on the first call and reused after that, so the Context passed to later
        // calls is ignored.
        if (proxy == null) {
            proxy = createProxy(context);
        }
        return proxy;

    }

    // 1 GB maximum cache size
    private static i createProxy(Context context) {
        return new i.a_2(context).a(1024L * 1024 * 1024).a();
    }


    /**
     * 是否有SD卡可以写缓存
     */
    public static boolean isCacheReady(Context context) {
        File cache = FileUtil.getCacheDirectory(context);
        // The result is whatever ensureDirectory reports for the cache directory.
        return FileUtil.ensureDirectory(cache);
    }

    /**
     * 判断是否已经缓存
     */
    public static boolean isCached(Context context, String url) {
        f fileNameGenerator = new f();
        // The URL is turned into a file name by f, and both paths below are built from it.
        String fileName = fileNameGenerator.a(url);
        String dir = FileUtil.getCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + fileName + ".download";
        String full = FileUtil.getCacheDirectory(context.getApplicationContext()).getAbsolutePath() + File.separator + fileName;
        // This is true only if the ".download" file and the plain file both exist.
        return FileUtil.exists(dir) && FileUtil.exists(full);
    }

}
