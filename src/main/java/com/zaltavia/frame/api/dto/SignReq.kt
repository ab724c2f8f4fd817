/*
 * Request body pairing an id with a multiple; neither has a default.
 */
package com.zaltavia.frame.api.dto

data class SignReq(
    val id:Int,
    val multiple:Int
)
