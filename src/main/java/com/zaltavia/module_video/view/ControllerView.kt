package com.zaltavia.module_video.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.animation.PlaybackListener

/**
 * The text layer of a vertical-feed page: the video's author and title at the bottom, its like
 * count and a comment button on the right. The comment button reports onStop to the listener.
 */
class ControllerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val titleView = TextView(context).apply { setTextColor(Color.WHITE) }
    val likeView = TextView(context).apply { setTextColor(Color.WHITE) }
    val commentView = TextView(context).apply { setTextColor(Color.WHITE) }
    private var listener: PlaybackListener? = null

    init {
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        val side = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        side.addView(likeView)
        side.addView(commentView)
        addView(side, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        commentView.setOnClickListener { listener?.onStop() }
    }

    fun setVideoData(data: CategoryData.BusData) {
        titleView.text = "@" + data.userName + "\n" + data.title
        likeView.text = "赞 " + (data.likeCount ?: "")
        commentView.text = "评论 " + (data.commentCount ?: "")
    }

    fun setListener(listener: PlaybackListener) {
        this.listener = listener
    }
}
