/*
 * Request data class holding one integer index that is fixed at construction.
 */
package com.zaltavia.frame.api.dto

data class CompleteRecommendTaskDataReq(
        val index: Int
)
