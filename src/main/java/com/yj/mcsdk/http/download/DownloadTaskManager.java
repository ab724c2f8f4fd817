package com.yj.mcsdk.http.download;

import com.yj.mcsdk.http.HttpClientFactory;

/** Running downloads, by tag. */
public class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public void cancel(Object tag) {
        HttpClientFactory.cancel(tag);
    }
}
