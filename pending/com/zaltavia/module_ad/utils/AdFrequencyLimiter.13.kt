package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

// Keeps ad show counters for short video full-screen and news list express ads.
object AdFrequencyLimiter {
    /**
     * Only loadShowCounts writes these four fields, copying one channel's stored values into them.
     * They live in process memory and start at zero on each launch.
     */
    private var hourCount = 0           //小时内展示次数
    private var dayCount = 0            //当日内展示次数
    private var sumCount = 0            //累计展示次数
    /**
     * Holds the millisecond time of that channel's last recorded short video full-screen show, or
     * 0 when none was ever recorded.
     */
    private var cacheIntervalTime = 0L  //上次展示的时间

    //短视频全屏广告展示记录
    @JvmStatic
    fun recordShortVideoFullScreenShow(channel: String) {
        // Each channel keeps its own keys, named short_video_full_screen_<channel>_<field>. Any
        // channel other than csj, gdt, ks or sg matches no branch and records nothing.
        when (channel) {
            "csj" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["short_video_full_screen_csj_hour_time", 0L] == 0L) {
                    // A stored 0 means no hour window has started, so the first show opens it at
                    // the current time. Later shows leave the start untouched, which makes the
                    // window fixed rather than rolling.
                    SPUtils.getInstance().put(
                        "short_video_full_screen_csj_hour_time",
                        System.currentTimeMillis()
                    )
                }
                // An empty string means no day has been stamped yet, so only the first show stamps
                // it. This method never compares the stored day with today.
                if (SPUtils.getInstance()["short_video_full_screen_csj_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
                    // Time.month is zero-based, hence the +1. Year, month and day are not
                    // zero-padded and come from the device's current time zone. The string is
                    // therefore fit for equality checks only, not for ordering.
                    val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"
                    SPUtils.getInstance().put(
                        "short_video_full_screen_csj_day_time",
                        today
                    )
                }
                //time不为空 累计记录
                var hourTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_hour_count", 0]
                var dayTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_day_count", 0]
                var sumTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_sum_count", 0]
                // Each counter is read before any write, and a missing key reads as 0. The first
                // show therefore stores 1 in all three counters. This method only ever increases
                // them.
                SPUtils.getInstance().put(
                    "short_video_full_screen_csj_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "short_video_full_screen_csj_day_count",
                    dayTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "short_video_full_screen_csj_sum_count",
                    sumTimeCount + 1
                )
                //最终记录展示的时间
                SPUtils.getInstance().put(
                    "short_video_full_screen_csj_interval_start_time",
                    System.currentTimeMillis()
                )

            }
            "gdt" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["short_video_full_screen_gdt_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "short_video_full_screen_gdt_hour_time",
                        System.currentTimeMillis()
                    )
                }
                if (SPUtils.getInstance()["short_video_full_screen_gdt_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
                    val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"
                    SPUtils.getInstance().put(
                        "short_video_full_screen_gdt_day_time",
                        today
                    )
                }
                //time不为空 累计记录
                var hourTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_gdt_hour_count", 0]
                var dayTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_gdt_day_count", 0]
                var sumTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_gdt_sum_count", 0]
                SPUtils.getInstance().put(
                    "short_video_full_screen_gdt_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "short_video_full_screen_gdt_day_count",
                    dayTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "short_video_full_screen_gdt_sum_count",
                    sumTimeCount + 1
                )
                //最终记录展示的时间
                SPUtils.getInstance().put(
                    "short_video_full_screen_gdt_interval_start_time",
                    System.currentTimeMillis()
                )
            }
            "ks" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["short_video_full_screen_ks_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "short_video_full_screen_ks_hour_time",
                        System.currentTimeMillis()
                    )
                }
                if (SPUtils.getInstance()["short_video_full_screen_ks_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
                    val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"
                    SPUtils.getInstance().put(
                        "short_video_full_screen_ks_day_time",
                        today
                    )
                }
                //time不为空 累计记录
                var hourTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_ks_hour_count", 0]
                var dayTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_ks_day_count", 0]
                var sumTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_ks_sum_count", 0]
                SPUtils.getInstance().put(
                    "short_video_full_screen_ks_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "short_video_full_screen_ks_day_count",
                    dayTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "short_video_full_screen_ks_sum_count",
                    sumTimeCount + 1
                )
                //最终记录展示的时间
                SPUtils.getInstance().put(
                    "short_video_full_screen_ks_interval_start_time",
                    System.currentTimeMillis()
                )
            }
            "sg" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["short_video_full_screen_sg_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "short_video_full_screen_sg_hour_time",
                        System.currentTimeMillis()
                    )
                }
                if (SPUtils.getInstance()["short_video_full_screen_sg_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
                    val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"
                    SPUtils.getInstance().put(
                        "short_video_full_screen_sg_day_time",
                        today
                    )
                }
                //time不为空 累计记录
                var hourTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_sg_hour_count", 0]
                var dayTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_sg_day_count", 0]
                var sumTimeCount =
                    SPUtils.getInstance()["short_video_full_screen_sg_sum_count", 0]
                SPUtils.getInstance().put(
                    "short_video_full_screen_sg_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "short_video_full_screen_sg_day_count",
                    dayTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "short_video_full_screen_sg_sum_count",
                    sumTimeCount + 1
                )
                //最终记录展示的时间
                SPUtils.getInstance().put(
                    "short_video_full_screen_sg_interval_start_time",
                    System.currentTimeMillis()
                )
            }
        }
    }

    //读取所选广告渠道的短视频全屏展示次数和上次展示时间
    @JvmStatic
    fun loadShowCounts(list: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // list[index] throws IndexOutOfBoundsException when index is outside the list. ad_id "1"
        // to "4" maps to the csj, gdt, ks and sg keys. Any other id leaves the fields holding
        // whatever the previous call loaded.
        when (list[index].ad_id) {
            "1" -> {
                hourCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_hour_count", 0]
                dayCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_day_count", 0]
                sumCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_sum_count", 0]
                // 0 here means the channel has never recorded a show.
                cacheIntervalTime = SPUtils.getInstance()["short_video_full_screen_csj_interval_start_time",0L]
            }
            "2" -> {
                hourCount =
                    SPUtils.getInstance()["short_video_full_screen_gdt_hour_count", 0]
                dayCount =
                    SPUtils.getInstance()["short_video_full_screen_gdt_day_count", 0]
                sumCount =
                    SPUtils.getInstance()["short_video_full_screen_gdt_sum_count", 0]
                cacheIntervalTime = SPUtils.getInstance()["short_video_full_screen_gdt_interval_start_time",0L]
            }
            "3" -> {
                hourCount =
                    SPUtils.getInstance()["short_video_full_screen_ks_hour_count", 0]
                dayCount =
                    SPUtils.getInstance()["short_video_full_screen_ks_day_count", 0]
                sumCount =
                    SPUtils.getInstance()["short_video_full_screen_ks_sum_count", 0]
                cacheIntervalTime = SPUtils.getInstance()["short_video_full_screen_ks_interval_start_time",0L]
            }
            "4" -> {
                hourCount =
                    SPUtils.getInstance()["short_video_full_screen_sg_hour_count", 0]
                dayCount = SPUtils.getInstance()["short_video_full_screen_sg_day_count", 0]
                sumCount = SPUtils.getInstance()["short_video_full_screen_sg_sum_count", 0]
                cacheIntervalTime = SPUtils.getInstance()["short_video_full_screen_sg_interval_start_time",0L]
            }
        }
    }

    // —————— 信息流广告展示流控次数记录 ——————
    /**
     * 重置过期的信息流广告展示流控次数
     */
    @JvmStatic
    fun resetExpiredNewsListCounters() {
        // 获取小时计数的起始时间
        val csjHourTime = SPUtils.getInstance().get("news_list_express_csj_hour_time", 0L)
        // All start times and dates are read before any reset writes. Each check below therefore
        // compares against the values stored when the method began.
        val gdtHourTime = SPUtils.getInstance().get("news_list_express_gdt_hour_time", 0L)
        val ksHourTime = SPUtils.getInstance().get("news_list_express_ks_hour_time", 0L)
        val sgHourTime = SPUtils.getInstance().get("news_list_express_sg_hour_time", 0L)

        // 获取当日计数所记录的日期
        val csjDayTime = SPUtils.getInstance().get("news_list_express_csj_day_time", "")
        val gdtDayTime = SPUtils.getInstance().get("news_list_express_gdt_day_time", "")
        val ksDayTime = SPUtils.getInstance().get("news_list_express_ks_day_time", "")
        val sgDayTime = SPUtils.getInstance().get("news_list_express_sg_day_time", "")

        // 是否重置小时内广告展示的次数，只要过了1小时就重置
        if (System.currentTimeMillis() - csjHourTime!! > 60 * 60 * 1000) {
            // Reset happens only when more than 3,600,000 ms (60 × 60 × 1000) have passed since
            // the stored start, so at exactly one hour the count is kept. A stored 0 means no
            // window has started, and it always passes this check, so the window opens here with a
            // zero count. The new start is the current time, not the old start plus one hour. If
            // the clock moves backward, the difference is negative and no reset happens.
            SPUtils.getInstance().put(
                "news_list_express_csj_hour_time",
                System.currentTimeMillis()
            )
            SPUtils.getInstance().put(
                "news_list_express_csj_hour_count",
                0
            )
        }
        // gdt, ks and sg follow the same rule with their own keys, so resetting one channel never
        // touches another.
        if (System.currentTimeMillis() - gdtHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(
                "news_list_express_gdt_hour_time",
                System.currentTimeMillis()
            )
            SPUtils.getInstance().put(
                "news_list_express_gdt_hour_count",
                0
            )
        }
        if (System.currentTimeMillis() - ksHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(
                "news_list_express_ks_hour_time",
                System.currentTimeMillis()
            )
            SPUtils.getInstance().put(
                "news_list_express_ks_hour_count",
                0
            )
        }
        if (System.currentTimeMillis() - sgHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(
                "news_list_express_sg_hour_time",
                System.currentTimeMillis()
            )
            SPUtils.getInstance().put(
                "news_list_express_sg_hour_count",
                0
            )
        }

        // 是否重置当日内广告展示的次数，只要过了1天就重置
        val setTime = Time()
        // The date string is built once and shared by all four channel checks. All channels
        // compare against the same day even if the call runs across midnight.
        setTime.setToNow()
        val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"

        // 日期与记录的不同则重置
        if (today != csjDayTime) {
            // Any mismatch resets the count, including an empty stored date and a clock set back
            // to an earlier day. The new date is stored along with a zero count.
            SPUtils.getInstance().put(
                "news_list_express_csj_day_time",
                today
            )
            SPUtils.getInstance().put(
                "news_list_express_csj_day_count",
                0
            )
        }

        if (today != gdtDayTime) {
            SPUtils.getInstance().put(
                "news_list_express_gdt_day_time",
                today
            )
            SPUtils.getInstance().put(
                "news_list_express_gdt_day_count",
                0
            )
        }
        if (today != ksDayTime) {
            SPUtils.getInstance().put(
                "news_list_express_ks_day_time",
                today
            )
            SPUtils.getInstance().put(
                "news_list_express_ks_day_count",
                0
            )
        }
        if (today != sgDayTime) {
            SPUtils.getInstance().put(
                "news_list_express_sg_day_time",
                today
            )
            SPUtils.getInstance().put(
                "news_list_express_sg_day_count",
                0
            )
        }
    }
    /**
     * 信息流广告 - 记录广告展示
     * @param channel 当前广告商名称
     */
    @JvmStatic
    fun recordNewsListExpressShow(channel: String) {
        // Channel names and the no-match behaviour are the same as in the short video method. Keys
        // use the news_list_express_ prefix, so the two ad types never share counters.
        when (channel) {
            "csj" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["news_list_express_csj_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "news_list_express_csj_hour_time",
                        System.currentTimeMillis()
                    )
                }
                // The day is stamped only when empty. If resetExpiredNewsListCounters has already
                // run, the date and hour start are set and both stamping branches are skipped.
                if (SPUtils.getInstance()["news_list_express_csj_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
                    val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"
                    SPUtils.getInstance().put(
                        "news_list_express_csj_day_time",
                        today
                    )
                }

                // 维护 [小时内]、[当日内]、[累计] 展示次数，加一
                var hourTimeCount =
                    SPUtils.getInstance()["news_list_express_csj_hour_count", 0]
                var dayTimeCount =
                    SPUtils.getInstance()["news_list_express_csj_day_count", 0]
                var sumTimeCount =
                    SPUtils.getInstance()["news_list_express_csj_sum_count", 0]
                SPUtils.getInstance().put(
                    "news_list_express_csj_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "news_list_express_csj_day_count",
                    dayTimeCount + 1
                )
                // resetExpiredNewsListCounters never clears the sum count, so it keeps growing
                // across hours and days. The interval start time written after it is the time of
                // the most recent show.
                SPUtils.getInstance().put(
                    "news_list_express_csj_sum_count",
                    sumTimeCount + 1
                )

                //最终记录展示的时间
                SPUtils.getInstance().put(
                    "news_list_express_csj_interval_start_time",
                    System.currentTimeMillis()
                )

            }
            "gdt" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["news_list_express_gdt_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "news_list_express_gdt_hour_time",
                        System.currentTimeMillis()
                    )
                }
                if (SPUtils.getInstance()["news_list_express_gdt_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
                    val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"
                    SPUtils.getInstance().put(
                        "news_list_express_gdt_day_time",
                        today
                    )
                }

                // 维护 [小时内]、[当日内]、[累计] 展示次数，加一
                var hourTimeCount =
                    SPUtils.getInstance()["news_list_express_gdt_hour_count", 0]
                var dayTimeCount =
                    SPUtils.getInstance()["news_list_express_gdt_day_count", 0]
                var sumTimeCount =
                    SPUtils.getInstance()["news_list_express_gdt_sum_count", 0]
                SPUtils.getInstance().put(
                    "news_list_express_gdt_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "news_list_express_gdt_day_count",
                    dayTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "news_list_express_gdt_sum_count",
                    sumTimeCount + 1
                )
                //最终记录展示的时间
                SPUtils.getInstance().put(
                    "news_list_express_gdt_interval_start_time",
                    System.currentTimeMillis()
                )
            }
            "ks" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["news_list_express_ks_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "news_list_express_ks_hour_time",
                        System.currentTimeMillis()
                    )
                }
                if (SPUtils.getInstance()["news_list_express_ks_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
                    val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"
                    SPUtils.getInstance().put(
                        "news_list_express_ks_day_time",
                        today
                    )
                }

                // 维护 [小时内]、[当日内]、[累计] 展示次数，加一
                var hourTimeCount =
                    SPUtils.getInstance()["news_list_express_ks_hour_count", 0]
                var dayTimeCount =
                    SPUtils.getInstance()["news_list_express_ks_day_count", 0]
                var sumTimeCount =
                    SPUtils.getInstance()["news_list_express_ks_sum_count", 0]
                SPUtils.getInstance().put(
                    "news_list_express_ks_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "news_list_express_ks_day_count",
                    dayTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "news_list_express_ks_sum_count",
                    sumTimeCount + 1
                )
                //最终记录展示的时间
                SPUtils.getInstance().put(
                    "news_list_express_ks_interval_start_time",
                    System.currentTimeMillis()
                )
            }
            "sg" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["news_list_express_sg_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "news_list_express_sg_hour_time",
                        System.currentTimeMillis()
                    )
                }
                if (SPUtils.getInstance()["news_list_express_sg_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
                    val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"
                    SPUtils.getInstance().put(
                        "news_list_express_sg_day_time",
                        today
                    )
                }

                // 维护 [小时内]、[当日内]、[累计] 展示次数，加一
                var hourTimeCount =
                    SPUtils.getInstance()["news_list_express_sg_hour_count", 0]
                var dayTimeCount =
                    SPUtils.getInstance()["news_list_express_sg_day_count", 0]
                var sumTimeCount =
                    SPUtils.getInstance()["news_list_express_sg_sum_count", 0]
                SPUtils.getInstance().put(
                    "news_list_express_sg_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "news_list_express_sg_day_count",
                    dayTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "news_list_express_sg_sum_count",
                    sumTimeCount + 1
                )
                //最终记录展示的时间
                SPUtils.getInstance().put(
                    "news_list_express_sg_interval_start_time",
                    System.currentTimeMillis()
                )
            }
        }
    }


}
