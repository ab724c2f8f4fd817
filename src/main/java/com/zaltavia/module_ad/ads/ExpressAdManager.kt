/*
 * Requests one template-rendered ad from the platform and renders it into a container. Load
 * results reach only the callback passed to loadAd or loadVideoAd; this class never stores what
 * loads. The caller must put a loaded ad into adData before calling renderAd. renderAd attaches
 * event and media listeners and starts rendering. The ad's view appears in the container only when
 * rendering succeeds, and a close destroys the ad and hides the container.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.ads.nativ.express2.VideoOption2

/**
 * 模板渲染广告
 */
class ExpressAdManager {
    /**
     * Never assigned inside this class; every use in renderAd asserts it is non-null and throws
     * NullPointerException if nothing was stored.
     */
    var adData: NativeExpressADData2? = null
    /**
     * Used only as the log tag.
     */
    val platform = "gdt"

    fun loadAd(activity: Activity, codeid: String, callback: NativeExpressAD2.AdLoadListener) {
        val ad = NativeExpressAD2(activity, codeid, callback)
        ad.setAdSize(178, 0) // 指定广告的宽高
        ad.loadAd(1) // 加载一条广告
    }

    /**
     * Same kind of request as loadAd, but with a fixed 273 by 184 size and video playback options;
     * results still arrive only through callback.
     */
    fun loadVideoAd(activity: Activity, codeid: String, callback: NativeExpressAD2.AdLoadListener) {
        val ad = NativeExpressAD2(activity, codeid, callback)
        ad.setAdSize(273, 184) // 指定视频的宽高
        val options: VideoOption2.Builder = VideoOption2.Builder()
        // 设置视频自动播放时机
        val videoOptions = options.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI) // WIFI,NEVER,ALWAYS
            // 设置自动播放静音
            .setAutoPlayMuted(true)
            // 详情页视频静音
            .setDetailPageMuted(false)
            // 设置视频最大播放时长
            .setMaxVideoDuration(0)
            // 设置最小视频播放时长
            .setMinVideoDuration(0)
            .build()
        ad.setVideoOption2(videoOptions)
        ad.loadAd(1) // 加载一条广告
        Log.d(platform,"destroyAD")
        // Runs right after the request is issued, so it destroys whatever adData held from
        // earlier. The field keeps pointing at that destroyed object until the caller replaces it.
        destroyAd()
    }

    /**
     * Clears the container first, so the old view is gone while rendering; the new view is added
     * only in onRenderSuccess.
     */
    fun renderAd(adContainer: FrameLayout) {
        adContainer.removeAllViews()
        Log.i(
            platform, "renderAd:   eCPM level = " + adData!!.getECPMLevel()
                    + "  Video duration: " + adData!!.getVideoDuration()
        )
        // These callbacks read adData when they fire, not when they are registered. If the field
        // is reassigned first, they act on the new ad.
        adData!!.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(platform, "onClick: $adData")
            }

            override fun onExposed() {
                Log.i(platform, "onExposed: $adData")
            }

            override fun onRenderSuccess() {
                Log.i(platform, "onRenderSuccess: $adData")
                // 模版渲染成功回调之后，前端展示广告样式
                adContainer.removeAllViews()
                // A render can succeed and still leave adView null; the container then stays
                // empty.
                if (adData!!.adView != null) {
                    adContainer.addView(adData!!.adView)
                }
            }

            override fun onRenderFail() {
                Log.i(platform, "onRenderFail: $adData")
            }

            override fun onAdClosed() {
                Log.i(platform, "onAdClosed: $adData")
                adContainer.removeAllViews()
                adContainer.visibility = View.GONE
                // After a close the container stays GONE, so showing another ad in it needs the
                // caller to make it visible again.
                adData!!.destroy()
            }
        })
        adData!!.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(platform, "onVideoCache: $adData")
            }

            override fun onVideoStart() {
                Log.i(platform, "onVideoStart: $adData")
            }

            override fun onVideoResume() {
                Log.i(platform, "onVideoResume: $adData")
            }

            override fun onVideoPause() {
                Log.i(platform, "onVideoPause: $adData")
            }

            override fun onVideoComplete() {
                Log.i(platform, "onVideoComplete: $adData")
            }

            override fun onVideoError() {
                Log.i(platform, "onVideoError: $adData")
            }
        })
        // The outcome is reported through onRenderSuccess or onRenderFail above.
        adData!!.render()
    }

    /**
     * Does not clear adData, so later code still sees the destroyed object.
     */
    private fun destroyAd() {
        Log.d(platform, "destroyAD")
        if (null != adData) adData!!.destroy()
    }

}
