package com.welnonia.ads;

import java.util.Locale;

/**
 * The SDK's settings; debug turns LogUtil's output on. The app key comes with SdkAgent.init; an
 * empty region means the device's.
 */
public final class SdkConfig {
    public static boolean debug;
    public static String appKey;
    public static String region = "";
    public static String language = Locale.getDefault().getLanguage();
    public static int sdkVersion = 1;

    private SdkConfig() {
    }
}
