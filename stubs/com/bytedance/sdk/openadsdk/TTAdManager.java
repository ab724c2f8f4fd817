// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk): no registry serves it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    String appId;

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, appId != null);
    }
}
