package com.zaltavia.game_debris.bridgt

import android.app.Activity
import android.webkit.JavascriptInterface
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.extensions.VideoRewardToasts
import com.zaltavia.frame.common.extensions.runOnMainThread
import com.zaltavia.frame.common.log.AdReporter
import com.zaltavia.module_ad.video.VideoAdManager2
import com.zaltavia.view.dialog.LoadingDialog
import com.zaltavia.view.webview.X5WebView

/**
 *  集碎片页面的JS交互类 ("jrcpsecret"): the page reads the user's app id, token and id, closes
 *  itself, and asks for a reward video, after which the app calls the page's init() again.
 */
class DebrisWebContrl(
        private val activity: Activity,
        private val webView: X5WebView?) {

    @JavascriptInterface
    fun finish() {
        activity.finish()
    }

    @JavascriptInterface
    fun getAppId(): String {
        return TokenManager.getAppId()
    }

    @JavascriptInterface
    fun getToken(): String {
        return TokenManager.getToken()
    }

    @JavascriptInterface
    fun getUserId(): String {
        return TokenManager.getUseID().toString()
    }

    @JavascriptInterface
    fun showVideoAd() {
        runOnMainThread {
            LoadingDialog.show(activity)
            val videoAdManager = VideoAdManager2(activity)
            videoAdManager.setAdIdListener(ToastLoadCallback())
            videoAdManager.setCallback(object : VideoAdManager2.VideoAdCallback {
                override fun onAdShow() {
                    LoadingDialog.cancel()
                }

                // the CSJ, GDT and Sigmob closes (VideoAdManager2's names for them)
                override fun onAdClick() {
                    webView?.loadUrl("javascript:init()")
                }

                override fun onAdSkip() {
                    webView?.loadUrl("javascript:init()")
                }

                override fun onAdPlayEnd() {
                    webView?.loadUrl("javascript:init()")
                }

                override fun onAdDismiss() {
                    AdReporter.reportAdComplete("1", 1)
                    webView?.loadUrl("javascript:init()")
                }

                override fun onAdReward() {
                    AdReporter.reportAdComplete("2", 1)
                }

                override fun onAdLoadSuccess() {}

                override fun onAdError() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                override fun onAdRejected() {
                    LoadingDialog.cancel()
                    VideoRewardToasts.scheduleRewardToasts()
                }

                override fun onAdFallback() {
                    LoadingDialog.cancel()
                }
            })
            videoAdManager.show()
        }
    }

    companion object {
        const val INTERFACE_NAME = "jrcpsecret"
    }
}
