// Stand-in for vivo push's VUpsManager (com.vivo.push.ups, no public artifact): registration answers with a token made from the app id and key.
package com.vivo.push.ups;

import android.content.Context;

public class VUpsManager {
    private static final VUpsManager INSTANCE = new VUpsManager();

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret, UPSRegisterCallback callback) {
        callback.onResult(new TokenResult(0, "vivo-" + appId + "-" + appKey));
    }
}
