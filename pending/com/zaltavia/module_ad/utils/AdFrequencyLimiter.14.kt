package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import java.util.ArrayList

object AdFrequencyLimiter {

    // 信息流广告的展示统计
    var expressHourCount = 0
    var expressDayCount = 0
    var expressSumCount = 0
    var expressIntervalStartTime = 0L
    /**
     * These fields are filled by loadBannerCounts3 from the news_detail_banner keys. Because
     * AdFrequencyLimiter is a single process-wide object, they always reflect the last network
     * loaded.
     */
    var bannerHourCount3 = 0
    var bannerDayCount3 = 0
    var bannerSumCount3 = 0
    var bannerIntervalStartTime3: Long = 0
    var lastCheckTime = 0L

    var hourLimit = 0
    var dayLimit = 0


    var bannerSumCount5 = 0
    var bannerIntervalStartTime4: Long = 0

    var adLimitState = 0

    @JvmStatic
    fun loadExpressCounts2(ads: ArrayList<AdConfig2Data.Ads>, i: Int) {
        // i must be a valid index into ads, or ads[i] throws. An ad_id outside "1".."4" matches no
        // branch and leaves the express fields holding the previous network's values.
        when (ads[i].ad_id) {
            "1" -> {//穿山甲
                expressHourCount = SPUtils.getInstance().get("news_list_express_csj_hour_count", 0)
                expressDayCount = SPUtils.getInstance().get("news_list_express_csj_day_count", 0)
                expressSumCount = SPUtils.getInstance().get("news_list_express_csj_sum_count", 0)
                expressIntervalStartTime = SPUtils.getInstance().get("news_list_express_csj_interval_start_time", 0L)
            }
            "2" -> {//优量汇
                expressHourCount = SPUtils.getInstance().get("news_list_express_gdt_hour_count", 0)
                expressDayCount = SPUtils.getInstance().get("news_list_express_gdt_day_count", 0)
                expressSumCount = SPUtils.getInstance().get("news_list_express_gdt_sum_count", 0)
                expressIntervalStartTime = SPUtils.getInstance().get("news_list_express_gdt_interval_start_time", 0L)
            }
            "3" -> {//快手
                expressHourCount = SPUtils.getInstance().get("news_list_express_ks_hour_count", 0)
                expressDayCount = SPUtils.getInstance().get("news_list_express_ks_day_count", 0)
                expressSumCount = SPUtils.getInstance().get("news_list_express_ks_sum_count", 0)
                expressIntervalStartTime = SPUtils.getInstance().get("news_list_express_ks_interval_start_time", 0L)
            }
            "4" -> {
                expressHourCount = SPUtils.getInstance().get("news_list_express_sg_hour_count", 0)
                expressDayCount = SPUtils.getInstance().get("news_list_express_sg_day_count", 0)
                expressSumCount = SPUtils.getInstance().get("news_list_express_sg_sum_count", 0)
                expressIntervalStartTime = SPUtils.getInstance().get("news_list_express_sg_interval_start_time", 0L)
            }
        }
    }


