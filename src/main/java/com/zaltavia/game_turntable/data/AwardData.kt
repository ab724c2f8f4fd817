/*
 * Holds one turntable prize entry: id, award type, rate and amount text, all nullable with
 * defaults.
 */
package com.zaltavia.game_turntable.data

class AwardData(
    var id: Int? = 0,
    var awardType: Int? = 2,//2的时候是红包1的时候是红利
    var rate: Int? = 0,
    var amount: String? = "",
)
