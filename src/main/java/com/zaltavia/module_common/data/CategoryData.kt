/*
 * Holds one page of feed items with paging fields (hasNext, total); each BusData can be a video,
 * an image post or an ad, and supplies a randomized display height.
 */
package com.zaltavia.module_common.data

import com.zaltavia.module_ad.data.AdType
import com.zaltavia.utils.DensityUtils
import java.io.Serializable

class CategoryData(
    val busData: ArrayList<BusData>,
    val hasNext: Boolean,
    val isRecommend: Boolean,
    val recommendTag: String?="",
    val total: Int
) : Serializable {

    /**
     * Serializing an item whose adData is set also requires AdType to be serializable, or Java
     * serialization fails.
     */
    data class BusData(
        var isVideo: Boolean = false,
        var isLiked: Boolean = false,
        var isFocused: Boolean = false,
        val contentId: Long = 0,
        val threadId: Long = 0,
        val favoriteCount: String? = "",
        val header: String = "",
        val imageUrl: String = "",
        val likeCount: String? = "",
        val title: String = "",
        val userName: String = "",
        val video: String? = "",
        val commentCount: String? = "",
        var isCollection: Boolean = false,
        var isAd:Boolean = false,
        var adData:AdType? = null
    ) : java.io.Serializable {

        /**
         * Each call makes a fresh random pick of 270, 280 or 290 dp, converted by
         * DensityUtils.dp2px, so a caller needing one stable height per item must keep the first
         * result.
         */
        fun getImgHeight(): Int {
            return DensityUtils.dp2px(arrayOf(270, 280, 290)[(0..2).random()])
        }
    }
}
