/*
 * Requests native express feed ads in three ways, each getting a fresh loader from the shared SDK
 * manager. loadInformationAds fills this instance's ads list from a resource-defined slot and
 * notifies no one, so callers read the list afterwards. loadInformationAd asks for one 273x184 dp
 * ad and reports through InformationAdCallback via InformationLoadListener. loadExpressAd sizes
 * one ad to roughly half the screen width and hands the caller's SDK listener straight through.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.zaltavia.module_ad.R
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils

class InformationAdManager {
    var ad: TTNativeExpressAd? = null
    /**
     * Accumulates every batch from loadInformationAds across calls and is filled from the SDK
     * callback.
     */
    var ads: ArrayList<TTNativeExpressAd> = arrayListOf()

    fun loadInformationAds(context: Context, count:Int) {
        var mWidth = context.resources.displayMetrics.widthPixels
        // A null manager does not return early here; the ?. call below then just skips the
        // request.
        var mTTAdNative = AdLogUtils.ttAdManager?.createAdNative(context)
        // count is passed straight through as the number of ads requested.
        var adSlot = AdSlot.Builder()
                .setCodeId(context.getString(R.string.cp_csj_information_list)) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(167f, 0f) //期望模板广告view的size,单位dp
                .setAdCount(count)
                .build()
        mTTAdNative?.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            // Errors are only logged, and ads is left unchanged.
            override fun onError(p0: Int, p1: String?) {
                Log.e("onADLoadError--->",p1!!)
            }

            override fun onNativeExpressAdLoad(p0: MutableList<TTNativeExpressAd>?) {
                // A null result is ignored, and an empty one adds nothing.
                p0?.run {
                    ads.addAll(this)
                }

            }
        })
    }

    /**
     * 广告请求
     */
    fun loadInformationAd(context: Context, code: String, listener: InformationAdCallback) {
        // With no SDK manager the method returns silently, and no callback fires.
        var mTTAdNative = AdLogUtils.ttAdManager?.createAdNative(context) ?: return
        var adSlot = AdSlot.Builder()
                .setCodeId(code) //广告位id

                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(273f, 184f) //期望模板广告view的size,单位dp
                .setAdCount(1)
                .build()
        mTTAdNative.loadNativeExpressAd(adSlot, InformationLoadListener(listener))
    }

    /**
     *
     * 加载传媒广告
     */
    class InformationLoadListener(private val listener: InformationAdCallback) : TTAdNative.NativeExpressAdListener {


        /**
         * The caller learns of the failure before the log line runs; the error code is not
         * forwarded.
         */
        override fun onError(code: Int, msg: String?) {
            listener.onLoadFailed()
            Log.e("onADLoadError--->", msg!!)
        }

        override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
            // The whole list is forwarded even when empty; a null list triggers neither callback
            // method.
            ads?.run {
                listener.onLoadSuccess(this)
            }

        }
    }

    /**
     * 加载广告
     */
    fun loadExpressAd(context: Context, codeid: String, listener: TTAdNative.NativeExpressAdListener) {
        // This is half the screen width minus 15dp in pixels: on a 1080 px screen where dp2px(15f)
        // gives 45, it is 540 - 45 = 495 px.
        val width = (context.resources.displayMetrics.widthPixels / 2) - DensityUtils.dp2px(15f)
        LogUtils.e("csj_apply_width", DensityUtils.px2dp(width).toString())
        // The return happens after the width is logged but before any slot is built.
        var mTTAdNative = AdLogUtils.ttAdManager?.createAdNative(context) ?: return
        var adSlot = AdSlot.Builder()
            .setCodeId(codeid) //广告位id

            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(
                DensityUtils.px2dp(width).toFloat(),
                0f
            ) //期望模板广告view的size,单位dp
            .setAdCount(1)
            .build()
        // The caller's listener receives both loaded lists and errors directly.
        mTTAdNative.loadNativeExpressAd(adSlot, listener)
    }

    /**
     * onLoadSuccess can receive an empty list; onLoadFailed fires only on SDK errors.
     */
    interface InformationAdCallback {
        fun onLoadSuccess(ads: MutableList<TTNativeExpressAd>)
        fun onLoadFailed()
    }
}
