package com.yj.mcsdk;

import com.zaltavia.frame.api.http.ServerSetting;

import okhttp3.HttpUrl;

/**
 * The SDK server's endpoints. Requests go to the server setting (system property app.server) when
 * it is set, else to the SDK's own host.
 */
public class ApiUrls {
    private static final String HOST = "https://mcsdk.api.local";
    private static final String TAG = "mcsdk";

    public static String getBaseUrl() {
        String url = ServerSetting.redirect(HttpUrl.get(HOST)).toString();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static String url(String path) {
        return getBaseUrl() + "/mcsdk/" + path;
    }

    public static String getInitUrl() {
        return url("Init");
    }

    public static String getAsoTaskListUrl() {
        return url("AsoTaskList");
    }

    public static String getAsoListUrl() {
        return getAsoTaskListUrl();
    }

    public static String getCpaTaskListUrl() {
        return url("CpaTaskList");
    }

    public static String getSignTaskListUrl() {
        return url("SignTaskList");
    }

    public static String getApplySignTaskUrl() {
        return url("ApplySignTask");
    }

    public static String getCancelSignTaskUrl() {
        return url("CancelSignTask");
    }

    public static String getClaimSignTaskRewardUrl() {
        return url("ClaimSignTaskReward");
    }

    public static String getAuditingTaskListUrl() {
        return url("AuditingTaskList");
    }

    public static String getAdsUrl() {
        return url("Ads");
    }

    public static String getReportAdUrl() {
        return url("ReportAd");
    }

    /** ASO step pushes (BoostStep). */
    public static String getTaskUrl() {
        return url("AsoTaskStep");
    }

    /** CPA step pushes (BoostStep with identity details). */
    public static String getPushStepUrl() {
        return url("CpaTaskStep");
    }

    public static String getSubmitScreenshotsUrl() {
        return url("SubmitScreenshots");
    }

    public static String getCompleteUrl() {
        return getPushStepUrl();
    }

    public static String getUploadUrl() {
        return url("Upload");
    }

    /** Uploaded files: the upload reply's relative path goes after this. */
    public static String getFileUrlPrefix() {
        return url("files/");
    }

    public static String getImageHost() {
        return getFileUrlPrefix();
    }

    public static String getTag() {
        return TAG;
    }

    public static String getRequestTag() {
        return TAG;
    }
}
