// Stand-in for com.king.app.updater.callback.UpdateCallback (AppUpdater), no registry serves it.
package com.king.app.updater.callback;

import java.io.File;

public interface UpdateCallback {
    /** isDownloading: a download of the same url was already running, so none was started. */
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    void onProgress(long progress, long total, boolean isChange);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
