/*
 * Request body for an ad report; count defaults to one.
 */
package com.zaltavia.frame.api.dto

data class ReportAdReq(
    var ad_id:String,
    val count:Int = 1
)
