/*
 * Plain value holders for a health screen: one BusData groups drinking progress, five meal slots,
 * five sports, an eat_can flag and an account balance, with no logic of their own.
 */
package com.zaltavia.module_earn_health.data

/**
 * With busData as the only property, equality and copy() of the whole view act on that one nested
 * tree.
 */
data class HealthViewData(val busData: BusData) {


    data class BusData(
            val drink: Drink,
            val eat: Eat,
            val sport: Sport,
            val eat_can: Eat_can,
            val account_balance: String
    )

    /**
     * Only inspire_multiple has a default, so only it may be left out; copy() shares the mutable
     * history list instead of duplicating it.
     */
    data class Drink(
            val continuity_day: Int,//蹎续喝水天数
            val count: Int,
            val target: Int,
            val history: ArrayList<WaterRecordData>,
            val amount: String,
            val inspire_multiple: Int = 0,
            val multiple_amount: String,
            val is_coin: Int,
            val inspire_error_rate: Int
    )


    data class Eat(
            val breakfast: EatData,
            val lunch: EatData,
            val afternoon_tea: EatData,
            val dinner: EatData,
            val night_snack: EatData
    )


    data class Eat_can(
            val can: Boolean,
            val id: String
    )

    /**
     * Slot times are Strings here, unlike the Long times in SportData.
     */
    data class EatData(
            val id: String,
            val name: String,
            val status: Int,
            val time_start: String,
            val time_end: String,
            val type: String,
            val amount: String,
            val is_coin: Int
    )

    data class Sport(
            val jump: SportData,
            val table_tennis: SportData,
            val football: SportData,
            val basketball: SportData,
            val dumbbell: SportData
    )

    /**
     * The time fields are Longs, while every amount stays a String.
     */
    data class SportData(
            val id: String,
            val status: Int,
            val time_start: Long,
            val time_end: Long,
            val real_amount: String,
            val can_complete_time: Long,
            val amount: String,
            val inspire_multiple: Int,
            val inspire_error_rate: Int,
            val multiple_amount: String,
            val is_coin: Int
    )
}
