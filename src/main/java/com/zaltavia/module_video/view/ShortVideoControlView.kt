package com.zaltavia.module_video.view

import android.content.Context
import com.leo.android.videoplayer.core.BaseVideoController

/** The player's controller layer on a vertical-feed page: it holds the page's ControllerView. */
class ShortVideoControlView(context: Context) : BaseVideoController(context) {
    val controllerView: ControllerView? = ControllerView(context, null)

    init {
        addView(controllerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
