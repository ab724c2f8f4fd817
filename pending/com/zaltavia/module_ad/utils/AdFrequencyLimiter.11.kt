package com.zaltavia.module_ad.utils

import android.text.format.Time

import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

import java.util.ArrayList

import kotlin.jvm.JvmStatic

/**
 * 广告频次限制工具类
 */
object AdFrequencyLimiter {
    // region 横幅广告2
    private const val SP_BANNER_CSJ_HOUR_TIME = "short_video_banner_csj_hour_time"
    private const val SP_BANNER_CSJ_HOUR_COUNT = "short_video_banner_csj_hour_count"
    private const val SP_BANNER_CSJ_DAY_TIME = "short_video_banner_csj_day_time"
    private const val SP_BANNER_CSJ_DAY_COUNT = "short_video_banner_csj_day_count"
    private const val SP_BANNER_CSJ_SUM_COUNT = "short_video_banner_csj_sum_count"
    private const val SP_BANNER_CSJ_INTERVAL_START_TIME = "short_video_banner_csj_interval_start_time"

    private const val SP_BANNER_GDT_HOUR_TIME = "short_video_banner_gdt_hour_time"
    private const val SP_BANNER_GDT_HOUR_COUNT = "short_video_banner_gdt_hour_count"
    private const val SP_BANNER_GDT_DAY_TIME = "short_video_banner_gdt_day_time"
    private const val SP_BANNER_GDT_DAY_COUNT = "short_video_banner_gdt_day_count"
    private const val SP_BANNER_GDT_SUM_COUNT = "short_video_banner_gdt_sum_count"
    private const val SP_BANNER_GDT_INTERVAL_START_TIME = "short_video_banner_gdt_interval_start_time"

    private const val SP_BANNER_KS_HOUR_TIME = "short_video_banner_ks_hour_time"
    private const val SP_BANNER_KS_HOUR_COUNT = "short_video_banner_ks_hour_count"
    private const val SP_BANNER_KS_DAY_TIME = "short_video_banner_ks_day_time"
    private const val SP_BANNER_KS_DAY_COUNT = "short_video_banner_ks_day_count"
    private const val SP_BANNER_KS_SUM_COUNT = "short_video_banner_ks_sum_count"
    private const val SP_BANNER_KS_INTERVAL_START_TIME = "short_video_banner_ks_interval_start_time"

    private const val SP_BANNER_SG_HOUR_TIME = "short_video_banner_sg_hour_time"
    private const val SP_BANNER_SG_HOUR_COUNT = "short_video_banner_sg_hour_count"
    private const val SP_BANNER_SG_DAY_TIME = "short_video_banner_sg_day_time"
    private const val SP_BANNER_SG_DAY_COUNT = "short_video_banner_sg_day_count"
    private const val SP_BANNER_SG_SUM_COUNT = "short_video_banner_sg_sum_count"
    private const val SP_BANNER_SG_INTERVAL_START_TIME = "short_video_banner_sg_interval_start_time"

    /**
     * These are cached copies for the provider most recently loaded by loadBannerCounts2.
     * recordBannerImpression does not update them, so reload after recording to see the new
     * counts.
     */
    private var bannerHourCount2 = 0
    private var bannerDayCount2 = 0
    private var bannerSumCount2 = 0
    private var bannerIntervalStartTime2 = 0L

