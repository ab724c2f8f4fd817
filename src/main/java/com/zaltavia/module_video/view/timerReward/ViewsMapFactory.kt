package com.zaltavia.module_video.view.timerReward

import android.view.View

internal object ViewsMapFactory : () -> MutableMap<String, View> {


    override fun invoke(): MutableMap<String, View> {
        // Each invoke returns a new, empty, insertion-ordered map from String keys to View
        // objects.
        return linkedMapOf()

    }

}
