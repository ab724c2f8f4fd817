package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

// Handles the hourly, daily and total reward and express ad counters: it records each show and
// loads the stored counts and start time for a platform, and it resets the express dialog
// counters when their hour or day has passed.
class AdFrequencyLimiter {

    /**
     * Process-wide state shared by every caller. Each loadRewardCounters call overwrites it, so it
     * always describes the platform loaded last.
     */
    companion object {
        private var hourLimit: Int = 0
        private var dayLimit: Int = 0
        private var lastCheckTime: Long = 0L
        private var rewardHourCount = 0
        private var rewardSumCount = 0
        private var savedTime = 0L
        private var rewardIntervalStartTime = 0L
        /**
         * loadRewardCounters fills this with the stored day count, not a separate state flag.
         */
        private var adLimitState: Int = 0

        @JvmStatic
        fun loadRewardCounters(ads: ArrayList<AdConfig2Data.Ads>, loop: Int) {
            when (ads[loop].ad_id) {
                "1" -> {
                    rewardHourCount = SPUtils.getInstance()
                        .get("ad_video_reward_csj_hour_count", 0)
                    // The day count lands in adLimitState.
                    adLimitState = SPUtils.getInstance()
                        .get("ad_video_reward_csj_day_count", 0)
                    rewardSumCount = SPUtils.getInstance()
                        .get("ad_video_reward_csj_sum_count", 0)
                    rewardIntervalStartTime = SPUtils.getInstance()
                        .get("ad_video_reward_csj_interval_start_time", 0L)
                }
                "2" -> {
                    rewardHourCount = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_hour_count", 0)
                    adLimitState = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_day_count", 0)
                    rewardSumCount = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_sum_count", 0)
                    rewardIntervalStartTime = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_interval_start_time", 0L)
                }
                "3" -> {
                    rewardHourCount = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_hour_count", 0)
                    adLimitState = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_day_count", 0)
                    rewardSumCount = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_sum_count", 0)
                    rewardIntervalStartTime = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_interval_start_time", 0L)
                }
                "4" -> {
                    rewardHourCount = SPUtils.getInstance()
                        .get("ad_video_reward_rs_hour_count", 0)
                    adLimitState = SPUtils.getInstance()
                        .get("ad_video_reward_rs_day_count", 0)
                    rewardSumCount = SPUtils.getInstance()
                        .get("ad_video_reward_rs_sum_count", 0)
                    rewardIntervalStartTime = SPUtils.getInstance()
                        .get("ad_video_reward_rs_interval_start_time", 0L)
                }

            }
        }

        @JvmStatic
        fun recordRewardShow(adId: String) {
            when (adId) {
                "csj" -> {
                    var dynamicValue = SPUtils.getInstance()
                        .get("ad_video_reward_csj_hour_time", 0L)
                    // A stored 0 means no hour window has started yet, so the first show stamps
                    // the current time. Later shows keep the existing stamp.
                    if (dynamicValue != null && dynamicValue == 0L) {
                        dynamicValue = System.currentTimeMillis()
                        SPUtils.getInstance()
                            .put("ad_video_reward_csj_hour_time", dynamicValue)
                    }
                    var dayTime = SPUtils.getInstance()
                        .get("ad_video_reward_csj_day_time", "")
                    // The day stamp is written only when none is stored. Later shows in the same
                    // or a later day leave it unchanged.
                    if (dayTime == "") {
                        val time = Time()
                        time.setToNow()
                        // Time.month is zero-based, so 0 becomes 1. The stamp reads
                        // year年month月day日 with no zero padding, e.g. a monthDay of 5 gives "5日".
                        val month = time.month + 1
                        dayTime =
                            time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                        SPUtils.getInstance()
                            .put("ad_video_reward_csj_day_time", dayTime)
                    }
                    // Read, add one, write back. Two shows recorded at the same moment can both
                    // read the same value, and one increment is lost.
                    val adHourCount = SPUtils.getInstance()
                        .get("ad_video_reward_csj_hour_count", 0)
                    val adDayCount = SPUtils.getInstance()
                        .get("ad_video_reward_csj_day_count", 0)

                    val adSumCount = SPUtils.getInstance()
                        .get("ad_video_reward_csj_sum_count", 0)

                    val oneAfterAdHourCount = adHourCount + 1
                    val oneAfterAdDayCount = adDayCount + 1
                    val oneAfterAdSumCount = adSumCount + 1


                    SPUtils.getInstance()
                        .put("ad_video_reward_csj_hour_count", oneAfterAdHourCount)
                    SPUtils.getInstance()
                        .put("ad_video_reward_csj_day_count", oneAfterAdDayCount)

                    SPUtils.getInstance()
                        .put("ad_video_reward_csj_sum_count", oneAfterAdSumCount)

                    // Overwritten on every show, so this holds the time of the most recent reward
                    // show.
                    SPUtils.getInstance()
                        .put(
                            "ad_video_reward_csj_interval_start_time",
                            System.currentTimeMillis()
                        )
                }
                "gdt" -> {
                    var dynamicValue = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_hour_time", 0L)
                    if (dynamicValue != null && dynamicValue == 0L) {
                        dynamicValue = System.currentTimeMillis()
                        SPUtils.getInstance()
                            .put("ad_video_reward_gdt_hour_time", dynamicValue)
                    }
                    var dayTime = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_day_time", "")
                    if (dayTime == "") {
                        val time = Time()
                        time.setToNow()
                        val month = time.month + 1
                        dayTime =
                            time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                        SPUtils.getInstance()
                            .put("ad_video_reward_gdt_day_time", dayTime)
                    }
                    val adHourCount = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_hour_count", 0)
                    val adDayCount = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_day_count", 0)

                    val adSumCount = SPUtils.getInstance()
                        .get("ad_video_reward_gdt_sum_count", 0)

                    val oneAfterAdHourCount = adHourCount + 1
                    val oneAfterAdDayCount = adDayCount + 1
                    val oneAfterAdSumCount = adSumCount + 1

                    SPUtils.getInstance()
                        .put("ad_video_reward_gdt_hour_count", oneAfterAdHourCount)
                    SPUtils.getInstance()
                        .put("ad_video_reward_gdt_day_count", oneAfterAdDayCount)

                    SPUtils.getInstance()
                        .put("ad_video_reward_gdt_sum_count", oneAfterAdSumCount)

                    SPUtils.getInstance()
                        .put(
                            "ad_video_reward_gdt_interval_start_time",
                            System.currentTimeMillis()
                        )
                }
                "sigmob" -> {
                    var dynamicValue = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_hour_time", 0L)
                    if (dynamicValue != null && dynamicValue == 0L) {
                        dynamicValue = System.currentTimeMillis()
                        SPUtils.getInstance()
                            .put("ad_video_reward_sigmob_hour_time", dynamicValue)
                    }
                    var dayTime = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_day_time", "")
                    if (dayTime == "") {
                        val time = Time()
                        time.setToNow()
                        val month = time.month + 1
                        dayTime =
                            time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                        SPUtils.getInstance()
                            .put("ad_video_reward_sigmob_day_time", dayTime)
                    }
                    val adHourCount = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_hour_count", 0)
                    val adDayCount = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_day_count", 0)

                    val adSumCount = SPUtils.getInstance()
                        .get("ad_video_reward_sigmob_sum_count", 0)

                    val oneAfterAdHourCount = adHourCount + 1
                    val oneAfterAdDayCount = adDayCount + 1
                    val oneAfterAdSumCount = adSumCount + 1

                    SPUtils.getInstance()
                        .put("ad_video_reward_sigmob_hour_count", oneAfterAdHourCount)
                    SPUtils.getInstance()
                        .put("ad_video_reward_sigmob_day_count", oneAfterAdDayCount)

                    SPUtils.getInstance()
                        .put("ad_video_reward_sigmob_sum_count", oneAfterAdSumCount)

                    SPUtils.getInstance()
                        .put(
                            "ad_video_reward_sigmob_interval_start_time",
                            System.currentTimeMillis()
                        )
                }
                "rs" -> {
                    var dynamicValue = SPUtils.getInstance()
                        .get("ad_video_reward_rs_hour_time", 0L)
                    if (dynamicValue != null && dynamicValue == 0L) {
                        dynamicValue = System.currentTimeMillis()
                        SPUtils.getInstance()
                            .put("ad_video_reward_rs_hour_time", dynamicValue)
                    }
                    var dayTime = SPUtils.getInstance()
                        .get("ad_video_reward_rs_day_time", "")
                    if (dayTime == "") {
                        val time = Time()
                        time.setToNow()
                        val month = time.month + 1
                        dayTime =
                            time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                        SPUtils.getInstance()
                            .put("ad_video_reward_rs_day_time", dayTime)
                    }
                    val adHourCount = SPUtils.getInstance()
                        .get("ad_video_reward_rs_hour_count", 0)
                    val adDayCount = SPUtils.getInstance()
                        .get("ad_video_reward_rs_day_count", 0)

                    val adSumCount = SPUtils.getInstance()
                        .get("ad_video_reward_rs_sum_count", 0)

                    val oneAfterAdHourCount = adHourCount + 1
                    val oneAfterAdDayCount = adDayCount + 1
                    val oneAfterAdSumCount = adSumCount + 1

                    SPUtils.getInstance()
                        .put("ad_video_reward_rs_hour_count", oneAfterAdHourCount)
                    SPUtils.getInstance()
                        .put("ad_video_reward_rs_day_count", oneAfterAdDayCount)

                    SPUtils.getInstance()
                        .put("ad_video_reward_rs_sum_count", oneAfterAdSumCount)

                    SPUtils.getInstance()
                        .put(
                            "ad_video_reward_rs_interval_start_time",
                            System.currentTimeMillis()
                        )
                }
            }
        }

        @JvmStatic
        fun resetExpressDialogCounters() {
            var csjTime = SPUtils.getInstance()
                .get("ad_express_dialog_csj_hour_time", 0L)
            var ksTime = SPUtils.getInstance()
                .get("ad_express_dialog_ks_hour_time", 0L)
            var gdtTime = SPUtils.getInstance()
                .get("ad_express_dialog_gdt_hour_time", 0L)
            var sgTime = SPUtils.getInstance()
                .get("ad_express_dialog_sg_hour_time", 0L)

            var csjDayTime = SPUtils.getInstance()
                .get("ad_express_dialog_csj_day_time", "")
            val gdtDayTime = SPUtils.getInstance()
                .get("ad_express_dialog_gdt_day_time", "")
            var ksDayTime = SPUtils.getInstance()
                .get("ad_express_dialog_ks_day_time", "")
            var sgDayTime = SPUtils.getInstance()
                .get("ad_express_dialog_sg_day_time", "")

            // The !! requires the stored value to be non-null; a null would throw here. 60 * 60 *
            // 1000 = 3,600,000 ms. The check is strictly greater, so at exactly one hour nothing
            // resets. A missing stamp reads as 0, which is always more than an hour ago, so the
            // first call resets the count and starts the window.
            if ((System.currentTimeMillis() - csjTime!!) > 60 * 60 * 1000) {
                // The new window starts at the reset time, not at the old stamp plus one hour. A
                // window that sat idle for three hours therefore restarts now.
                csjTime = System.currentTimeMillis()
                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_hour_time", csjTime)
                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_hour_count", 0)
            }

            if ((System.currentTimeMillis() - gdtTime!!) > 60 * 60 * 1000) {
                gdtTime = System.currentTimeMillis()
                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_hour_time", gdtTime)
                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_hour_count", 0)
            }

            if ((System.currentTimeMillis() - ksTime!!) > 60 * 60 * 1000) {
                ksTime = System.currentTimeMillis()
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_hour_time", ksTime)
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_hour_count", 0)
            }

            if ((System.currentTimeMillis() - sgTime!!) > 60 * 60 * 1000) {
                sgTime = System.currentTimeMillis()
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_hour_time", sgTime)
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_hour_count", 0)
            }


            // Built once, so all four platforms compare against the same local calendar day even
            // if midnight passes during this call.
            val time = Time()
            time.setToNow()
            val month = time.month + 1
            val nowDayTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"

            // The comparison is by local calendar date, so the count resets at local midnight, and
            // also after a clock or time zone change that alters the date. A missing day stamp
            // reads as the default and never matches a built date, so the first call stamps today
            // and zeroes the count.
            if (nowDayTime != csjDayTime) {
                csjDayTime = nowDayTime
                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_day_time", csjDayTime)
                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_day_count", 0)

            }

            if (nowDayTime != gdtDayTime) {
                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_day_time", nowDayTime)
                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_day_count", 0)
            }
            if (nowDayTime != ksDayTime) {
                ksDayTime = nowDayTime
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_day_time", ksDayTime)
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_day_count", 0)
            }

            if (nowDayTime != sgDayTime) {
                sgDayTime = nowDayTime
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_day_time", sgDayTime)
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_day_count", 0)
            }

        }
    }
}
