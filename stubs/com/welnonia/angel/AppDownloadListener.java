// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. Download progress of an app ad.
package com.welnonia.angel;

public interface AppDownloadListener {
    void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);

    void onIdle();
}
