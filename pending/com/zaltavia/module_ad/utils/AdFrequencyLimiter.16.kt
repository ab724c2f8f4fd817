package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import java.util.ArrayList
import kotlin.jvm.JvmStatic

/**
 * Counts and timestamps are persisted through SPUtils under per-network keys, so they survive a
 * restart. The fields in this object only cache values in memory, and that cache is shared by
 * every caller in the process.
 */
object AdFrequencyLimiter {

    /**
     * 各类广告的本地计数与时间缓存
     */
    private var adCount1 = 0
    private var adTime1 = 0L
    private var adCount2 = 0
    private var adTime2 = 0L
    private var adCount3 = 0
    private var adSecondCount3 = 0
    private var adTime3 = 0L
    private var adCount4 = 0
    private var adTime4 = 0L
    private var adCount5 = 0
    private var adTime5 = 0L
    private var adCount6 = 0
    private var adTime6 = 0L
    private var adCount7 = 0
    private var adTime7 = 0L
    private var adCount8 = 0
    private var adTime8 = 0L
    private var adCount9 = 0
    private var adTime9 = 0L
    private var adCount10 = 0
    private var adTime10 = 0L
    private var adCount11 = 0
    private var adTime11 = 0L
    private var adCount12 = 0
    private var adTime12 = 0L
    private var adCount13 = 0
    private var adTime13 = 0L
    private var adCount14 = 0
    private var adTime14 = 0L
    private var adCount15 = 0
    private var adTime15 = 0L
    private var adCount16 = 0
    private var adTime16 = 0L
    private var adCount17 = 0
    private var adTime17 = 0L
    private var adCount18 = 0
    private var adTime18 = 0L

    /**
     * express 广告的请求计数与时间缓存
     */
    private var expressHourCount = 0
    private var expressDayCount = 0
    private var expressSumCount = 0
    private var expressIntervalStartTime = 0L