    /**
     * This covers all four banner networks in one pass. A network added to recordBannerImpression2
     * also needs its hour and day keys reset here, or its counts never roll over.
     */
    @JvmStatic
    fun resetBannerTimers() {
        val adCsjHourtime = SPUtils.getInstance().get("news_detail_banner_csj_hour_time", 0L)
        val adGdtHourtime = SPUtils.getInstance().get("news_detail_banner_gdt_hour_time", 0L)
        val adKsHourtime = SPUtils.getInstance().get("news_detail_banner_ks_hour_time", 0L)
        val adSgHourtime = SPUtils.getInstance().get("news_detail_banner_sg_hour_time", 0L)

        val adCsjDaytime = SPUtils.getInstance().get("news_detail_banner_csj_day_time", "")
        val adGdtDaytime = SPUtils.getInstance().get("news_detail_banner_gdt_day_time", "")
        val adKsDaytime = SPUtils.getInstance().get("news_detail_banner_ks_day_time", "")
        val adSgDaytime = SPUtils.getInstance().get("news_detail_banner_sg_day_time", "")

        val currentTime = System.currentTimeMillis()
        // 60 * 60 * 1000 = 3,600,000 ms, which fits in an Int.
        val oneHourInMillis = 60 * 60 * 1000
        // The hour window runs from the stored start time, not the clock hour. When no start time
        // is stored it reads as 0, so the difference always exceeds an hour and the window starts
        // now with the count zeroed. The test is strict, so at exactly 3,600,000 ms elapsed
        // nothing resets yet.
        if (currentTime - adCsjHourtime!! > oneHourInMillis) {
            SPUtils.getInstance()
                .put("news_detail_banner_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("news_detail_banner_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - adGdtHourtime!! > oneHourInMillis) {
            SPUtils.getInstance()
                .put("news_detail_banner_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("news_detail_banner_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - adKsHourtime!! > oneHourInMillis) {
            SPUtils.getInstance()
                .put("news_detail_banner_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("news_detail_banner_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - adSgHourtime!! > oneHourInMillis) {
            SPUtils.getInstance()
                .put("news_detail_banner_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("news_detail_banner_sg_hour_count", 0)
        }
        val time = Time()
        time.setToNow()
        val month = time.month + 1
        // Time.month is 0-based, hence the +1. Month and day are not zero-padded. The string is
        // only compared for equality, so it must match the format written in
        // recordBannerImpression2 exactly or every day count resets on each call.
        val currentTimeStr = "${time.year}年${month}月${time.monthDay}日"
        //判断当前时间和本地的年月日是否相同
        if (currentTimeStr != adCsjDaytime) {
            SPUtils.getInstance().put("news_detail_banner_csj_day_time", currentTimeStr)
            SPUtils.getInstance().put("news_detail_banner_csj_day_count", 0)
        }
        //判断当前时间和本地的年月日是否相同
        if (currentTimeStr != adGdtDaytime) {
            SPUtils.getInstance().put("news_detail_banner_gdt_day_time", currentTimeStr)
            SPUtils.getInstance().put("news_detail_banner_gdt_day_count", 0)
        }
        //判断当前时间和本地的年月日是否相同
        if (currentTimeStr != adKsDaytime) {
            SPUtils.getInstance().put("news_detail_banner_ks_day_time", currentTimeStr)
            SPUtils.getInstance().put("news_detail_banner_ks_day_count", 0)
        }
        //判断当前时间和本地的年月日是否相同
        if (currentTimeStr != adSgDaytime) {
            SPUtils.getInstance().put("news_detail_banner_sg_day_time", currentTimeStr)
            SPUtils.getInstance().put("news_detail_banner_sg_day_count", 0)
        }
    }

    @JvmStatic
    fun recordBannerImpression2(string: String) {
        // These keys are "csj", "gdt", "ks" and "sg", while the loaders switch on ad_id "1".."4"
        // for the same key prefixes. Any other string records nothing.
        when (string) {
            "csj" -> {
                val adHourtime = SPUtils.getInstance().get("news_detail_banner_csj_hour_time", 0L)
                // This only seeds the window when none exists. Expiry and rollover happen only in
                // resetBannerTimers, so without that call the hour count keeps growing past an
                // hour.
                if (adHourtime == 0L) SPUtils.getInstance()
                    .put("news_detail_banner_csj_hour_time", System.currentTimeMillis())
                val adDaytime = SPUtils.getInstance().get("news_detail_banner_csj_day_time", "")
                // An empty string means no day has been stored yet. The value written must use the
                // same format as resetBannerTimers or the next reset sees a mismatch.
                if (adDaytime == "") {//获取当前年月日
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val currentTimeStr = "${time.year}年${month}月${time.monthDay}日"
                    SPUtils.getInstance().put("news_detail_banner_csj_day_time", currentTimeStr)
                }

                var hourCount = SPUtils.getInstance().get("news_detail_banner_csj_hour_count", 0)
                var dayCount = SPUtils.getInstance().get("news_detail_banner_csj_day_count", 0)
                var sumCount = SPUtils.getInstance().get("news_detail_banner_csj_sum_count", 0)
                // Read, increment and write are separate SPUtils calls with no locking. Two
                // impressions recorded at once can both read the same value and lose one
                // increment.
                hourCount++
                dayCount++
                sumCount++

                SPUtils.getInstance().put("news_detail_banner_csj_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_banner_csj_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_banner_csj_sum_count", sumCount)
                // This is overwritten on every impression, so it holds the time of the latest
                // impression rather than the start of the window.
                SPUtils.getInstance()
                    .put("news_detail_banner_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                val adHourtime = SPUtils.getInstance().get("news_detail_banner_gdt_hour_time", 0L)
                if (adHourtime == 0L) SPUtils.getInstance()
                    .put("news_detail_banner_gdt_hour_time", System.currentTimeMillis())
                val adDaytime = SPUtils.getInstance().get("news_detail_banner_gdt_day_time", "")
                if (adDaytime == "") {//获取当前年月日
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val currentTimeStr = "${time.year}年${month}月${time.monthDay}日"
                    SPUtils.getInstance().put("news_detail_banner_gdt_day_time", currentTimeStr)
                }

                var hourCount = SPUtils.getInstance().get("news_detail_banner_gdt_hour_count", 0)
                var dayCount = SPUtils.getInstance().get("news_detail_banner_gdt_day_count", 0)
                var sumCount = SPUtils.getInstance().get("news_detail_banner_gdt_sum_count", 0)
                hourCount++
                dayCount++
                sumCount++
                SPUtils.getInstance().put("news_detail_banner_gdt_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_banner_gdt_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_banner_gdt_sum_count", sumCount)
                SPUtils.getInstance()
                    .put("news_detail_banner_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                val adHourtime = SPUtils.getInstance().get("news_detail_banner_ks_hour_time", 0L)
                if (adHourtime == 0L) SPUtils.getInstance()
                    .put("news_detail_banner_ks_hour_time", System.currentTimeMillis())
                val adDaytime = SPUtils.getInstance().get("news_detail_banner_ks_day_time", "")
                if (adDaytime == "") {//获取当前年月日
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val currentTimeStr = "${time.year}年${month}月${time.monthDay}日"
                    SPUtils.getInstance().put("news_detail_banner_ks_day_time", currentTimeStr)
                }

                var hourCount = SPUtils.getInstance().get("news_detail_banner_ks_hour_count", 0)
                var dayCount = SPUtils.getInstance().get("news_detail_banner_ks_day_count", 0)
                var sumCount = SPUtils.getInstance().get("news_detail_banner_ks_sum_count", 0)
                hourCount++
                dayCount++
                sumCount++
                SPUtils.getInstance().put("news_detail_banner_ks_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_banner_ks_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_banner_ks_sum_count", sumCount)
                SPUtils.getInstance()
                    .put("news_detail_banner_ks_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                val adHourtime = SPUtils.getInstance().get("news_detail_banner_sg_hour_time", 0L)
                if (adHourtime == 0L) SPUtils.getInstance()
                    .put("news_detail_banner_sg_hour_time", System.currentTimeMillis())
                val adDaytime = SPUtils.getInstance().get("news_detail_banner_sg_day_time", "")
                if (adDaytime == "") {//获取当前年月日
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val currentTimeStr = "${time.year}年${month}月${time.monthDay}日"
                    SPUtils.getInstance().put("news_detail_banner_sg_day_time", currentTimeStr)
                }

                var hourCount = SPUtils.getInstance().get("news_detail_banner_sg_hour_count", 0)
                var dayCount = SPUtils.getInstance().get("news_detail_banner_sg_day_count", 0)
                var sumCount = SPUtils.getInstance().get("news_detail_banner_sg_sum_count", 0)
                hourCount++
                dayCount++
                sumCount++
                SPUtils.getInstance().put("news_detail_banner_sg_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_banner_sg_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_banner_sg_sum_count", sumCount)
                SPUtils.getInstance()
                    .put("news_detail_banner_sg_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    @JvmStatic
    fun loadBannerCounts3(ads: ArrayList<AdConfig2Data.Ads>, i: Int) {
        //加载统计数据
        when (ads[i].ad_id) {
            "1" -> {//穿山甲
                // The counts read here only roll over when resetBannerTimers runs. Loading without
                // it can return hour and day counts from a window that has already expired.
                bannerHourCount3 = SPUtils.getInstance().get("news_detail_banner_csj_hour_count", 0)
                // Day counts are keyed per network, so each network's daily total is tracked
                // independently of the others.
                bannerDayCount3 = SPUtils.getInstance().get("news_detail_banner_csj_day_count", 0)
                bannerSumCount3 = SPUtils.getInstance().get("news_detail_banner_csj_sum_count", 0)
                bannerIntervalStartTime3 =
                    SPUtils.getInstance().get("news_detail_banner_csj_interval_start_time", 0L)
            }
            "2" -> {//优量汇
                bannerHourCount3 = SPUtils.getInstance().get("news_detail_banner_gdt_hour_count", 0)
                bannerDayCount3 = SPUtils.getInstance().get("news_detail_banner_gdt_day_count", 0)
                bannerSumCount3 = SPUtils.getInstance().get("news_detail_banner_gdt_sum_count", 0)
                bannerIntervalStartTime3 =
                    SPUtils.getInstance().get("news_detail_banner_gdt_interval_start_time", 0L)
            }
            "3" -> {//快手
                bannerHourCount3 = SPUtils.getInstance().get("news_detail_banner_ks_hour_count", 0)
                bannerDayCount3 = SPUtils.getInstance().get("news_detail_banner_ks_day_count", 0)
                bannerSumCount3 = SPUtils.getInstance().get("news_detail_banner_ks_sum_count", 0)
                bannerIntervalStartTime3 =
                    SPUtils.getInstance().get("news_detail_banner_ks_interval_start_time", 0L)
            }
            "4" -> {
                bannerHourCount3 = SPUtils.getInstance().get("news_detail_banner_sg_hour_count", 0)
                bannerDayCount3 = SPUtils.getInstance().get("news_detail_banner_sg_day_count", 0)
                bannerSumCount3 = SPUtils.getInstance().get("news_detail_banner_sg_sum_count", 0)
                bannerIntervalStartTime3 =
                    SPUtils.getInstance().get("news_detail_banner_sg_interval_start_time", 0L)
            }
        }
    }


}
