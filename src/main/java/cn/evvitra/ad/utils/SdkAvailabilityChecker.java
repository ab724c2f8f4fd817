package cn.evvitra.ad.utils;

import android.content.Context;

/**
 * 哪些广告源的 SDK 打进了应用：按 sdkid 逗号拼接
 */
public class SdkAvailabilityChecker {
    private static final String[][] SDKS = {
            {"87", "com.welnonia.angel.SdkAgent"},
            {"40", "com.baidu.mobads.AdView"},
            {"88", "com.qq.e.comm.managers.GDTADManager"},
            {"109", "com.bytedance.sdk.openadsdk.TTAdSdk"},
            {"163", "com.mintegral.msdk.out.MIntegralSDKFactory"},
            {"171", "com.inmobi.sdk.InMobiSdk"},
            {"173", "com.meishu.sdk.core.AdSdk"},
            {"176", "com.tz.sdk.core.engine.ADEngine"},
    };

    public static String getAvailableSdkCodes(Context context) {
        StringBuilder sb = new StringBuilder();
        for (String[] sdk : SDKS) {
            try {
                Class.forName(sdk[1], false, SdkAvailabilityChecker.class.getClassLoader());
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(sdk[0]);
            } catch (ClassNotFoundException ignored) {
                // not bundled
            }
        }
        return sb.toString();
    }
}
