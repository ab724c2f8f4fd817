/*
 * Loads a Sigmob rewarded video for an ad code and shows it as soon as loading succeeds, passing
 * playback events to the caller's SigmobAdListener. showRewardVideo is the public entry point and
 * delegates to loadRewardVideo. loadRewardVideo builds one request from the shared SDK instance
 * and attaches an anonymous listener to that instance. Load, preload and play failures are logged
 * and end in onError. Closing reports a reward only when the SDK says the view was complete.
 */
package com.zaltavia.module_ad.rewardvideo

import android.app.Activity
import android.util.Log
import com.sigmob.windad.WindAdError
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest
import com.sigmob.windad.rewardedVideo.WindRewardInfo
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_ad.dialog.AwardFailDialog

object SigmobAdLoader {

    private fun loadRewardVideo(activity: Activity,code:String, listener: SigmobAdListener) {
        val windRewardedVideoAd = WindRewardedVideoAd.sharedInstance()
        // The request carries the ad code, the current user id as a string and an empty options
        // map. The same request object is reused by show once loading succeeds.
        val rewardAdRequest = WindRewardAdRequest(code, TokenManager.getUseID().toString(), HashMap<String, Any>())

        windRewardedVideoAd.loadAd(activity, rewardAdRequest)
        windRewardedVideoAd.setWindRewardedVideoAdListener(object :
            WindRewardedVideoAdListener {
            override fun onVideoAdLoadError(p0: WindAdError?, p1: String?) {
                Log.e("XXXXXXXXXXXXX",p0.toString())
                listener.onError()
            }

            override fun onVideoAdPreLoadFail(p0: String?) {
                Log.e("XXXXXXXXXXXXX",p0.toString())
                listener.onError()
            }


            override fun onVideoAdPreLoadSuccess(p0: String?) {
            }





            override fun onVideoAdClicked(p0: String?) {
            }

            override fun onVideoAdLoadSuccess(p0: String?) {
                // Showing starts from inside the load callback, so the caller never gets a chance
                // to show the ad itself later.
                windRewardedVideoAd.show(activity, rewardAdRequest)
            }

            override fun onVideoAdPlayEnd(p0: String?) {
                listener.onPlayEnd()
            }

            override fun onVideoAdPlayError(p0: WindAdError?, p1: String?) {
                Log.e("XXXXXXXXXXXXX",p0?.message.toString())
                listener.onError()
            }

            override fun onVideoAdPlayStart(p0: String?) {
                listener.onPlayStart()
            }

            // onRewarded and then onClosed fire only for non-null, complete reward info. In every
            // other case AwardFailDialog is shown and no listener method is called, so onClosed
            // does not fire.
            override fun onVideoAdClosed(p0: WindRewardInfo?, p1: String?) {
                if (p0 != null) {
                    if (p0.isComplete){
                        listener.onRewarded()
                        listener.onClosed()
                    }else{
                        AwardFailDialog.show(activity)
                    }
                }else{
                    AwardFailDialog.show(activity)
                }
            }


        })
    }

    fun showRewardVideo(activity: Activity,code:String,listener: SigmobAdListener) {
        loadRewardVideo(activity, code,listener)
    }

    /**
     * Events the caller receives. onError may come from loading, preloading or playback.
     */
    interface SigmobAdListener {
        fun onRewarded()
        fun onClosed()
        fun onPlayStart()
        fun onPlayEnd()
        fun onError()
    }
}
