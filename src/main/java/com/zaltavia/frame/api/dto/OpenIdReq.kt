/*
 * Request data class holding one openid string that is fixed at construction.
 */
package com.zaltavia.frame.api.dto

data class OpenIdReq(val openid: String)
