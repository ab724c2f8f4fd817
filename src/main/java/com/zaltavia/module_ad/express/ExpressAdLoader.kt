/*
 * Loads single banner express ads and places each one into a container once it renders.
 * loadBannerAd requests one ad of the given size and reports the first result, or a failure,
 * through ExpressAdLoadCallback. The caller then passes that ad to showAd. showAd attaches a
 * listener that swaps the rendered view into the container and a dislike callback that empties and
 * hides the container and its parent. showAd does not call render, so the container changes only
 * when a render completes.
 */
package com.zaltavia.module_ad.express

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.utils.AdLogUtils

object ExpressAdLoader {

    /**
     * onSuccess gets the first ad of a batch; onFailed covers both SDK errors and empty results.
     */
    interface ExpressAdLoadCallback {
        fun onSuccess(ad: TTNativeExpressAd?)
        fun onFailed()
    }

    fun loadBannerAd(context: Context, code: String, width: Float, height: Float, listener: ExpressAdLoadCallback) {
        // With no SDK manager the method returns silently, and neither callback fires.
        val mTTAdNative = AdLogUtils.ttAdManager?.createAdNative(context) ?: return
        // One ad is requested, and width and height go straight through as the express view size.
        val adSlot = AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build()
        mTTAdNative.loadBannerExpressAd(adSlot, ExpressLoadListenerAdapter(listener))
    }

    /**
     * 展示广告
     */
    fun showAd(activity: Activity, ad: TTNativeExpressAd, viewGroup: ViewGroup) {
        // The listener holds the container, so each later successful render clears it and inserts
        // the ad view.
        ad.setExpressInteractionListener(ExpressInteractionListener(viewGroup))
        // The only call passes false, so a dislike callback is always bound here.
        bindDislikeCallback(activity, ad, viewGroup, false)
    }

    /**
     * Clicks, shows and render failures are ignored, which leaves the container unchanged when a
     * render fails.
     */
    class ExpressInteractionListener(private val viewGroup: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
        }

        override fun onAdShow(view: View?, type: Int) {
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            // Emptying the container first means repeated renders leave only the newest view.
            viewGroup.removeAllViews()
            // Android rejects adding a view that already has a parent, so every child of that
            // parent is removed first; the cast expects the parent to be a ViewGroup.
            view?.parent?.run {
                (this as ViewGroup).removeAllViews()
            }
            viewGroup.addView(view)
        }

    }

    private class ExpressLoadListenerAdapter(private val listener: ExpressAdLoadCallback) : TTAdNative.NativeExpressAdListener {
        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            Log.e("XXXXXXXXXX", "11111")
            // A null or empty list counts as failure; otherwise only the first ad is passed on.
            if (ads == null || ads.size == 0) {
                listener.onFailed()
                return
            }
            listener.onSuccess(ads[0])
        }

        /**
         * SDK errors become a plain failure; the code and message are not forwarded.
         */
        override fun onError(code: Int, msg: String?) {
            Log.e("XXXXXXXXXX", "1、$msg")
            listener.onFailed()
        }
    }

    /**
     * Only a selected dislike reason acts: it empties the container and hides both it and its
     * direct parent, which must be a ViewGroup for the cast.
     */
    private class DislikeCallbackListener(private val viewGroup: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onCancel() {
        }

        override fun onRefuse() {
        }

        override fun onSelected(p0: Int, p1: String?) {
            viewGroup.removeAllViews()
            viewGroup.visibility = View.GONE
            (viewGroup.parent as ViewGroup).visibility = View.GONE
        }

    }

    /**
     * When skipDislike is true, the ad gets no dislike callback and the container stays visible.
     */
    private fun bindDislikeCallback(activity: Activity, ad: TTNativeExpressAd, group: ViewGroup, skipDislike: Boolean) {
        if (!skipDislike) {
            ad.setDislikeCallback(activity, DislikeCallbackListener(group))
        }
    }

    /**
     * 销毁广告
     */
    fun destroyAd(ad: TTNativeExpressAd?) {
        // A null ad is ignored.
        ad?.destroy()
    }

}