    /**
     * 记录 express 广告的请求次数与时间
     */
    @JvmStatic
    fun recordExpressRequest(string: String) {
        // The string selects which set of keys to update. Any value other than "gdt", "csj", "sg"
        // or "ks" writes nothing.
        when (string) {
            "gdt" -> {
                val hourStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_hour_time", 0L)
                // The hour start is stamped only while the stored value is still 0, so it keeps
                // the time of the first recorded request. Later calls leave it unchanged.
                if (hourStartTime != null && hourStartTime == 0L) {
                    SPUtils.getInstance()
                        .put("news_detail_recommend_express_gdt_hour_time", System.currentTimeMillis())
                }
                val dayStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_day_time", "")
                // The day start is written only while the stored string is empty, so the first
                // request's date is kept.
                if (dayStartTime == "") {
                    val mTime = Time()
                    mTime.setToNow()
                    // Time.month is zero-based, hence the +1. For example, a month value of 2 is
                    // stored as 3月. The date comes from the device's local time zone because
                    // Time() uses the default zone.
                    val preStart =
                        mTime.year.toString() + "年" + (mTime.month + 1) + "月" + mTime.monthDay + "日"
                    SPUtils.getInstance().put("news_detail_recommend_express_gdt_day_time", preStart)
                }
                // Absent keys read as 0, so the first request for a network stores 1 in each
                // counter.
                var hourCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_hour_count", 0)
                var dayCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_day_count", 0)
                var sumCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_sum_count", 0)
                // The hour, day and total counters always advance together by exactly one per
                // call. Nothing in this method lowers them.
                hourCount++
                dayCount++
                sumCount++
                SPUtils.getInstance().put("news_detail_recommend_express_gdt_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_recommend_express_gdt_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_recommend_express_gdt_sum_count", sumCount)
                // Unlike the hour and day starts, this timestamp is overwritten on every call. It
                // therefore always holds the time of the most recent request for this network.
                SPUtils.getInstance()
                    .put(
                        "news_detail_recommend_express_gdt_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
            "csj" -> {
                // This follows the same sequence as the gdt branch, using the csj keys.
                val hourStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_csj_hour_time", 0L)
                if (hourStartTime != null && hourStartTime == 0L) {
                    SPUtils.getInstance()
                        .put("news_detail_recommend_express_csj_hour_time", System.currentTimeMillis())
                }
                val dayStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_csj_day_time", "")
                if (dayStartTime == "") {
                    val mTime = Time()
                    mTime.setToNow()
                    val preStart =
                        mTime.year.toString() + "年" + (mTime.month + 1) + "月" + mTime.monthDay + "日"
                    SPUtils.getInstance().put("news_detail_recommend_express_csj_day_time", preStart)
                }
                var hourCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_csj_hour_count", 0)
                var dayCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_csj_day_count", 0)
                var sumCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_csj_sum_count", 0)
                hourCount++
                dayCount++
                sumCount++
                SPUtils.getInstance().put("news_detail_recommend_express_csj_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_recommend_express_csj_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_recommend_express_csj_sum_count", sumCount)
                SPUtils.getInstance()
                    .put(
                        "news_detail_recommend_express_csj_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
            "sg" -> {
                // This follows the same sequence as the gdt branch, using the sg keys.
                val hourStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_sg_hour_time", 0L)
                if (hourStartTime != null && hourStartTime == 0L) {
                    SPUtils.getInstance()
                        .put("news_detail_recommend_express_sg_hour_time", System.currentTimeMillis())
                }
                val dayStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_sg_day_time", "")
                if (dayStartTime == "") {
                    val mTime = Time()
                    mTime.setToNow()
                    val preStart =
                        mTime.year.toString() + "年" + (mTime.month + 1) + "月" + mTime.monthDay + "日"
                    SPUtils.getInstance().put("news_detail_recommend_express_sg_day_time", preStart)
                }
                var hourCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_sg_hour_count", 0)
                var dayCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_sg_day_count", 0)
                var sumCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_sg_sum_count", 0)
                hourCount++
                dayCount++
                sumCount++
                SPUtils.getInstance().put("news_detail_recommend_express_sg_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_recommend_express_sg_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_recommend_express_sg_sum_count", sumCount)
                SPUtils.getInstance()
                    .put(
                        "news_detail_recommend_express_sg_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
            "ks" -> {
                // This follows the same sequence as the gdt branch, using the ks keys.
                val hourStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_ks_hour_time", 0L)
                if (hourStartTime != null && hourStartTime == 0L) {
                    SPUtils.getInstance()
                        .put("news_detail_recommend_express_ks_hour_time", System.currentTimeMillis())
                }
                val dayStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_ks_day_time", "")
                if (dayStartTime == "") {
                    val mTime = Time()
                    mTime.setToNow()
                    val preStart =
                        mTime.year.toString() + "年" + (mTime.month + 1) + "月" + mTime.monthDay + "日"
                    SPUtils.getInstance().put("news_detail_recommend_express_ks_day_time", preStart)
                }
                var hourCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_ks_hour_count", 0)
                var dayCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_ks_day_count", 0)
                var sumCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_ks_sum_count", 0)
                hourCount++
                dayCount++
                sumCount++
                SPUtils.getInstance().put("news_detail_recommend_express_ks_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_recommend_express_ks_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_recommend_express_ks_sum_count", sumCount)
                SPUtils.getInstance()
                    .put(
                        "news_detail_recommend_express_ks_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
        }
    }

    /**
     * 按 ad_id 加载 express 广告的请求次数与时间
     */
    @JvmStatic
    fun loadExpressCounts3(
        ads: ArrayList<AdConfig2Data.Ads>,
        position: Int
    ) {
        // position must be a valid index into ads, or the lookup throws IndexOutOfBoundsException.
        // ad_id maps to key sets as follows: "1" to csj, "2" to gdt, "3" to ks and "4" to sg. Any
        // other id leaves the cached fields holding whatever an earlier call loaded.
        when (ads[position].ad_id) {
            "4" -> {
                // The keys read here must match the ones recordExpressRequest writes for the same
                // network, or the loaded counts stay at their 0 defaults.
                this.expressHourCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_sg_hour_count", 0)
                this.expressDayCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_sg_day_count", 0)
                this.expressSumCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_sg_sum_count", 0)
                // A result of 0 means no request has been recorded for this network yet.
                this.expressIntervalStartTime = SPUtils.getInstance()
                    .get("news_detail_recommend_express_sg_interval_start_time", 0L)
            }
            "3" -> {
                this.expressHourCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_ks_hour_count", 0)
                this.expressDayCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_ks_day_count", 0)
                this.expressSumCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_ks_sum_count", 0)
                this.expressIntervalStartTime = SPUtils.getInstance()
                    .get("news_detail_recommend_express_ks_interval_start_time", 0L)
            }
            "2" -> {
                this.expressHourCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_gdt_hour_count", 0)
                this.expressDayCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_gdt_day_count", 0)
                this.expressSumCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_gdt_sum_count", 0)
                this.expressIntervalStartTime = SPUtils.getInstance()
                    .get("news_detail_recommend_express_gdt_interval_start_time", 0L)
            }
            "1" -> {
                this.expressHourCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_csj_hour_count", 0)
                this.expressDayCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_csj_day_count", 0)
                this.expressSumCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_csj_sum_count", 0)
                this.expressIntervalStartTime = SPUtils.getInstance()
                    .get("news_detail_recommend_express_csj_interval_start_time", 0L)
            }
        }
    }

    @JvmStatic
    fun noOp01() {}

    @JvmStatic
    fun noOp02() {}

    @JvmStatic
    fun noOp03() {}

    @JvmStatic
    fun noOp04() {}

    @JvmStatic
    fun noOp05() {}

    @JvmStatic
    fun noOp06() {}

    @JvmStatic
    fun noOp07() {}

    @JvmStatic
    fun noOp08() {}

    @JvmStatic
    fun noOp09() {}

    @JvmStatic
    fun noOp10() {}

    @JvmStatic
    fun noOp11() {}

    @JvmStatic
    fun noOp12() {}

    @JvmStatic
    fun noOp13() {}

    @JvmStatic
    fun noOp14() {}

    @JvmStatic
    fun noOp15() {}

    @JvmStatic
    fun noOp16() {}

    @JvmStatic
    fun noOp17() {}

    @JvmStatic
    fun noOp18() {}

    @JvmStatic
    fun noOp19() {}

    @JvmStatic
    fun noOp20() {}

    @JvmStatic
    fun noOp21() {}

    @JvmStatic
    fun noOp22() {}

    @JvmStatic
    fun noOp23() {}

    @JvmStatic
    fun noOp24() {}

    @JvmStatic
    fun noOp25() {}

    @JvmStatic
    fun noOp26() {}

    @JvmStatic
    fun noOp27() {}

    @JvmStatic
    fun noOp28() {}

    @JvmStatic
    fun noOp29() {}

    @JvmStatic
    fun noOp30() {}

    @JvmStatic
    fun noOp31() {}

    @JvmStatic
    fun noOp32() {}

    @JvmStatic
    fun noOp33() {}

    @JvmStatic
    fun noOp34() {}

    @JvmStatic
    fun noOp35() {}

    @JvmStatic
    fun noOp36() {}

    @JvmStatic
    fun noOp37() {}

    @JvmStatic
    fun noOp38() {}

    @JvmStatic
    fun noOp39() {}

    @JvmStatic
    fun noOp40() {}

    @JvmStatic
    fun noOp41() {}

    @JvmStatic
    fun noOp42() {}

    @JvmStatic
    fun noOp43() {}

    @JvmStatic
    fun noOp44() {}

    @JvmStatic
    fun noOp45() {}

    @JvmStatic
    fun noOp46() {}

    @JvmStatic
    fun noOp47() {}

    @JvmStatic
    fun noOp48() {}

    @JvmStatic
    fun noOp49() {}

    @JvmStatic
    fun noOp50() {}

    @JvmStatic
    fun noOp51() {}

    @JvmStatic
    fun noOp52() {}

    @JvmStatic
    fun noOp53() {}

    @JvmStatic
    fun noOp54() {}

    @JvmStatic
    fun noOp55() {}

    @JvmStatic
    fun noOp56() {}

    @JvmStatic
    fun noOp57() {}

    @JvmStatic
    fun noOp58() {}

    @JvmStatic
    fun noOp59() {}

    @JvmStatic
    fun noOp60() {}

    @JvmStatic
    fun noOp61() {}

    @JvmStatic
    fun noOp62() {}

    @JvmStatic
    fun noOp63() {}

    @JvmStatic
    fun noOp64() {}

    @JvmStatic
    fun noOp65() {}

    @JvmStatic
    fun noOp66() {}

    @JvmStatic
    fun noOp67() {}

    @JvmStatic
    fun noOp68() {}

    @JvmStatic
    fun noOp69() {}

    @JvmStatic
    fun noOp70() {}

    @JvmStatic
    fun noOp71() {}

    @JvmStatic
    fun noOp72() {}

    @JvmStatic
    fun noOp73() {}

    @JvmStatic
    fun noOp74() {}

    @JvmStatic
    fun noOp75() {}

    @JvmStatic
    fun noOp76() {}
}
