/*
 * Builds one splash ad and passes its loaded, countdown, no-ad and dismissed events to a
 * SplashCallback; click, exposure and present events are ignored. fl_skip goes to the SDK
 * constructor, and the new ad replaces any earlier one in splashAd. No fetch or show call is made
 * here.
 */
package com.zaltavia.module_ad.ads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * Suppresses the lint warning for splashAd, a static field that holds an ad built from a Context.
 */
@SuppressLint("StaticFieldLeak")
object SplashAdHelper {

    @JvmStatic
    var splashAd: SplashAD? = null


    /**
     * 创建开屏广告，超时时间为3000毫秒
     */
    @JvmStatic
    fun showSplash(context: Context, adID: String, fl_skip:FrameLayout, listener: SplashCallback) {
        splashAd = SplashAD(context,fl_skip, adID, object :SplashADListener{
            override fun onADClicked() {
            }

            override fun onADDismissed() {
                listener.onDismissed()
            }

            // The millis argument is dropped, so callers only learn that loading finished.
            override fun onADLoaded(millis: Long) {
                listener.onLoaded()
            }

            override fun onADExposure() {
            }

            override fun onADPresent() {
            }

            override fun onNoAD(error: AdError?) {
                // The !! turns the SDK's nullable error into the non-null parameter that
                // SplashCallback.onError requires.
                listener.onError(error!!)
            }

            override fun onADTick(millis: Long) {
                listener.onTick(millis)
            }


        },3000)
    }


    @JvmStatic
    fun prepare(){

    }

    interface SplashCallback{
        fun onLoaded()
        fun onTick(millis: Long)
        fun onError(error: AdError)
        fun onDismissed()
    }
}
