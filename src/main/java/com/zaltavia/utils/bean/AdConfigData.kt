/*
 * Holds ad configuration as plain nested value types with no logic: each BusData entry lists its
 * Ads, and each Ads may carry one Limit.
 */
package com.zaltavia.utils.bean

import java.util.ArrayList

/**
 * ================================================
 * 广告资源位接口返回的数据
 * <p>
 * ================================================
 */
class AdConfigData(
    val busData: ArrayList<BusData>
) {
    /**
     * All properties here and in Ads and Limit are nullable, so callers must check for null; only
     * the outer busData list is declared non-null.
     */
    data class BusData(
        val name: String?,
        val id: String?,
        val code: String?,
        val type_id: String?,
        val final_ad_id: String?,
        val ads: ArrayList<Ads>?,
        val final_ad_code: String?
    )

    data class Ads(
        val id: String?,
        val ad_id: String?,
        val position_id: String?,
        val code: String?,
        val limit: Limit?
    )

    data class Limit(
        val day: Int?,
        val max: Int?,
        val ad_id: String?,
        val hour: Int?,
        val name: String?,
        val status: String?,
        val interval: Int?
    )
}
