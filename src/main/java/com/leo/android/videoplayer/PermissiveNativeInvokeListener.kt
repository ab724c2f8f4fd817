/*
 * Answers true to every native player callback, whatever the event code or bundle.
 */
package com.leo.android.videoplayer

import android.os.Bundle
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class PermissiveNativeInvokeListener : IjkMediaPlayer.OnNativeInvokeListener {
    override fun onNativeInvoke(what: Int, data: Bundle?): Boolean = true
}
