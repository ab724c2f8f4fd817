package com.leo.android.videoplayer

/** The adapter form list items extend; every event is a no-op until overridden. */
open class VideoPlayerListenerAdapter : VideoPlayerListener()
