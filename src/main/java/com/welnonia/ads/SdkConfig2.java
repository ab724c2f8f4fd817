package com.welnonia.ads;

/**
 * The SDK's settings; debug turns LogUtil's output on.
 */
public final class SdkConfig2 {
    public static boolean debug;

    private SdkConfig2() {
    }
}
