/*
 * Holds one integer, multiple, as an immutable data value.
 */
package com.zaltavia.module_ggl.req

data class GameOverReq(val multiple: Int)
