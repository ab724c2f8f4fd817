package cn.evvitra.ad.data.network.util;

import okhttp3.ResponseBody;

/**
 * 文件下载回调
 */
public interface FileDownloadCallback {

    void onSuccess(ResponseBody body);

    void onFailure();
}
