/*
 * Holds a horn message, an integer status and a mutable list of image-and-id jumps.
 */
package com.zaltavia.module_findyr.data

data class ShouZhuanData(
    val horn_msg: String,
    val horn_status: Int,
    val jumps: MutableList<Jump>
) {
    data class Jump(
        val img: String,
        val jump_id: Int
    )
}
