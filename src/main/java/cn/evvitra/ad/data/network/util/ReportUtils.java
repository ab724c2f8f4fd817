package cn.evvitra.ad.data.network.util;

/**
 * 上报一条监测链接
 */
public class ReportUtils {

    public static void report(String url) {
        HttpRequestHelper.submitBehavior(url);
    }
}
