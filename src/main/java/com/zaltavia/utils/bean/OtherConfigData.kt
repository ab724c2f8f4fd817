/*
 * Holds one BusData with a status number and an optional pair of app and ad ids under
 * guangdiantong.
 */
package com.zaltavia.utils.bean

class OtherConfigData(
    val busData: BusData
) {
    data class BusData(
        val browse_coin_status: Int?,
        val guangdiantong: GdtAd?
    ) {
        data class GdtAd(
            val app_id: String?,
            val ad_id: String?
        )
    }
}
