/*
 * Request holder with a single multiple field that defaults to 1 when omitted.
 */
package com.zaltavia.module_video.data

data class ReceiveBrowerCoinDataReq(
    val multiple: Int = 1
)
