/*
 * Player listener for one list item that hides the holder's videoCover once the first frame
 * starts, and shows it again whenever the player stops, completed or not.
 */
package com.zaltavia.module_video.fragment

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.leo.android.videoplayer.VideoPlayerListener
import com.zaltavia.module_video.R

class VideoCoverVisibilityListener(private val holder: BaseViewHolder) : VideoPlayerListener() {
    override fun onFirstFrameStart() {
        holder.setGone(R.id.videoCover, true)
    }

    override fun stopPlayer(isPlayComplete: Boolean) {
        holder.setGone(R.id.videoCover, false)
    }
}
