/*
 * Private singleton function; each call returns a new ShortVideoTabAdapter over a fresh empty
 * list.
 */
package com.zaltavia.module_video.fragment

import com.shortvideo.android.leo.ui.adapters.ShortVideoTabAdapter

private object TabAdapterProvider : () -> ShortVideoTabAdapter {
    override fun invoke(): ShortVideoTabAdapter {
        return ShortVideoTabAdapter(ArrayList())
    }
}
