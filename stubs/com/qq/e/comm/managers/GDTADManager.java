// Stand-in for the GDT ad SDK (com.qq.e): no registry serves it. SDK start-up: remembers the app id.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return appId != null;
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
