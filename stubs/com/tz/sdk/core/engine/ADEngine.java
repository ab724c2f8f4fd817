// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. The engine: started once.
package com.tz.sdk.core.engine;

import android.content.Context;

public class ADEngine {
    private static final ADEngine INSTANCE = new ADEngine();
    private ADEngineConfig config;

    public static ADEngine getInstance(Context context) {
        return INSTANCE;
    }

    public void start(ADEngineConfig config) {
        this.config = config;
    }

    public boolean isStarted() {
        return config != null;
    }
}
