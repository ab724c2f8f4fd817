// Stand-in for the Sigmob ad SDK com.sigmob.windad: a plain rewarded video that loads, shows, plays, rewards and closes.
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId;
    public final String appKey;

    /** The older form, without the privacy switch. */
    public WindAdOptions(String appId, String appKey) {
        this(appId, appKey, false);
    }

    public WindAdOptions(String appId, String appKey, boolean usePrivacy) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
