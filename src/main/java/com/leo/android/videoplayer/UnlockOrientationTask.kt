/*
 * When run, turns off the player's orientation lock by passing false.
 */
package com.leo.android.videoplayer

class UnlockOrientationTask(private val videoView: IjkVideoView) : Runnable {
    override fun run() {
        videoView.setLockOrientation(false)
    }
}
