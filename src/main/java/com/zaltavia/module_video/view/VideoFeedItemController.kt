package com.zaltavia.module_video.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.leo.android.videoplayer.core.BaseVideoController
import com.zaltavia.module_video.data.VideoData

/** The controller layer of a list item's player: the video's title over the picture. */
class VideoFeedItemController(context: Context) : BaseVideoController(context) {
    val titleView = TextView(context).apply { setTextColor(Color.WHITE) }

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
    }

    fun setEntity1(data: VideoData) {
        titleView.text = data.title
    }
}
