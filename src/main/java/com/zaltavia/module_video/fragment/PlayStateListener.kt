/*
 * Drives one list item's cover, spinner and ad containers from player lifecycle callbacks.
 * Preparing hides the cover and shows the spinner. The first frame hides both, puts a banner into
 * flContainerPlay and starts a 10-second reload timer. Pausing loads an interaction ad into
 * flContainerPlayStop, and completion shows the cover and loads an express ad into
 * flContainerPlayEnd. The three ad managers live on the fragment, so each callback destroys the
 * previous instance before creating the next, and stopPlayer tears down all three along with the
 * timer.
 */
package com.zaltavia.module_video.fragment

import android.net.Uri
import android.view.View
import android.widget.FrameLayout

import com.leo.android.videoplayer.VideoPlayerListenerAdapter
import com.zaltavia.module_ad.video.InteractionAdManager
import com.zaltavia.module_ad.video.ExpressAdManager
import com.zaltavia.module_ad.video.NativeBannerAdManager
import com.zaltavia.module_video.view.timerReward.TimerRewardFloatNewWindow
import com.zaltavia.utils.RxTimerUtil

class PlayStateListener(
    private val fragment: VideoMainListFragment,
    private val videoCoverLayout: View,
    private val itemLoadingProgress: View,
    private val flContainerPlay: FrameLayout,
    private val flContainerPlayStop: FrameLayout,
    private val flContainerPlayEnd: FrameLayout,
    private val boxContainerPlayEnd: FrameLayout
) : VideoPlayerListenerAdapter() {

    override fun startPrepare(uri: Uri?) {
        super.startPrepare(uri)
        videoCoverLayout.visibility = View.GONE
        itemLoadingProgress.visibility = View.VISIBLE
    }

    override fun onFirstFrameStart() {
        super.onFirstFrameStart()
        fragment.stopContainer?.visibility = View.GONE
        videoCoverLayout.visibility = View.GONE
        itemLoadingProgress.visibility = View.GONE
        // Both the timer callback and the load listener capture this local. Reloads start only
        // after onCsjLoaded sets it to true. onGdtLoaded leaves it false, so a banner loaded
        // through that path is never refreshed by the timer.
        var isPlaying = false
        // The fragment holds a single feed ad, and the previous one is destroyed before it is
        // replaced.
        if (fragment.feedAd != null) {
            fragment.feedAd?.destroy()
            fragment.feedAd = null
        }
        // The fragment must be attached at this point, because activity!! throws otherwise.
        fragment.feedAd = NativeBannerAdManager(
            fragment.activity!!, flContainerPlay
        )
        fragment.feedAd?.loadBannerAd()
        fragment.feedAd?.setStatusListener(FeedAdEmptyCallback())
        // Reload the banner every 10 seconds once the first one has loaded
        RxTimerUtil.interval(10000, object : RxTimerUtil.IRxNext {
            override fun doNext(number: Long) {
                if (isPlaying) {
                    fragment.feedAd?.run {
                        runningState = true
                        loadBannerAd()
                    }
                }
            }


        })
        fragment.feedAd?.setLoadListener(object :
            NativeBannerAdManager.BannerLoadListener {
            override fun onCsjLoaded() {
                isPlaying = true
            }

            override fun onGdtLoaded() {
            }

            override fun onAdFailed() {
                // A failure hides the banner container but leaves the timer running; the timer
                // reloads only if isPlaying was already set.
                flContainerPlay.visibility = View.GONE
            }

        })
    }

    override fun onPause() {
        super.onPause()
        // The flag is cleared on pause and set back to true on every progress tick in
        // updatePlayDuration.
        VideoMainListFragment.sIsVisible = false
        if (fragment.bannerAd != null) {
            fragment.bannerAd?.destroy()
            fragment.bannerAd = null
        }
        fragment.bannerAd =
            InteractionAdManager(fragment.activity!!, flContainerPlayStop)
        fragment.bannerAd?.loadAd()
        fragment.bannerAd?.setStatusListener(BannerAdEmptyCallback())
        // stopContainer is shown once the interaction ad loads or is shown, and hidden if it
        // fails.
        fragment.bannerAd?.setLoadListener(object : InteractionAdManager.AdLoadCallback {
            override fun onLoaded() {
                fragment.stopContainer?.visibility = View.VISIBLE
            }

            override fun onFailed() {
                fragment.stopContainer?.visibility = View.GONE
            }

            override fun onShown() {
                fragment.stopContainer?.visibility = View.VISIBLE
            }
        })
    }

    override fun onCompletion() {
        super.onCompletion()
        // Completion stops the banner reload timer started on the first frame before the
        // end-of-video ad is loaded.
        RxTimerUtil.cancel()
        videoCoverLayout.visibility = View.VISIBLE
        if (fragment.rewardAd != null) {
            fragment.rewardAd?.destroyAds()
            fragment.rewardAd = null
        }
        fragment.rewardAd =
            ExpressAdManager(fragment.activity!!, flContainerPlayEnd)
        fragment.rewardAd?.loadShortVideoExpress()
        fragment.rewardAd?.setTypeListener(RewardAdEmptyCallback())
        // boxContainerPlayEnd becomes visible only after either source loads an ad.
        fragment.rewardAd?.setStateListener(object : ExpressAdManager.AdStateListener {
            override fun onCsjLoaded() {
                boxContainerPlayEnd.visibility = View.VISIBLE
            }

            override fun onGdtLoaded() {
                boxContainerPlayEnd.visibility = View.VISIBLE
            }

            override fun onLoadFailed() {
                boxContainerPlayEnd.visibility = View.GONE
            }
        })
    }


    override fun updatePlayDuration(currentDuration: Long, videoDuration: Long) {
        super.updatePlayDuration(currentDuration, videoDuration)
        // This runs on every progress update, so the flag and the reward float window are restored
        // repeatedly while playback continues.
        VideoMainListFragment.sIsVisible = true
        TimerRewardFloatNewWindow.resume(fragment.category)
    }

    override fun stopPlayer(isPlayComplete: Boolean) {
        super.stopPlayer(isPlayComplete)
        RxTimerUtil.cancel()
        // The fragment fields still refer to these managers afterwards, and each one is only
        // replaced by the next callback that creates it.
        fragment.feedAd?.destroy()
        fragment.bannerAd?.destroy()
        fragment.rewardAd?.destroyAds()
        flContainerPlay.visibility = View.GONE
        fragment.stopContainer?.visibility = View.GONE
        boxContainerPlayEnd.visibility = View.GONE
        itemLoadingProgress.visibility = View.GONE
        videoCoverLayout.visibility = View.VISIBLE
    }
}
