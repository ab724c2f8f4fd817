/*
 * Holds ad configuration: each BusData has a type, a status and styles, and each Style lists its
 * Ads plus a final ad id and code.
 */
package com.zaltavia.utils.bean

/**
 * The busData list is non-null, but every nested field may be null, so readers must check each
 * level.
 */
class AdConfig2Data(val busData: ArrayList<BusData>) {
    data class BusData(
            val type_id: String?,
            val status: String?,
            val styles: ArrayList<Style>?
    )

    data class Style(
            val style_id: String?,
            val ads: ArrayList<Ads>?,
            val final_ad_id: String?,
            val final_ad_code: String?
    )

    data class Ads(
          val day: Int?,
          val max: Int?,
          val hour: Int?,
          val name: String?,
          val ad_id: String?,
          val status: String?,
          val interval: Int?,
          val code: String?,
          val sort: String?
    )

    /**
     * Limit has the same fields as Ads except sort.
     */
    data class Limit(
            val day: Int?,
            val max: Int?,
            val hour: Int?,
            val name: String?,
            val status: String?,
            val ad_id: String?,
            val interval: Int?,
            val code: String?
    )

}
