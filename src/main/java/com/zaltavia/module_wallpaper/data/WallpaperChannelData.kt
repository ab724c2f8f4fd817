/*
 * Models a wallpaper channel response: status fields, a total and a list of channel entries.
 */
package com.zaltavia.module_wallpaper.data

data class WallpaperChannelData(
    val errno: String,
    val errmsg: String,
    val consume: String,
    val total: String,
    val `data`: ArrayList<BusData>
) {
    /**
     * isSelect defaults to false and, like every field here, is var.
     */
    data class BusData(
        var isSelect: Boolean = false,
        var id: String,
        var name: String,
        var order_num: String,
        var tag: String,
        var create_time: String
    )
}
