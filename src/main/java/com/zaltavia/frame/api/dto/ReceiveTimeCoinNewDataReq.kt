/*
 * Request data class with a required id, and multiple is 1 when the caller omits it.
 */
package com.zaltavia.frame.api.dto

data class ReceiveTimeCoinNewDataReq(
    val id: Int,
    val  multiple:Int = 1
)
