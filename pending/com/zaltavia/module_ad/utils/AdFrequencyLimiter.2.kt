package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

// Splash and banner ad frequency counters.
object AdFrequencyLimiter {

    // Counters of the splash platform last loaded by loadSplashCounts
    private var adLimitHour = 0
    private var adLimitDay = 0
    private var adSumCount = 0
    private var adIntervalStartTime = 0L

    // ===========================================================================
    // 开屏广告：浏览记录
    // ===========================================================================

    @JvmStatic
    fun recordSplashShow(platform: String) {
        // Counts one splash show for the given platform key, bumping its hour, day and total
        // counters by one. A key other than gdt, csj, sg or ks records nothing.
        when (platform) {
            "gdt" -> {
                // The hour anchor is written only while it is still 0L, its unset default. This
                // method never moves it forward, so an existing anchor keeps its old value.
                if (SPUtils.getInstance().get("ad_splash_gdt_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_splash_gdt_hour_time",System.currentTimeMillis())
                }

                // An empty string marks an unset day anchor. Once stored, it is not refreshed here
                // even after the calendar day changes.
                if (SPUtils.getInstance().get("ad_splash_gdt_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    // Time.month counts from 0, hence the +1. This string format must match the
                    // one built in resetExpiredBannerCounters, because days are compared as whole
                    // strings.
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_splash_gdt_day_time",day)
                }

                // Counters are read, incremented and written back as separate steps. Two calls
                // that overlap can therefore both read the same value and lose one increment.
                var gdtHour = SPUtils.getInstance().get("ad_splash_gdt_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_splash_gdt_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_splash_gdt_sum_count",0)
                // The hour and day counts are raised here without checking whether their window
                // has expired. Clearing them is a separate step.
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_splash_gdt_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_splash_gdt_day_count",gdtDay)
                SPUtils.getInstance().put("ad_splash_gdt_sum_count",gdtD)
                // Unlike the hour anchor, this is overwritten on every show, so it always holds
                // the time of the latest recorded show.
                SPUtils.getInstance().put("ad_splash_gdt_interval_start_time",System.currentTimeMillis())
            }
            "csj" -> {

                if (SPUtils.getInstance().get("ad_splash_csj_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_splash_csj_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_splash_csj_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_splash_csj_day_time",day)
                }

                var gdtHour = SPUtils.getInstance().get("ad_splash_csj_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_splash_csj_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_splash_csj_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_splash_csj_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_splash_csj_day_count",gdtDay)
                SPUtils.getInstance().put("ad_splash_csj_sum_count",gdtD)
                SPUtils.getInstance().put("ad_splash_csj_interval_start_time",System.currentTimeMillis())
            }
            "sg" -> {

                if (SPUtils.getInstance().get("ad_splash_sg_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_splash_sg_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_splash_sg_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_splash_sg_day_time",day)
                }

                var gdtHour = SPUtils.getInstance().get("ad_splash_sg_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_splash_sg_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_splash_sg_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_splash_sg_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_splash_sg_day_count",gdtDay)
                SPUtils.getInstance().put("ad_splash_sg_sum_count",gdtD)
                SPUtils.getInstance().put("ad_splash_sg_interval_start_time",System.currentTimeMillis())
            }
            "ks" -> {

                if (SPUtils.getInstance().get("ad_splash_ks_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_splash_ks_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_splash_ks_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_splash_ks_day_time",day)
                }

                var gdtHour = SPUtils.getInstance().get("ad_splash_ks_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_splash_ks_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_splash_ks_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_splash_ks_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_splash_ks_day_count",gdtDay)
                SPUtils.getInstance().put("ad_splash_ks_sum_count",gdtD)
                SPUtils.getInstance().put("ad_splash_ks_interval_start_time",System.currentTimeMillis())
            }
        }
    }

    /**
     * 按广告平台 id 读取开屏广告的当前计数到内存变量
     */
    @JvmStatic
    fun loadSplashCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Maps ad_id to stored keys: "1" is csj, "2" is gdt, "3" is ks and "4" is sg. An index
        // outside ads throws. An unknown ad_id leaves the fields holding the previous platform's
        // values.
        when (ads[index].ad_id) {
            "4" -> {
                // The casts throw ClassCastException if a key was stored with a different type
                // than Int or Long.
                adLimitHour = SPUtils.getInstance().get("ad_splash_sg_hour_count",0) as Int
                adLimitDay = SPUtils.getInstance().get("ad_splash_sg_day_count",0) as Int
                adSumCount = SPUtils.getInstance().get("ad_splash_sg_sum_count",0) as Int
                adIntervalStartTime = SPUtils.getInstance().get("ad_splash_sg_interval_start_time",0L) as Long
            }

            "3" -> {
                adLimitHour = SPUtils.getInstance().get("ad_splash_ks_hour_count",0) as Int
                adLimitDay = SPUtils.getInstance().get("ad_splash_ks_day_count",0) as Int
                adSumCount = SPUtils.getInstance().get("ad_splash_ks_sum_count",0) as Int
                adIntervalStartTime = SPUtils.getInstance().get("ad_splash_ks_interval_start_time",0L) as Long
            }

            "1" -> {
                adLimitHour = SPUtils.getInstance().get("ad_splash_csj_hour_count",0) as Int
                adLimitDay = SPUtils.getInstance().get("ad_splash_csj_day_count",0) as Int
                adSumCount = SPUtils.getInstance().get("ad_splash_csj_sum_count",0) as Int
                adIntervalStartTime = SPUtils.getInstance().get("ad_splash_csj_interval_start_time",0L) as Long
            }

            "2" -> {
                adLimitHour = SPUtils.getInstance().get("ad_splash_gdt_hour_count",0) as Int
                adLimitDay = SPUtils.getInstance().get("ad_splash_gdt_day_count",0) as Int
                adSumCount = SPUtils.getInstance().get("ad_splash_gdt_sum_count",0) as Int
                adIntervalStartTime = SPUtils.getInstance().get("ad_splash_gdt_interval_start_time",0L) as Long
            }
        }
    }

