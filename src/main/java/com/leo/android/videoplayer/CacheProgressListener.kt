/*
 * Logs each cache progress report for a URL as a debug line under the player's tag, and nothing
 * else.
 */
package com.leo.android.videoplayer

import com.cache.proxy.CacheListener
import com.leo.android.videoplayer.util.AppLogger
import java.io.File

internal class CacheProgressListener(private val videoView: IjkVideoView) : CacheListener {
    override fun onCacheAvailable(file: File, url: String, percent: Int) {
        AppLogger.debug(videoView.TAG, "$url cache-->$percent")
    }
}
