/*
 * Models a health report reply as the current reward entry plus the next entry, which reuses the
 * HealthViewData.BusData shape.
 */
package com.zaltavia.module_earn_health.data

data class ReportHealthData(
    val busData: BusData
) {
    data class BusData(
        val current: Current,
        val next: HealthViewData.BusData
    )

    data class Current(
        val amount: String,
        val inspire_multiple: Int,
        val multiple_amount: String,
        val is_coin: Int,
        val type: String,
        val id: String,
        val action: String
    )
}