    /**
     * 超过一小时清零小时计数，日期变化时清零当日计数
     */
    @JvmStatic
    fun resetExpiredBannerCounters() {
        // Reading 0L for a missing anchor makes the elapsed time equal to the current epoch time.
        // That always exceeds an hour, so a first call initializes the anchor and zeroes the
        // count.
        val csjHourT = SPUtils.getInstance().get("ad_banner_mine_csj_hour_time",0L)
        val gdtHourT = SPUtils.getInstance().get("ad_banner_mine_gdt_hour_time",0L)
        val ksHourT = SPUtils.getInstance().get("ad_banner_mine_ks_hour_time",0L)
        val sgHourT = SPUtils.getInstance().get("ad_banner_mine_sg_hour_time",0L)

        // A missing day anchor reads as an empty string, which never equals today's string, so a
        // first call also initializes it.
        val csjDayT = SPUtils.getInstance().get("ad_banner_mine_csj_day_time","")
        val gdtDayT = SPUtils.getInstance().get("ad_banner_mine_gdt_day_time","")
        val ksDayT = SPUtils.getInstance().get("ad_banner_mine_ks_day_time","")
        val sgDayT = SPUtils.getInstance().get("ad_banner_mine_sg_day_time","")

        // 3600000 ms is one hour, and the test is strict. At exactly 3600000 ms elapsed the count
        // is kept; at 3600001 it is cleared. The window is fixed from its anchor, not sliding, and
        // it only rolls over when this method runs.
        if (System.currentTimeMillis() - csjHourT!! > 3600000) {
            SPUtils.getInstance().put("ad_banner_mine_csj_hour_time",System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_mine_csj_hour_count",0)
        }

        if (System.currentTimeMillis() - gdtHourT!! > 3600000) {
            SPUtils.getInstance().put("ad_banner_mine_gdt_hour_time",System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_mine_gdt_hour_count",0)
        }

        if (System.currentTimeMillis() - ksHourT!! > 3600000) {
            SPUtils.getInstance().put("ad_banner_mine_ks_hour_time",System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_mine_ks_hour_count",0)
        }

        if (System.currentTimeMillis() - sgHourT!! > 3600000) {
            SPUtils.getInstance().put("ad_banner_mine_sg_hour_time",System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_mine_sg_hour_count",0)
        }


        // The date is computed once, so all four platforms are compared against the same day.
        val t = Time()
        t.setToNow()
        // Must be built exactly like the day strings written in recordBannerShow, or every call
        // would reset the day counts.
        val day = "${t.year}年${t.month + 1}月${t.monthDay}日"

        // Any difference resets the count, including a device clock moved backwards to an earlier
        // day. Sum counts are never cleared by this method.
        if (day != csjDayT){
            SPUtils.getInstance().put("ad_banner_mine_csj_day_time",day)
            SPUtils.getInstance().put("ad_banner_mine_csj_day_count",0)
        }

        if (day != gdtDayT){
            SPUtils.getInstance().put("ad_banner_mine_gdt_day_time",day)
            SPUtils.getInstance().put("ad_banner_mine_gdt_day_count",0)
        }

        if (day != ksDayT){
            SPUtils.getInstance().put("ad_banner_mine_ks_day_time",day)
            SPUtils.getInstance().put("ad_banner_mine_ks_day_count",0)
        }

        if (day != sgDayT){
            SPUtils.getInstance().put("ad_banner_mine_sg_day_time",day)
            SPUtils.getInstance().put("ad_banner_mine_sg_day_count",0)
        }
    }

    // ===========================================================================
    // Banner 广告：展示次数统计
    // ===========================================================================

    /**
     * 记录一次 Banner 广告展示，累加该平台的小时、当日和总计数
     */
    @JvmStatic
    fun recordBannerShow(platform: String) {
        // Banner counterpart of recordSplashShow, using the ad_banner_mine_ keys. An unknown
        // platform key records nothing.
        when (platform) {
            "gdt" -> {
                // After resetExpiredBannerCounters has run, the anchor is already nonzero. This
                // branch then only matters when a show is recorded before any reset.
                if (SPUtils.getInstance().get("ad_banner_mine_gdt_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_mine_gdt_hour_time",System.currentTimeMillis())
                }

                // Sets the day anchor only when empty, so a stale day stays until
                // resetExpiredBannerCounters replaces it.
                if (SPUtils.getInstance().get("ad_banner_mine_gdt_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_mine_gdt_day_time",day)
                }

                // The hour count keeps growing past the hour mark until resetExpiredBannerCounters
                // clears it.
                var gdtHour = SPUtils.getInstance().get("ad_banner_mine_gdt_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_banner_mine_gdt_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_banner_mine_gdt_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_banner_mine_gdt_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_banner_mine_gdt_day_count",gdtDay)
                SPUtils.getInstance().put("ad_banner_mine_gdt_sum_count",gdtD)
                // Records the time of this show. The banner reset logic shown reads the hour and
                // day anchors, not this key.
                SPUtils.getInstance().put("ad_banner_mine_gdt_interval_start_time",System.currentTimeMillis())
            }
            "csj" -> {

                if (SPUtils.getInstance().get("ad_banner_mine_csj_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_mine_csj_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_banner_mine_csj_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_mine_csj_day_time",day)
                }

                var gdtHour = SPUtils.getInstance().get("ad_banner_mine_csj_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_banner_mine_csj_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_banner_mine_csj_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_banner_mine_csj_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_banner_mine_csj_day_count",gdtDay)
                SPUtils.getInstance().put("ad_banner_mine_csj_sum_count",gdtD)
                SPUtils.getInstance().put("ad_banner_mine_csj_interval_start_time",System.currentTimeMillis())
            }
            "sg" -> {

                if (SPUtils.getInstance().get("ad_banner_mine_sg_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_mine_sg_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_banner_mine_sg_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_mine_sg_day_time",day)
                }

                var gdtHour = SPUtils.getInstance().get("ad_banner_mine_sg_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_banner_mine_sg_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_banner_mine_sg_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_banner_mine_sg_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_banner_mine_sg_day_count",gdtDay)
                SPUtils.getInstance().put("ad_banner_mine_sg_sum_count",gdtD)
                SPUtils.getInstance().put("ad_banner_mine_sg_interval_start_time",System.currentTimeMillis())
            }
            "ks" -> {

                if (SPUtils.getInstance().get("ad_banner_mine_ks_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_mine_ks_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_banner_mine_ks_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_mine_ks_day_time",day)
                }

                var gdtHour = SPUtils.getInstance().get("ad_banner_mine_ks_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_banner_mine_ks_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_banner_mine_ks_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_banner_mine_ks_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_banner_mine_ks_day_count",gdtDay)
                SPUtils.getInstance().put("ad_banner_mine_ks_sum_count",gdtD)
                SPUtils.getInstance().put("ad_banner_mine_ks_interval_start_time",System.currentTimeMillis())
            }
        }
    }

}
