package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import kotlin.jvm.JvmStatic

// Short-video ad frequency counters kept in SharedPreferences: the cached counters,
// the hourly and daily reset of interaction and full-screen counters, the recording of
// interaction counts per ad source, and the loading of cached counters.
object AdFrequencyLimiter {
    private var lastCheckTime = 0L

    /**
     * The four cached values below hold whichever source loadCounters read last. They are shared
     * by every caller and are overwritten on each call with a matching ad_id.
     */
    private var cachedHourCount = 0
    private var cachedDayCount = 0
    private var cachedSumCount = 0
    private var cachedIntervalStartTime = 0L
    private var hourLimit = 0
    private var bannerHourCount5 = 0
    private var dayLimit = 0
    private var adLimitState = 0

    /**
     * 重置插屏广告的小时和每日次数
     */
    @JvmStatic
    fun resetInteractionCounters() {
        // Hour stamps default to 0, so on first run every check below sees more than an hour
        // elapsed and starts a fresh window. The cast needs a Long under this key; a value of
        // another type throws ClassCastException.
        val csjHourTime =
            SPUtils.getInstance().get("short_video_interaction_csj_hour_time", 0L) as Long
        val gdtHourTime =
            SPUtils.getInstance().get("short_video_interaction_gdt_hour_time", 0L) as Long
        val ksHourTime =
            SPUtils.getInstance().get("short_video_interaction_ks_hour_time", 0L) as Long
        val sgHourTime =
            SPUtils.getInstance().get("short_video_interaction_sg_hour_time", 0L) as Long

        // Day stamps default to the empty string, which never equals a formatted day, so the first
        // run also resets each daily count.
        val csjDayTime =
            SPUtils.getInstance().get("short_video_interaction_csj_day_time", "") as String?
        val gdtDayTime =
            SPUtils.getInstance().get("short_video_interaction_gdt_day_time", "") as String?
        val ksDayTime =
            SPUtils.getInstance().get("short_video_interaction_ks_day_time", "") as String?
        val sgDayTime =
            SPUtils.getInstance().get("short_video_interaction_sg_day_time", "") as String?

        val currentTimeMillis = System.currentTimeMillis()
        // 1000 * 60 * 60 = 3,600,000 ms. The window runs from the stored stamp, not from the top
        // of the clock hour, so a stamp taken at 10:40 holds until just after 11:40. A stamp later
        // than now gives a negative difference, so there is no reset until an hour past that
        // stamp.
        if (currentTimeMillis - csjHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_interaction_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_interaction_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_interaction_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_interaction_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_interaction_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_interaction_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_interaction_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_interaction_sg_hour_count", 0)
        }

        // Time.month is zero-based, hence the + 1. The day string uses the device's local zone, so
        // daily counts roll over at local midnight. The string is only compared for equality, so
        // its lack of zero padding does not matter.
        val t = Time()
        t.setToNow()
        val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日" as String
        // Each source is compared on its own, so sources whose stamp already matches today keep
        // their counts.
        if (dayTime != csjDayTime) {
            SPUtils.getInstance().put("short_video_interaction_csj_day_time", dayTime)
            SPUtils.getInstance().put("short_video_interaction_csj_day_count", 0)
        }
        if (dayTime != gdtDayTime) {
            SPUtils.getInstance().put("short_video_interaction_gdt_day_time", dayTime)
            SPUtils.getInstance().put("short_video_interaction_gdt_day_count", 0)
        }
        if (dayTime != ksDayTime) {
            SPUtils.getInstance().put("short_video_interaction_ks_day_time", dayTime)
            SPUtils.getInstance().put("short_video_interaction_ks_day_count", 0)
        }
        if (dayTime != sgDayTime) {
            SPUtils.getInstance().put("short_video_interaction_sg_day_time", dayTime)
            SPUtils.getInstance().put("short_video_interaction_sg_day_count", 0)
        }
    }

