/*
 * Renders a draw ad once its NativeDrawAd reports that it has loaded. It builds an AdDrawView on
 * the delegate's activity and binds it to the prefixed slot id, the fetched ad data, the ad and
 * the cached video name. It then attaches the view to the ad and reports render success to the
 * ad's express-view listener.
 */
package cn.evvitra.ad.delegate;

import cn.evvitra.ad.view.video.AdDrawView;

import show.vion.cn.vlion_ad_inter.draw.EvvitraDrawLoadListener;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;

class NativeDrawLoadCallback implements EvvitraDrawLoadListener {
    final DrawCacheCallback drawCallback;
    final NativeDrawAd drawAd;
    NativeDrawLoadCallback(DrawCacheCallback drawCallback, NativeDrawAd drawAd) {
        this.drawCallback = drawCallback;
        this.drawAd = drawAd;
    }

    @Override
    public void onNativeLoadListener() {
        AdDrawView adDrawView = new AdDrawView(drawCallback.videoCallback.delegate.activity);
        adDrawView.bindData(drawCallback.videoCallback.delegate.idPrefix + drawCallback.videoCallback.delegate.slotId,
                drawCallback.videoCallback.adData, drawAd, drawCallback.cacheName);
        drawAd.setView(adDrawView);
        // The express-view listener is used without a null check, so it must be set on the ad
        // before the load signal fires.
        drawAd.getDrawExpressViewListener().onRenderSuccess(
                drawCallback.videoCallback.delegate.idPrefix + drawCallback.videoCallback.delegate.slotId,
                adDrawView);
    }
}
