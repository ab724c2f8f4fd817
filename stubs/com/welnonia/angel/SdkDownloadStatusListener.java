// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. Controls an app ad's download.
package com.welnonia.angel;

public interface SdkDownloadStatusListener {
    void changeDownloadStatus();

    void cancelDownload();
}
