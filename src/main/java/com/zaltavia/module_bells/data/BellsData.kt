/*
 * Holds one ringtone entry: isplay, select and like are mutable view-state flags read by the
 * adapter, and like defaults to false. The other fields are read-only track details such as names,
 * URLs and counts.
 */
package com.zaltavia.module_bells.data

data class BellsData(
    var isplay: Boolean,
    var select: Boolean,
    var like: Boolean = false,
    val Artist: String,
    val CategoryId: String,
    val CommentNum: String,
    val CoverUrl: Any,
    val Duration: String,
    val HUrl: String,
    val HeadUrl: String,
    val Id: String,
    val IsLyric: Int,
    val IsNew: Boolean,
    val LUrl: String,
    val LyricContent: Any,
    val Mp3Url: String,
    val Name: String,
    val PlayCnt: String,
    val Published: String,
    val RId: String,
    val Score: String,
    val Share: String,
    val SheetIds: Any,
    val Tags: String
)
