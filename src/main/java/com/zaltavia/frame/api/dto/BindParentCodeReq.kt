/*
 * Request data class holding one code string, which can be reassigned after construction.
 */
package com.zaltavia.frame.api.dto

data class BindParentCodeReq (
       var code: String
)
