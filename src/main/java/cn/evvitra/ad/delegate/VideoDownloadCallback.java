/*
 * Receives the download result for a draw video. On success it writes the body to the draw cache
 * under a fresh token from the delegate and lets DrawCacheCallback continue. On failure with a
 * draw listener present, it reports code 7 if the network is up. Otherwise it reports code 0 only
 * on the last request and then asks the manager for the next ad data.
 */
package cn.evvitra.ad.delegate;

import android.text.TextUtils;

import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.util.FileDownloadCallback;
import okhttp3.ResponseBody;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.AdErrorDispatcher;
import cn.evvitra.ad.utils.ConnectivityUtils;

class VideoDownloadCallback implements FileDownloadCallback {
    final EvvitraAdDelegate delegate;
    final BaseData adData;
    VideoDownloadCallback(EvvitraAdDelegate delegate, BaseData adData) {
        this.delegate = delegate;
        this.adData = adData;
    }
    @Override
    public void onSuccess(ResponseBody body) {
        // The same token becomes the cache file name that DrawCacheCallback later passes to the
        // view.
        String localCacheName = delegate.createUniqueToken(); // 创建缓存文件名
        AdContextUtil.writeVideoToDraw(delegate.activity, body, localCacheName,
                new DrawCacheCallback(this, body, localCacheName));
    }

    @Override
    public void onFailure() {
        if (delegate.drawListener != null) {
            // With a network, the failure is reported at once and no further ad is requested.
            if (ConnectivityUtils.isNetworkAvailable(delegate.activity)) {
                // An empty slot id gives an empty failure id instead of the bare prefix.
                delegate.drawListener.onRequestFailed(
                        TextUtils.isEmpty(delegate.slotId) ? "" : delegate.idPrefix + delegate.slotId,
                        7,
                        "视频类广告请求缓存异常");
            } else {
                if (delegate.drawManager.isLastRequest()) {
                    AdErrorDispatcher.notifyRequestFailed(
                            delegate.idPrefix + delegate.slotId,
                            0,
                            "网络异常",
                            delegate.drawListener);
                }
                // Without a network the manager moves on to the next ad data even when no error
                // was reported.
                delegate.drawManager.getDrawAdData();
            }
        }
    }
}
