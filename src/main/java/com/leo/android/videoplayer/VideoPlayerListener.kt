package com.leo.android.videoplayer

import android.net.Uri

/** Player events with empty bodies, so a listener overrides only the ones it needs. */
open class VideoPlayerListener : com.leo.android.videoplayer.core.VideoPlayerListener {
    override fun onFullScreenChange(fullScreen: Boolean) {}
    override fun onPrepared() {}
    override fun onInfo(what: Int, extra: Int) {}
    override fun onBufferingUpdate(percent: Int) {}
    override fun onFirstFrameStart() {}
    override fun updatePlayDuration(playPosition: Long, bufferPosition: Long) {}
    override fun onCompletion() {}
    override fun onError(errorType: Int, errorCode: Int, msg: String?) {}
    override fun onLoadStart() {}
    override fun onLoadEnd() {}
    override fun onLoadProgress(progress: Int) {}
    override fun onPause() {}
    override fun startPrepare(url: Uri?) {}
    override fun stopPlayer(playing: Boolean) {}
}
