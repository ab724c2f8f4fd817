/*
 * Carries a mutable selected flag for a channel, which is false until set.
 */
package com.zaltavia.module_video.data

data class ChannelData(

        var isSlect:Boolean = false //选中
)
