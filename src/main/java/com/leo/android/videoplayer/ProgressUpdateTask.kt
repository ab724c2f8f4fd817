/*
 * When run, copies the player's current position into the view and reports the played position and
 * total duration to each registered listener. This happens only while the player exists, is in a
 * playback state, has not completed and allows progress updates.
 */
package com.leo.android.videoplayer

import com.leo.android.videoplayer.util.AppLogger

class ProgressUpdateTask(private val videoView: IjkVideoView) : Runnable {
    override fun run() {
        if (videoView.player != null
                && videoView.isInPlaybackState
                && !videoView.isCompleted
                && videoView.canUpdateProgress) {
            val duration = videoView.player?.duration!!
            // A duration of zero or less skips the update, so listeners never get a non-positive
            // total.
            if (duration <= 0) {
                return
            }

            try {
                videoView.currentPosition = videoView.player?.currentPosition
                val total = videoView.player?.duration
                videoView.listeners?.forEach { it.updatePlayDuration(videoView.playedPosition!!, total!!) }
            } catch (e: Exception) {
                AppLogger.error(e.localizedMessage)
            }
        }
    }
}
