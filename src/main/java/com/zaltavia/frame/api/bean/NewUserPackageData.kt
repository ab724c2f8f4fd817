/*
 * Holds a new-user package reply: a can_get flag plus an image and amount.
 */
package com.zaltavia.frame.api.bean

data class NewUserPackageData(
        var busData: BusData
) {
    data class BusData(
            val can_get: Boolean,
            val detail: Detail
    )

    data class Detail(
            val img: String,
            val amount: String
    )
}
