/*
 * Process-wide holder of the session token, device id, channel id, app key and region plus a ready
 * flag, created lazily through a holder class and filled by setters. Only ready is volatile; the
 * string fields are plain, so a write on one thread is only guaranteed visible on another through
 * some other synchronization.
 */
package com.yj.mcsdk.manager;

public class AppConfig {
    /**
     * Volatile so a change made on one thread is seen by readers on others; false until
     * setReady(true).
     */
    private volatile boolean ready = false;

    private String token;
    private String deviceId;
    private String channelId;
    private String appKey;
    private String region;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return AppConfigHolder.instance;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getToken() {
        return token;
    }
    public String getDeviceId() {
        return this.deviceId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getRegion() {
        return this.region;
    }

    /**
     * This nested class is initialized on the first getInstance call, so the instance is created
     * lazily and class initialization makes that creation thread-safe.
     */
    private static class AppConfigHolder {
        private static AppConfig instance = new AppConfig();
    }
}
