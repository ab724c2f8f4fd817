/*
 * Requests up to three draw-feed express ads sized to the full screen and keeps them and their
 * rendered views in shared singleton lists. loadDrawAds builds the slot and hands results to
 * DrawLoadListener. That listener appends the batch to ads, attaches video and interaction
 * listeners, starts rendering each ad and then passes the batch to the caller's callback. Rendered
 * views arrive later through DrawInteractionListener.onRenderSuccess and are appended to views, so
 * views can still be filling after onLoaded returns. Neither list is ever cleared or shrunk by
 * this code.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.frame.api.config.ConfigManager
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ScreenUtils
import com.zaltavia.utils.ToastUtil

object DrawAdLoader {
    /**
     * Successfully rendered views, appended in render-completion order, which need not match the
     * order of ads.
     */
    val views = arrayListOf<View>()
    /**
     * Every ad from every load is appended here, so the list grows across calls.
     */
    var ads = arrayListOf<TTNativeExpressAd>()

    fun loadDrawAds(context: Context, listener: DrawAdLoadCallback) {
        // With no SDK manager the method returns without calling the callback.
        val mTTAdNative = AdLogUtils.ttAdManager?.createAdNative(context) ?: return
        // The requested express size is the screen's pixel width and height, converted to dp
        // through DensityUtils.px2dp.
        val adSlot = AdSlot.Builder()
                .setCodeId(ConfigManager.drawAdId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(ScreenUtils.getScreenWidth()).toFloat(), DensityUtils.px2dp(ScreenUtils.getScreenHeight()).toFloat()) //期望模板广告view的size,单位dp
                .setAdCount(3)
                .build()

        // The result arrives asynchronously in DrawLoadListener, which forwards it to the caller's
        // listener.
        mTTAdNative.loadExpressDrawFeedAd(adSlot, DrawLoadListener(listener))
    }

    /**
     * 加载传媒广告
     */
    class DrawLoadListener(private val listener: DrawAdLoadCallback) : TTAdNative.NativeExpressAdListener {


        /**
         * Errors are only logged, and the caller's callback is not invoked.
         */
        override fun onError(code: Int, msg: String?) {
            LogUtils.e("adUtils", code.toString() + "--error--" + msg)
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            // A null or empty result shows a toast and also skips the callback.
            if (ads == null || ads.isEmpty()) {
                ToastUtil.showToast(" ad is null!")
                return
            }

            // The batch is stored before rendering starts, so each ad is in the shared list before
            // any of its render callbacks.
            DrawAdLoader.ads.addAll(ads)
            for (ad in ads) {
                ad.setVideoAdListener(DrawVideoListener())
                ad.setCanInterruptVideoPlay(true)
                ad.setExpressInteractionListener(DrawInteractionListener())

                // The outcome of rendering reaches DrawInteractionListener, where only successful
                // views are collected.
                ad.render() // 调用render开始渲染广告
            }
            // This runs right after rendering is started, so views may not yet hold this batch's
            // views.
            listener.onLoaded(ads)
        }

        /**
         * Every callback is a no-op except onClickRetry, which only logs.
         */
        internal class DrawVideoListener : TTNativeExpressAd.ExpressVideoAdListener {

            override fun onVideoLoad() {

            }

            override fun onClickRetry() {
                Log.d("drawss", "onClickRetry!")
            }

            override fun onVideoAdStartPlay() {

            }

            override fun onVideoAdPaused() {

            }

            override fun onVideoAdContinuePlay() {

            }

            override fun onProgressUpdate(current: Long, duration: Long) {

            }

            override fun onVideoAdComplete() {

            }

            override fun onVideoError(errorCode: Int, extraCode: Int) {

            }
        }

        /**
         * Only a render success has an effect; a failed render leaves its ad in ads with no
         * matching entry in views.
         */
        class DrawInteractionListener() : TTNativeExpressAd.ExpressAdInteractionListener {

            override fun onAdClicked(view: View, type: Int) {

            }

            override fun onAdShow(view: View, type: Int) {

            }

            override fun onRenderFail(view: View, msg: String, code: Int) {

            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                views.add(view)
                LogUtils.e("adlist", "mViews.size--" + views.size)
            }
        }

    }


    /**
     * Receives the batch that was just sent to rendering; it is not called on errors or empty
     * results.
     */
    interface DrawAdLoadCallback {
        fun onLoaded(ads: MutableList<TTNativeExpressAd>)
    }

}
