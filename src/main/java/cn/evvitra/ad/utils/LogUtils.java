package cn.evvitra.ad.utils;

/**
 * 调试日志（新闻模块用）
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        LogUtil.logDebug(tag, msg);
    }
}
