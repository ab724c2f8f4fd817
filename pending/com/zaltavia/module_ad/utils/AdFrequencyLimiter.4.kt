package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

// Per-platform ad counters kept in SPUtils: hour counts reset after an hour, day counts reset on a new date.
object AdFrequencyLimiter {

    /** 评论页横幅广告累计次数 */
    private var bannerSumCount5 = 0

    /** 评论页横幅广告间隔计时起点 */
    private var bannerIntervalStartTime4 = 0L
    private var bannerHourCount5 = 0
    private var dayLimit = 0
    private var hourLimit = 0
    private var cacheLowerD = 0
    private var adLimitState = 0
    private var lastCheckTime = 0L

    /**
     * Call this before reading or adding to banner counts. Otherwise a count from an expired hour
     * or an earlier day would still be in effect. Each platform is checked on its own, so one can
     * reset while another keeps its window.
     */
    @JvmStatic
    fun resetExpiredBannerCounters2() {
        val hourS = SPUtils.getInstance().get("ad_banner_comment_csj_hour_time", 0L)
        val hourG =
            SPUtils.getInstance().get("ad_banner_comment_gdt_hour_time", 0L)
        val hourK =
            SPUtils.getInstance().get("ad_banner_comment_ks_hour_time", 0L)
        val hourT =
            SPUtils.getInstance().get("ad_banner_comment_sg_hour_time", 0L)
        val dayS =
            SPUtils.getInstance().get("ad_banner_comment_csj_day_time", "")
        val dayG =
            SPUtils.getInstance().get("ad_banner_comment_gdt_day_time", "")
        val dayK =
            SPUtils.getInstance().get("ad_banner_comment_ks_day_time", "")
        val dayT =
            SPUtils.getInstance().get("ad_banner_comment_sg_day_time", "")

        // Windows are strict: a counter resets only once more than 3600000 ms (one hour) have
        // passed since its stored start. At exactly one hour it is kept. A stored start of 0
        // always passes, so the first call starts a fresh window.
        if (System.currentTimeMillis() - hourS!! > 3600000) {
            SPUtils.getInstance().put(
                "ad_banner_comment_csj_hour_time",
                System.currentTimeMillis()
            )
            SPUtils.getInstance().put("ad_banner_comment_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - hourG!! > 3600000) {
            SPUtils.getInstance().put(
                "ad_banner_comment_gdt_hour_time",
                System.currentTimeMillis()
            )
            SPUtils.getInstance().put("ad_banner_comment_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - hourK!! > 3600000) {
            SPUtils.getInstance().put(
                "ad_banner_comment_ks_hour_time",
                System.currentTimeMillis()
            )
            SPUtils.getInstance().put("ad_banner_comment_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - hourT!! > 3600000) {
            SPUtils.getInstance().put(
                "ad_banner_comment_sg_hour_time",
                System.currentTimeMillis()
            )
            SPUtils.getInstance().put("ad_banner_comment_sg_hour_count", 0)
        }
        val time = Time()
        time.setToNow()
        // Time.month runs 0 to 11, hence the +1, so month index 0 is written as "1月". The string
        // uses local time, so day counts roll over at local midnight, not a fixed 24 hours after
        // the first record.
        val nowTime = (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                + time.monthDay + "日")
        // The default "" never equals a built date, so a platform with no stored day is reset on
        // the first call.
        if (nowTime != dayS) {
            SPUtils.getInstance().put("ad_banner_comment_csj_day_time", nowTime)
            SPUtils.getInstance().put("ad_banner_comment_csj_day_count", 0)
        }
        if (nowTime != dayG) {
            SPUtils.getInstance().put("ad_banner_comment_gdt_day_time", nowTime)
            SPUtils.getInstance().put("ad_banner_comment_gdt_day_count", 0)
        }
        if (nowTime != dayK) {
            SPUtils.getInstance().put("ad_banner_comment_ks_day_time", nowTime)
            SPUtils.getInstance().put("ad_banner_comment_ks_day_count", 0)
        }
        if (nowTime != dayT) {
            SPUtils.getInstance().put("ad_banner_comment_sg_day_time", nowTime)
            SPUtils.getInstance().put("ad_banner_comment_sg_day_count", 0)
        }
    }

    /**
     * This records one banner event for the platform key "csj", "gdt", "ks" or "sg". Any other
     * string matches no branch and records nothing. If no window or day has been stored yet, it
     * sets them before counting.
     */
    @JvmStatic
    fun countBannerClick(string: String) {
        when (string) {
            "csj" -> {
                val hourTime = SPUtils.getInstance().get("ad_banner_comment_csj_hour_time", 0L)
                // A window starts here only when none was ever stored (0). Later clicks leave the
                // start alone, so only resetExpiredBannerCounters2 moves it forward.
                if (hourTime != null && hourTime.toLong() == 0L) {
                    SPUtils.getInstance().put(
                        "ad_banner_comment_csj_hour_time",
                        System.currentTimeMillis()
                    )
                }
                val dayTime = SPUtils.getInstance().get("ad_banner_comment_csj_day_time", "")
                // This sets the day only when none is stored. A stale day from an earlier date
                // stays until resetExpiredBannerCounters2 replaces it.
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val nowTime =
                        (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                                + time.monthDay + "日")
                    SPUtils.getInstance().put("ad_banner_comment_csj_day_time", nowTime)
                }
                // The values named hourLimit, dayLimit and sumLimit hold the stored counts, which
                // are then stored again plus one.
                val hourLimit =
                    SPUtils.getInstance().get("ad_banner_comment_csj_hour_count", 0)!!
                val dayLimit =
                    SPUtils.getInstance().get("ad_banner_comment_csj_day_count", 0)!!
                val sumLimit =
                    SPUtils.getInstance().get("ad_banner_comment_csj_sum_count", 0)!!
                // Hour and day counts go back to 0 in the reset methods. The sum count is never
                // reset in this object, so it keeps growing across hours and days.
                SPUtils.getInstance().put("ad_banner_comment_csj_hour_count", hourLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_csj_day_count", dayLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_csj_sum_count", sumLimit + 1)
                // This start time is overwritten on every recorded click, so it always marks the
                // latest one for this platform.
                SPUtils.getInstance().put(
                    "ad_banner_comment_csj_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "gdt" -> {
                val hourTime = SPUtils.getInstance().get("ad_banner_comment_gdt_hour_time", 0L)
                if (hourTime != null && hourTime.toLong() == 0L) {
                    SPUtils.getInstance().put(
                        "ad_banner_comment_gdt_hour_time",
                        System.currentTimeMillis()
                    )
                }
                val dayTime = SPUtils.getInstance().get("ad_banner_comment_gdt_day_time", "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val nowTime =
                        (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                                + time.monthDay + "日")
                    SPUtils.getInstance().put("ad_banner_comment_gdt_day_time", nowTime)
                }
                val hourLimit =
                    SPUtils.getInstance().get("ad_banner_comment_gdt_hour_count", 0)!!
                val dayLimit =
                    SPUtils.getInstance().get("ad_banner_comment_gdt_day_count", 0)!!
                val sumLimit =
                    SPUtils.getInstance().get("ad_banner_comment_gdt_sum_count", 0)!!
                SPUtils.getInstance().put("ad_banner_comment_gdt_hour_count", hourLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_gdt_day_count", dayLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_gdt_sum_count", sumLimit + 1)
                SPUtils.getInstance().put(
                    "ad_banner_comment_gdt_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "ks" -> {
                val hourTime = SPUtils.getInstance().get("ad_banner_comment_ks_hour_time", 0L)
                if (hourTime != null && hourTime.toLong() == 0L) {
                    SPUtils.getInstance().put(
                        "ad_banner_comment_ks_hour_time",
                        System.currentTimeMillis()
                    )
                }
                val dayTime = SPUtils.getInstance().get("ad_banner_comment_ks_day_time", "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val nowTime =
                        (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                                + time.monthDay + "日")
                    SPUtils.getInstance().put("ad_banner_comment_ks_day_time", nowTime)
                }
                val hourLimit =
                    SPUtils.getInstance().get("ad_banner_comment_ks_hour_count", 0)!!
                val dayLimit =
                    SPUtils.getInstance().get("ad_banner_comment_ks_day_count", 0)!!
                val sumLimit =
                    SPUtils.getInstance().get("ad_banner_comment_ks_sum_count", 0)!!
                SPUtils.getInstance().put("ad_banner_comment_ks_hour_count", hourLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_ks_day_count", dayLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_ks_sum_count", sumLimit + 1)
                SPUtils.getInstance().put(
                    "ad_banner_comment_ks_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "sg" -> {
                val hourTime = SPUtils.getInstance().get("ad_banner_comment_sg_hour_time", 0L)
                if (hourTime != null && hourTime.toLong() == 0L) {
                    SPUtils.getInstance().put(
                        "ad_banner_comment_sg_hour_time",
                        System.currentTimeMillis()
                    )
                }
                val dayTime = SPUtils.getInstance().get("ad_banner_comment_sg_day_time", "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val nowTime =
                        (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                                + time.monthDay + "日")
                    SPUtils.getInstance().put("ad_banner_comment_sg_day_time", nowTime)
                }
                val hourLimit =
                    SPUtils.getInstance().get("ad_banner_comment_sg_hour_count", 0)!!
                val dayLimit =
                    SPUtils.getInstance().get("ad_banner_comment_sg_day_count", 0)!!
                val sumLimit =
                    SPUtils.getInstance().get("ad_banner_comment_sg_sum_count", 0)!!
                SPUtils.getInstance().put("ad_banner_comment_sg_hour_count", hourLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_sg_day_count", dayLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_sg_sum_count", sumLimit + 1)
                SPUtils.getInstance().put(
                    "ad_banner_comment_sg_interval_start_time",
                    System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * This copies one platform's stored banner counts and last interval start into the object's
     * fields. The ad_id values "1" to "4" map to the csj, gdt, ks and sg keys, in the same order
     * as countBannerClick.
     */
    @JvmStatic
    fun loadBannerCounters(
        ads: java.util.ArrayList<AdConfig2Data.Ads>,
        currentAdIndex: Int
    ) {
        // ArrayList.get throws IndexOutOfBoundsException when currentAdIndex is outside ads. An
        // ad_id other than "1" to "4" matches no branch and leaves the previous platform's values
        // in the fields.
        when (ads.get(currentAdIndex).ad_id) {
            "1" -> {
                bannerHourCount5 = SPUtils.getInstance()
                    .get("ad_banner_comment_csj_hour_count", 0)
                // The field named dayLimit receives the stored day count here, not a limit.
                dayLimit = SPUtils.getInstance()
                    .get("ad_banner_comment_csj_day_count", 0)
                bannerSumCount5 = SPUtils.getInstance()
                    .get("ad_banner_comment_csj_sum_count", 0)
                bannerIntervalStartTime4 =
                    SPUtils.getInstance().get("ad_banner_comment_csj_interval_start_time", 0L)
            }

            "2" -> {
                bannerHourCount5 = SPUtils.getInstance()
                    .get("ad_banner_comment_gdt_hour_count", 0)
                dayLimit = SPUtils.getInstance()
                    .get("ad_banner_comment_gdt_day_count", 0)
                bannerSumCount5 = SPUtils.getInstance()
                    .get("ad_banner_comment_gdt_sum_count", 0)
                bannerIntervalStartTime4 =
                    SPUtils.getInstance().get("ad_banner_comment_gdt_interval_start_time", 0L)
            }

            "3" -> {
                bannerHourCount5 = SPUtils.getInstance()
                    .get("ad_banner_comment_ks_hour_count", 0)
                dayLimit = SPUtils.getInstance()
                    .get("ad_banner_comment_ks_day_count", 0)
                bannerSumCount5 = SPUtils.getInstance()
                    .get("ad_banner_comment_ks_sum_count", 0)
                bannerIntervalStartTime4 =
                    SPUtils.getInstance().get("ad_banner_comment_ks_interval_start_time", 0L)
            }

            "4" -> {
                bannerHourCount5 = SPUtils.getInstance()
                    .get("ad_banner_comment_sg_hour_count", 0)
                dayLimit = SPUtils.getInstance()
                    .get("ad_banner_comment_sg_day_count", 0)
                bannerSumCount5 = SPUtils.getInstance()
                    .get("ad_banner_comment_sg_sum_count", 0)
                bannerIntervalStartTime4 =
                    SPUtils.getInstance().get("ad_banner_comment_sg_interval_start_time", 0L)
            }
        }
    }

    /**
     * This does the same job as resetExpiredBannerCounters2, but for rewarded video keys. Its
     * platform set is csj, gdt, sigmob and rs, so keys with ks or sg are not touched here.
     */
    @JvmStatic
    fun resetExpiredVideoRewardCounters() {
        val hourS =
            SPUtils.getInstance().get("ad_video_reward_csj_hour_time", 0L)
        val hourG =
            SPUtils.getInstance().get("ad_video_reward_gdt_hour_time", 0L)
        val hourK =
            SPUtils.getInstance().get("ad_video_reward_sigmob_hour_time", 0L)
        val hourT =
            SPUtils.getInstance().get("ad_video_reward_rs_hour_time", 0L)
        val dayS = SPUtils.getInstance().get("ad_video_reward_csj_day_time", "")
        val dayG = SPUtils.getInstance().get("ad_video_reward_gdt_day_time", "")
        val dayK =
            SPUtils.getInstance().get("ad_video_reward_sigmob_day_time", "")
        val dayT = SPUtils.getInstance().get("ad_video_reward_rs_day_time", "")
        // All four reads are done above, before any write. Each platform's check therefore
        // compares against its own stored value, unaffected by the resets earlier in this method.
        if (System.currentTimeMillis() - hourS!! > 3600000) {
            SPUtils.getInstance()
                .put("ad_video_reward_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_video_reward_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - hourG!! > 3600000) {
            SPUtils.getInstance()
                .put("ad_video_reward_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_video_reward_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - hourK!! > 3600000) {
            SPUtils.getInstance()
                .put("ad_video_reward_sigmob_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_video_reward_sigmob_hour_count", 0)
        }
        if (System.currentTimeMillis() - hourT!! > 3600000) {
            SPUtils.getInstance()
                .put("ad_video_reward_rs_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_video_reward_rs_hour_count", 0)
        }
        val time = Time()
        time.setToNow()
        // The date is built with the same format as the banner keys. Day strings stored by either
        // method are compared character for character, so changing the format would reset every
        // day count once.
        val nowTime = (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                + time.monthDay + "日")
        if (nowTime != dayS) {
            SPUtils.getInstance().put("ad_video_reward_csj_day_time", nowTime)
            SPUtils.getInstance().put("ad_video_reward_csj_day_count", 0)
        }
        if (nowTime != dayG) {
            SPUtils.getInstance().put("ad_video_reward_gdt_day_time", nowTime)
            SPUtils.getInstance().put("ad_video_reward_gdt_day_count", 0)
        }
        if (nowTime != dayK) {
            SPUtils.getInstance().put("ad_video_reward_sigmob_day_time", nowTime)
            SPUtils.getInstance().put("ad_video_reward_sigmob_day_count", 0)
        }
        if (nowTime != dayT) {
            SPUtils.getInstance().put("ad_video_reward_rs_day_time", nowTime)
            SPUtils.getInstance().put("ad_video_reward_rs_day_count", 0)
        }
    }

}
