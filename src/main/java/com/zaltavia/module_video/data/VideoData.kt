/*
 * Describes one feed item with its video metadata, and can also carry ad content through isAd and
 * adData.
 */
package com.zaltavia.module_video.data

import com.zaltavia.module_ad.data.AdType

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class VideoData(
    val authorHeadUrl: String? = "",
    val bsyImgUrl: String? = "",
    val bsyUrl: String? = "",
    val categoryId: String? = "",
    val commentCount: String? = "",
    var favorites: Long = 0,
    val id: String? = "",
    val loveCount: String? = "",
    val shareImage: String? = "",
    val title: String? = "",
    val videoAuthor: String? = "",
    val watchCount: String? = "",
    val videoTime: String? = "",
    var isLike: Boolean = false,
    var isAd: Boolean = false,
    var adData: AdType? = null
)
