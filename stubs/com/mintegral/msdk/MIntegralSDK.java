// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. SDK start-up.
package com.mintegral.msdk;

import android.content.Context;

import com.mintegral.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {
    private boolean initialized;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        initialized = config.get("appId") != null && config.get("appKey") != null;
        if (listener != null) {
            if (initialized) {
                listener.onInitSuccess();
            } else {
                listener.onInitFail();
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
