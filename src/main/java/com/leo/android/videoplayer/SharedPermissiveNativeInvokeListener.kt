/*
 * A single shared object that answers true to every native player callback, for any event code.
 */
package com.leo.android.videoplayer

import android.os.Bundle
import tv.danmaku.ijk.media.player.IjkMediaPlayer

internal object SharedPermissiveNativeInvokeListener : IjkMediaPlayer.OnNativeInvokeListener {
    override fun onNativeInvoke(what: Int, data: Bundle?): Boolean = true
}
