/*
 * Wraps a single about_qq string in BusData, with no logic; unlike the other configs, it is
 * declared non-null.
 */
package com.zaltavia.utils.bean

class QQConfigData(
    val busData: BusData
) {
    data class BusData(
        val about_qq: String
    )
}
