/*
 * Holds sign-in information as plain data: an outer wrapper whose busData property can be replaced
 * carries streak counts, amounts and a list of per-day rules.
 */
package com.zaltavia.frame.api.bean

import java.util.ArrayList

/**
 * desc :  签到信息
 */
data class SignInfoData(var busData: BusData) {

    /**
     * Every property is read-only, but rules is a mutable java.util.ArrayList, so its contents can
     * still change after construction.
     */
    data class BusData(
            val continuity_day: Int,
            val balance_day: Int,
            val rules: ArrayList<Rules>,
            val inspire_multiple: Int,
            val inspire_error_rate: Int,
            val today_mark: Boolean,
            /**
             * 连续签到七天获得金额
             */
            val seventhGetAmount: Int,
            /**
             * 已经累计签到七天获得的
             */
            val continuitySevenDayAmount: Int,
            val status: Int
    )

    /**
     * amount is stored as a String, so callers must convert it before doing arithmetic.
     */
    data class Rules(val id: String,
                     val amount: String,
                     val is_coin: Int,//1是金币 2是乘以分的

                     val status: Int//是否已经签到
    )
}
