/*
 * Helpers for external-storage state, recursive deletion, size summing and readable size
 * formatting; both delete overloads and getSize walk directory trees depth-first.
 */
package com.zaltavia.utils.file;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * SD卡是否可用
     * @return 只有在SD卡存在且可用状态下才返回 <code>true</code>
     */
    public static boolean isSDCardAlive() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Deletes a directory's children but keeps the directory itself and any direct child named
     * ignoreFileName; nested entries go to delete(File) and are removed whatever their name. A
     * plain file is deleted unless its own name matches.
     */
    public static void delete(File directory, String ignoreFileName) {
        if (directory == null)
            return;
        if (directory.isDirectory()) {
            for (String child : directory.list()) {
                File file = new File(directory, child);
                //忽略文件
                if (TextUtils.equals(file.getName(), ignoreFileName))
                    continue;
                delete(file);
            }
        }
        //忽略文件
        else if (TextUtils.equals(directory.getName(), ignoreFileName))
            return;
        else
            directory.delete();
    }

    public static boolean delete(File directory) {
        if (directory == null)
            return false;
        // Children go first because File.delete fails on a non-empty directory; the first failing
        // child stops the walk and returns false, leaving the rest in place.
        if (directory.isDirectory())
            for (String child : directory.list())
                if (!delete(new File(directory, child)))
                    return false;
        return directory.delete();
    }

    public static long getSize(File directory) {
        long size = 0;
        // Any exception, such as a null argument or listFiles returning null, is swallowed and the
        // bytes summed so far are returned.
        try {
            for (File file : directory.listFiles())
                if (file.isDirectory())
                    size += getSize(file);
                else
                    size += file.length();
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Picks the largest unit whose value is at least 1 and rounds half-up to two decimals: 1536
     * bytes gives 1.5 and then "1.50KB", while anything under 1024 bytes returns "0KB".
     */
    public static String formatSize(double size) {
        String HINT;
        double value = size / 1024;
        if (value < 1)
            return "0KB";
        value /= 1024;
        if (value < 1) {
            HINT = "KB";
            value = size / 1024;
        } else {
            value /= 1024;
            if (value < 1) {
                HINT = "MB";
                value = size / (1024 * 1024);
            } else {
                value /= 1024;
                if (value < 1) {
                    HINT = "GB";
                    value = size / (1024 * 1024 * 1024);
                } else {
                    value = size / (1024d * 1024 * 1024 * 1024);
                    return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                }
            }
        }
        BigDecimal decimal = new BigDecimal(Double.toString(value));
        BigDecimal scare = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return scare.toPlainString() + HINT;
    }
}
