/*
 * Immutable data holder pairing a record id with an integer multiple.
 */
package com.zaltavia.game_turntable.req

data class GameOverReq(
    val id: Int,//数据id
    val multiple: Int
)
