/*
 * Continues a draw ad after its video has been written to cache. On success it builds one
 * NativeDrawAd wired to a NativeDrawLoadCallback and hands it to the delegate's draw listener. It
 * then reports the download-success tracking URLs. On failure it notifies a request failure only
 * if the draw manager is on its last request, and in either case asks the manager for the next ad
 * data.
 */
package cn.evvitra.ad.delegate;

import cn.evvitra.ad.base.AdRequestChecker;
import okhttp3.ResponseBody;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.AdErrorDispatcher;

import java.util.ArrayList;
import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;

/**
 * Draw 缓存回调处理器
 */
class DrawCacheCallback implements AdContextUtil.CacheWriteCallback {
    final VideoDownloadCallback videoCallback;
    final ResponseBody body;
    final String cacheName;

    DrawCacheCallback(VideoDownloadCallback videoCallback, ResponseBody body, String cacheName) {
        this.videoCallback = videoCallback;
        this.body = body;
        this.cacheName = cacheName;
    }

    @Override
    public void onResult(boolean isWriteCacheStatus) {
        // Without a body neither branch runs, so neither the listener nor the manager is notified.
        if (body == null) {
            return;
        }
        if (isWriteCacheStatus) {// 写入本地
            List ads = new ArrayList<>();
            NativeDrawAd nativeDrawAd = new NativeDrawAd();
            // Rendering is deferred: the callback builds the view only when the ad signals that it
            // has loaded.
            nativeDrawAd.setEvvitraDrawLoadListener(new NativeDrawLoadCallback(this, nativeDrawAd));
            ads.add(nativeDrawAd);
            if (videoCallback.delegate.drawListener != null) {
                videoCallback.delegate.drawListener.onNativeExpressAdLoad(
                        videoCallback.delegate.idPrefix + videoCallback.delegate.slotId,
                        ads);
            }
            // A null tracker sends the success URLs unchanged.
            AdRequestChecker.reportUrlsWithProcessor(null, videoCallback.adData.getVideo().getVm_d_succ());
        } else {
            // Earlier failures stay silent so the manager can try the next ad; only the last one
            // is reported, with code 8.
            if (videoCallback.delegate.drawManager.isLastRequest()) {
                AdErrorDispatcher.notifyRequestFailed(
                        videoCallback.delegate.idPrefix + videoCallback.delegate.slotId,
                        8,
                        "视频类广告写入缓存异常",
                        videoCallback.delegate.drawListener);
            }
            // Called in both cases, so a failed write always moves on to the next ad data.
            videoCallback.delegate.drawManager.getDrawAdData();
        }
    }
}
