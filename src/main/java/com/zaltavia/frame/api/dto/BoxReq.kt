/*
 * Request data class holding one integer id that is fixed at construction.
 */
package com.zaltavia.frame.api.dto

data class BoxReq (
     val id: Int
   )
