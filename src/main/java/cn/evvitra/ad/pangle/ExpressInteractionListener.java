/*
 * Relays Pangle express-ad interaction and render callbacks for one ad to its NativeDrawAd's
 * DrawExpressViewListener. It reaches shared state through renderLoadListener.loader.adapter,
 * which holds the tag, tracking data, id prefix and slot id. Each event is forwarded only if that
 * listener is non-null, and always under the id idPrefix + slotId. Clicks and shows fire the
 * matching tracking URLs before the callback.
 */
package cn.evvitra.ad.pangle;

import android.view.View;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.utils.LogUtil;

class ExpressInteractionListener implements com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener {

    final RenderLoadListener renderLoadListener;

    ExpressInteractionListener(RenderLoadListener renderLoadListener) {
        this.renderLoadListener = renderLoadListener;

    }

    @Override
    public void onAdClicked(View view, int type) {
        LogUtil.logDebug(renderLoadListener.loader.adapter.tag, "onAdClicked : " + type);
        if (renderLoadListener.loader.adapter.mulData != null) {
            // Click tracking is sent whether or not a view listener is set.
            AdRequestChecker.replaceMacrosAndReport(null, renderLoadListener.loader.adapter.mulData.getClk_tracking());
        }
        if (renderLoadListener.nativeDrawAd.getDrawExpressViewListener() != null) {
            renderLoadListener.nativeDrawAd.getDrawExpressViewListener().onAdClicked(renderLoadListener.loader.adapter.idPrefix + renderLoadListener.loader.adapter.slotId);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (renderLoadListener.loader.adapter.mulData != null) {
            // Impression tracking is sent on every onAdShow the SDK delivers.
            AdRequestChecker.replaceMacrosAndReport(null, renderLoadListener.loader.adapter.mulData.getImp_tracking());
        }
        if (renderLoadListener.nativeDrawAd.getDrawExpressViewListener() != null) {
            renderLoadListener.nativeDrawAd.getDrawExpressViewListener().onAdShow(renderLoadListener.loader.adapter.idPrefix + renderLoadListener.loader.adapter.slotId);
        }
        LogUtil.logDebug(renderLoadListener.loader.adapter.tag, "onRenderSuccess : " + type);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        LogUtil.logDebug(renderLoadListener.loader.adapter.tag, "onRenderFail : msg" + msg + "code:" + code);
        if (renderLoadListener.nativeDrawAd.getDrawExpressViewListener() != null) {
            // The SDK gives (msg, code), but the listener takes (id, code, msg), so the order is
            // swapped here.
            renderLoadListener.nativeDrawAd.getDrawExpressViewListener().onRenderFail(renderLoadListener.loader.adapter.idPrefix + renderLoadListener.loader.adapter.slotId, code, msg);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        LogUtil.logDebug(renderLoadListener.loader.adapter.tag, "onRenderSuccess : msg" + (view == null));
        if (renderLoadListener.nativeDrawAd != null)
            renderLoadListener.nativeDrawAd.setView(renderLoadListener.expressAd.getExpressAdView());
        if (renderLoadListener.nativeDrawAd.getDrawExpressViewListener() != null) {
            renderLoadListener.nativeDrawAd.getDrawExpressViewListener().onRenderSuccess(renderLoadListener.loader.adapter.idPrefix + renderLoadListener.loader.adapter.slotId, renderLoadListener.expressAd.getExpressAdView());
        }
    }
}
