/*
 * Holds the busData payload returned by the browse reward rule call and the reward call in
 * VideoApi.
 */
package com.zaltavia.module_video.data

data class AwardRulesData(
    var busData: BusData
) {
    /**
     * Read-only counts, limits and flags of that payload.
     */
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
