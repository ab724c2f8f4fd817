package com.welnonia.ads;

/**
 * Hears the download of an app that a banner or express ad advertises.
 */
public interface AppDownloadCallback {
    void onIdle();

    void onDownloadActive(long totalSize, long currSize, String fileName, String appName);

    void onDownloadPaused(long totalSize, long currSize, String fileName, String appName);

    void onDownloadFailed(long totalSize, long currSize, String fileName, String appName);

    void onDownloadFinished(long totalSize, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
