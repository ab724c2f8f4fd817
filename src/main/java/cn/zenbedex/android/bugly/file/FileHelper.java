package cn.zenbedex.android.bugly.file;

import android.content.Context;

import cn.zenbedex.android.bugly.codec.NetworkUtils;
import cn.zenbedex.android.shell.device.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 日志文件辅助类
 */
public class FileHelper {

    private static final String cacheSubdir = StringDecoder.decode("", "", "");

    private static final String fileNameSeparator = StringDecoder.decode("", "", "");

    private static final String fileNameSuffix = StringDecoder.decode("", "", "");

    /**
     * 创建日志文件
     */
    public static File createLogFile(Context context, String packageName) throws IOException {
        String cachePath = getCacheDirPath(context);
        long currentTime = System.currentTimeMillis();
        String processedPackageName = packageName.replace(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
        String logFilePath = cachePath + File.separator
                + StringDecoder.decode("", "", "") + processedPackageName + StringDecoder.decode("", "", "")
                + currentTime + StringDecoder.decode("", "", "");
        File logFile = new File(logFilePath);
        if (!logFile.exists()) {
            logFile.createNewFile();
        }
        return logFile;
    }

    public static String getCacheDirPath(Context context) {
        File cacheDir = context.getCacheDir();
        String cacheDirPath = cacheDir.getAbsolutePath();
       return cacheDirPath + File.separator + StringDecoder.decode("", "", "");
    }

    /**
     * 读取日志文件内容
     */
    public static String readFileContent(File file) {
        int length;
        StringBuilder builder = new StringBuilder();
        FileInputStream fileInputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileInputStream);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            while ((length = bufferedInputStream.read(buffer)) != -1) {
                byteStream.write(buffer, 0, length);
            }
            builder.append(byteStream.toString());
        } catch (Throwable tmp) {
        } finally {
            NetworkUtils.closeQuietly(fileInputStream);
            NetworkUtils.closeQuietly(bufferedInputStream);
        }
        return builder.toString();
    }

    /**
     * 根据前缀列出日志文件
     */
    public static ArrayList<File> listFilesByPrefix(String parentPath, String packageName) {
        ArrayList<File> result = new ArrayList<File>();
        File parentDir = new File(parentPath);
        if (!parentDir.exists()) {
            return result;
        }
        File[] files = parentDir.listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            String fileName = file.getName();
            String processedPackageName = packageName.replace(StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""));
            boolean prefixMatched = fileName.startsWith(
                    StringDecoder.decode("", "", "") + processedPackageName);
            if (file.isFile() && prefixMatched) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * 判断该文件是否日志文件
     */
    public static boolean isLogFileName(String filename) {
        return filename.endsWith(StringDecoder.decode("", "", ""));
    }

    /**
     * 按行读取文件内容，超过61440个字符后停止
     */
    public static String readFileTruncated(File file) {
        StringBuilder result = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
                result.append(StringDecoder.decode("", "", ""));
                int tmpsize = result.length();
                if (tmpsize > 61440) {
                    break;
                }
            }
        } catch (Throwable tmp) {
        } finally {
            NetworkUtils.closeQuietly(inputStream);
            NetworkUtils.closeQuietly(inputStreamReader);
            NetworkUtils.closeQuietly(bufferedReader);
        }
        return result.toString();
    }

    public static void createCacheDir(Context context) {
        String cacheDirPath = getCacheDirPath(context);
        File cacheDir = new File(cacheDirPath);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }


}
