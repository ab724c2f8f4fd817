package com.zaltavia.module_video.data

/** The item type the video view models name for their base (BaseRefreshViewModel's type argument only). */
class VideoBean
