/*
 * Resolves, measures and clears the app's cache storage, combining the internal cache directory
 * with the external one, which is used only while external storage reports it is mounted.
 */
package com.zaltavia.utils.file;

import com.zaltavia.utils.Utils;

import java.io.File;

/**
 * 缓存目录
 */
public class CacheUtils {

    /**
     * 获取缓存路径
     */
    public static String getCacheDir() {
        // Falls back to the internal cache when external storage is unmounted or
        // getExternalCacheDir returns null.
        File cacheDir = null;
        if (FileUtils.isSDCardAlive())
            cacheDir = Utils.getAppContext().getExternalCacheDir();
        if (cacheDir == null)
            cacheDir = Utils.getAppContext().getCacheDir();
        return cacheDir.getAbsolutePath();
    }

    /**
     * 获取所有缓存的大小
     */
    public static String getTotalCacheSize() {
        long totalSize = FileUtils.getSize(Utils.getAppContext().getCacheDir());
        if (FileUtils.isSDCardAlive())
            totalSize += FileUtils.getSize(Utils.getAppContext().getExternalCacheDir());
        return FileUtils.formatSize(totalSize);
    }

    /**
     * 清除所有缓存
     */
    public static void clearAllCache() {
        // The cache directories themselves are removed too, not just their contents.
        FileUtils.delete(Utils.getAppContext().getCacheDir());
        if (FileUtils.isSDCardAlive())
            FileUtils.delete(Utils.getAppContext().getExternalCacheDir());
    }
}
