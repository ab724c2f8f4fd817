// Stand-in for the Sigmob ad SDK com.sigmob.windad: a plain rewarded video that loads, shows, plays, rewards and closes.
package com.sigmob.windad;

import android.content.Context;

public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() { return INSTANCE; }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }

    public void setDebugEnable(boolean debug) {
    }

    public static void requestPermission(android.app.Activity activity) {
    }

    public boolean isStarted() { return options != null; }
}
