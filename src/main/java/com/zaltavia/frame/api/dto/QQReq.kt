/*
 * Request data class holding one app_id string that is fixed at construction.
 */
package com.zaltavia.frame.api.dto

data class QQReq(val app_id: String )
