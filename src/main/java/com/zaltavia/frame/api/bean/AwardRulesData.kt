/*
 * Wraps award rule values in one BusData; busData is a var, so callers can replace it.
 */
package com.zaltavia.frame.api.bean

data class AwardRulesData(var busData: BusData) {
    data class BusData(
        val amount: Int,
        val browse_time: Int,
        val day_limit_count: Int,
        val has_next: Boolean,
        val is_coin: Int,
        val today_count: Int,
        val wait_count: Int,
        val wait_limit_count: Int,
        val wait_max_count: Int
    )
}
