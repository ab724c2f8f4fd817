/*
 * Plain value holders for a coin info payload; the outer class only wraps one BusData, and no
 * member holds any logic.
 */
package com.zaltavia.module_video.data

import java.util.ArrayList

data class CoinsInfoData(
    var busData: BusData
) {
    /**
     * Because timer is a java.util.ArrayList, the list can still be changed in place even though
     * the property is read-only.
     */
    data class BusData(
        val browse: Browse,//浏览可得
        val timer: ArrayList<Timer>,//定时挂机
        val coin_balance: Int,
        val balance: Double
    )

    data class Browse(
        val amount: Int,
        val is_coin: Int,
        val today_count: Int,
        val wait_count: Int
    )

    data class Timer(
        val id: Int,
        val date: String,
        val count: Int,
        val amount: Int,
        val is_coin: Int,
        val can_get_time: String,
        val can_get_time_str: String,
        val can_get: Boolean,
        val count_down: Int
    )
}