    /**
     * 累加指定广告源的插屏次数并记录间隔开始时间
     */
    @JvmStatic
    fun recordInteraction(string: String) {
        // Only "csj", "gdt", "ks" and "sg" are recognised; any other value records nothing. This
        // call only stamps a window that has never been set. Rolling an expired hour or day is
        // left to resetInteractionCounters, so without that call the hour and day counts keep
        // growing past their window.
        when (string) {
            "csj" -> {
                // A stored stamp other than 0 is kept as is, even if it is older than an hour.
                val interactionCsjHourTime =
                    SPUtils.getInstance().get("short_video_interaction_csj_hour_time", 0L) as Long?
                if (interactionCsjHourTime == 0L) {
                    SPUtils.getInstance().put("short_video_interaction_csj_hour_time", System.currentTimeMillis())
                }
                // Only an empty day stamp is filled in here; a stamp from an earlier day stays
                // until resetInteractionCounters replaces it.
                val interactionCsjDayTime = SPUtils.getInstance()
                    .get("short_video_interaction_csj_day_time", "") as String?
                if (interactionCsjDayTime == "") {
                    val t = Time()
                    t.setToNow()
                    val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日" as String
                    SPUtils.getInstance().put("short_video_interaction_csj_day_time", dayTime)
                }
                // Each count is read and then written back plus one. The sum count is never reset
                // by this object, so it totals every interaction recorded for the source.
                val interactionCsjHourCount =
                    SPUtils.getInstance().get("short_video_interaction_csj_hour_count", 0) as Int
                val interactionCsjDayCount =
                    SPUtils.getInstance().get("short_video_interaction_csj_day_count", 0) as Int
                val interactionCsjSumCount =
                    SPUtils.getInstance().get("short_video_interaction_csj_sum_count", 0) as Int
                SPUtils.getInstance().put("short_video_interaction_csj_hour_count", interactionCsjHourCount + 1)
                SPUtils.getInstance().put("short_video_interaction_csj_day_count", interactionCsjDayCount + 1)
                SPUtils.getInstance().put("short_video_interaction_csj_sum_count", interactionCsjSumCount + 1)
                // Time of the latest interaction for this source; loadCounters reads it back as
                // the interval start.
                SPUtils.getInstance().put("short_video_interaction_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                val interactionGdtHourTime =
                    SPUtils.getInstance().get("short_video_interaction_gdt_hour_time", 0L) as Long?
                if (interactionGdtHourTime == 0L) {
                    SPUtils.getInstance().put("short_video_interaction_gdt_hour_time", System.currentTimeMillis())
                }
                val interactionGdtDayTime = SPUtils.getInstance()
                    .get("short_video_interaction_gdt_day_time", "") as String?
                if (interactionGdtDayTime == "") {
                    val t = Time()
                    t.setToNow()
                    val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日" as String
                    SPUtils.getInstance().put("short_video_interaction_gdt_day_time", dayTime)
                }
                val interactionGdtHourCount =
                    SPUtils.getInstance().get("short_video_interaction_gdt_hour_count", 0) as Int
                val interactionGdtDayCount =
                    SPUtils.getInstance().get("short_video_interaction_gdt_day_count", 0) as Int
                val interactionGdtSumCount =
                    SPUtils.getInstance().get("short_video_interaction_gdt_sum_count", 0) as Int
                SPUtils.getInstance().put("short_video_interaction_gdt_hour_count", interactionGdtHourCount + 1)
                SPUtils.getInstance().put("short_video_interaction_gdt_day_count", interactionGdtDayCount + 1)
                SPUtils.getInstance().put("short_video_interaction_gdt_sum_count", interactionGdtSumCount + 1)
                SPUtils.getInstance().put("short_video_interaction_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                val interactionKsHourTime =
                    SPUtils.getInstance().get("short_video_interaction_ks_hour_time", 0L) as Long?
                if (interactionKsHourTime == 0L) {
                    SPUtils.getInstance().put("short_video_interaction_ks_hour_time", System.currentTimeMillis())
                }
                val interactionKsDayTime =
                    SPUtils.getInstance()
                        .get("short_video_interaction_ks_day_time", "") as String?
                if (interactionKsDayTime == "") {
                    val t = Time()
                    t.setToNow()
                    val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日" as String
                    SPUtils.getInstance().put("short_video_interaction_ks_day_time", dayTime)
                }
                val interactionKsHourCount =
                    SPUtils.getInstance().get("short_video_interaction_ks_hour_count", 0) as Int
                val interactionKsDayCount =
                    SPUtils.getInstance().get("short_video_interaction_ks_day_count", 0) as Int
                val interactionKsSumCount =
                    SPUtils.getInstance().get("short_video_interaction_ks_sum_count", 0) as Int
                SPUtils.getInstance().put("short_video_interaction_ks_hour_count", interactionKsHourCount + 1)
                SPUtils.getInstance().put("short_video_interaction_ks_day_count", interactionKsDayCount + 1)
                SPUtils.getInstance().put("short_video_interaction_ks_sum_count", interactionKsSumCount + 1)
                SPUtils.getInstance().put("short_video_interaction_ks_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                val interactionSgHourTime =
                    SPUtils.getInstance().get("short_video_interaction_sg_hour_time", 0L) as Long?
                if (interactionSgHourTime == 0L) {
                    SPUtils.getInstance().put("short_video_interaction_sg_hour_time", System.currentTimeMillis())
                }
                val interactionSgDayTime =
                    SPUtils.getInstance()
                        .get("short_video_interaction_sg_day_time", "") as String?
                if (interactionSgDayTime == "") {
                    val t = Time()
                    t.setToNow()
                    val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日" as String
                    SPUtils.getInstance().put("short_video_interaction_sg_day_time", dayTime)
                }
                val interactionSgHourCount =
                    SPUtils.getInstance().get("short_video_interaction_sg_hour_count", 0) as Int
                val interactionSgDayCount =
                    SPUtils.getInstance().get("short_video_interaction_sg_day_count", 0) as Int
                val interactionSgSumCount =
                    SPUtils.getInstance().get("short_video_interaction_sg_sum_count", 0) as Int
                SPUtils.getInstance().put("short_video_interaction_sg_hour_count", interactionSgHourCount + 1)
                SPUtils.getInstance().put("short_video_interaction_sg_day_count", interactionSgDayCount + 1)
                SPUtils.getInstance().put("short_video_interaction_sg_sum_count", interactionSgSumCount + 1)
                SPUtils.getInstance().put("short_video_interaction_sg_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    /**
     * 加载缓存频率控制数据
     * @param ads 广告配置列表
     */
    @JvmStatic
    fun loadCounters(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // ad_id "1" to "4" map to csj, gdt, ks and sg. Any other id leaves the cached values from
        // the previous call in place. An index outside ads throws IndexOutOfBoundsException. Only
        // the interaction counts are read here, not the full-screen ones, and no window is reset,
        // so stale hour or day counts are returned unless a reset ran first.
        when (ads[index].ad_id) {
            // 获取CSJ广告数据
            "1" -> {
                cachedHourCount = SPUtils.getInstance().get("short_video_interaction_csj_hour_count", 0) as Int
                cachedDayCount = SPUtils.getInstance().get("short_video_interaction_csj_day_count", 0) as Int
                cachedSumCount = SPUtils.getInstance().get("short_video_interaction_csj_sum_count", 0) as Int
                cachedIntervalStartTime = SPUtils.getInstance().get("short_video_interaction_csj_interval_start_time", 0L) as Long
            }
            // 获取GDT广告数据
            "2" -> {
                cachedHourCount = SPUtils.getInstance().get("short_video_interaction_gdt_hour_count", 0) as Int
                cachedDayCount = SPUtils.getInstance().get("short_video_interaction_gdt_day_count", 0) as Int
                cachedSumCount = SPUtils.getInstance().get("short_video_interaction_gdt_sum_count", 0) as Int
                cachedIntervalStartTime = SPUtils.getInstance().get("short_video_interaction_gdt_interval_start_time", 0L) as Long
            }

            // 获取KS广告数据
            "3" -> {
                cachedHourCount = SPUtils.getInstance().get("short_video_interaction_ks_hour_count", 0) as Int
                cachedDayCount = SPUtils.getInstance().get("short_video_interaction_ks_day_count", 0) as Int
                cachedSumCount = SPUtils.getInstance().get("short_video_interaction_ks_sum_count", 0) as Int
                cachedIntervalStartTime = SPUtils.getInstance().get("short_video_interaction_ks_interval_start_time", 0L) as Long
            }
            "4" -> {
                cachedHourCount = SPUtils.getInstance().get("short_video_interaction_sg_hour_count", 0) as Int
                cachedDayCount = SPUtils.getInstance().get("short_video_interaction_sg_day_count", 0) as Int
                cachedSumCount = SPUtils.getInstance().get("short_video_interaction_sg_sum_count", 0) as Int
                cachedIntervalStartTime = SPUtils.getInstance().get("short_video_interaction_sg_interval_start_time", 0L) as Long
            }

        }
    }

    /**
     * 重置全屏视频广告的小时和每日次数
     */
    @JvmStatic
    fun resetFullScreenCounters() {
        // Same hourly and daily rules as resetInteractionCounters, applied to the separate
        // short_video_full_screen keys, so full-screen and interaction counts never reset each
        // other.
        val csjHourTime =
            SPUtils.getInstance().get("short_video_full_screen_csj_hour_time", 0L) as Long
        val gdtHourTime =
            SPUtils.getInstance().get("short_video_full_screen_gdt_hour_time", 0L) as Long
        val ksHourTime =
            SPUtils.getInstance().get("short_video_full_screen_ks_hour_time", 0L) as Long
        val sgHourTime =
            SPUtils.getInstance().get("short_video_full_screen_sg_hour_time", 0L) as Long


        val csjDayTime =
            SPUtils.getInstance().get("short_video_full_screen_csj_day_time", "") as String?
        val gdtDayTime =
            SPUtils.getInstance().get("short_video_full_screen_gdt_day_time", "") as String?
        val ksDayTime =
            SPUtils.getInstance().get("short_video_full_screen_ks_day_time", "") as String?
        val sgDayTime =
            SPUtils.getInstance().get("short_video_full_screen_sg_day_time", "") as String?

        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - csjHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_full_screen_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_full_screen_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_full_screen_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_full_screen_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_full_screen_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_full_screen_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_full_screen_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_full_screen_sg_hour_count", 0)
        }

        val t = Time()
        t.setToNow()
        val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日" as String
        if (dayTime != csjDayTime) {
            SPUtils.getInstance().put("short_video_full_screen_csj_day_time", dayTime)
            SPUtils.getInstance().put("short_video_full_screen_csj_day_count", 0)
        }
        if (dayTime != gdtDayTime) {
            SPUtils.getInstance().put("short_video_full_screen_gdt_day_time", dayTime)
            SPUtils.getInstance().put("short_video_full_screen_gdt_day_count", 0)
        }
        if (dayTime != ksDayTime) {
            SPUtils.getInstance().put("short_video_full_screen_ks_day_time", dayTime)
            SPUtils.getInstance().put("short_video_full_screen_ks_day_count", 0)
        }
        if (dayTime != sgDayTime) {
            SPUtils.getInstance().put("short_video_full_screen_sg_day_time", dayTime)
            SPUtils.getInstance().put("short_video_full_screen_sg_day_count", 0)
        }
    }

}
