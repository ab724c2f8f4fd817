/*
 * Holds a parsed configuration: one reassignable BusData with eight fixed slots, each a Content
 * giving an image string, a status code and a view type.
 */
package com.zaltavia.module_video.data

data class WindowFloatConfigData(
    var busData: BusData
) {
    data class BusData(
        val index_window_left1: Content,
        val index_window_left2: Content,
        val index_window_left3: Content,
        val detail_window_left1: Content,
        val index_banner_center: Content,
        val index_window_right1: Content,
        val index_window_right2: Content,
        val index_window_right3: Content
    )

    data class Content(
        val img: String,
        val status: Int,
        val view_type: Int
    )
}
