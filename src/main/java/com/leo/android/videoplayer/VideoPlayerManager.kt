package com.leo.android.videoplayer

/** Keeps the one video view of a list playing: a new view releases the one before it. */
class VideoPlayerManager {
    private var videoView: IjkVideoView? = null

    fun setVideoView(view: IjkVideoView) {
        if (videoView !== view) videoView?.release()
        videoView = view
    }

    fun prepare() {
        videoView?.prepare()
    }

    fun start() {
        videoView?.start()
    }

    fun pause() {
        videoView?.pause()
    }

    fun resume() {
        videoView?.resume()
    }

    fun release() {
        videoView?.release()
        videoView = null
    }

    fun isPlaying(): Boolean = videoView?.isPlaying == true
}
