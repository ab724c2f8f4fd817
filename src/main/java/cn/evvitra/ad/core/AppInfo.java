/*
 * Snapshot of the host app's identity, built once by newInstance from the Context through LogUtil
 * helpers. ADManager.init stores it and exposes it through ADManager.getAppInfo, and the setters
 * leave every field open to change.
 */
package cn.evvitra.ad.core;

import android.content.Context;

import cn.evvitra.ad.utils.LogUtil;

/**
 * 类的作用：app信息
 */
public class AppInfo {
    // 媒体应用ID
    private String appid;
    // 媒体应用名称
    private String appname;
    // 媒体应用包名
    private String pkgname;
    // 媒体应用版本号
    private String appversion;
    // 是否是测试广告
    private boolean debug;

    private AppInfo() {

        // Defaults to true, but newInstance always overwrites it with the app's debuggable flag.
        this.debug = true;
    }

    public static AppInfo newInstance(Context context, String appid) {
        AppInfo appInfo = new AppInfo();
        // A null appid is stored as an empty string, so instances built by newInstance never
        // return null from getAppid.
        appInfo.setAppid(appid == null ? "" : appid);
        appInfo.setAppname(LogUtil.getAppName(context));
        appInfo.setPkgname(LogUtil.getPackageName(context));
        appInfo.setAppversion(LogUtil.getVersionName(context));
        appInfo.setDebug(LogUtil.isDebuggable(context));
        return appInfo;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppname() {
        return appname;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getPkgname() {
        return pkgname;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }
}
