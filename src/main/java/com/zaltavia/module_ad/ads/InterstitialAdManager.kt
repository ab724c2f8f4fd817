/*
 * Creates a unified interstitial ad with the caller's listener and gives it a default VideoOption
 * and a play policy. No load or show method is called here.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import android.content.Context
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener

class InterstitialAdManager {
    var interstitialAd: UnifiedInterstitialAD? = null

    fun loadAd(context: Context,codeid:String,listener:UnifiedInterstitialADListener){
        // The context must be an Activity. Each call replaces interstitialAd.
        interstitialAd= UnifiedInterstitialAD(context as Activity, codeid, listener)
        var  option =  VideoOption.Builder()  .build()
        interstitialAd?.setVideoOption(option);//传入VideoOption用以设置播放策略
        interstitialAd?.setVideoPlayPolicy(1);
    }
}
