package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import kotlin.jvm.JvmStatic

// Counts express and draw ad shows per platform: it bumps the hourly, daily and running totals,
// and resets the draw counters when their hour or day has passed.
object AdFrequencyLimiter {

    /**
     * Snapshot of one platform's home page counters, filled only by loadHomePageCounts.
     * recordHomePageShow writes to storage and does not touch these fields, so they are stale
     * after a show until reloaded.
     */
    var homePageDayCount = 0
    var homePageSumCount = 0
    var homePageIntervalStartTime = 0L
    var homePageHourCount = 0

    /**
     * 记录展示一次  用于首页信息流
     */
    @JvmStatic
    fun recordHomePageShow(type: String) {
        // Keys follow ad_express_home_page_<type>_..., and only these four types are counted; any
        // other type is ignored. A new platform needs a branch here and a matching ad_id branch in
        // loadHomePageCounts.
        when (type) {
            "csj" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_home_page_csj_hour_time", 0L]
                // Seeds the home page hour stamp only when none is stored; an existing stamp is
                // kept, so repeated shows do not move it.
                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_csj_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_home_page_csj_day_time", ""]
                // Seeded once in the same year年month月day日 form used for the draw counters, with
                // the month shifted from 0-based.
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_csj_day_time", nowTime)
                }
                var hourCount = SPUtils.getInstance()["ad_express_home_page_csj_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_home_page_csj_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_home_page_csj_sum_count", 0]

                // All three counters are read, bumped by one and written back as separate puts.
                // Two calls that interleave can therefore lose one increment.
                hourCount++
                dayCount++
                sumCount++
                //计数
                SPUtils.getInstance().put("ad_express_home_page_csj_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_home_page_csj_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_home_page_csj_sum_count", sumCount)
                // Overwritten on every show, so it holds the time of the latest home page show for
                // this platform. loadHomePageCounts reads it back as homePageIntervalStartTime.
                SPUtils.getInstance().put("ad_express_home_page_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_home_page_gdt_hour_time", 0L]
                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_gdt_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_home_page_gdt_day_time", ""]
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_gdt_day_time", nowTime)
                }
                var hourCount = SPUtils.getInstance()["ad_express_home_page_gdt_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_home_page_gdt_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_home_page_gdt_sum_count", 0]

