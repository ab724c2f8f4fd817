/*
 * Receives the result of the adapter's Pangle express-ad request. On an error or an empty result,
 * failure is reported to drawListener only when drawManager says this was the last request. In
 * both cases drawManager.getDrawAdData() is called afterwards. On success it reports response
 * tracking and wraps each ad in a NativeDrawAd with a RenderLoadListener. It then hands the list
 * over; no ad is rendered until its onNativeLoadListener runs.
 */
package cn.evvitra.ad.pangle;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.utils.LogUtil;

import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;

class NativeExpressLoader implements com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener {
    final PangleAdAdapter adapter;
    final DrawViewListener drawListener;

    NativeExpressLoader(PangleAdAdapter ttAdAdapter, DrawViewListener drawViewListener) {
        adapter = ttAdAdapter;
        this.drawListener = drawViewListener;
    }

    @Override
    public void onError(int code, String message) {
        LogUtil.logDebug(adapter.tag, "load error : " + code + ", " + message);
        // Earlier requests fail quietly, so the caller hears about a failure only once.
        if (adapter.drawManager.isLastRequest()) {

            if (drawListener != null) {
                drawListener.onRequestFailed(adapter.idPrefix + adapter.slotId, code, message);
            }
        }
        adapter.drawManager.getDrawAdData();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.size() == 0) {
            if (adapter.drawManager.isLastRequest()) {
                if (drawListener != null) {
                    // An empty list is treated as a failure with code 16 and a fixed message, and
                    // is handled the same way as onError.
                    drawListener.onRequestFailed(adapter.idPrefix + adapter.slotId, 16, "请求未获取到数据");
                }
            }
            adapter.drawManager.getDrawAdData();
            return;
        }
        if (adapter.mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, adapter.mulData.getResp_tracking());
        }
        LogUtil.logDebug(adapter.tag, "onNativeExpressAdLoad : " + ads.size());
        List<NativeDrawAd> drawAds = new ArrayList<>();
        for (TTNativeExpressAd ad : ads) {
            ad.setCanInterruptVideoPlay(true);
            NativeDrawAd nativeDrawAd = new NativeDrawAd();
            // Each wrapper gets its own listener tying this loader, the SDK ad and the wrapper
            // together, so later callbacks can reach the adapter and the right view listener.
            nativeDrawAd.setEvvitraDrawLoadListener(new RenderLoadListener(NativeExpressLoader.this, ad, nativeDrawAd));
            drawAds.add(nativeDrawAd);
        }
        if (drawListener != null) {
            drawListener.onNativeExpressAdLoad(adapter.idPrefix + adapter.slotId, drawAds);
        }
    }
}
