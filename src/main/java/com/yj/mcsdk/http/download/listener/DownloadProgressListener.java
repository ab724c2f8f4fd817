package com.yj.mcsdk.http.download.listener;

public interface DownloadProgressListener {
    void onProgress(int percent, long downloaded, long total);
}
