/*
 * Releases the video player inside a RecyclerView row when that row leaves the window, unless the
 * player is in full screen; attaching a row does nothing.
 */
package com.zaltavia.module_video.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.leo.android.videoplayer.IjkVideoView
import com.zaltavia.module_video.R

class ChildAttachStateListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        // Rows with no video_player view are skipped.
        if (view.findViewById<IjkVideoView>(R.id.video_player) == null) {
            return
        }
        val player = view.findViewById<IjkVideoView>(R.id.video_player)
        // A player in full screen is not released, so scrolling its row away leaves it running.
        if (!player.isFullScreen()) {
            player.release()
        }
    }
}
