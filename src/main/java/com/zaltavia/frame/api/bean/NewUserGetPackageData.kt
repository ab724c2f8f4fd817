/*
 * Carries the amount, kept as a string, from a new-user package response.
 */
package com.zaltavia.frame.api.bean

data class NewUserGetPackageData(
        var busData: BusData
) {
    data class BusData(
            val amount: String
    )
}
