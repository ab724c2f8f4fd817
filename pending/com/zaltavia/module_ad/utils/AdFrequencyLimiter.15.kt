package com.zaltavia.module_ad.utils

import android.text.format.Time

import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

// Holds the express ad counters: resets the hourly and daily counts for news detail
// and recommend express ads, records a platform show, and loads the stored counts for an ad.
object AdFrequencyLimiter {

    /**
     * These codes are spliced into every storage key below. Renaming one orphans the counts
     * already saved under the old key.
     */
    private const val PLATFORM_CSJ = "csj"
    private const val PLATFORM_GDT = "gdt"
    private const val PLATFORM_KS = "ks"
    private const val PLATFORM_SIGMOB = "sg"

    /**
     * Recommend keys share the platform suffixes with the news detail keys but use their own
     * prefix. This keeps the two placements counted and reset apart.
     */
    private const val KEY_RECOMMEND_EXPRESS_CSJ_HOUR_TIME = "news_detail_recommend_express_${PLATFORM_CSJ}_hour_time"
    private const val KEY_RECOMMEND_EXPRESS_GDT_HOUR_TIME = "news_detail_recommend_express_${PLATFORM_GDT}_hour_time"
    private const val KEY_RECOMMEND_EXPRESS_KS_HOUR_TIME = "news_detail_recommend_express_${PLATFORM_KS}_hour_time"
    private const val EXPRESS_SG_HOUR_TIME = "news_detail_express_${PLATFORM_SIGMOB}_hour_time"
    private const val EXPRESS_CSJ_HOUR_TIME = "news_detail_express_${PLATFORM_CSJ}_hour_time"
    private const val EXPRESS_GDT_HOUR_TIME = "news_detail_express_${PLATFORM_GDT}_hour_time"
    private const val EXPRESS_KS_HOUR_TIME = "news_detail_express_${PLATFORM_KS}_hour_time"
    private const val KEY_RECOMMEND_EXPRESS_SG_HOUR_TIME = "news_detail_recommend_express_${PLATFORM_SIGMOB}_hour_time"
    private const val KEY_RECOMMEND_EXPRESS_SG_HOUR_COUNT = "news_detail_recommend_express_${PLATFORM_SIGMOB}_hour_count"
    private const val KEY_RECOMMEND_EXPRESS_CSJ_HOUR_COUNT = "news_detail_recommend_express_${PLATFORM_CSJ}_hour_count"
    private const val KEY_RECOMMEND_EXPRESS_GDT_HOUR_COUNT = "news_detail_recommend_express_${PLATFORM_GDT}_hour_count"
    private const val KEY_RECOMMEND_EXPRESS_KS_HOUR_COUNT = "news_detail_recommend_express_${PLATFORM_KS}_hour_count"
    private const val SG_EXPRESS_HOUR_COUNT = "news_detail_express_${PLATFORM_SIGMOB}_hour_count"
    private const val CSJ_EXPRESS_HOUR_COUNT = "news_detail_express_${PLATFORM_CSJ}_hour_count"
    private const val GDT_EXPRESS_HOUR_COUNT = "news_detail_express_${PLATFORM_GDT}_hour_count"
    private const val KS_EXPRESS_HOUR_COUNT = "news_detail_express_${PLATFORM_KS}_hour_count"
    private const val KEY_RECOMMEND_EXPRESS_SG_DAY_TIME = "news_detail_recommend_express_${PLATFORM_SIGMOB}_day_time"
    private const val KEY_RECOMMEND_EXPRESS_CSJ_DAY_TIME = "news_detail_recommend_express_${PLATFORM_CSJ}_day_time"
    private const val KEY_RECOMMEND_EXPRESS_GDT_DAY_TIME = "news_detail_recommend_express_${PLATFORM_GDT}_day_time"
    private const val KEY_RECOMMEND_EXPRESS_KS_DAY_TIME = "news_detail_recommend_express_${PLATFORM_KS}_day_time"
    private const val SG_EXPRESS_DAY_TIME = "news_detail_express_${PLATFORM_SIGMOB}_day_time"
    private const val CSJ_EXPRESS_DAY_TIME = "news_detail_express_${PLATFORM_CSJ}_day_time"
    private const val GDT_EXPRESS_DAY_TIME = "news_detail_express_${PLATFORM_GDT}_day_time"
    private const val KS_EXPRESS_DAY_TIME = "news_detail_express_${PLATFORM_KS}_day_time"
    private const val KEY_RECOMMEND_EXPRESS_SG_DAY_COUNT = "news_detail_recommend_express_${PLATFORM_SIGMOB}_day_count"
    private const val KEY_RECOMMEND_EXPRESS_CSJ_DAY_COUNT = "news_detail_recommend_express_${PLATFORM_CSJ}_day_count"
    private const val KEY_RECOMMEND_EXPRESS_GDT_DAY_COUNT = "news_detail_recommend_express_${PLATFORM_GDT}_day_count"
    private const val KEY_RECOMMEND_EXPRESS_KS_DAY_COUNT = "news_detail_recommend_express_${PLATFORM_KS}_day_count"
    private const val SG_EXPRESS_DAY_COUNT = "news_detail_express_${PLATFORM_SIGMOB}_day_count"
    private const val CSJ_EXPRESS_DAY_COUNT = "news_detail_express_${PLATFORM_CSJ}_day_count"
    private const val GDT_EXPRESS_DAY_COUNT = "news_detail_express_${PLATFORM_GDT}_day_count"
    private const val KS_EXPRESS_DAY_COUNT = "news_detail_express_${PLATFORM_KS}_day_count"
    /**
     * Sum counts are only ever incremented in this object. Neither reset method clears them, so
     * they keep growing across hours and days.
     */
    private const val SG_EXPRESS_SUM_COUNT = "news_detail_express_${PLATFORM_SIGMOB}_sum_count"
    private const val CSJ_EXPRESS_SUM_COUNT = "news_detail_express_${PLATFORM_CSJ}_sum_count"
    private const val GDT_EXPRESS_SUM_COUNT = "news_detail_express_${PLATFORM_GDT}_sum_count"
    private const val KS_EXPRESS_SUM_COUNT = "news_detail_express_${PLATFORM_KS}_sum_count"
    /**
     * Holds the millis of the platform's most recent recorded show. Each show overwrites it.
     */
    private const val SG_EXPRESS_INTERVAL_START_TIME = "news_detail_express_${PLATFORM_SIGMOB}_interval_start_time"
    private const val CSJ_EXPRESS_INTERVAL_START_TIME = "news_detail_express_${PLATFORM_CSJ}_interval_start_time"
    private const val GDT_EXPRESS_INTERVAL_START_TIME = "news_detail_express_${PLATFORM_GDT}_interval_start_time"
    private const val KS_EXPRESS_INTERVAL_START_TIME = "news_detail_express_${PLATFORM_KS}_interval_start_time"

