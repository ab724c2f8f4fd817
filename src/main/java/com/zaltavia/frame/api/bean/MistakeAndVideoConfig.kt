/*
 * Wraps a BusData payload of reward-video settings: a failure-probability string for each feature,
 * plus an on/off flag for three of those features.
 */
package com.zaltavia.frame.api.bean

class MistakeAndVideoConfig(
        val busData: MistakeAndVideoConfig.BusData
) {
    /**
     * The rates are kept as strings, so callers must parse them; inspire_error_rate has no
     * matching open flag.
     */
    data class BusData(
            val inspire_error_rate: String, // 视频激励失败时的概率
            val turn_table_error_rate: String, // 视频激励失败时的概率
            val turn_table_inspire_open: Boolean, // 是否开启大转盘视频激励
            val scratch_card_error_rate: String, // 视频激励失败时的概率
            val scratch_card_inspire_open: Boolean, // 是否开启刮刮卡视频激励
            val get_coin_error_rate: String, // 视频激励失败时的概率
            val get_coin_inspire_open: Boolean, // 是否开启简单任务视频激励
            val multiple: Int
    )
}
