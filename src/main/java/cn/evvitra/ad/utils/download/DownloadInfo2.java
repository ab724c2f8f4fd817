package cn.evvitra.ad.utils.download;

import java.io.Serializable;

/**
 * 一个应用下载任务：下载地址、文件名和各下载阶段的监测链接，按下载 id 存进 ObjectSaveUtil
 */
public class DownloadInfo2 implements Serializable {
    private String downloadUrl;
    private String apkName;
    private String apkNameRaw;
    private String clickTracking;
    private String impTracking;
    private String extra;
    private String extraConvTrackingUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getApkNameRaw() {
        return apkNameRaw;
    }

    public void setApkNameRaw(String apkNameRaw) {
        this.apkNameRaw = apkNameRaw;
    }

    public String getClickTracking() {
        return clickTracking;
    }

    public void setClickTracking(String clickTracking) {
        this.clickTracking = clickTracking;
    }

    public String getImpTracking() {
        return impTracking;
    }

    public void setImpTracking(String impTracking) {
        this.impTracking = impTracking;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtraConvTrackingUrl() {
        return extraConvTrackingUrl;
    }

    public void setExtraConvTrackingUrl(String extraConvTrackingUrl) {
        this.extraConvTrackingUrl = extraConvTrackingUrl;
    }
}
