package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import java.util.ArrayList

// Loads the banner and detail ad counters and timestamps from SPUtils, resets the expired
// hour and day windows, and records each shown ad.
object AdFrequencyLimiter {

    private var adLimitState = 0

    private var adLimitHour = 0

    private var adLimitDay = 0

    // ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
    // 1. Banner 广告次数管理
    private var bannerHourCount4 = 0
    private var bannerDayCount4 = 0
    private var bannerSumCount4 = 0
    /**
     * Loaded from the banner interval_start_time key, not from an hour or day window key.
     */
    private var lastCheckTime = 0L

    /** Banner广告次数更新 */
    @JvmStatic
    fun loadBannerCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Maps ad_id to a platform key prefix: "1" csj, "2" gdt, "3" ks, "4" sg. Any other id
        // matches no branch and leaves the previous platform's values in the fields. An index
        // outside ads throws before any field is touched.
        when (ads[index].ad_id) {
            "1" -> {
                // This object only reads the banner keys and never writes them, so these values
                // stay at their defaults unless other code stores them.
                bannerHourCount4 = SPUtils.getInstance().get("ad_banner_mine_csj_hour_count", 0) as Int
                bannerDayCount4 = SPUtils.getInstance().get("ad_banner_mine_csj_day_count", 0) as Int
                bannerSumCount4 = SPUtils.getInstance().get("ad_banner_mine_csj_sum_count", 0) as Int
                lastCheckTime = SPUtils.getInstance().get("ad_banner_mine_csj_interval_start_time", 0L) as Long
            }
            "2" -> {
                bannerHourCount4 = SPUtils.getInstance().get("ad_banner_mine_gdt_hour_count", 0) as Int
                bannerDayCount4 = SPUtils.getInstance().get("ad_banner_mine_gdt_day_count", 0) as Int
                bannerSumCount4 = SPUtils.getInstance().get("ad_banner_mine_gdt_sum_count", 0) as Int
                lastCheckTime = SPUtils.getInstance().get("ad_banner_mine_gdt_interval_start_time", 0L) as Long
            }
            "3" -> {
                bannerHourCount4 = SPUtils.getInstance().get("ad_banner_mine_ks_hour_count", 0) as Int
                bannerDayCount4 = SPUtils.getInstance().get("ad_banner_mine_ks_day_count", 0) as Int
                bannerSumCount4 = SPUtils.getInstance().get("ad_banner_mine_ks_sum_count", 0) as Int
                lastCheckTime = SPUtils.getInstance().get("ad_banner_mine_ks_interval_start_time", 0L) as Long
            }
            "4" -> {
                bannerHourCount4 = SPUtils.getInstance().get("ad_banner_mine_sg_hour_count", 0) as Int
                bannerDayCount4 = SPUtils.getInstance().get("ad_banner_mine_sg_day_count", 0) as Int
                bannerSumCount4 = SPUtils.getInstance().get("ad_banner_mine_sg_sum_count", 0) as Int
                lastCheckTime = SPUtils.getInstance().get("ad_banner_mine_sg_interval_start_time", 0L) as Long
            }
        }
    }

    // ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
    // 2. Detail 广告限流 + 次数管理

    /** Detail 广告限流 */
    @JvmStatic
    fun resetExpiredCounters() {
        // Every platform is checked on each call, not just one. A stored hour_time of 0 means
        // never set, so the first call always resets that platform's hour count.
        val csjHourTime = SPUtils.getInstance().get("ad_banner_detail_csj_hour_time", 0L) as Long
        val gdtHourTime = SPUtils.getInstance().get("ad_banner_detail_gdt_hour_time", 0L) as Long
        val ksHourTime = SPUtils.getInstance().get("ad_banner_detail_ks_hour_time", 0L) as Long
        val sgHourTime = SPUtils.getInstance().get("ad_banner_detail_sg_hour_time", 0L) as Long

        // An empty default never equals today, so a platform with no stored day starts a fresh day
        // on the first call.
        val csjDayTime = SPUtils.getInstance().get("ad_banner_detail_csj_day_time", "") as String?
        val gdtDayTime = SPUtils.getInstance().get("ad_banner_detail_gdt_day_time", "") as String?
        val ksDayTime = SPUtils.getInstance().get("ad_banner_detail_ks_day_time", "") as String?
        val sgDayTime = SPUtils.getInstance().get("ad_banner_detail_sg_day_time", "") as String?

        // 小时重置（3600000 ms = 1 hour）
        val oneHour = 3600000L
        // This is a fixed window, not a sliding one. It restarts only when more than 3600000 ms
        // have passed since the stored start. At exactly 3600000 ms nothing resets yet. sum_count
        // is never cleared here.
        if (System.currentTimeMillis() - csjHourTime > oneHour) {
            SPUtils.getInstance().put("ad_banner_detail_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_detail_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtHourTime > oneHour) {
            SPUtils.getInstance().put("ad_banner_detail_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_detail_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksHourTime > oneHour) {
            SPUtils.getInstance().put("ad_banner_detail_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_detail_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgHourTime > oneHour) {
            SPUtils.getInstance().put("ad_banner_detail_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_detail_sg_hour_count", 0)
        }

        // 天重置
        val time = Time()
        time.setToNow()
        // Time.month is 0-based, hence the +1, so month 0 becomes "1月". The string is compared
        // only for equality, so having no zero padding does no harm.
        val today = "${time.year}年${time.month + 1}月${time.monthDay}日"

        // The comparison is with the value read at the top of the call. A day_time written between
        // that read and this check is overwritten and its count cleared.
        if (today != csjDayTime) {
            SPUtils.getInstance().put("ad_banner_detail_csj_day_time", today)
            SPUtils.getInstance().put("ad_banner_detail_csj_day_count", 0)
        }
        if (today != gdtDayTime) {
            SPUtils.getInstance().put("ad_banner_detail_gdt_day_time", today)
            SPUtils.getInstance().put("ad_banner_detail_gdt_day_count", 0)
        }
        if (today != ksDayTime) {
            SPUtils.getInstance().put("ad_banner_detail_ks_day_time", today)
            SPUtils.getInstance().put("ad_banner_detail_ks_day_count", 0)
        }
        if (today != sgDayTime) {
            SPUtils.getInstance().put("ad_banner_detail_sg_day_time", today)
            SPUtils.getInstance().put("ad_banner_detail_sg_day_count", 0)
        }
    }

    /** 写入 Detail 广告次数统计 */
    @JvmStatic
    fun recordDetailClick(adPlatform: String) {
        // Matches platform names, not the numeric ad_id used by the load methods. An unknown name
        // records nothing.
        when (adPlatform) {
            "gdt" -> {
                // Starts the hour window at the first click if the reset never set one. Without
                // this, the next reset would see 0 and clear the click just counted.
                if (SPUtils.getInstance().get("ad_banner_detail_gdt_hour_time", 0L) as Long? == 0L) {
                    SPUtils.getInstance().put("ad_banner_detail_gdt_hour_time", System.currentTimeMillis())
                }
                // Same for the day. An empty day_time would make the next reset clear this click's
                // day count.
                if (SPUtils.getInstance().get("ad_banner_detail_gdt_day_time", "") as String? == "") {
                    val time = Time()
                    time.setToNow()
                    val today = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_detail_gdt_day_time", today)
                }
                // Each count is read, incremented and written in separate steps. Two overlapping
                // calls for the same platform can both read the same value and lose one increment.
                val hourCount = (SPUtils.getInstance().get("ad_banner_detail_gdt_hour_count", 0) as Int) + 1
                val dayCount = (SPUtils.getInstance().get("ad_banner_detail_gdt_day_count", 0) as Int) + 1
                val sumCount = (SPUtils.getInstance().get("ad_banner_detail_gdt_sum_count", 0) as Int) + 1
                SPUtils.getInstance().put("ad_banner_detail_gdt_hour_count", hourCount)
                SPUtils.getInstance().put("ad_banner_detail_gdt_day_count", dayCount)
                SPUtils.getInstance().put("ad_banner_detail_gdt_sum_count", sumCount)
                // Updated on every click, so it holds the time of the latest click rather than the
                // start of an interval.
                SPUtils.getInstance().put("ad_banner_detail_gdt_interval_start_time", System.currentTimeMillis())
            }
            "csj" -> {
                if (SPUtils.getInstance().get("ad_banner_detail_csj_hour_time", 0L) as Long? == 0L) {
                    SPUtils.getInstance().put("ad_banner_detail_csj_hour_time", System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get("ad_banner_detail_csj_day_time", "") as String? == "") {
                    val time = Time()
                    time.setToNow()
                    val today = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_detail_csj_day_time", today)
                }
                val hourCount = (SPUtils.getInstance().get("ad_banner_detail_csj_hour_count", 0) as Int) + 1
                val dayCount = (SPUtils.getInstance().get("ad_banner_detail_csj_day_count", 0) as Int) + 1
                val sumCount = (SPUtils.getInstance().get("ad_banner_detail_csj_sum_count", 0) as Int) + 1
                SPUtils.getInstance().put("ad_banner_detail_csj_hour_count", hourCount)
                SPUtils.getInstance().put("ad_banner_detail_csj_day_count", dayCount)
                SPUtils.getInstance().put("ad_banner_detail_csj_sum_count", sumCount)
                SPUtils.getInstance().put("ad_banner_detail_csj_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                if (SPUtils.getInstance().get("ad_banner_detail_sg_hour_time", 0L) as Long? == 0L) {
                    SPUtils.getInstance().put("ad_banner_detail_sg_hour_time", System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get("ad_banner_detail_sg_day_time", "") as String? == "") {
                    val time = Time()
                    time.setToNow()
                    val today = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_detail_sg_day_time", today)
                }
                val hourCount = (SPUtils.getInstance().get("ad_banner_detail_sg_hour_count", 0) as Int) + 1
                val dayCount = (SPUtils.getInstance().get("ad_banner_detail_sg_day_count", 0) as Int) + 1
                val sumCount = (SPUtils.getInstance().get("ad_banner_detail_sg_sum_count", 0) as Int) + 1
                SPUtils.getInstance().put("ad_banner_detail_sg_hour_count", hourCount)
                SPUtils.getInstance().put("ad_banner_detail_sg_day_count", dayCount)
                SPUtils.getInstance().put("ad_banner_detail_sg_sum_count", sumCount)
                SPUtils.getInstance().put("ad_banner_detail_sg_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                if (SPUtils.getInstance().get("ad_banner_detail_ks_hour_time", 0L) as Long? == 0L) {
                    SPUtils.getInstance().put("ad_banner_detail_ks_hour_time", System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get("ad_banner_detail_ks_day_time", "") as String? == "") {
                    val time = Time()
                    time.setToNow()
                    val today = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_detail_ks_day_time", today)
                }
                val hourCount = (SPUtils.getInstance().get("ad_banner_detail_ks_hour_count", 0) as Int) + 1
                val dayCount = (SPUtils.getInstance().get("ad_banner_detail_ks_day_count", 0) as Int) + 1
                val sumCount = (SPUtils.getInstance().get("ad_banner_detail_ks_sum_count", 0) as Int) + 1
                SPUtils.getInstance().put("ad_banner_detail_ks_hour_count", hourCount)
                SPUtils.getInstance().put("ad_banner_detail_ks_day_count", dayCount)
                SPUtils.getInstance().put("ad_banner_detail_ks_sum_count", sumCount)
                SPUtils.getInstance().put("ad_banner_detail_ks_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    private var detailHourCount = 0
    private var detailDayCount = 0
    /** 广告总次数 */
    private var hourLimit = 0
    /**
     * Time of the most recent recordDetailClick for this platform, or 0 if it has never been
     * recorded.
     */
    private var detailIntervalStartTime = 0L

    /** 广告限流次数更新 */
    @JvmStatic
    fun loadDetailCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Uses the same "1".."4" to csj/gdt/ks/sg mapping as loadBannerCounts, and an unmatched id
        // likewise keeps the old values. Call resetExpiredCounters first. Otherwise, counts from
        // an hour or day that has already ended are read as current.
        when (ads[index].ad_id) {
            "1" -> {
                detailHourCount = SPUtils.getInstance().get("ad_banner_detail_csj_hour_count", 0) as Int
                detailDayCount = SPUtils.getInstance().get("ad_banner_detail_csj_day_count", 0) as Int
                // Holds the running total from the sum_count key, which no shown reset clears, so
                // it only grows.
                hourLimit = SPUtils.getInstance().get("ad_banner_detail_csj_sum_count", 0) as Int
                detailIntervalStartTime = SPUtils.getInstance().get("ad_banner_detail_csj_interval_start_time", 0L) as Long
            }
            "2" -> {
                detailHourCount = SPUtils.getInstance().get("ad_banner_detail_gdt_hour_count", 0) as Int
                detailDayCount = SPUtils.getInstance().get("ad_banner_detail_gdt_day_count", 0) as Int
                hourLimit = SPUtils.getInstance().get("ad_banner_detail_gdt_sum_count", 0) as Int
                detailIntervalStartTime = SPUtils.getInstance().get("ad_banner_detail_gdt_interval_start_time", 0L) as Long
            }
            "3" -> {
                detailHourCount = SPUtils.getInstance().get("ad_banner_detail_ks_hour_count", 0) as Int
                detailDayCount = SPUtils.getInstance().get("ad_banner_detail_ks_day_count", 0) as Int
                hourLimit = SPUtils.getInstance().get("ad_banner_detail_ks_sum_count", 0) as Int
                detailIntervalStartTime = SPUtils.getInstance().get("ad_banner_detail_ks_interval_start_time", 0L) as Long
            }
            "4" -> {
                detailHourCount = SPUtils.getInstance().get("ad_banner_detail_sg_hour_count", 0) as Int
                detailDayCount = SPUtils.getInstance().get("ad_banner_detail_sg_day_count", 0) as Int
                hourLimit = SPUtils.getInstance().get("ad_banner_detail_sg_sum_count", 0) as Int
                detailIntervalStartTime = SPUtils.getInstance().get("ad_banner_detail_sg_interval_start_time", 0L) as Long
            }
        }
    }
}
