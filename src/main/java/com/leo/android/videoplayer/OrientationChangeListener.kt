/*
 * Maps sensor angles onto three orientation codes for the player, but only while the player has a
 * context, is not full screen and is not locked. Upright is 1, left edge up is 2 and right edge up
 * is 3.
 */
package com.leo.android.videoplayer

import android.content.Context
import android.view.OrientationEventListener
import com.leo.android.videoplayer.util.AppLogger

class OrientationChangeListener(private val videoView: IjkVideoView, context: Context) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        if (videoView.context == null || videoView.isFullScreen || videoView.isLockOrientation) {
            return
        }

        when {
            // Angles of 340 and above count as upright. Angles between the bands, such as 300 or
            // 100, fall through and leave the code unchanged.
            orientation >= 340 -> {
                // 屏幕顶部朝上
                AppLogger.debug(videoView.TAG, "屏幕顶部朝上")
                // Each branch calls the reset before it sets the new code.
                videoView.resetOrientation()
                videoView.orientation = 1
            }
            orientation in 260..280 -> {
                // 屏幕左边朝上
                AppLogger.debug(videoView.TAG, "屏幕左边朝上")
                videoView.resetOrientation()
                videoView.orientation = 2
            }
            orientation in 70..90 -> {
                // 屏幕右边朝上
                AppLogger.debug(videoView.TAG, "屏幕右边朝上")
                videoView.resetOrientation()
                videoView.orientation = 3
            }
        }
    }
}
