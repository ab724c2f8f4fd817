package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

// Show counters of the express ads, kept per ad network in SPUtils.
object AdFrequencyLimiter {


    /**
     * These four fields hold the counts of whichever network loadDialogCounts read last. They are
     * not kept per network.
     */
    private var dialogHourCount: Int = 0//一小时内显示次数
    private var dialogDayCount: Int = 0//一天内显示次数
    private var dialogSumCount: Int = 0//历史总共显示次数
    private var dialogIntervalStartTime: Long = 0//记录间隔时间

    /**
     * Records one express dialog ad show for the network code "gdt", "csj", "ks" or "sg". Any
     * other string matches no branch and changes nothing. Each call raises that network's hour,
     * day and total counts by one and stamps the show time.
     */
    @JvmStatic
    fun recordDialogShow(string: String) {
        when (string) {
            "gdt" -> {

                //gdt广点通  2是广点通
                val ad_express_dialog_gdt_hour_time =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_hour_time", 0L) as Long?

                if (ad_express_dialog_gdt_hour_time == 0L) {
                    // The hour start is written only while the key is absent and reads as 0. This
                    // method never moves it forward, so an existing hour window keeps its first
                    // start time.
                    SPUtils.getInstance()
                        .put("ad_express_dialog_gdt_hour_time", System.currentTimeMillis())
                }


                // The day stamp is read before the count is incremented. A missing stamp is
                // written below, but the count itself is never cleared here.
                val ad_express_dialog_gdt_day_time =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_day_time", "") as String?

                var ad_express_dialog_gdt_day_count =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_day_count", 0) as Int


                // An empty string means no day has been recorded yet. Once a stamp exists it is
                // left as is, even if the day has changed.
                if (ad_express_dialog_gdt_day_time == "") {
                    //时间是空的
                    val time = Time()
                    // Time.month is 0-based, hence the +1. Month and day are not zero-padded, so
                    // this string only works for an exact equality check, not for sorting.
                    time.setToNow()
                    SPUtils.getInstance()
                        .put(
                            "ad_express_dialog_gdt_day_time",
                            (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日"
                        )
                }

                // The hour, day and total counts are all raised by one on every show. Nothing in
                // this method limits them or compares them against a limit.
                var ad_express_dialog_gdt_hour_count =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_hour_count", 0) as Int


                //1小时内的
                ad_express_dialog_gdt_hour_count++
                //1天内的
                ad_express_dialog_gdt_day_count++
                var ad_express_dialog_gdt_sum_count =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_sum_count", 0) as Int
                //总共的
                ad_express_dialog_gdt_sum_count++


                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_hour_count", ad_express_dialog_gdt_hour_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_day_count", ad_express_dialog_gdt_day_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_sum_count", ad_express_dialog_gdt_sum_count)

                // Overwritten on every show, so this holds the time of the latest show in
                // milliseconds, not the start of a window.
                SPUtils.getInstance()
                    .put(
                        "ad_express_dialog_gdt_interval_start_time",
                        System.currentTimeMillis()
                    ) //毫秒时间戳


            }
            "csj" -> {
                //csj穿山甲  1是穿山甲
                val ad_express_dialog_csj_hour_time =
                    SPUtils.getInstance().get("ad_express_dialog_csj_hour_time", 0L) as Long?

                if (ad_express_dialog_csj_hour_time == 0L) {
                    // Same sequence as the "gdt" branch, on the csj keys.
                    SPUtils.getInstance()
                        .put("ad_express_dialog_csj_hour_time", System.currentTimeMillis())
                }


                val ad_express_dialog_csj_day_time =
                    SPUtils.getInstance().get("ad_express_dialog_csj_day_time", "") as String?

                var ad_express_dialog_csj_day_count =
                    SPUtils.getInstance().get("ad_express_dialog_csj_day_count", 0) as Int

                if (ad_express_dialog_csj_day_time == "") {
                    //时间是空的
                    val time = Time()
                    time.setToNow()
                    SPUtils.getInstance()
                        .put(
                            "ad_express_dialog_csj_day_time",
                            (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日"
                        )
                }


                var ad_express_dialog_csj_hour_count =
                    SPUtils.getInstance().get("ad_express_dialog_csj_hour_count", 0) as Int


                //1小时内的
                ad_express_dialog_csj_hour_count++
                //1天内的
                ad_express_dialog_csj_day_count++
                var ad_express_dialog_csj_sum_count =
                    SPUtils.getInstance().get("ad_express_dialog_csj_sum_count", 0) as Int
                //总共的
                ad_express_dialog_csj_sum_count++

                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_hour_count", ad_express_dialog_csj_hour_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_day_count", ad_express_dialog_csj_day_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_sum_count", ad_express_dialog_csj_sum_count)

                SPUtils.getInstance()
                    .put(
                        "ad_express_dialog_csj_interval_start_time",
                        System.currentTimeMillis()
                    ) //毫秒时间戳
            }
            "ks" -> {
                //ks快手  3是快手
                val ad_express_dialog_ks_hour_time =
                    SPUtils.getInstance().get("ad_express_dialog_ks_hour_time", 0L) as Long?

                if (ad_express_dialog_ks_hour_time == 0L) {
                    // Same sequence as the "gdt" branch, on the ks keys.
                    SPUtils.getInstance()
                        .put("ad_express_dialog_ks_hour_time", System.currentTimeMillis())
                }


                val ad_express_dialog_ks_day_time =
                    SPUtils.getInstance().get("ad_express_dialog_ks_day_time", "") as String?

                var ad_express_dialog_ks_day_count =
                    SPUtils.getInstance().get("ad_express_dialog_ks_day_count", 0) as Int


                if (ad_express_dialog_ks_day_time == "") {
                    //时间是空的
                    val time = Time()
                    time.setToNow()
                    SPUtils.getInstance()
                        .put(
                            "ad_express_dialog_ks_day_time",
                            (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日"
                        )
                }

                var ad_express_dialog_ks_hour_count =
                    SPUtils.getInstance().get("ad_express_dialog_ks_hour_count", 0) as Int


                //1小时内的
                ad_express_dialog_ks_hour_count++
                //1天内的
                ad_express_dialog_ks_day_count++
                var ad_express_dialog_ks_sum_count =
                    SPUtils.getInstance().get("ad_express_dialog_ks_sum_count", 0) as Int
                //总共的
                ad_express_dialog_ks_sum_count++


                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_hour_count", ad_express_dialog_ks_hour_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_day_count", ad_express_dialog_ks_day_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_sum_count", ad_express_dialog_ks_sum_count)

                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_interval_start_time", System.currentTimeMillis()) //毫秒时间戳

            }
            "sg" -> {
                //sg  4是sg
                val ad_express_dialog_sg_hour_time =
                    SPUtils.getInstance().get("ad_express_dialog_sg_hour_time", 0L) as Long?

                if (ad_express_dialog_sg_hour_time == 0L) {
                    // Same sequence as the "gdt" branch, on the sg keys.
                    SPUtils.getInstance()
                        .put("ad_express_dialog_sg_hour_time", System.currentTimeMillis())
                }


                val ad_express_dialog_sg_day_time =
                    SPUtils.getInstance().get("ad_express_dialog_sg_day_time", "") as String?

                var ad_express_dialog_sg_day_count =
                    SPUtils.getInstance().get("ad_express_dialog_sg_day_count", 0) as Int


                if (ad_express_dialog_sg_day_time == "") {
                    //时间是空的
                    val time = Time()
                    time.setToNow()
                    SPUtils.getInstance()
                        .put(
                            "ad_express_dialog_sg_day_time",
                            (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日"
                        )
                }

                var ad_express_dialog_sg_hour_count =
                    SPUtils.getInstance().get("ad_express_dialog_sg_hour_count", 0) as Int


                //1小时内的
                ad_express_dialog_sg_hour_count++
                //1天内的
                ad_express_dialog_sg_day_count++
                var ad_express_dialog_sg_sum_count =
                    SPUtils.getInstance().get("ad_express_dialog_sg_sum_count", 0) as Int
                //总共的
                ad_express_dialog_sg_sum_count++


                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_hour_count", ad_express_dialog_sg_hour_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_day_count", ad_express_dialog_sg_day_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_sum_count", ad_express_dialog_sg_sum_count)

                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_interval_start_time", System.currentTimeMillis()) //毫秒时间戳
            }

        }


    }

    /**
     * Copies the stored dialog counts and last show time of the network chosen by ads[index] into
     * the fields above. An index outside the list throws IndexOutOfBoundsException.
     */
    @JvmStatic
    fun loadDialogCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // ad_id maps as "1" to csj, "2" to gdt, "3" to ks and "4" to sg. This order differs from
        // the branch order in recordDialogShow. Any other id leaves all four fields at their
        // previous values.
        when (ads.get(index).ad_id) {
            "1" -> {
                dialogHourCount = SPUtils.getInstance().get("ad_express_dialog_csj_hour_count", 0) as Int
                dialogDayCount = SPUtils.getInstance().get("ad_express_dialog_csj_day_count", 0) as Int
                dialogSumCount = SPUtils.getInstance().get("ad_express_dialog_csj_sum_count", 0) as Int
                // A network with no recorded show yields 0 here, and the counts above yield 0 too.
                dialogIntervalStartTime =
                    SPUtils.getInstance().get("ad_express_dialog_csj_interval_start_time", 0L) as Long

            }
            "2" -> {
                dialogHourCount = SPUtils.getInstance().get("ad_express_dialog_gdt_hour_count", 0) as Int
                dialogDayCount = SPUtils.getInstance().get("ad_express_dialog_gdt_day_count", 0) as Int
                dialogSumCount = SPUtils.getInstance().get("ad_express_dialog_gdt_sum_count", 0) as Int
                dialogIntervalStartTime =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_interval_start_time", 0L) as Long
            }
            "3" -> {
                dialogHourCount = SPUtils.getInstance().get("ad_express_dialog_ks_hour_count", 0) as Int
                dialogDayCount = SPUtils.getInstance().get("ad_express_dialog_ks_day_count", 0) as Int
                dialogSumCount = SPUtils.getInstance().get("ad_express_dialog_ks_sum_count", 0) as Int
                dialogIntervalStartTime =
                    SPUtils.getInstance().get("ad_express_dialog_ks_interval_start_time", 0L) as Long
            }
            "4" -> {
                dialogHourCount = SPUtils.getInstance().get("ad_express_dialog_sg_hour_count", 0) as Int
                dialogDayCount = SPUtils.getInstance().get("ad_express_dialog_sg_day_count", 0) as Int
                dialogSumCount = SPUtils.getInstance().get("ad_express_dialog_sg_sum_count", 0) as Int
                dialogIntervalStartTime =
                    SPUtils.getInstance().get("ad_express_dialog_sg_interval_start_time", 0L) as Long
            }
        }
    }

    /**
     * Starts new hour and day windows for the home_page counters of all four networks. It touches
     * only home_page keys. The dialog counters written by recordDialogShow are never reset here.
     */
    @JvmStatic
    fun resetHomePageCounters() {
        //csj穿山甲

        val ad_express_home_page_csj_hour_time =
            SPUtils.getInstance().get("ad_express_home_page_csj_hour_time", 0L) as Long?

        //gdt广点通

        val ad_express_home_page_gdt_hour_time =
            SPUtils.getInstance().get("ad_express_home_page_gdt_hour_time", 0L) as Long?
        //ks快手
        val ad_express_home_page_ks_hour_time =
            SPUtils.getInstance().get("ad_express_home_page_ks_hour_time", 0L) as Long?

        //sg

        val ad_express_home_page_sg_hour_time =
            SPUtils.getInstance().get("ad_express_home_page_sg_hour_time", 0L) as Long?

        //记录天数
        var ad_express_home_page_csj_day_time =
            SPUtils.getInstance().get("ad_express_home_page_csj_day_time", "") as String?//穿山甲

        var ad_express_home_page_gdt_day_time =
            SPUtils.getInstance().get("ad_express_home_page_gdt_day_time", "") as String? //广点通

        var ad_express_home_page_ks_day_time =
            SPUtils.getInstance().get("ad_express_home_page_ks_day_time", "") as String? //ks

        var ad_express_home_page_sg_day_time =
            SPUtils.getInstance().get("ad_express_home_page_sg_day_time", "") as String? //sg

        // csj
        if (System.currentTimeMillis() - ad_express_home_page_csj_hour_time!! > 60 * 60 * 1000) {
            //超过1个小时
            SPUtils.getInstance().put("ad_express_home_page_csj_hour_time", System.currentTimeMillis())
            // A new hour window starts only when strictly more than 60 * 60 * 1000 = 3,600,000 ms
            // have passed since the stored start. At exactly 3,600,000 ms nothing resets. A
            // missing start reads as 0, so the first call always opens a window and zeroes the
            // count.
            SPUtils.getInstance().put("ad_express_home_page_csj_hour_count", 0)

        }

        // gdt
        if (System.currentTimeMillis() - ad_express_home_page_gdt_hour_time!! > 60 * 60 * 1000) {
            //超过1个小时
            SPUtils.getInstance().put("ad_express_home_page_gdt_hour_time", System.currentTimeMillis())
            // Start time and count are written together so the window and its count stay paired.
            SPUtils.getInstance().put("ad_express_home_page_gdt_hour_count", 0)

        }
        // ks
        if (System.currentTimeMillis() - ad_express_home_page_ks_hour_time!! > 60 * 60 * 1000) {
            //超过1个小时
            SPUtils.getInstance().put("ad_express_home_page_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_express_home_page_ks_hour_count", 0)

        }
        // sg
        if (System.currentTimeMillis() - ad_express_home_page_sg_hour_time!! > 60 * 60 * 1000) {
            //超过1个小时
            SPUtils.getInstance().put("ad_express_home_page_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_express_home_page_sg_hour_count", 0)

        }

        //天
        var time = Time()
        // The clock is read once, so all four networks are compared against the same day string
        // even if midnight passes during the call.
        time.setToNow()

        // Any stored day string that differs from today, including an empty or missing one, clears
        // the count and stores today. The check is plain string equality in the same
        // year-month-day format used by recordDialogShow.
        if ((time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日" != ad_express_home_page_csj_day_time) {
            SPUtils.getInstance()
                .put("ad_express_home_page_csj_day_time", (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日")
            // Only the day count is cleared. The hour count and start time are handled by the hour
            // checks above.
            SPUtils.getInstance().put("ad_express_home_page_csj_day_count", 0)
        }
        if ((time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日" != ad_express_home_page_gdt_day_time) {
            SPUtils.getInstance()
                .put("ad_express_home_page_gdt_day_time", (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日")
            SPUtils.getInstance().put("ad_express_home_page_gdt_day_count", 0)
        }
        if ((time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日" != ad_express_home_page_ks_day_time) {
            SPUtils.getInstance()
                .put("ad_express_home_page_ks_day_time", (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日")
            SPUtils.getInstance().put("ad_express_home_page_ks_day_count", 0)
        }
        if ((time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日" != ad_express_home_page_sg_day_time) {
            SPUtils.getInstance()
                .put("ad_express_home_page_sg_day_time", (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日")
            SPUtils.getInstance().put("ad_express_home_page_sg_day_count", 0)
        }
    }

}