    /**
     * 检查并重置横幅广告2的频次计数器
     */
    @JvmStatic
    fun resetBannerCounters2() {
        // All four providers are checked on every call, whichever one is about to show. Hour
        // starts default to 0L and day keys to an empty string when nothing is stored yet.
        val csjHourTime = SPUtils.getInstance().get(SP_BANNER_CSJ_HOUR_TIME, 0L)
        val gdtHourTime = SPUtils.getInstance().get(SP_BANNER_GDT_HOUR_TIME, 0L)
        val ksHourTime = SPUtils.getInstance().get(SP_BANNER_KS_HOUR_TIME, 0L)
        val sgHourTime = SPUtils.getInstance().get(SP_BANNER_SG_HOUR_TIME, 0L)
        val csjDayTime = SPUtils.getInstance().get(SP_BANNER_CSJ_DAY_TIME, "")
        val gdtDayTime = SPUtils.getInstance().get(SP_BANNER_GDT_DAY_TIME, "")
        val ksDayTime = SPUtils.getInstance().get(SP_BANNER_KS_DAY_TIME, "")
        val sgDayTime = SPUtils.getInstance().get(SP_BANNER_SG_DAY_TIME, "")

        // Rolling window: a provider's hour count is zeroed once more than 3,600,000 ms (60 * 60 *
        // 1000) have passed since its stored start, not at the top of the clock hour. With the 0L
        // default, the first call always resets and stamps the current time.
        if (System.currentTimeMillis() - csjHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(SP_BANNER_CSJ_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SP_BANNER_CSJ_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - gdtHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(SP_BANNER_GDT_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SP_BANNER_GDT_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - ksHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(SP_BANNER_KS_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SP_BANNER_KS_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - sgHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(SP_BANNER_SG_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SP_BANNER_SG_HOUR_COUNT, 0)
        }

        // Time.month is zero-based, so the first month is written as 1. The year, month and day
        // come from the device's current local time.
        val time = Time()
        time.setToNow()
        // The day is compared as text, so any change in the string zeroes the day counts. That
        // includes a time zone switch that changes the local date.
        val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"

        // An empty stored day never equals currentDay, so a provider with no saved day is reset
        // and stamped here. Only the day count is zeroed; the sum count keeps growing.
        if (currentDay != csjDayTime) {
            SPUtils.getInstance().put(SP_BANNER_CSJ_DAY_TIME, currentDay)
            SPUtils.getInstance().put(SP_BANNER_CSJ_DAY_COUNT, 0)
        }
        if (currentDay != gdtDayTime) {
            SPUtils.getInstance().put(SP_BANNER_GDT_DAY_TIME, currentDay)
            SPUtils.getInstance().put(SP_BANNER_GDT_DAY_COUNT, 0)
        }
        if (currentDay != ksDayTime) {
            SPUtils.getInstance().put(SP_BANNER_KS_DAY_TIME, currentDay)
            SPUtils.getInstance().put(SP_BANNER_KS_DAY_COUNT, 0)
        }
        if (currentDay != sgDayTime) {
            SPUtils.getInstance().put(SP_BANNER_SG_DAY_TIME, currentDay)
            SPUtils.getInstance().put(SP_BANNER_SG_DAY_COUNT, 0)
        }
    }

    /**
     * 记录横幅广告2展示，用于频次限制
     */
    @JvmStatic
    fun recordBannerImpression(string: String) {
        // The provider is chosen here by name ("csj", "gdt", "sg", "ks"), but the load methods use
        // ad_id "1" to "4". Any other string records nothing. This method only seeds missing
        // window starts and never zeroes counts, so resetBannerCounters2 must run first or the
        // hour and day counts carry over past their windows.
        when (string) {
            "csj" -> {
                // Seed the hour window only when none exists. An existing start is kept even if
                // stale, and its expiry is left to resetBannerCounters2.
                val hourTime = SPUtils.getInstance().get(SP_BANNER_CSJ_HOUR_TIME, 0L)
                if (hourTime == 0L) {
                    SPUtils.getInstance().put(SP_BANNER_CSJ_HOUR_TIME, System.currentTimeMillis())
                }
                // The day key is seeded with the same year-month-day format that
                // resetBannerCounters2 compares against. If the two formats drifted apart, every
                // reset would zero the day count.
                val dayTime = SPUtils.getInstance().get(SP_BANNER_CSJ_DAY_TIME, "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put(SP_BANNER_CSJ_DAY_TIME, currentDay)
                }
                // Each count is read, then written back plus one in a separate call, so all three
                // grow by one per impression. Nothing in this object ever zeroes the sum count.
                val hColli = SPUtils.getInstance().get(SP_BANNER_CSJ_HOUR_COUNT, 0)
                val dColli = SPUtils.getInstance().get(SP_BANNER_CSJ_DAY_COUNT, 0)
                val sColli = SPUtils.getInstance().get(SP_BANNER_CSJ_SUM_COUNT, 0)
                SPUtils.getInstance().put(SP_BANNER_CSJ_HOUR_COUNT, hColli + 1)
                SPUtils.getInstance().put(SP_BANNER_CSJ_DAY_COUNT, dColli + 1)
                SPUtils.getInstance().put(SP_BANNER_CSJ_SUM_COUNT, sColli + 1)
                // The interval start is overwritten on every impression, so it holds the time of
                // the latest impression for this provider.
                SPUtils.getInstance().put(SP_BANNER_CSJ_INTERVAL_START_TIME, System.currentTimeMillis())
            }
            "gdt" -> {
                val hourTime = SPUtils.getInstance().get(SP_BANNER_GDT_HOUR_TIME, 0L)
                if (hourTime == 0L) {
                    SPUtils.getInstance().put(SP_BANNER_GDT_HOUR_TIME, System.currentTimeMillis())
                }
                val dayTime = SPUtils.getInstance().get(SP_BANNER_GDT_DAY_TIME, "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put(SP_BANNER_GDT_DAY_TIME, currentDay)
                }
                val hColli = SPUtils.getInstance().get(SP_BANNER_GDT_HOUR_COUNT, 0)
                val dColli = SPUtils.getInstance().get(SP_BANNER_GDT_DAY_COUNT, 0)
                val sColli = SPUtils.getInstance().get(SP_BANNER_GDT_SUM_COUNT, 0)
                SPUtils.getInstance().put(SP_BANNER_GDT_HOUR_COUNT, hColli + 1)
                SPUtils.getInstance().put(SP_BANNER_GDT_DAY_COUNT, dColli + 1)
                SPUtils.getInstance().put(SP_BANNER_GDT_SUM_COUNT, sColli + 1)
                SPUtils.getInstance().put(SP_BANNER_GDT_INTERVAL_START_TIME, System.currentTimeMillis())
            }
            "sg" -> {
                val hourTime = SPUtils.getInstance().get(SP_BANNER_SG_HOUR_TIME, 0L)
                if (hourTime == 0L) {
                    SPUtils.getInstance().put(SP_BANNER_SG_HOUR_TIME, System.currentTimeMillis())
                }
                val dayTime = SPUtils.getInstance().get(SP_BANNER_SG_DAY_TIME, "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put(SP_BANNER_SG_DAY_TIME, currentDay)
                }
                val hColli = SPUtils.getInstance().get(SP_BANNER_SG_HOUR_COUNT, 0)
                val dColli = SPUtils.getInstance().get(SP_BANNER_SG_DAY_COUNT, 0)
                val sColli = SPUtils.getInstance().get(SP_BANNER_SG_SUM_COUNT, 0)
                SPUtils.getInstance().put(SP_BANNER_SG_HOUR_COUNT, hColli + 1)
                SPUtils.getInstance().put(SP_BANNER_SG_DAY_COUNT, dColli + 1)
                SPUtils.getInstance().put(SP_BANNER_SG_SUM_COUNT, sColli + 1)
                SPUtils.getInstance().put(SP_BANNER_SG_INTERVAL_START_TIME, System.currentTimeMillis())
            }
            "ks" -> {
                val hourTime = SPUtils.getInstance().get(SP_BANNER_KS_HOUR_TIME, 0L)
                if (hourTime == 0L) {
                    SPUtils.getInstance().put(SP_BANNER_KS_HOUR_TIME, System.currentTimeMillis())
                }
                val dayTime = SPUtils.getInstance().get(SP_BANNER_KS_DAY_TIME, "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put(SP_BANNER_KS_DAY_TIME, currentDay)
                }
                val hColli = SPUtils.getInstance().get(SP_BANNER_KS_HOUR_COUNT, 0)
                val dColli = SPUtils.getInstance().get(SP_BANNER_KS_DAY_COUNT, 0)
                val sColli = SPUtils.getInstance().get(SP_BANNER_KS_SUM_COUNT, 0)
                SPUtils.getInstance().put(SP_BANNER_KS_HOUR_COUNT, hColli + 1)
                SPUtils.getInstance().put(SP_BANNER_KS_DAY_COUNT, dColli + 1)
                SPUtils.getInstance().put(SP_BANNER_KS_SUM_COUNT, sColli + 1)
                SPUtils.getInstance().put(SP_BANNER_KS_INTERVAL_START_TIME, System.currentTimeMillis())
            }
        }
    }

    /**
     * 从SP中加载横幅广告2计数器
     */
    @JvmStatic
    fun loadBannerCounts2(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // ad_id 1 maps to the csj keys, 2 to gdt, 3 to ks and 4 to sg. index must lie within ads
        // or the lookup throws IndexOutOfBoundsException. An unknown ad_id leaves the cached
        // fields holding whatever the previous call loaded.
        when (ads[index].ad_id) {
            "1" -> {
                bannerHourCount2 = SPUtils.getInstance().get(SP_BANNER_CSJ_HOUR_COUNT, 0)
                bannerDayCount2 = SPUtils.getInstance().get(SP_BANNER_CSJ_DAY_COUNT, 0)
                bannerSumCount2 = SPUtils.getInstance().get(SP_BANNER_CSJ_SUM_COUNT, 0)
                bannerIntervalStartTime2 = SPUtils.getInstance().get(SP_BANNER_CSJ_INTERVAL_START_TIME, 0L)
            }
            "2" -> {
                bannerHourCount2 = SPUtils.getInstance().get(SP_BANNER_GDT_HOUR_COUNT, 0)
                bannerDayCount2 = SPUtils.getInstance().get(SP_BANNER_GDT_DAY_COUNT, 0)
                bannerSumCount2 = SPUtils.getInstance().get(SP_BANNER_GDT_SUM_COUNT, 0)
                bannerIntervalStartTime2 = SPUtils.getInstance().get(SP_BANNER_GDT_INTERVAL_START_TIME, 0L)
            }
            "3" -> {
                bannerHourCount2 = SPUtils.getInstance().get(SP_BANNER_KS_HOUR_COUNT, 0)
                bannerDayCount2 = SPUtils.getInstance().get(SP_BANNER_KS_DAY_COUNT, 0)
                bannerSumCount2 = SPUtils.getInstance().get(SP_BANNER_KS_SUM_COUNT, 0)
                bannerIntervalStartTime2 = SPUtils.getInstance().get(SP_BANNER_KS_INTERVAL_START_TIME, 0L)
            }
            "4" -> {
                bannerHourCount2 = SPUtils.getInstance().get(SP_BANNER_SG_HOUR_COUNT, 0)
                bannerDayCount2 = SPUtils.getInstance().get(SP_BANNER_SG_DAY_COUNT, 0)
                bannerSumCount2 = SPUtils.getInstance().get(SP_BANNER_SG_SUM_COUNT, 0)
                bannerIntervalStartTime2 = SPUtils.getInstance().get(SP_BANNER_SG_INTERVAL_START_TIME, 0L)
            }
        }
    }
    // endregion

    // region 短视频 express 广告频次限制

    private const val SP_EF_CSJ_HOUR = "short_video_express_csj_hour_count"
    private const val SP_EF_CSJ_DAY = "short_video_express_csj_day_count"
    private const val SP_EF_CSJ_SUM = "short_video_express_csj_sum_count"
    private const val SP_EF_CSJ_INTERVAL = "short_video_express_csj_interval_start_time"

    private const val SP_EF_GDT_HOUR = "short_video_express_gdt_hour_count"
    private const val SP_EF_GDT_DAY = "short_video_express_gdt_day_count"
    private const val SP_EF_GDT_SUM = "short_video_express_gdt_sum_count"
    private const val SP_EF_GDT_INTERVAL = "short_video_express_gdt_interval_start_time"

    private const val SP_EF_KS_HOUR = "short_video_express_ks_hour_count"
    private const val SP_EF_KS_DAY = "short_video_express_ks_day_count"
    private const val SP_EF_KS_SUM = "short_video_express_ks_sum_count"
    private const val SP_EF_KS_INTERVAL = "short_video_express_ks_interval_start_time"

    private const val SP_EF_SG_HOUR = "short_video_express_sg_hour_count"
    private const val SP_EF_SG_DAY = "short_video_express_sg_day_count"
    private const val SP_EF_SG_SUM = "short_video_express_sg_sum_count"
    private const val SP_EF_SG_INTERVAL = "short_video_express_sg_interval_start_time"

    /**
     * These are cached express counts for the provider last loaded by loadExpressCounts. They stay
     * 0 and 0L until the first load.
     */
    private var expressHourCount = 0
    private var expressDayCount = 0
    private var expressSumCount = 0
    private var expressIntervalStartTime = 0L

    /**
     * 从 SP 中加载短视频 express 广告的计数值到缓存字段
     */
    @JvmStatic
    fun loadExpressCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // This uses the same ad_id mapping as loadBannerCounts2 but reads the express keys.
        // Missing keys load as 0 and 0L. An unknown ad_id or out-of-range index behaves as it does
        // there.
        when (ads[index].ad_id) {
            "1" -> {
                expressHourCount = SPUtils.getInstance().get(SP_EF_CSJ_HOUR, 0)
                expressDayCount = SPUtils.getInstance().get(SP_EF_CSJ_DAY, 0)
                expressSumCount = SPUtils.getInstance().get(SP_EF_CSJ_SUM, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SP_EF_CSJ_INTERVAL, 0L)
            }
            "2" -> {
                expressHourCount = SPUtils.getInstance().get(SP_EF_GDT_HOUR, 0)
                expressDayCount = SPUtils.getInstance().get(SP_EF_GDT_DAY, 0)
                expressSumCount = SPUtils.getInstance().get(SP_EF_GDT_SUM, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SP_EF_GDT_INTERVAL, 0L)
            }
            "3" -> {
                expressHourCount = SPUtils.getInstance().get(SP_EF_KS_HOUR, 0)
                expressDayCount = SPUtils.getInstance().get(SP_EF_KS_DAY, 0)
                expressSumCount = SPUtils.getInstance().get(SP_EF_KS_SUM, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SP_EF_KS_INTERVAL, 0L)
            }
            "4" -> {
                expressHourCount = SPUtils.getInstance().get(SP_EF_SG_HOUR, 0)
                expressDayCount = SPUtils.getInstance().get(SP_EF_SG_DAY, 0)
                expressSumCount = SPUtils.getInstance().get(SP_EF_SG_SUM, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SP_EF_SG_INTERVAL, 0L)
            }
        }
    }
    // endregion
}
