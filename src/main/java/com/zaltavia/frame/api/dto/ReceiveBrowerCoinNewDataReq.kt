/*
 * Request data class in which multiple is 1 when omitted, so ReceiveBrowerCoinNewDataReq() carries
 * 1.
 */
package com.zaltavia.frame.api.dto

data class ReceiveBrowerCoinNewDataReq(
    val  multiple:Int = 1
)
