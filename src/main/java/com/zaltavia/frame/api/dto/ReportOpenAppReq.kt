/*
 * Request body with only a count, which defaults to one.
 */
package com.zaltavia.frame.api.dto

data class ReportOpenAppReq(
    val count: Int = 1
)