                hourCount++
                dayCount++
                sumCount++
                //计数
                SPUtils.getInstance().put("ad_express_home_page_gdt_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_home_page_gdt_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_home_page_gdt_sum_count", sumCount)
                SPUtils.getInstance().put("ad_express_home_page_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_home_page_ks_hour_time", 0L]
                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_ks_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_home_page_ks_day_time", ""]
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_ks_day_time", nowTime)
                }
                var hourCount = SPUtils.getInstance()["ad_express_home_page_ks_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_home_page_ks_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_home_page_ks_sum_count", 0]

                hourCount++
                dayCount++
                sumCount++

                //计数
                SPUtils.getInstance().put("ad_express_home_page_ks_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_home_page_ks_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_home_page_ks_sum_count", sumCount)
                SPUtils.getInstance().put("ad_express_home_page_ks_interval_start_time", System.currentTimeMillis())

            }
            "sg" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_home_page_sg_hour_time", 0L]

                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_sg_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_home_page_sg_day_time", ""]
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_sg_day_time", nowTime)
                }
                var hourCount = SPUtils.getInstance()["ad_express_home_page_sg_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_home_page_sg_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_home_page_sg_sum_count", 0]

                hourCount++
                dayCount++
                sumCount++
                //计数
                SPUtils.getInstance().put("ad_express_home_page_sg_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_home_page_sg_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_home_page_sg_sum_count", sumCount)
                SPUtils.getInstance().put("ad_express_home_page_sg_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    /**
     * 获取信息流控制
     */
    @JvmStatic
    fun loadHomePageCounts(adList: ArrayList<AdConfig2Data.Ads>, position: Int) {
        // adList[position] throws IndexOutOfBoundsException when position is outside the list. The
        // ad_id values "1" to "4" select the csj, gdt, ks and sg keys that recordHomePageShow
        // writes. Any other id leaves the four fields holding whatever the previous call loaded.
        when (adList[position].ad_id) {
            "1" -> { //穿山甲
                homePageHourCount = SPUtils.getInstance().get("ad_express_home_page_csj_hour_count", 0)// 小时
                homePageDayCount = SPUtils.getInstance().get("ad_express_home_page_csj_day_count", 0)   //天
                homePageSumCount = SPUtils.getInstance().get("ad_express_home_page_csj_sum_count", 0)   //总
                homePageIntervalStartTime = SPUtils.getInstance().get("ad_express_home_page_csj_interval_start_time", 0L)   //间隔起始时间
            }
            "2" -> { //广点通
                homePageHourCount = SPUtils.getInstance().get("ad_express_home_page_gdt_hour_count", 0)// 小时
                homePageDayCount = SPUtils.getInstance().get("ad_express_home_page_gdt_day_count", 0)   //天
                homePageSumCount = SPUtils.getInstance().get("ad_express_home_page_gdt_sum_count", 0)   //总
                homePageIntervalStartTime = SPUtils.getInstance().get("ad_express_home_page_gdt_interval_start_time", 0L)   //间隔起始时间
            }
            "3" -> { //快手
                homePageHourCount = SPUtils.getInstance().get("ad_express_home_page_ks_hour_count", 0)// 小时
                homePageDayCount = SPUtils.getInstance().get("ad_express_home_page_ks_day_count", 0)   //天
                homePageSumCount = SPUtils.getInstance().get("ad_express_home_page_ks_sum_count", 0)   //总
                homePageIntervalStartTime = SPUtils.getInstance().get("ad_express_home_page_ks_interval_start_time", 0L)   //间隔起始时间
            }
            "4" -> {
                homePageHourCount = SPUtils.getInstance().get("ad_express_home_page_sg_hour_count", 0)// 小时
                homePageDayCount = SPUtils.getInstance().get("ad_express_home_page_sg_day_count", 0)   //天
                homePageSumCount = SPUtils.getInstance().get("ad_express_home_page_sg_sum_count", 0)   //总
                homePageIntervalStartTime = SPUtils.getInstance().get("ad_express_home_page_sg_interval_start_time", 0L)   //间隔起始时间
            }
        }
    }

    var bannerDayCount4 = 0
    var bannerSumCount4 = 0
    private var lastCheckTime = 0L
    private var hourLimit = 0
    private var dayLimit = 0
    private var adLimitState = 0

    /**
     * 控制广告次数重置小时 天
     */
    @JvmStatic
    fun resetDrawHourlyCounters() {
        //小时控制时间戳
        val hourCsj = SPUtils.getInstance()["ad_express_draw_csj_hour_time", 0L]
        val hourGdt = SPUtils.getInstance()["ad_express_draw_gdt_hour_time", 0L]
        val hourKs = SPUtils.getInstance()["ad_express_draw_ks_hour_time", 0L]
        val hourSg = SPUtils.getInstance()["ad_express_draw_sg_hour_time", 0L]


        //天控制
        val dayCsj = SPUtils.getInstance()["ad_express_draw_csj_day_time", ""]
        val dayGdt = SPUtils.getInstance()["ad_express_draw_gdt_day_time", ""]
        val dayKs = SPUtils.getInstance()["ad_express_draw_ks_day_time", ""]
        val daySg = SPUtils.getInstance()["ad_express_draw_sg_day_time", ""]

        val hourCsjCount: Int
        val hourGdtCount: Int
        val hourKsCount: Int
        val hourSgCount: Int
        val dayCsjCount: Int
        val dayGdtCount: Int
        val dayKsCount: Int
        val daySgCount: Int
        //小时时间戳重置 穿山甲
        val hourCsjis = System.currentTimeMillis() - hourCsj!! > 3600000
        if (hourCsjis) {
            SPUtils.getInstance().put("ad_express_draw_csj_hour_time", System.currentTimeMillis())
            hourCsjCount = 0
            SPUtils.getInstance().put("ad_express_draw_csj_hour_count", hourCsjCount)
        }
        //小时时间戳重置 广点通
        val hourGdtis = System.currentTimeMillis() - hourGdt!! > 3600000
        if (hourGdtis) {
            SPUtils.getInstance().put("ad_express_draw_gdt_hour_time", System.currentTimeMillis())
            hourGdtCount = 0
            SPUtils.getInstance().put("ad_express_draw_gdt_hour_count", hourGdtCount)
        }
        //小时时间戳重置 快手
        val hourKsis = System.currentTimeMillis() - hourKs!! > 3600000
        if (hourKsis) {
            SPUtils.getInstance().put("ad_express_draw_ks_hour_time", System.currentTimeMillis())
            hourKsCount = 0
            SPUtils.getInstance().put("ad_express_draw_ks_hour_count", hourKsCount)
        }
        //小时时间戳重置 sg
        val hourSgis = System.currentTimeMillis() - hourSg!! > 3600000
        if (hourSgis) {
            SPUtils.getInstance().put("ad_express_draw_sg_hour_time", System.currentTimeMillis())
            hourSgCount = 0
            SPUtils.getInstance().put("ad_express_draw_sg_hour_count", hourSgCount)
        }
        //算时间戳
        val time = Time()
        time.setToNow()
        val month = time.month + 1
        // Built once and shared by all four platforms so they roll over on the same day string.
        // Time.month is 0-based, hence the +1; month 0 is written as 1月, and neither month nor day
        // is zero-padded. This string must match the one recordDrawShow writes exactly, or every
        // call here looks like a new day and zeroes the day counts.
        val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"

        // Days are compared as formatted strings, so an empty stored value always differs and gets
        // seeded here. The reset happens on the first call after the local calendar date changes,
        // not 24 hours after the previous reset.
        if (nowTime != dayCsj) {
            SPUtils.getInstance().put("ad_express_draw_csj_day_time", nowTime)
            dayCsjCount = 0
            SPUtils.getInstance().put("ad_express_draw_csj_day_count", dayCsjCount)
        }
        if (nowTime != dayGdt) {
            SPUtils.getInstance().put("ad_express_draw_gdt_day_time", nowTime)
            dayGdtCount = 0
            SPUtils.getInstance().put("ad_express_draw_gdt_day_count", dayGdtCount)
        }
        if (nowTime != dayKs) {
            SPUtils.getInstance().put("ad_express_draw_ks_day_time", nowTime)
            dayKsCount = 0
            SPUtils.getInstance().put("ad_express_draw_ks_day_count", dayKsCount)
        }
        if (nowTime != daySg) {
            SPUtils.getInstance().put("ad_express_draw_sg_day_time", nowTime)
            daySgCount = 0
            SPUtils.getInstance().put("ad_express_draw_sg_day_count", daySgCount)
        }
    }

    /**
     * 记录展示一次  用于draw信息流
     */
    @JvmStatic
    fun recordDrawShow(type: String) {
        // Only "csj", "gdt", "ks" and "sg" are counted; any other type is ignored without error.
        when (type) {
            "csj" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_draw_csj_hour_time", 0L]
                // Seeds the hour stamp only when none is stored; an existing stamp is left alone,
                // so it is resetDrawHourlyCounters that moves the window forward. If that method
                // has already run, the stamp is non-zero and this branch is skipped.
                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_draw_csj_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_draw_csj_day_time", ""]
                // Same seeding for the day string, in the same year年month月day日 form that
                // resetDrawHourlyCounters compares against.
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_draw_csj_day_time", nowTime)
                }
                var hourCount = SPUtils.getInstance()["ad_express_draw_csj_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_draw_csj_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_draw_csj_sum_count", 0]

                // Hour, day and running totals are bumped together; resetDrawHourlyCounters zeroes
                // only the hour and day counts, never the sum.
                hourCount++
                dayCount++
                sumCount++
                //计数
                SPUtils.getInstance().put("ad_express_draw_csj_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_draw_csj_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_draw_csj_sum_count", sumCount)
                // Overwritten on every show, so it holds the time of the most recent show for this
                // platform.
                SPUtils.getInstance().put("ad_express_draw_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_draw_gdt_hour_time", 0L]
                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_draw_gdt_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_draw_gdt_day_time", ""]
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_draw_gdt_day_time", nowTime)
                }
                var hourCount = SPUtils.getInstance()["ad_express_draw_gdt_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_draw_gdt_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_draw_gdt_sum_count", 0]

                hourCount++
                dayCount++
                sumCount++
                //计数
                SPUtils.getInstance().put("ad_express_draw_gdt_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_draw_gdt_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_draw_gdt_sum_count", sumCount)
                SPUtils.getInstance().put("ad_express_draw_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_draw_ks_hour_time", 0L]
                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_draw_ks_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_draw_ks_day_time", ""]
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_draw_ks_day_time", nowTime)
                }
                var hourCount = SPUtils.getInstance()["ad_express_draw_ks_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_draw_ks_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_draw_ks_sum_count", 0]

                hourCount++
                dayCount++
                sumCount++

                //计数
                SPUtils.getInstance().put("ad_express_draw_ks_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_draw_ks_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_draw_ks_sum_count", sumCount)
                SPUtils.getInstance().put("ad_express_draw_ks_interval_start_time", System.currentTimeMillis())

            }
            "sg" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_draw_sg_hour_time", 0L]

                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_draw_sg_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_draw_sg_day_time", ""]
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_draw_sg_day_time", nowTime)
                }
                var hourCount = SPUtils.getInstance()["ad_express_draw_sg_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_draw_sg_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_draw_sg_sum_count", 0]

                hourCount++
                dayCount++
                sumCount++
                //计数
                SPUtils.getInstance().put("ad_express_draw_sg_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_draw_sg_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_draw_sg_sum_count", sumCount)
                SPUtils.getInstance().put("ad_express_draw_sg_interval_start_time", System.currentTimeMillis())
            }
        }
    }
}
