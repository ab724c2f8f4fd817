package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Per-channel ad counters kept in SPUtils under one key set per placement and channel (csj, gdt,
 * ks, sg). The fields below only cache the values loaded by loadAdCounters.
 */
object AdFrequencyLimiter {
    /** 小时次数 */
    private var hourCount = 0

    /** 一天的次数 */
    private var dayCount = 0

    /** 一共的次数 */
    private var sumCount = 0

    /** 间隔开始时间 */
    private var intervalStartTime = 0L
    @JvmStatic
    fun resetExpressCounters() {
        val csjHourTime = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_hour_time", 0L)
        val gdtHourTime = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_hour_time",0L)
        val ksHourTime = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_hour_time", 0L)
        val sgHourTime = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_hour_time",0L)

        val csjDayTime = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_day_time", "")
        val gdtDayTime = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_day_time","")
        val ksDayTime = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_day_time", "")
        val sgDayTime = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_day_time","")
        // The hour limit is a rolling 60-minute window (60 * 60 * 1000 = 3,600,000 ms) measured
        // from the stored start, not a clock hour. A stored 0L always counts as expired, so the
        // first call starts the window at now and zeroes the count.
        if (System.currentTimeMillis() - csjHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put("ad_express_home_page_vertical_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_express_home_page_vertical_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put("ad_express_home_page_vertical_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_express_home_page_vertical_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put("ad_express_home_page_vertical_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_express_home_page_vertical_sg_hour_count", 0)
        }

        // 日期变化时重置每日次数
        val time = Time()
        time.setToNow() // 取得系统时间。

        // The day stamp is year + "年" + (month + 1) + "月" + monthDay + "日". Time.month is 0-based,
        // so month 0 is written as "1月". Only exact string equality counts as the same day, and an
        // empty stored stamp never matches, so the first call stores today and zeroes the day
        // count.
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (csjDayTime)) {
            SPUtils.getInstance().put("ad_express_home_page_vertical_csj_day_time",time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日")
            SPUtils.getInstance().put("ad_express_home_page_vertical_csj_day_count", 0)
        }
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (gdtDayTime)) {
            SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_day_time",time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日")
            SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_day_count", 0)
        }
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (ksDayTime)) {
            SPUtils.getInstance().put("ad_express_home_page_vertical_ks_day_time",time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日")
            SPUtils.getInstance().put("ad_express_home_page_vertical_ks_day_count", 0)
        }
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (sgDayTime)) {
            SPUtils.getInstance().put("ad_express_home_page_vertical_sg_day_time",time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日")
            SPUtils.getInstance().put("ad_express_home_page_vertical_sg_day_count", 0)
        }
    }
    /**
     * Counts one impression for a channel named "gdt", "csj", "sg" or "ks". Any other string
     * changes nothing. This does not roll expired windows, so resetExpressCounters must run first
     * or the new count lands on a stale hour or day.
     */
    @JvmStatic
    fun recordImpression(channel: String) {
        when (channel) {
            "gdt" -> {
                // Seeds the window start only when it was never set. An existing start is kept,
                // even one older than an hour, so the count is not zeroed here.
                if (SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_hour_time",System.currentTimeMillis())
                }

                // Seeds today's stamp only when none is stored, so a later reset call sees a
                // matching date and keeps this count.
                if (SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_day_time","") == "") {
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val date = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_day_time",date)
                }

                // Each counter is a separate read-then-write. The sum count is never zeroed by
                // either reset method, so it keeps growing for the life of the stored data.
                val hour = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_hour_count", 0) + 1
                val day = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_day_count",0) + 1
                val sum = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_sum_count", 0) + 1

                SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_hour_count",hour)
                SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_day_count",day)
                SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_sum_count",sum)
                // Overwritten on every impression, so it holds the time of the latest impression
                // for this channel.
                SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_interval_start_time",System.currentTimeMillis())
            }

            "csj" -> {
                if (SPUtils.getInstance().get("ad_express_home_page_vertical_csj_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_vertical_csj_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_express_home_page_vertical_csj_day_time", "") == "") {
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val date = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_vertical_csj_day_time",date)
                }

                val hour = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_hour_count", 0) + 1
                val day = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_day_count",0) + 1
                val sum = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_sum_count",0) + 1

                SPUtils.getInstance().put("ad_express_home_page_vertical_csj_hour_count",hour)
                SPUtils.getInstance().put("ad_express_home_page_vertical_csj_day_count",day)
                SPUtils.getInstance().put("ad_express_home_page_vertical_csj_sum_count",sum)
                SPUtils.getInstance().put("ad_express_home_page_vertical_csj_interval_start_time",System.currentTimeMillis())
            }

            "sg" -> {
                if (SPUtils.getInstance().get("ad_express_home_page_vertical_sg_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_vertical_sg_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_express_home_page_vertical_sg_day_time","") == "") {
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val date = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_vertical_sg_day_time",date)
                }

                val hour = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_hour_count", 0) + 1
                val day = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_day_count",0) + 1
                val sum = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_sum_count",0) + 1

                SPUtils.getInstance().put("ad_express_home_page_vertical_sg_hour_count",hour)
                SPUtils.getInstance().put("ad_express_home_page_vertical_sg_day_count",day)
                SPUtils.getInstance().put("ad_express_home_page_vertical_sg_sum_count",sum)
                SPUtils.getInstance().put("ad_express_home_page_vertical_sg_interval_start_time",System.currentTimeMillis())
            }
            "ks" -> {
                if (SPUtils.getInstance().get("ad_express_home_page_vertical_ks_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_vertical_ks_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_express_home_page_vertical_ks_day_time","") == "") {
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val date = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_vertical_ks_day_time",date)
                }

                val hour = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_hour_count", 0) + 1
                val day = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_day_count",0) + 1
                val sum = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_sum_count",0) + 1

                SPUtils.getInstance().put("ad_express_home_page_vertical_ks_hour_count",hour)
                SPUtils.getInstance().put("ad_express_home_page_vertical_ks_day_count",day)
                SPUtils.getInstance().put("ad_express_home_page_vertical_ks_sum_count",sum)
                SPUtils.getInstance().put("ad_express_home_page_vertical_ks_interval_start_time",System.currentTimeMillis())
            }
        }
    }
    @JvmStatic
    fun loadAdCounters(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // For an unknown ad_id no branch runs, and the cached fields keep whatever the previous
        // call loaded.
        when (ads[index].ad_id) {
            "1" -> {
                hourCount = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_hour_count", 0)
                dayCount = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_day_count", 0)
                sumCount = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_sum_count", 0)
                // 0L means no impression was recorded yet for this channel.
                intervalStartTime = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_interval_start_time", 0L)
            }
            "2" -> {
                hourCount = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_hour_count", 0)
                dayCount = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_day_count", 0)
                sumCount = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_sum_count", 0)
                intervalStartTime = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_interval_start_time", 0L)
            }
            "3" -> {
                hourCount = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_hour_count", 0)
                dayCount = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_day_count", 0)
                sumCount = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_sum_count", 0)
                intervalStartTime = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_interval_start_time", 0L)
            }
            "4" -> {
                hourCount = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_hour_count", 0)
                dayCount = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_day_count", 0)
                sumCount = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_sum_count", 0)
                intervalStartTime = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_interval_start_time", 0L)
            }
            else -> {
                // 其他广告来源不处理
            }
        }
    }
    @JvmStatic
    fun resetBannerCounters() {
        val csjHourTime = SPUtils.getInstance().get("ad_banner_search_csj_hour_time", 0L)
        val gdtHourTime = SPUtils.getInstance().get("ad_banner_search_gdt_hour_time",0L)
        val ksHourTime = SPUtils.getInstance().get("ad_banner_search_ks_hour_time", 0L)
        val sgHourTime = SPUtils.getInstance().get("ad_banner_search_sg_hour_time",0L)

        val csjDayTime = SPUtils.getInstance().get("ad_banner_search_csj_day_time", "")
        val gdtDayTime = SPUtils.getInstance().get("ad_banner_search_gdt_day_time","")
        val ksDayTime = SPUtils.getInstance().get("ad_banner_search_ks_day_time", "")
        val sgDayTime = SPUtils.getInstance().get("ad_banner_search_sg_day_time","")
        // A 0L start (never set) always counts as expired, so the first call starts the window now
        // and zeroes the count.
        if (System.currentTimeMillis() - csjHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put("ad_banner_search_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_search_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put("ad_banner_search_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_search_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put("ad_banner_search_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_search_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put("ad_banner_search_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_search_sg_hour_count", 0)
        }

        // 日期变化时重置每日次数
        val time = Time()
        time.setToNow() // 取得系统时间。

        // A stored stamp that is empty or from another day zeroes that channel's banner day count
        // and stores today's stamp.
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (csjDayTime)) {
            SPUtils.getInstance().put("ad_banner_search_csj_day_time",time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日")
            SPUtils.getInstance().put("ad_banner_search_csj_day_count", 0)
        }
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (gdtDayTime)) {
            SPUtils.getInstance().put("ad_banner_search_gdt_day_time",time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日")
            SPUtils.getInstance().put("ad_banner_search_gdt_day_count", 0)
        }
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (ksDayTime)) {
            SPUtils.getInstance().put("ad_banner_search_ks_day_time",time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日")
            SPUtils.getInstance().put("ad_banner_search_ks_day_count", 0)
        }
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (sgDayTime)) {
            SPUtils.getInstance().put("ad_banner_search_sg_day_time",time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日")
            SPUtils.getInstance().put("ad_banner_search_sg_day_count", 0)
        }
    }
}
