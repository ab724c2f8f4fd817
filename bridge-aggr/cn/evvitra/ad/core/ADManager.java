// TEMPORARY bridge for the aggregator cn.evvitra (issue 5), which has not landed: compiled only while
// src/main/java/cn/evvitra/ad/core/ADManager.java is missing (pom profile aggr-bridge). Delete this folder when it lands.
package cn.evvitra.ad.core;

import android.app.Application;

public class ADManager {
    private static ADManager instance;
    private String appId;

    public static synchronized ADManager getInstance() {
        if (instance == null) instance = new ADManager();
        return instance;
    }

    public ADManager init(Application context, String appid) { appId = appid; return this; }

    public ADManager setException(boolean on) { return this; }

    public ADManager setOaid(String oaid) { return this; }

    public ADManager setTcAppId(String appid) { return this; }

    public String getAppId() { return appId; }
}
