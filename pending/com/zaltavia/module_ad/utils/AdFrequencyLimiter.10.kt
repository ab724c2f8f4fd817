package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import kotlin.jvm.JvmStatic

/**
 * Keeps per-platform show counters in SPUtils for banner search ads and short video express ads.
 * Each platform has an hour stamp, a day stamp, hourly, daily and total counts, and a last-show
 * time, all kept as separate keys.
 */
object AdFrequencyLimiter {
    /**
     * These cached values hold only the counts of the platform most recently loaded by
     * loadBannerSearchCounts, and they are overwritten on each matching call.
     */
    @JvmStatic
    private var cachedHourCount: Int = 0
    @JvmStatic
    private var cachedDayCount: Int = 0
    @JvmStatic
    private var cachedSumCount: Int = 0
    @JvmStatic
    private var cachedIntervalStartTime: Long = 0

    @JvmStatic
    private var lastCheckTime: Long = 0

    @JvmStatic
    private var cachedCount: Int = 0

    /*
     * 记录各平台banner搜索展示次数
     * @param string 广告平台标识 "csj", "gdt", "ks", "sg"
     */
    @JvmStatic
    fun recordBannerSearchShow(string: String) {
        // Any platform string other than "csj", "gdt", "ks" or "sg" matches no branch, and nothing
        // is recorded.
        when (string) {
            "csj" -> {
                // CSJ
                val show_hour_time = SPUtils.getInstance().get("ad_banner_search_csj_hour_time", 0L)
                // The hour stamp is written only on the first recorded show, while it is still the
                // default 0. Later shows leave it alone, so the hour window is measured from that
                // first show or from the last reset.
                if (show_hour_time != null && show_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_banner_search_csj_hour_time", System.currentTimeMillis())
                }
                val day_time = SPUtils.getInstance().get("ad_banner_search_csj_day_time", "")
                // The day stamp is likewise set only while still empty; moving it to a new date is
                // left to the reset pass, which also zeroes the daily count.
                if (day_time == "") {
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_banner_search_csj_day_time", date)
                }
                // Each count is read and then written back one higher in separate calls, so the
                // three counters rise together by one per recorded show.
                val hour_count = SPUtils.getInstance().get("ad_banner_search_csj_hour_count", 0)
                val day_count = SPUtils.getInstance().get("ad_banner_search_csj_day_count", 0)
                val sum_count = SPUtils.getInstance().get("ad_banner_search_csj_sum_count", 0)
                SPUtils.getInstance()
                    .put("ad_banner_search_csj_hour_count", hour_count + 1)
                SPUtils.getInstance().put("ad_banner_search_csj_day_count", day_count + 1)
                SPUtils.getInstance().put("ad_banner_search_csj_sum_count", sum_count + 1)
                // Overwritten on every show, so this key always holds the time of the most recent
                // show for this platform, not the start of a window.
                SPUtils.getInstance()
                    .put("ad_banner_search_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                // GDT
                val show_hour_time = SPUtils.getInstance().get("ad_banner_search_gdt_hour_time", 0L)
                if (show_hour_time != null && show_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_banner_search_gdt_hour_time", System.currentTimeMillis())
                }
                val day_time = SPUtils.getInstance().get("ad_banner_search_gdt_day_time", "")
                if (day_time == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_banner_search_gdt_day_time", date)
                }
                val hour_count = SPUtils.getInstance().get("ad_banner_search_gdt_hour_count", 0)
                val day_count = SPUtils.getInstance().get("ad_banner_search_gdt_day_count", 0)
                val sum_count = SPUtils.getInstance().get("ad_banner_search_gdt_sum_count", 0)
                SPUtils.getInstance()
                    .put("ad_banner_search_gdt_hour_count", hour_count + 1)
                SPUtils.getInstance().put("ad_banner_search_gdt_day_count", day_count + 1)
                SPUtils.getInstance().put("ad_banner_search_gdt_sum_count", sum_count + 1)
                SPUtils.getInstance()
                    .put("ad_banner_search_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                // KS
                val show_hour_time = SPUtils.getInstance().get("ad_banner_search_ks_hour_time", 0L)
                if (show_hour_time != null && show_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_banner_search_ks_hour_time", System.currentTimeMillis())
                }
                val day_time = SPUtils.getInstance().get("ad_banner_search_ks_day_time", "")
                if (day_time == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_banner_search_ks_day_time", date)
                }
                val hour_count = SPUtils.getInstance().get("ad_banner_search_ks_hour_count", 0)
                val day_count = SPUtils.getInstance().get("ad_banner_search_ks_day_count", 0)
                val sum_count = SPUtils.getInstance().get("ad_banner_search_ks_sum_count", 0)
                SPUtils.getInstance()
                    .put("ad_banner_search_ks_hour_count", hour_count + 1)
                SPUtils.getInstance().put("ad_banner_search_ks_day_count", day_count + 1)
                SPUtils.getInstance().put("ad_banner_search_ks_sum_count", sum_count + 1)
                SPUtils.getInstance()
                    .put("ad_banner_search_ks_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                // SG
                val show_hour_time = SPUtils.getInstance().get("ad_banner_search_sg_hour_time", 0L)
                if (show_hour_time != null && show_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_banner_search_sg_hour_time", System.currentTimeMillis())
                }
                val day_time = SPUtils.getInstance().get("ad_banner_search_sg_day_time", "")
                if (day_time == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_banner_search_sg_day_time", date)
                }
                val hour_count = SPUtils.getInstance().get("ad_banner_search_sg_hour_count", 0)
                val day_count = SPUtils.getInstance().get("ad_banner_search_sg_day_count", 0)
                val sum_count = SPUtils.getInstance().get("ad_banner_search_sg_sum_count", 0)
                SPUtils.getInstance()
                    .put("ad_banner_search_sg_hour_count", hour_count + 1)
                SPUtils.getInstance().put("ad_banner_search_sg_day_count", day_count + 1)
                SPUtils.getInstance().put("ad_banner_search_sg_sum_count", sum_count + 1)
                SPUtils.getInstance()
                    .put("ad_banner_search_sg_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    /**
     * 读取banner搜索所选平台的展示计数
     * @param ads 广告平台配置列表
     * @param key 当前尝试的广告在列表中的位置
     */
    @JvmStatic
    fun loadBannerSearchCounts(ads: ArrayList<AdConfig2Data.Ads>, key: Int) {
        // Only ad_id "1" to "4" are read, in the order csj, gdt, ks, sg. Any other id leaves the
        // cached values from the previous call unchanged. key must be a valid index into ads, or
        // the list access throws.
        when(ads[key].ad_id) {
            "1" -> {
                // Missing keys read as 0, so a platform with no recorded shows loads zero counts
                // and a zero interval start.
                cachedHourCount = SPUtils.getInstance().get("ad_banner_search_csj_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("ad_banner_search_csj_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("ad_banner_search_csj_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("ad_banner_search_csj_interval_start_time", 0L)
            }
            "2" -> {
                cachedHourCount = SPUtils.getInstance().get("ad_banner_search_gdt_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("ad_banner_search_gdt_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("ad_banner_search_gdt_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("ad_banner_search_gdt_interval_start_time", 0L)
            }
            "3" -> {
                cachedHourCount = SPUtils.getInstance().get("ad_banner_search_ks_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("ad_banner_search_ks_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("ad_banner_search_ks_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("ad_banner_search_ks_interval_start_time", 0L)
            }
            "4" -> {
                cachedHourCount = SPUtils.getInstance().get("ad_banner_search_sg_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("ad_banner_search_sg_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("ad_banner_search_sg_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("ad_banner_search_sg_interval_start_time", 0L)
            }
        }
    }

    /**
     * Zeroes hourly and daily show counts whose window has run out and restamps them; total counts
     * are never touched. All four stored stamps are read first, so every comparison uses the
     * values from before any write in this call.
     */
    @JvmStatic
    fun resetExpiredCounters2() {
        val csjShowSmallHourTime: Long =
            SPUtils.getInstance().get("short_video_express_csj_hour_time", 0L)
        val gdtShowSmallHourTime: Long =
            SPUtils.getInstance().get("short_video_express_gdt_hour_time", 0L)
        val ksShowSmallHourTime: Long =
            SPUtils.getInstance().get("short_video_express_ks_hour_time", 0L)
        val sgShowSmallHourTime: Long =
            SPUtils.getInstance().get("short_video_express_sg_hour_time", 0L)
        val csjShowSmallDayTime: String? =
            SPUtils.getInstance().get("short_video_express_csj_day_time", "")
        val gdtShowSmallDayTime: String? =
            SPUtils.getInstance().get("short_video_express_gdt_day_time", "")
        val ksShowSmallDayTime: String? =
            SPUtils.getInstance().get("short_video_express_ks_day_time", "")
        val sgShowSmallDayTime: String? =
            SPUtils.getInstance().get("short_video_express_sg_day_time", "")
        // The window is 60 * 60 * 1000 = 3,600,000 ms, and the test is strict, so a stamp exactly
        // one hour old does not reset yet. A stamp of 0 (never written) makes the difference the
        // whole epoch time, so that counter is always reset.
        if (System.currentTimeMillis() - csjShowSmallHourTime > 60 * 60 * 1000) {
            // A reset restarts the hour window at this call, not at the next show, so the hourly
            // count covers a rolling hour from the last reset rather than a clock hour.
            SPUtils.getInstance()
                .put("ad_banner_search_csj_hour_time", System.currentTimeMillis())
            //每小时重置展示
            SPUtils.getInstance().put("ad_banner_search_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtShowSmallHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance()
                .put("ad_banner_search_gdt_hour_time", System.currentTimeMillis())
            //每小时重置展示
            SPUtils.getInstance().put("ad_banner_search_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksShowSmallHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance()
                .put("ad_banner_search_ks_hour_time", System.currentTimeMillis())
            //每小时重置展示
            SPUtils.getInstance().put("ad_banner_search_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgShowSmallHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance()
                .put("ad_banner_search_sg_hour_time", System.currentTimeMillis())
            //每小时重置展示
            SPUtils.getInstance().put("ad_banner_search_sg_hour_count", 0)
        }
        val time = Time()
        time.setToNow() // 取得系统时间。
        val month = time.month + 1
        // The day stamp is the local calendar date as text: Time.month counts from 0, hence the
        // +1, and no part is zero-padded, so month index 2, day 5 gives "3月5日" after the year. Day
        // rollover is detected only by string inequality, so every writer of a day_time key must
        // build the string exactly this way.
        val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
        // The stored day value may be null or empty; either one differs from today's string, so
        // that day count is zeroed and today's date is written.
        if (date != csjShowSmallDayTime) {
            SPUtils.getInstance()
                .put("ad_banner_search_csj_day_time", date)
            //每天重置展示
            SPUtils.getInstance().put("ad_banner_search_csj_day_count", 0)
        }
        if (date != gdtShowSmallDayTime) {
            SPUtils.getInstance()
                .put("ad_banner_search_gdt_day_time", date)
            //每天重置展示
            SPUtils.getInstance().put("ad_banner_search_gdt_day_count", 0)
        }
        if (date != ksShowSmallDayTime) {
            SPUtils.getInstance()
                .put("ad_banner_search_ks_day_time", date)
            //每天重置展示
            SPUtils.getInstance().put("ad_banner_search_ks_day_count", 0)
        }
        if (date != sgShowSmallDayTime) {
            SPUtils.getInstance()
                .put("ad_banner_search_sg_day_time", date)
            //每天重置展示
            SPUtils.getInstance().put("ad_banner_search_sg_day_count", 0)
        }
    }

    /**
     * The short video key names for the hour stamp and the counts are kept here; the
     * interval_start_time keys are written as literals inside recordShortVideoExpress.
     */
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_TIME =
        "short_video_express_csj_hour_time" //csj广告小时
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_TIME =
        "short_video_express_csj_day_time" //csj广告天数
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_COUNT =
        "short_video_express_csj_hour_count" //csj广每小时展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_COUNT =
        "short_video_express_csj_day_count" //csj广告每天展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_SUM_COUNT =
        "short_video_express_csj_sum_count" //csj广告总展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_TIME =
        "short_video_express_gdt_hour_time" //gdt广告小时
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_DAY_TIME =
        "short_video_express_gdt_day_time" //gdt广告天数
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_COUNT =
        "short_video_express_gdt_hour_count" //gdt广每小时展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_DAY_COUNT =
        "short_video_express_gdt_day_count" //gdt广告每天展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_SUM_COUNT =
        "short_video_express_gdt_sum_count" //gdt广告总展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_KS_HOUR_TIME =
        "short_video_express_ks_hour_time" //ks广告小时
    private const val AD_SHORT_VIDEO_EXPRESS_KS_DAY_TIME =
        "short_video_express_ks_day_time" //ks广告天数
    private const val AD_SHORT_VIDEO_EXPRESS_KS_HOUR_COUNT =
        "short_video_express_ks_hour_count" //ks广每小时展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_KS_DAY_COUNT =
        "short_video_express_ks_day_count" //ks广告每天展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_KS_SUM_COUNT =
        "short_video_express_ks_sum_count" //ks广告总展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_SG_HOUR_TIME =
        "short_video_express_sg_hour_time" //sg广告小时
    private const val AD_SHORT_VIDEO_EXPRESS_SG_DAY_TIME =
        "short_video_express_sg_day_time" //sg广告天数
    private const val AD_SHORT_VIDEO_EXPRESS_SG_HOUR_COUNT =
        "short_video_express_sg_hour_count" //sg广每小时展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_SG_DAY_COUNT =
        "short_video_express_sg_day_count" //sg广告每天展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_SG_SUM_COUNT =
        "short_video_express_sg_sum_count" //sg广告总展示次数

    /**
     * 视频广告展示计数
     */
    @JvmStatic
    fun recordShortVideoExpress(string: String) {
        // Same rules as the banner search recorder, but on the short_video_express keys: the hour
        // stamp is set only while it is 0, the day stamp only while it is empty, the three counts
        // go up by one each, and the last-show time is always overwritten.
        when (string) {
            "csj" -> {
                val csjShowSmallHourTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_TIME, 0L)
                // The null check adds nothing beyond the == 0L test. The stamp is written once, on
                // the first show, and stays fixed after that.
                if (csjShowSmallHourTime != null && csjShowSmallHourTime == 0L) {
                    SPUtils.getInstance()
                        .put(AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_TIME, System.currentTimeMillis())
                }
                val csjShowSmallDayTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_TIME, "")
                // The string is built the same way as in the banner search recorder, so that day
                // comparisons made on either set of keys use the same format.
                if (csjShowSmallDayTime == "") {
                    //记录每天广告时间
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_TIME, date)
                }
                val csjShowHourCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_COUNT, 0)
                val csjShowDayCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_COUNT, 0)
                val csjShowSumCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_SUM_COUNT, 0)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_COUNT, csjShowHourCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_COUNT, csjShowDayCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_CSJ_SUM_COUNT, csjShowSumCount + 1)
                // This records the time of the latest show for the platform; later shows overwrite
                // it, and no reset in this object clears it.
                SPUtils.getInstance().put(
                    "short_video_express_csj_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "gdt" -> {
                val gdtShowSmallHourTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_TIME, 0L)
                if (gdtShowSmallHourTime != null && gdtShowSmallHourTime == 0L) {
                    SPUtils.getInstance()
                        .put(AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_TIME, System.currentTimeMillis())
                }
                val gdtShowSmallDayTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_DAY_TIME, "")
                if (gdtShowSmallDayTime == "") {
                    //记录每天广告时间
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_GDT_DAY_TIME, date)
                }
                val gdtShowHourCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_COUNT, 0)
                val gdtShowDayCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_DAY_COUNT, 0)
                val gdtShowSumCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_SUM_COUNT, 0)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_COUNT, gdtShowHourCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_GDT_DAY_COUNT, gdtShowDayCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_GDT_SUM_COUNT, gdtShowSumCount + 1)
                SPUtils.getInstance().put(
                    "short_video_express_gdt_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "ks" -> {
                val ksShowSmallHourTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_HOUR_TIME, 0L)
                if (ksShowSmallHourTime != null && ksShowSmallHourTime == 0L) {
                    SPUtils.getInstance()
                        .put(AD_SHORT_VIDEO_EXPRESS_KS_HOUR_TIME, System.currentTimeMillis())
                }
                val ksShowSmallDayTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_DAY_TIME, "")
                if (ksShowSmallDayTime == "") {
                    //记录每天广告时间
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_KS_DAY_TIME, date)
                }
                val ksShowHourCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_HOUR_COUNT, 0)
                val ksShowDayCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_DAY_COUNT, 0)
                val ksShowSumCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_SUM_COUNT, 0)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_KS_HOUR_COUNT, ksShowHourCount + 1)
                SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_KS_DAY_COUNT, ksShowDayCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_KS_SUM_COUNT, ksShowSumCount + 1)
                SPUtils.getInstance().put(
                    "short_video_express_ks_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "sg" -> {
                val sgShowSmallHourTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_HOUR_TIME, 0L)
                if (sgShowSmallHourTime != null && sgShowSmallHourTime == 0L) {
                    SPUtils.getInstance()
                        .put(AD_SHORT_VIDEO_EXPRESS_SG_HOUR_TIME, System.currentTimeMillis())
                }
                val sgShowSmallDayTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_DAY_TIME, "")
                if (sgShowSmallDayTime == "") {
                    //记录每天广告时间
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_SG_DAY_TIME, date)
                }
                val sgShowHourCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_HOUR_COUNT, 0)
                val sgShowDayCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_DAY_COUNT, 0)
                val sgShowSumCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_SUM_COUNT, 0)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_SG_HOUR_COUNT, sgShowHourCount + 1)
                SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_SG_DAY_COUNT, sgShowDayCount + 1)
                SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_SG_SUM_COUNT, sgShowSumCount + 1)
                SPUtils.getInstance().put(
                    "short_video_express_sg_interval_start_time",
                    System.currentTimeMillis()
                )
            }
        }
    }

}
