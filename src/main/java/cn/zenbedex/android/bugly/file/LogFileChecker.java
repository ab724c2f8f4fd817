package cn.zenbedex.android.bugly.file;

import cn.zenbedex.android.bugly.codec.NetworkUtils;
import cn.zenbedex.android.shell.device.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogFileChecker {

    private static final String primaryMarker = StringDecoder.decode("", "", "");

    private static final String primaryPattern = StringDecoder.decode("", "", "");

    private static final String secondaryMarker = StringDecoder.decode("", "", "");

    private static final String secondaryPattern = StringDecoder.decode("", "", "");

    /**
     * 依次用两组标记和表达式检查日志文件
     */
    public static boolean containsMarkedLog(File file) {
        if (scanForPattern(file, StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""))) {
            return true;
        }
        if (scanForPattern(file, StringDecoder.decode("", "", ""), StringDecoder.decode("", "", ""))) {
            return true;
        }
        return false;
    }

    /**
     * 扫描日志文件：找到标记行后，在其后最多31行内查找匹配表达式的内容
     */
    private static boolean scanForPattern(File file, String pattern, String expression) {
        boolean foundMarker = false;
        InputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(reader);
            String line = null;
            int lineNumber = 0;
            while ((line = bufferedReader.readLine()) != null) {
                if (!foundMarker && line.contains(pattern)) {
                    foundMarker = true;
                }
                if (foundMarker) {
                    boolean result = false;
                    try {
                        Pattern compile = Pattern.compile(expression);
                        Matcher matcher = compile.matcher(line);
                        result = matcher.find();
                    } catch (Throwable e) {
                    }
                    lineNumber += 1;
                    if (result) {
                        return true;
                    }
                    if (lineNumber > 30) {
                        break;
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            NetworkUtils.closeQuietly(inputStream);
            NetworkUtils.closeQuietly(reader);
            NetworkUtils.closeQuietly(bufferedReader);
        }
        return false;
    }

}
