// Stand-in for the HyAdX ad SDK (com.dorlenex.hyadxopensdk): no registry serves it. SDK start-up.
package com.dorlenex.hyadxopensdk;

import android.app.Application;

public class HyAdXOpenSdk {
    private static final HyAdXOpenSdk INSTANCE = new HyAdXOpenSdk();
    private String appId;

    public static HyAdXOpenSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        this.appId = appId;
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
