package com.zaltavia.module_wallpaper.data

/**
 * One page of a category's wallpapers; an empty data list ends paging.
 */
data class WallpaperListData(
    val `data`: List<BusData>
) {
    data class BusData(
        val img_1280_1024: String
    )
}
