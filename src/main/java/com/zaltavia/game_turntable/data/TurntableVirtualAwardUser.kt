/*
 * Pairs a display name with a prize label; both default to null.
 */
package com.zaltavia.game_turntable.data

class TurntableVirtualAwardUser(
    var name: String? = null,
    var goodName: String? = null,
)
