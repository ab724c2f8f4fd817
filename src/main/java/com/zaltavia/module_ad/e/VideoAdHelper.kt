package com.zaltavia.module_ad.e

import android.app.Activity
import android.util.Log

import cn.evvitra.ad.moudle.video.VideoManager

import com.zaltavia.utils.ScreenUtils

import show.vion.cn.evvitra_ad_inter.video.VideoViewListener

object VideoAdHelper {

    fun show(activity: Activity, code: String, listener: VideoAdListener) {
        showVideo(activity, code, listener)
    }

    /**
     * Settings are applied to the shared VideoManager instance before each request.
     */
    private fun showVideo(activity: Activity, adId: String, listener: VideoAdListener) {
        // orientation constant defined by the Evvitra SDK
        VideoManager.getInstance().setVideoOrientation(4097);
        // The requested image size matches the full screen width and height.
        VideoManager.getInstance()
            .setImageAcceptedSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        VideoManager.getInstance().getEvviTraVideoView(activity, adId, VideoListenerAdapter(listener))
    }

    interface VideoAdListener {
        fun onRewardVerify()
        fun onVideoClosed()
        fun onVideoPlayStart()
        fun onVideoFinish()
        fun onVideoFailed()
    }

    /**
     * Forwards SDK callbacks to VideoAdListener, dropping the adId argument. A close is forwarded
     * only after onRewardVerify, as the other networks' loaders forward theirs, or after the video's
     * end, the only sign of a full watch from networks that send no reward verification (Coral).
     */
    class VideoListenerAdapter(private val listener: VideoAdListener) : VideoViewListener {

        private var rewarded = false

        override fun onRewardVerify(adId: String?) {
            rewarded = true
            listener.onRewardVerify()
        }

        override fun onVideoClicked(adId: String?) {

        }

        override fun onRequestFailed(adId: String?, code: Int, msg: String?) {

            Log.e("XXXXXXXXXX", adId.toString())
            Log.e("XXXXXXXXXX", msg.toString())
            listener.onVideoFailed()
        }

        override fun onVideoFinish(adId: String?) {
            rewarded = true
            listener.onVideoFinish()
        }

        /**
         * Playback starts as soon as loading completes; if isReady is false here, nothing is shown
         * and no VideoAdListener callback fires.
         */
        override fun onLoadVideo(adId: String?) {
            //广告可用
            if (VideoManager.getInstance().isReady()) {
                VideoManager.getInstance()
                    .showVideo()
            }
        }

        override fun onVideoPlayStart(adId: String?) {
            listener.onVideoPlayStart()
        }

        override fun onVideoClosed(adId: String?) {
            if (rewarded) {
                listener.onVideoClosed()
            }
        }

        /**
         * Playback failures and request failures both reach onVideoFailed, so callers cannot tell
         * them apart.
         */
        override fun onVideoPlayFailed(adId: String?, code: Int, msg: String?) {
            Log.e("XXXXXXXXXX", adId.toString())
            Log.e("XXXXXXXXXX", msg.toString())
            listener.onVideoFailed()
        }
    }
}
