package com.leo.android.videoplayer

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import com.leo.android.videoplayer.core.BaseVideoController
import com.leo.android.videoplayer.ijk.IjkPlayerFactory
import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * One shared video view moved from page to page of a list: attachTo puts it into a page, release
 * takes it out and frees its player. preload prepares the next source ahead, and setDataSource
 * takes that prepared player when the source matches; destroy frees both at the screen's end.
 */
class PlayerAttachListManager private constructor(activity: Activity, private val factory: IjkPlayerFactory, looping: Boolean) {
    private val videoView = IjkVideoView(activity).apply {
        setPlayerFactory(factory)
        setLooping(looping)
    }
    private var preloadUri: Uri? = null
    private var preloadPlayer: IMediaPlayer? = null
    private var preloadReady = false

    fun attachTo(parent: ViewGroup) {
        (videoView.parent as? ViewGroup)?.removeView(videoView)
        parent.addView(videoView, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun preload(uri: Uri) {
        if (uri == preloadUri) return
        preloadPlayer?.release()
        preloadUri = uri
        preloadReady = false
        preloadPlayer = factory.create().apply {
            setOnPreparedListener { if (it === preloadPlayer) preloadReady = true }
            setDataSource(uri.toString())
            prepareAsync()
        }
    }

    fun setDataSource(uri: Uri) {
        videoView.setVideoURI(uri)
        val ready = preloadPlayer
        if (ready != null && uri == preloadUri) {
            videoView.usePreparedPlayer(ready, preloadReady)
            preloadPlayer = null
            preloadUri = null
        }
    }

    fun setVideoController(controller: BaseVideoController?) {
        videoView.setVideoController(controller)
    }

    fun setOnStateChangeListener(listener: VideoPlayerListener?) {
        videoView.setPlayStateListener(listener)
    }

    fun start() {
        videoView.prepare()
        videoView.start()
    }

    fun pause() {
        videoView.pause()
    }

    fun resume() {
        videoView.resume()
    }

    fun isPlaying(): Boolean = videoView.isPlaying

    fun release() {
        videoView.release()
        videoView.setVideoController(null)
        (videoView.parent as? ViewGroup)?.removeView(videoView)
    }

    fun destroy() {
        release()
        preloadPlayer?.release()
        preloadPlayer = null
        preloadUri = null
    }

    class Builder(private val activity: Activity) {
        private var factory = IjkPlayerFactory.Builder().build()
        private var looping = false

        fun setPlayerFactory(factory: IjkPlayerFactory) = apply { this.factory = factory }

        fun setLooping(looping: Boolean) = apply { this.looping = looping }

        fun build() = PlayerAttachListManager(activity, factory, looping)
    }
}
