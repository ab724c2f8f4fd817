/*
 * Request body carrying a push token plus a mutable brand string.
 */
package com.zaltavia.frame.api.dto

data class UpdatePushTokenReq(
    var brand: String,
    val token: String
    )
