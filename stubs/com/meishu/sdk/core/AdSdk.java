// Stand-in for the Meishu ad SDK (com.meishu.sdk): no registry serves it. SDK start-up.
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {
    private static String appId;

    public static void setDebug(boolean debug) {
    }

    public static void init(Context context, String id, boolean useTextureView, boolean multiProcess) {
        appId = id;
    }

    public static void setDownloadMode(int mode) {
    }

    public static boolean isInitialized() {
        return appId != null;
    }
}
