/*
 * Derives a directory value from external storage. It reads a small config file in the storage
 * root and in up to ten subdirectories, and returns the content that occurs most often. It also
 * reads a cached value from shared preferences and tests the app's debuggable flag. File read
 * errors are reported to CollectorError and treated as missing content.
 */
package cn.zenbedex.android.shell.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import cn.zenbedex.android.shell.common.CollectorError;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取SD卡信息
 */
public class SdCardInfo {


    private static final String ERROR_CANNOT_BE_FIND = StringDecoder.decode("", "", "");
    private static final String ERROR_CANNOT_BE_READ = StringDecoder.decode("", "", "");
    private static final String ERROR_CANNOT_BE_READ_BUT_WAS_WRITTEN = StringDecoder.decode("", "",
            "");
    private static int counter = 0;

    /**
     * The cast holds because a String default makes SharedPrefsReader call getString; a stored
     * value equal to the decoded sentinel is reported as null.
     */
    private static String readPref(Context context) {
        String sdCardPath = (String) SharedPrefsReader.getPref(context,
                StringDecoder.decode("", "", ""),
                StringDecoder.decode("", "", ""));
        if (sdCardPath.equals(StringDecoder.decode("", "", ""))) {
            sdCardPath = null;
        }
        return sdCardPath;
    }

    private static String readPrefValue(Context context) {
        return readPref(context);
    }

    /**
     * 返回SD卡根目录及其子目录中同名文件出现次数最多的内容
     */
    public static String getMainSdCardDir() {
        return findMostCommonDir();
    }

    // 获取缓存值
    public static String getStoredValue(Context context) {
        // A null context yields null before any preference access.
        if (context == null) {
            return null;
        }

        return readPrefValue(context);
    }

    /*
     * 获得文件内容
     */
    private static String readFileText(File file) {
        // A single read of at most 1024 bytes is made, so longer files are cut short. A missing,
        // unreadable or empty file gives null.
        try {
            if (file.exists() && file.canRead()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int readLen = fileInputStream.read(buffer);
                fileInputStream.close();
                if (readLen == -1) {
                    return null;
                }
                return new String(buffer, 0, readLen, StringDecoder.decode("", "", ""));
            }
            return null;
        } catch (Exception e) {
            CollectorError.catchErr(e);
            return null;
        }
    }

    private static String findMostCommonDir() {
        try {
            String defaultValue = null;

            // 创建map
            Map<String, Integer> map = new HashMap<String, Integer>();

            // 检测SD卡挂载状态
            String sdcard = null;
            String state = Environment.getExternalStorageState();
            // When external storage is not in the decoded state, a fixed decoded path is scanned
            // instead.
            if (StringDecoder.decode("", "", "").equals(state)) {
                // 有SD卡
                // 获取SD卡路径
                sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                // 无SD卡，使用默认路径
                sdcard = StringDecoder.decode("", "", "");
            }

            final int maxSearchResult = 10;

            // 搜索sdcard目录
            File dir = new File(sdcard);
            if (dir.canRead()) {
                File configFile = new File(dir, StringDecoder.decode("", "", ""));
                String dirName = readFileText(configFile);
                // dirName may be null, and HashMap accepts null keys, so an absent or unreadable
                // file is also counted and can win.
                map.put(dirName, 1);
            }
            // 搜索子目录
            if (dir.listFiles() != null) {
                int loopCounter = 0;
                // listFiles is called again here, so the directory is listed twice; its order is
                // unspecified.
                for (File f : dir.listFiles()) {
                    if (f.isDirectory()) {
                        File configFile = new File(f, StringDecoder.decode("", "", ""));
                        String dirName = readFileText(configFile);
                        if (map.containsKey(dirName)) {
                            map.put(dirName, map.get(dirName) + 1);
                        } else {
                            map.put(dirName, 1);
                        }
                        // Only directories advance the counter, so at most ten subdirectories are
                        // read however many plain files exist.
                        if (++loopCounter >= maxSearchResult) {
                            break;
                        }
                    }
                }
            }

            // Every count is at least 1, so any non-empty map produces a result and an empty map
            // gives null. Because of >=, ties go to the last entry in HashMap order: with {a:2,
            // b:2}, either may be returned.
            int maxRepeatCount = 1;
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                if (entry.getValue() >= maxRepeatCount) {
                    defaultValue = entry.getKey();
                    maxRepeatCount = entry.getValue();
                }
            }
            return defaultValue;
        } catch (Exception e) {
            CollectorError.addError(CollectorError.TYPE.ERROR_SDCARD_FILE, StringDecoder.decode("", "", ""));
            // On an exception the caller receives the exception message, so a non-null result is
            // not always file content.
            return e.getMessage();
        }
    }

    /**
     * 是否是Debuggable模式：需要Context取值
     */
    public static boolean isDebuggable(Context context) {
        // A null context throws NullPointerException; the result is true only when the
        // FLAG_DEBUGGABLE bit is set in the application flags.
        return context.getApplicationInfo() != null && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