    // Stored counts of the ad last loaded by loadAdCounts
    @JvmStatic
    private var expressHourCount: Int = 0

    @JvmStatic
    private var expressDayCount: Int = 0

    @JvmStatic
    private var expressSumCount: Int = 0

    /**
     * Stays 0 when no show was ever recorded for the loaded platform, since 0L is the read
     * default.
     */
    @JvmStatic
    private var expressIntervalStartTime: Long = 0

    /**
     * Rolls over the news detail hourly and daily windows. All stored times are read before any is
     * written. Each platform is checked on its own, so one platform's reset never touches
     * another's counts.
     */
    @JvmStatic
    fun resetNewsDetailCounters() {
        val csjHourTime = SPUtils.getInstance().get(EXPRESS_CSJ_HOUR_TIME, 0L)
        val gdtHourTime = SPUtils.getInstance().get(EXPRESS_GDT_HOUR_TIME, 0L)
        val ksHourTime = SPUtils.getInstance().get(EXPRESS_KS_HOUR_TIME, 0L)
        val sgHourTime = SPUtils.getInstance().get(EXPRESS_SG_HOUR_TIME, 0L)
        val csjDayTime = SPUtils.getInstance().get(CSJ_EXPRESS_DAY_TIME, "")
        val gdtDayTime = SPUtils.getInstance().get(GDT_EXPRESS_DAY_TIME, "")
        val ksDayTime = SPUtils.getInstance().get(KS_EXPRESS_DAY_TIME, "")
        val sgDayTime = SPUtils.getInstance().get(SG_EXPRESS_DAY_TIME, "")
        // 60 * 60 * 1000 = 3,600,000 ms. A missing time reads as 0, so the first call always
        // resets the count and stamps the window. The test is strict, so a gap of exactly one hour
        // keeps the count. The new window starts at this call, not at the end of the old one.
        if (System.currentTimeMillis() - csjHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance().put(EXPRESS_CSJ_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(CSJ_EXPRESS_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - gdtHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance().put(EXPRESS_GDT_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(GDT_EXPRESS_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - ksHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance().put(EXPRESS_KS_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(KS_EXPRESS_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - sgHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance().put(EXPRESS_SG_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SG_EXPRESS_HOUR_COUNT, 0)
        }
        // Time.month runs 0 to 11, hence the + 1 below.
        val time = Time()
        time.setToNow()
        // The stamp is year, month and day joined by 年, 月 and 日 with no zero padding. It is
        // compared only as a string, so any change of local date, forward or back, counts as a new
        // day.
        val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
        // A missing stamp reads as "", which never equals today. The first call therefore resets
        // the daily count.
        if (today != csjDayTime) {
            SPUtils.getInstance().put(CSJ_EXPRESS_DAY_TIME, today)
            SPUtils.getInstance().put(CSJ_EXPRESS_DAY_COUNT, 0)
        }
        if (today != gdtDayTime) {
            SPUtils.getInstance().put(GDT_EXPRESS_DAY_TIME, today)
            SPUtils.getInstance().put(GDT_EXPRESS_DAY_COUNT, 0)
        }
        if (today != ksDayTime) {
            SPUtils.getInstance().put(KS_EXPRESS_DAY_TIME, today)
            SPUtils.getInstance().put(KS_EXPRESS_DAY_COUNT, 0)
        }
        if (today != sgDayTime) {
            SPUtils.getInstance().put(SG_EXPRESS_DAY_TIME, today)
            SPUtils.getInstance().put(SG_EXPRESS_DAY_COUNT, 0)
        }
    }

    /**
     * Counts one show for platformType, which must be one of the four platform codes; any other
     * value records nothing. Only news detail keys are written here, never recommend keys.
     */
    @JvmStatic
    fun recordPlatformShow(platformType: String) {
        when (platformType) {
            PLATFORM_CSJ -> {
                // Starts the hour window at this show if no reset has stamped it yet. Later hourly
                // checks then measure from a real time rather than from 0.
                if (SPUtils.getInstance().get(EXPRESS_CSJ_HOUR_TIME, 0L) == 0L) {
                    SPUtils.getInstance().put(EXPRESS_CSJ_HOUR_TIME, System.currentTimeMillis())
                }
                // Same for the day stamp. An existing stamp is left alone even if it is from an
                // earlier day, because rolling it over is left to resetNewsDetailCounters.
                if (SPUtils.getInstance().get(CSJ_EXPRESS_DAY_TIME, "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(CSJ_EXPRESS_DAY_TIME, today)
                }
                val hourShowCount = SPUtils.getInstance().get(CSJ_EXPRESS_HOUR_COUNT, 0)
                val dayShowCount = SPUtils.getInstance().get(CSJ_EXPRESS_DAY_COUNT, 0)
                val sumShowCount = SPUtils.getInstance().get(CSJ_EXPRESS_SUM_COUNT, 0)
                // Hour, day and running sum all rise by one together. The hour and day counts drop
                // back to 0 only when a reset method runs.
                SPUtils.getInstance().put(CSJ_EXPRESS_HOUR_COUNT, hourShowCount + 1)
                SPUtils.getInstance().put(CSJ_EXPRESS_DAY_COUNT, dayShowCount + 1)
                SPUtils.getInstance().put(CSJ_EXPRESS_SUM_COUNT, sumShowCount + 1)
                // Overwritten on every show, so it always holds the latest show time.
                SPUtils.getInstance().put(CSJ_EXPRESS_INTERVAL_START_TIME, System.currentTimeMillis())
            }

            PLATFORM_GDT -> {
                if (SPUtils.getInstance().get(EXPRESS_GDT_HOUR_TIME, 0L) == 0L) {
                    SPUtils.getInstance().put(EXPRESS_GDT_HOUR_TIME, System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get(GDT_EXPRESS_DAY_TIME, "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(GDT_EXPRESS_DAY_TIME, today)
                }
                val hourShowCount = SPUtils.getInstance().get(GDT_EXPRESS_HOUR_COUNT, 0)
                val dayShowCount = SPUtils.getInstance().get(GDT_EXPRESS_DAY_COUNT, 0)
                val sumShowCount = SPUtils.getInstance().get(GDT_EXPRESS_SUM_COUNT, 0)
                SPUtils.getInstance().put(GDT_EXPRESS_HOUR_COUNT, hourShowCount + 1)
                SPUtils.getInstance().put(GDT_EXPRESS_DAY_COUNT, dayShowCount + 1)
                SPUtils.getInstance().put(GDT_EXPRESS_SUM_COUNT, sumShowCount + 1)
                SPUtils.getInstance().put(GDT_EXPRESS_INTERVAL_START_TIME, System.currentTimeMillis())
            }

            PLATFORM_KS -> {
                if (SPUtils.getInstance().get(EXPRESS_KS_HOUR_TIME, 0L) == 0L) {
                    SPUtils.getInstance().put(EXPRESS_KS_HOUR_TIME, System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get(KS_EXPRESS_DAY_TIME, "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(KS_EXPRESS_DAY_TIME, today)
                }
                val hourShowCount = SPUtils.getInstance().get(KS_EXPRESS_HOUR_COUNT, 0)
                val dayShowCount = SPUtils.getInstance().get(KS_EXPRESS_DAY_COUNT, 0)
                val sumShowCount = SPUtils.getInstance().get(KS_EXPRESS_SUM_COUNT, 0)
                SPUtils.getInstance().put(KS_EXPRESS_HOUR_COUNT, hourShowCount + 1)
                SPUtils.getInstance().put(KS_EXPRESS_DAY_COUNT, dayShowCount + 1)
                SPUtils.getInstance().put(KS_EXPRESS_SUM_COUNT, sumShowCount + 1)
                SPUtils.getInstance().put(KS_EXPRESS_INTERVAL_START_TIME, System.currentTimeMillis())
            }

            PLATFORM_SIGMOB -> {
                if (SPUtils.getInstance().get(EXPRESS_SG_HOUR_TIME, 0L) == 0L) {
                    SPUtils.getInstance().put(EXPRESS_SG_HOUR_TIME, System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get(SG_EXPRESS_DAY_TIME, "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(SG_EXPRESS_DAY_TIME, today)
                }
                val hourShowCount = SPUtils.getInstance().get(SG_EXPRESS_HOUR_COUNT, 0)
                val dayShowCount = SPUtils.getInstance().get(SG_EXPRESS_DAY_COUNT, 0)
                val sumShowCount = SPUtils.getInstance().get(SG_EXPRESS_SUM_COUNT, 0)
                SPUtils.getInstance().put(SG_EXPRESS_HOUR_COUNT, hourShowCount + 1)
                SPUtils.getInstance().put(SG_EXPRESS_DAY_COUNT, dayShowCount + 1)
                SPUtils.getInstance().put(SG_EXPRESS_SUM_COUNT, sumShowCount + 1)
                SPUtils.getInstance().put(SG_EXPRESS_INTERVAL_START_TIME, System.currentTimeMillis())
            }
        }
    }

    /**
     * Copies one platform's stored counts into the fields above. position must be a valid index
     * into ads, or the list access throws. ad_id "1" to "4" map to csj, gdt, ks and sg in that
     * order. Any other id leaves the fields holding the previously loaded values.
     */
    @JvmStatic
    fun loadAdCounts(ads: ArrayList<AdConfig2Data.Ads>, position: Int) {
        when (ads[position].ad_id) {
            "1" -> {
                // The casts rely on counts being stored as Int and the interval time as Long,
                // which is how the writers in this object store them.
                expressHourCount = (SPUtils.getInstance().get(CSJ_EXPRESS_HOUR_COUNT, 0)) as Int
                expressDayCount = SPUtils.getInstance().get(CSJ_EXPRESS_DAY_COUNT, 0) as Int
                expressSumCount = SPUtils.getInstance().get(CSJ_EXPRESS_SUM_COUNT, 0) as Int
                expressIntervalStartTime = SPUtils.getInstance().get(CSJ_EXPRESS_INTERVAL_START_TIME, 0L) as Long
            }

            "2" -> {
                expressHourCount = (SPUtils.getInstance().get(GDT_EXPRESS_HOUR_COUNT, 0)) as Int
                expressDayCount = SPUtils.getInstance().get(GDT_EXPRESS_DAY_COUNT, 0) as Int
                expressSumCount = SPUtils.getInstance().get(GDT_EXPRESS_SUM_COUNT, 0) as Int
                expressIntervalStartTime = SPUtils.getInstance().get(GDT_EXPRESS_INTERVAL_START_TIME, 0L) as Long
            }

            "3" -> {
                expressHourCount = (SPUtils.getInstance().get(KS_EXPRESS_HOUR_COUNT, 0)) as Int
                expressDayCount = SPUtils.getInstance().get(KS_EXPRESS_DAY_COUNT, 0) as Int
                expressSumCount = SPUtils.getInstance().get(KS_EXPRESS_SUM_COUNT, 0) as Int
                expressIntervalStartTime = SPUtils.getInstance().get(KS_EXPRESS_INTERVAL_START_TIME, 0L) as Long
            }

            "4" -> {
                expressHourCount = (SPUtils.getInstance().get(SG_EXPRESS_HOUR_COUNT, 0)) as Int
                expressDayCount = SPUtils.getInstance().get(SG_EXPRESS_DAY_COUNT, 0) as Int
                expressSumCount = SPUtils.getInstance().get(SG_EXPRESS_SUM_COUNT, 0) as Int
                expressIntervalStartTime = SPUtils.getInstance().get(SG_EXPRESS_INTERVAL_START_TIME, 0L) as Long
            }
        }
    }

    /**
     * Applies the same hour and day rollover as resetNewsDetailCounters to the recommend keys.
     * Recommend has no sum or interval keys, so only hour and day counts are touched.
     */
    @JvmStatic
    fun resetRecommendCounters() {
        val csjHourTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_CSJ_HOUR_TIME, 0L)
        val gdtHourTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_GDT_HOUR_TIME, 0L)
        val ksHourTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_KS_HOUR_TIME, 0L)
        val sgHourTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_SG_HOUR_TIME, 0L)
        val csjDayTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_CSJ_DAY_TIME, "")
        val gdtDayTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_GDT_DAY_TIME, "")
        val ksDayTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_KS_DAY_TIME, "")
        val sgDayTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_SG_DAY_TIME, "")
        // Uses the same strict 3,600,000 ms test. A never-stamped window reads as 0 and resets on
        // the first call.
        if (System.currentTimeMillis() - csjHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_CSJ_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_CSJ_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - gdtHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_GDT_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_GDT_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - ksHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_KS_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_KS_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - sgHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_SG_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_SG_HOUR_COUNT, 0)
        }
        val time = Time()
        time.setToNow()
        // Built in the same format as the news detail stamp, so each stored stamp stays comparable
        // with today's.
        val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
        if (today != csjDayTime) {
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_CSJ_DAY_TIME, today)
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_CSJ_DAY_COUNT, 0)
        }
        if (today != gdtDayTime) {
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_GDT_DAY_TIME, today)
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_GDT_DAY_COUNT, 0)
        }
        if (today != ksDayTime) {
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_KS_DAY_TIME, today)
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_KS_DAY_COUNT, 0)
        }
        if (today != sgDayTime) {
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_SG_DAY_TIME, today)
            SPUtils.getInstance().put(KEY_RECOMMEND_EXPRESS_SG_DAY_COUNT, 0)
        }
    }
}
