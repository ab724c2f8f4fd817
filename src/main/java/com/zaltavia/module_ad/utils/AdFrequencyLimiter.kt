/*
 * Keeps ad show counters in SPUtils for each ad placement and each ad network, and stores the ad
 * slot configuration there as JSON strings. Each placement has three kinds of method. A reset
 * method zeroes the hour count once more than 3,600,000 ms have passed since its stored hour
 * stamp, and zeroes the day count when the stored date string differs from today. A record method
 * adds one to the hour, day and running totals and stamps the time of the show. A load method
 * copies one network's stored values, picked by the ad_id of ads[index], into object fields that
 * the getters at the end return. Record never checks how old a window is, so counts only drop back
 * to zero when the matching reset runs, and reset must come before load for the loaded values to
 * be current.
 */
package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.bean.AdConfigData
import com.zaltavia.utils.sp.SPUtils
import java.util.ArrayList
import kotlin.jvm.JvmStatic

/**
 * Being an object, every field below is one shared value for the whole process. The load methods
 * overwrite these in-memory copies in place, while the durable counts live only in SPUtils under
 * string keys of the form placement_network_suffix, for example ad_splash_gdt_hour_count.
 */
object AdFrequencyLimiter {
    // Ad request counters, storage of the ad slot configuration in preferences,
    // and the reset of the hourly and daily splash counters.

    // Counters and timestamps, kept in groups of three counts and one time
    @JvmStatic var hourCount1: Int = 0
    @JvmStatic var dayCount1: Int = 0
    @JvmStatic var hourSum1: Int = 0
    @JvmStatic var startTime1: Long = 0

    @JvmStatic var hourCount2: Int = 0
    @JvmStatic var dayCount2: Int = 0
    @JvmStatic var hourSum2: Int = 0
    /**
     * loadBannerCounts writes the chosen network's mine-banner interval_start_time here. That is
     * the millisecond time of the network's most recent recordBannerShow, or 0 when no show was
     * ever recorded.
     */
    @JvmStatic var lastCheckTime: Long = 0

    @JvmStatic var hourCount3: Int = 0
    @JvmStatic var dayCount3: Int = 0
    /**
     * Despite its name, loadDetailCounts stores the running total of detail banner counts (the
     * sum_count key) here. After that call this value is how many detail events were ever recorded
     * for the chosen network, and it is never reset by any method in this object.
     */
    @JvmStatic var hourLimit: Int = 0
    @JvmStatic var startTime3: Long = 0

    @JvmStatic var hourCount4: Int = 0
    @JvmStatic var dayCount4: Int = 0
    @JvmStatic var hourSum4: Int = 0
    @JvmStatic var startTime4: Long = 0

    @JvmStatic var hourCount5: Int = 0
    /**
     * This holds a count, not a state code. After loadRewardCounters, a value of 3 means three
     * reward shows were recorded for the chosen network since its ad_video_reward day string last
     * changed.
     */
    @JvmStatic var adLimitState: Int = 0
    @JvmStatic var hourSum5: Int = 0
    @JvmStatic var startTime5: Long = 0

    @JvmStatic var hourCount6: Int = 0
    @JvmStatic var dayCount6: Int = 0
    @JvmStatic var hourSum6: Int = 0
    @JvmStatic var startTime6: Long = 0

    @JvmStatic var hourCount7: Int = 0
    @JvmStatic var dayCount7: Int = 0
    @JvmStatic var hourSum7: Int = 0
    @JvmStatic var startTime7: Long = 0

    @JvmStatic var hourCount8: Int = 0
    @JvmStatic var dayCount8: Int = 0
    @JvmStatic var hourSum8: Int = 0
    @JvmStatic var startTime8: Long = 0

    @JvmStatic var hourCount9: Int = 0
    @JvmStatic var dayCount9: Int = 0
    @JvmStatic var hourSum9: Int = 0
    @JvmStatic var startTime9: Long = 0

    @JvmStatic var hourCount10: Int = 0
    @JvmStatic var dayCount10: Int = 0
    @JvmStatic var hourSum10: Int = 0
    @JvmStatic var startTime10: Long = 0

    @JvmStatic var hourCount11: Int = 0
    @JvmStatic var dayCount11: Int = 0
    @JvmStatic var hourSum11: Int = 0
    @JvmStatic var startTime11: Long = 0

    @JvmStatic var hourCount12: Int = 0
    @JvmStatic var dayCount12: Int = 0
    @JvmStatic var hourSum12: Int = 0
    @JvmStatic var startTime12: Long = 0

    @JvmStatic var hourCount13: Int = 0
    @JvmStatic var dayCount13: Int = 0
    @JvmStatic var hourSum13: Int = 0
    @JvmStatic var startTime13: Long = 0

    @JvmStatic var hourCount14: Int = 0
    @JvmStatic var dayCount14: Int = 0
    @JvmStatic var hourSum14: Int = 0
    @JvmStatic var startTime14: Long = 0

    @JvmStatic var hourCount15: Int = 0
    @JvmStatic var dayCount15: Int = 0
    @JvmStatic var hourSum15: Int = 0
    @JvmStatic var startTime15: Long = 0

    @JvmStatic var hourCount16: Int = 0
    @JvmStatic var dayCount16: Int = 0
    @JvmStatic var hourSum16: Int = 0
    @JvmStatic var startTime16: Long = 0

    @JvmStatic var hourCount17: Int = 0
    @JvmStatic var dayCount17: Int = 0
    @JvmStatic var hourSum17: Int = 0
    @JvmStatic var startTime17: Long = 0

    @JvmStatic var hourCount18: Int = 0
    @JvmStatic var dayCount18: Int = 0
    @JvmStatic var hourSum18: Int = 0
    @JvmStatic var startTime18: Long = 0

    @JvmStatic var hourCount19: Int = 0
    @JvmStatic var dayCount19: Int = 0
    @JvmStatic var hourSum19: Int = 0
    @JvmStatic var startTime19: Long = 0

    /**
     * Stores each slot item of the first config format as a JSON string under the slot's _new key.
     * The item's four-digit code picks the key: "0001" goes to ad_splash_new, and so on up to
     * "0011", which goes to ad_banner_search_new.
     */
    @JvmStatic
    fun saveAdConfig(adConfigData: ArrayList<AdConfigData.BusData>) {

        // An empty list blanks all eleven slot keys with an empty string, so a response that lists
        // no slots leaves no earlier slot JSON behind.
        if (adConfigData.isEmpty()) {

            SPUtils.getInstance().put("ad_splash_new", "")//开屏广告的广告数频次 0001
            // The empty-list branch writes the same eleven keys that the when below can fill, one
            // for each code from "0001" to "0011".
            SPUtils.getInstance().put("ad_express_home_page_new", "")//主页信息流广告的广告数频次 0002

            SPUtils.getInstance().put("ad_banner_detail_new", "")//底部Banner广告的广告数频次 0003
            SPUtils.getInstance().put("ad_banner_detail_comment_new", "")//底部Banner广告的广告数频次 0004
            SPUtils.getInstance().put("ad_banner_mine_new", "")//底部Banner广告的广告数频次 0005

            SPUtils.getInstance().put("ad_video_dialog_new", "")//激励视频广告的广告数频次 0006
            SPUtils.getInstance().put("ad_express_dialog_new", "")//配图信息流广告
            SPUtils.getInstance().put("ad_express_draw_new", "")//Draw信息流广告

            SPUtils.getInstance().put("ad_banner_game_new", "")          //游戏详情
            SPUtils.getInstance().put("ad_express_home_page_vertical_new", "")//主页-荐游的广告的广告数频次 0010
            SPUtils.getInstance().put("ad_banner_search_new", "")//底部Banner广告的广告数频次
        } else {
            // A non-empty list is written item by item without blanking first. A slot whose code
            // is absent from the list keeps whatever JSON was stored earlier. If two items share a
            // code, the later one in the list wins, because its put runs last.
            adConfigData.forEach {
                // The match is on the exact string, so codes outside "0001" to "0011", or the same
                // numbers written as "1" or "001", select no branch and write nothing.
                when (it.code) {
                    "0001" -> SPUtils.getInstance().put("ad_splash_new", JsonUtils.toJson2(it))
                    "0002" -> SPUtils.getInstance().put("ad_express_home_page_new", JsonUtils.toJson2(it))
                    "0003" -> SPUtils.getInstance().put("ad_banner_detail_new", JsonUtils.toJson2(it))
                    "0004" -> SPUtils.getInstance().put("ad_banner_detail_comment_new", JsonUtils.toJson2(it))
                    "0005" -> SPUtils.getInstance().put("ad_banner_mine_new", JsonUtils.toJson2(it))
                    "0006" -> SPUtils.getInstance().put("ad_video_dialog_new", JsonUtils.toJson2(it))
                    "0007" -> SPUtils.getInstance().put("ad_express_dialog_new", JsonUtils.toJson2(it))
                    "0008" -> SPUtils.getInstance().put("ad_express_draw_new", JsonUtils.toJson2(it))
                    "0009" -> SPUtils.getInstance().put("ad_banner_game_new", JsonUtils.toJson2(it))
                    "0010" -> SPUtils.getInstance().put("ad_express_home_page_vertical_new", JsonUtils.toJson2(it))
                    "0011" -> SPUtils.getInstance().put("ad_banner_search_new", JsonUtils.toJson2(it))
                }
            }
        }
    }

    /**
     * Maps the second config format onto the same eleven slot keys plus eight short-video and news
     * keys, nineteen in all. Here items are keyed by type_id, and one item can feed several keys,
     * as types "2" and "3" do.
     */
    @JvmStatic
    fun saveAdConfig2(adConfigData: ArrayList<AdConfig2Data.BusData>) {
        // With no items, every one of the nineteen keys is set to an empty string, the same set
        // that the else branch clears before it writes.
        if (adConfigData.isEmpty()) {
            SPUtils.getInstance().put("ad_splash_new", "")//开屏广告的广告数频次 0001
            SPUtils.getInstance().put("ad_express_home_page_new", "")//主页信息流广告的广告数频次 0002

            SPUtils.getInstance().put("ad_banner_detail_new", "")//底部Banner广告的广告数频次 0003
            SPUtils.getInstance().put("ad_banner_detail_comment_new", "")//底部Banner广告的广告数频次 0004
            SPUtils.getInstance().put("ad_banner_mine_new", "")//底部Banner广告的广告数频次 0005

            SPUtils.getInstance().put("ad_video_dialog_new", "")//激励视频广告的广告数频次 0006
            SPUtils.getInstance().put("ad_express_dialog_new", "")//配图信息流广告
            SPUtils.getInstance().put("ad_express_draw_new", "")//Draw信息流广告

            SPUtils.getInstance().put("ad_banner_game_new", "")          //游戏详情

            SPUtils.getInstance().put("ad_express_home_page_vertical_new", "")//主页-荐游的广告的广告数频次 0010
            SPUtils.getInstance().put("ad_banner_search_new", "")//底部Banner广告的广告数频次


            // These eight keys exist only in the second format: the short-video banner, express,
            // full-screen and interaction slots, and the news list, news detail and news detail
            // recommend slots.
            SPUtils.getInstance().put("short_video_banner", "")
            SPUtils.getInstance().put("news_detail_banner", "")

            SPUtils.getInstance().put("short_video_express", "")
            SPUtils.getInstance().put("short_video_full_screen", "")

            SPUtils.getInstance().put("news_list_express", "")
            SPUtils.getInstance().put("news_detail_express", "")
            SPUtils.getInstance().put("news_detail_recommend_express", "")
            SPUtils.getInstance().put("short_video_interaction", "")
        } else {

                // Every key is blanked before the loop, so the stored set mirrors this list
                // exactly: a type missing from the response leaves its keys empty instead of
                // keeping the previous response's JSON. The loop has to come after this clear, or
                // the clear would wipe what the loop wrote.
                SPUtils.getInstance().put("ad_splash_new", "")//开屏广告的广告数频次 0001
                SPUtils.getInstance().put("ad_express_home_page_new", "")//主页信息流广告的广告数频次 0002

                SPUtils.getInstance().put("ad_banner_detail_new", "")//底部Banner广告的广告数频次 0003
                SPUtils.getInstance().put("ad_banner_detail_comment_new", "")//底部Banner广告的广告数频次 0004
                SPUtils.getInstance().put("ad_banner_mine_new", "")//底部Banner广告的广告数频次 0005

                SPUtils.getInstance().put("ad_video_dialog_new", "")//激励视频广告的广告数频次 0006
                SPUtils.getInstance().put("ad_express_dialog_new", "")//配图信息流广告
                SPUtils.getInstance().put("ad_express_draw_new", "")//Draw信息流广告

                SPUtils.getInstance().put("ad_banner_game_new", "")          //游戏详情

                SPUtils.getInstance().put("ad_express_home_page_vertical_new", "")//主页-荐游的广告的广告数频次 0010
                SPUtils.getInstance().put("ad_banner_search_new", "")//底部Banner广告的广告数频次


                // The eight short-video and news keys are cleared here too, so a response without
                // types "4" or "7" leaves short_video_interaction and short_video_full_screen
                // empty.
                SPUtils.getInstance().put("short_video_banner", "")
                SPUtils.getInstance().put("news_detail_banner", "")

                SPUtils.getInstance().put("short_video_express", "")
                SPUtils.getInstance().put("short_video_full_screen", "")

                SPUtils.getInstance().put("news_list_express", "")
                SPUtils.getInstance().put("news_detail_express", "")
                SPUtils.getInstance().put("news_detail_recommend_express", "")
                SPUtils.getInstance().put("short_video_interaction", "")

            // Each item overwrites the keys of its type, so with a duplicated type_id the last
            // item in the list is the one kept. Unknown type_ids write nothing, and their keys
            // stay blank from the clear above.
            adConfigData.forEach {
                when (it.type_id) {
                    "1" -> SPUtils.getInstance().put("ad_splash_new", JsonUtils.toJson2(it))
                    "2" -> {
                        // Type "2" writes one identical JSON string into seven banner keys:
                        // detail, detail comment, mine, game, search, short-video banner and news
                        // detail banner. All banner placements therefore share this one item's
                        // config.
                        SPUtils.getInstance().put("ad_banner_detail_new", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("ad_banner_detail_comment_new", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("ad_banner_mine_new", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("ad_banner_game_new", JsonUtils.toJson2(it))          //游戏详情
                        SPUtils.getInstance().put("ad_banner_search_new", JsonUtils.toJson2(it))


                        // The short-video and news banner keys get the same JSON as the five
                        // ad_banner keys above, so a later type "2" item replaces all seven at
                        // once.
                        SPUtils.getInstance().put("short_video_banner", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("news_detail_banner", JsonUtils.toJson2(it))
                    }
                    "3" -> {
                        // Type "3" fans one item out to seven express keys in the same way: home
                        // page, dialog, vertical home page, short video, news list, news detail
                        // and news detail recommend.
                        SPUtils.getInstance().put("ad_express_home_page_new", JsonUtils.toJson2(it))

                        SPUtils.getInstance().put("ad_express_dialog_new", JsonUtils.toJson2(it))//配图信息流广告
                        SPUtils.getInstance().put("ad_express_home_page_vertical_new", JsonUtils.toJson2(it))
                        // Because the news keys are written in the same branch, a response with
                        // one type "3" item fills every express placement, and a second type "3"
                        // item overwrites all seven.
                        SPUtils.getInstance().put("short_video_express", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("news_list_express", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("news_detail_express", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("news_detail_recommend_express", JsonUtils.toJson2(it))
                    }
                    "4" -> SPUtils.getInstance().put("short_video_interaction", JsonUtils.toJson2(it))
                    "5" -> SPUtils.getInstance().put("ad_video_dialog_new", JsonUtils.toJson2(it))
                    "6" -> SPUtils.getInstance().put("ad_express_draw_new", JsonUtils.toJson2(it))//Draw信息流广告
                    "7" -> SPUtils.getInstance().put("short_video_full_screen", JsonUtils.toJson2(it))
                }
            }
        }
    }

    // Resets the hourly splash counters after an hour and the daily ones when the date changes
    @JvmStatic
    fun resetSplashCounters() {
        // All eight stamps are read before any write, so every comparison below uses the values as
        // they were on entry, and the four networks reset independently, each by its own stamp.
        // When the stored hour stamp is 0, the default given to get, the elapsed time equals the
        // whole epoch time and the first call always resets.
        val csjHourTime: Long? = SPUtils.getInstance().get("ad_splash_csj_hour_time", 0L)
        val gdtHourTime: Long? = SPUtils.getInstance().get("ad_splash_gdt_hour_time", 0L)
        val ksHourTime: Long? = SPUtils.getInstance().get("ad_splash_ks_hour_time", 0L)
        val sgHourTime: Long? = SPUtils.getInstance().get("ad_splash_sg_hour_time", 0L)
        // Day stamps are date strings built below. The default "" never equals today's string, so
        // a network with no stored date gets today's date and a zero day count on the first call.
        val csjDayTime: String? = SPUtils.getInstance().get("ad_splash_csj_day_time", "")
        val gdtDayTime: String? = SPUtils.getInstance().get("ad_splash_gdt_day_time", "")
        val ksDayTime: String? = SPUtils.getInstance().get("ad_splash_ks_day_time", "")
        val sgDayTime: String? = SPUtils.getInstance().get("ad_splash_sg_day_time", "")

        val oneHour = 3600000L  // one hour in milliseconds
        // The test is strictly greater than. With the stamp at T, a call at T + 3,600,000 keeps
        // the count and one at T + 3,600,001 zeroes it. The new stamp is the call time, not T plus
        // one hour, so after a 90-minute gap the next window starts at the 90-minute mark.
        if (System.currentTimeMillis() - csjHourTime!! > oneHour) {
            // The stamp and the count are two separate puts, and both are needed. Zeroing the
            // count without moving the stamp would let the next call reset again and drop every
            // show recorded in between.
            SPUtils.getInstance().put("ad_splash_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_splash_csj_hour_count", 0)
        }
        // The gdt stamp is judged on its own; a recent csj reset does not delay or advance it.
        if (System.currentTimeMillis() - gdtHourTime!! > oneHour) {
            SPUtils.getInstance().put("ad_splash_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_splash_gdt_hour_count", 0)
        }
        // Same hour rule for ks. Each network can be at a different point of its own window.
        if (System.currentTimeMillis() - ksHourTime!! > oneHour) {
            SPUtils.getInstance().put("ad_splash_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_splash_ks_hour_count", 0)
        }
        // Same hour rule for sg, the last of the four splash networks handled here.
        if (System.currentTimeMillis() - sgHourTime!! > oneHour) {
            SPUtils.getInstance().put("ad_splash_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_splash_sg_hour_count", 0)
        }

        // Time is the platform's older calendar class. setToNow fills year, month and monthDay for
        // the current moment in the device's time zone, so the day boundary follows local
        // midnight.
        val time = Time()
        time.setToNow()
        // Time.month counts from 0, so adding 1 gives the calendar month. With month 2 and
        // monthDay 5 the string ends in 3月5日. No zero padding is added; the strings are only
        // compared for equality, so the lack of padding never matters.
        val month = time.month + 1
        // Every placement builds its date string in this same shape, year then 年, month then 月,
        // day then 日, so stored and fresh strings compare equal on the same day.
        val today = "${time.year}年${month}月${time.monthDay}日"
        // Any difference resets, not only a later date. If the device clock moves back a day, the
        // stored string also differs and the day count is zeroed.
        if (today != csjDayTime) {
            SPUtils.getInstance().put("ad_splash_csj_day_time", today)
            SPUtils.getInstance().put("ad_splash_csj_day_count", 0)
        }
        // The gdt day stamp is compared with the same today string, so all four networks agree on
        // which day it is during one call.
        if (today != gdtDayTime) {
            SPUtils.getInstance().put("ad_splash_gdt_day_time", today)
            SPUtils.getInstance().put("ad_splash_gdt_day_count", 0)
        }
        if (today != ksDayTime) {
            SPUtils.getInstance().put("ad_splash_ks_day_time", today)
            SPUtils.getInstance().put("ad_splash_ks_day_count", 0)
        }
        if (today != sgDayTime) {
            SPUtils.getInstance().put("ad_splash_sg_day_time", today)
            SPUtils.getInstance().put("ad_splash_sg_day_count", 0)
        }
    }

    // Splash and banner ad frequency counters.

    // Counters of the splash platform last loaded by loadSplashCounts
    var adLimitHour = 0
    /**
     * Day count of the network picked in loadSplashCounts. recordSplashShow never zeroes it, so it
     * reflects only today after resetSplashCounters has run on the same day.
     */
    var adLimitDay = 0
    /**
     * Running total of splash shows for that network. No method in this object resets any
     * sum_count key, so this value only grows.
     */
    var adSumCount = 0
    /**
     * Millisecond time of that network's most recent splash show, or 0 if none was recorded. It is
     * rewritten on every show, so it measures the gap since the last show, not the start of any
     * window.
     */
    var adIntervalStartTime = 0L

    // ===========================================================================
    // 开屏广告：浏览记录
    // ===========================================================================

    @JvmStatic
    fun recordSplashShow(platform: String) {
        // Takes the short network tag, not the numeric ad_id used by loadSplashCounts: "csj" pairs
        // with id "1", "gdt" with "2", "ks" with "3" and "sg" with "4". Any other tag matches no
        // branch and records nothing.
        when (platform) {
            "gdt" -> {
                // Starts the hour window at the first show ever recorded. Once a non-zero stamp
                // exists this is skipped, and only resetSplashCounters moves the stamp on.
                if (SPUtils.getInstance().get("ad_splash_gdt_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_splash_gdt_hour_time",System.currentTimeMillis())
                }

                // The same seeding for the day string, so a count recorded before any reset is
                // still tied to today's date.
                if (SPUtils.getInstance().get("ad_splash_gdt_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_splash_gdt_day_time",day)
                }

                // Counts are read from SPUtils on every call, not from the in-memory fields, so
                // each show is seen by the next loadSplashCounts. From stored counts 2, 5 and 40,
                // the writes below store 3, 6 and 41.
                var gdtHour = SPUtils.getInstance().get("ad_splash_gdt_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_splash_gdt_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_splash_gdt_sum_count",0)
                // All three counts move together, so the hour count never exceeds the day count
                // until a reset zeroes one of them. The running total is always at least as large
                // as either.
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_splash_gdt_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_splash_gdt_day_count",gdtDay)
                SPUtils.getInstance().put("ad_splash_gdt_sum_count",gdtD)
                // Overwrites the last-show time on every call; loadSplashCounts reads it back into
                // adIntervalStartTime.
                SPUtils.getInstance().put("ad_splash_gdt_interval_start_time",System.currentTimeMillis())
            }
            "csj" -> {

                // The csj branch repeats the gdt steps on the ad_splash_csj keys, starting its
                // hour window only when the stamp is 0.
                if (SPUtils.getInstance().get("ad_splash_csj_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_splash_csj_hour_time",System.currentTimeMillis())
                }

                // An empty csj day string is replaced by today's string, so resetSplashCounters
                // later compares against a real date.
                if (SPUtils.getInstance().get("ad_splash_csj_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_splash_csj_day_time",day)
                }

                // The locals keep the gdt names but read the csj keys; only the key strings decide
                // which counters change.
                var gdtHour = SPUtils.getInstance().get("ad_splash_csj_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_splash_csj_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_splash_csj_sum_count",0)
                // The increments happen on the local copies, so a stored hour count of 0 is
                // written back as 1.
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_splash_csj_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_splash_csj_day_count",gdtDay)
                SPUtils.getInstance().put("ad_splash_csj_sum_count",gdtD)
                // The csj last-show time becomes the value that loadSplashCounts puts into
                // adIntervalStartTime for ad_id "1".
                SPUtils.getInstance().put("ad_splash_csj_interval_start_time",System.currentTimeMillis())
            }
            "sg" -> {

                // The sg branch seeds its own hour stamp only when the stored value is 0, leaving
                // an existing window untouched.
                if (SPUtils.getInstance().get("ad_splash_sg_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_splash_sg_hour_time",System.currentTimeMillis())
                }

                // The sg day string is set only when it is empty. A stale date from another day is
                // left for resetSplashCounters to replace.
                if (SPUtils.getInstance().get("ad_splash_sg_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_splash_sg_day_time",day)
                }

                // These read the ad_splash_sg counts; a network shown for the first time reads the
                // default 0 for each.
                var gdtHour = SPUtils.getInstance().get("ad_splash_sg_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_splash_sg_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_splash_sg_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_splash_sg_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_splash_sg_day_count",gdtDay)
                SPUtils.getInstance().put("ad_splash_sg_sum_count",gdtD)
                // Stamps the sg show time that loadSplashCounts returns for ad_id "4".
                SPUtils.getInstance().put("ad_splash_sg_interval_start_time",System.currentTimeMillis())
            }
            "ks" -> {

                // The ks branch follows the same order: seed the stamps, then bump the three
                // counts, then record the show time.
                if (SPUtils.getInstance().get("ad_splash_ks_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_splash_ks_hour_time",System.currentTimeMillis())
                }

                // Only an empty ks day string is filled here; comparing with today is left to the
                // reset method.
                if (SPUtils.getInstance().get("ad_splash_ks_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_splash_ks_day_time",day)
                }

                // Reads the ad_splash_ks counts, which resetSplashCounters zeroes when their
                // window or day has passed.
                var gdtHour = SPUtils.getInstance().get("ad_splash_ks_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_splash_ks_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_splash_ks_sum_count",0)
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_splash_ks_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_splash_ks_day_count",gdtDay)
                SPUtils.getInstance().put("ad_splash_ks_sum_count",gdtD)
                // The ks last-show time is read into adIntervalStartTime by loadSplashCounts for
                // ad_id "3".
                SPUtils.getInstance().put("ad_splash_ks_interval_start_time",System.currentTimeMillis())
            }
        }
    }

    /**
     * 按广告平台 id 读取开屏广告的当前计数到内存变量
     */
    @JvmStatic
    fun loadSplashCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // ads[index] throws IndexOutOfBoundsException when index is outside the list; no bounds
        // check happens first. For an ad_id other than "1" to "4", no branch runs and all four
        // fields keep the values of the previous load, which may belong to another network.
        when (ads[index].ad_id) {
            "4" -> {
                // Id "4" maps to the sg keys. The branches here are in a different order from the
                // other loaders, but the mapping is the same.
                adLimitHour = SPUtils.getInstance().get("ad_splash_sg_hour_count",0)
                adLimitDay = SPUtils.getInstance().get("ad_splash_sg_day_count",0)
                adSumCount = SPUtils.getInstance().get("ad_splash_sg_sum_count",0)
                adIntervalStartTime = SPUtils.getInstance().get("ad_splash_sg_interval_start_time",0L)
            }

            "3" -> {
                // Id "3" reads the ks splash counts and last-show time.
                adLimitHour = SPUtils.getInstance().get("ad_splash_ks_hour_count",0)
                adLimitDay = SPUtils.getInstance().get("ad_splash_ks_day_count",0)
                adSumCount = SPUtils.getInstance().get("ad_splash_ks_sum_count",0)
                adIntervalStartTime = SPUtils.getInstance().get("ad_splash_ks_interval_start_time",0L)
            }

            "1" -> {
                // Id "1" reads the csj splash counts, the same keys that recordSplashShow("csj")
                // increments.
                adLimitHour = SPUtils.getInstance().get("ad_splash_csj_hour_count",0)
                adLimitDay = SPUtils.getInstance().get("ad_splash_csj_day_count",0)
                adSumCount = SPUtils.getInstance().get("ad_splash_csj_sum_count",0)
                adIntervalStartTime = SPUtils.getInstance().get("ad_splash_csj_interval_start_time",0L)
            }

            "2" -> {
                // Id "2" reads the gdt splash counts and last-show time.
                adLimitHour = SPUtils.getInstance().get("ad_splash_gdt_hour_count",0)
                adLimitDay = SPUtils.getInstance().get("ad_splash_gdt_day_count",0)
                adSumCount = SPUtils.getInstance().get("ad_splash_gdt_sum_count",0)
                adIntervalStartTime = SPUtils.getInstance().get("ad_splash_gdt_interval_start_time",0L)
            }
        }
    }

    /**
     * 超过一小时清零小时计数，日期变化时清零当日计数
     */
    @JvmStatic
    fun resetExpiredBannerCounters() {
        // Works on the ad_banner_mine keys, the ones recordBannerShow increments and
        // loadBannerCounts reads. Each network follows the same hour and day rule as the splash
        // reset.
        val csjHourT = SPUtils.getInstance().get("ad_banner_mine_csj_hour_time",0L)
        val gdtHourT = SPUtils.getInstance().get("ad_banner_mine_gdt_hour_time",0L)
        val ksHourT = SPUtils.getInstance().get("ad_banner_mine_ks_hour_time",0L)
        val sgHourT = SPUtils.getInstance().get("ad_banner_mine_sg_hour_time",0L)

        // An empty default means a network with no stored date string gets its day count zeroed
        // and today's date stamped below.
        val csjDayT = SPUtils.getInstance().get("ad_banner_mine_csj_day_time","")
        val gdtDayT = SPUtils.getInstance().get("ad_banner_mine_gdt_day_time","")
        val ksDayT = SPUtils.getInstance().get("ad_banner_mine_ks_day_time","")
        val sgDayT = SPUtils.getInstance().get("ad_banner_mine_sg_day_time","")

        // 3600000 is one hour in milliseconds, compared with greater than, so the hour count
        // survives a call made exactly one hour after the stamp.
        if (System.currentTimeMillis() - csjHourT!! > 3600000) {
            SPUtils.getInstance().put("ad_banner_mine_csj_hour_time",System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_mine_csj_hour_count",0)
        }

        // The gdt mine-banner window is checked against its own stamp, independently of csj.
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


        // One Time object serves all four comparisons, so a call that runs across midnight still
        // compares every network against the same date.
        val t = Time()
        t.setToNow()
        // Month is stored 1-based; with month 11 from Time, the string shows 12月.
        val day = "${t.year}年${t.month + 1}月${t.monthDay}日"

        // A stored string from any other day, or the empty default, differs from day and triggers
        // the reset. A matching string leaves both the day stamp and the count untouched.
        if (day != csjDayT){
            SPUtils.getInstance().put("ad_banner_mine_csj_day_time",day)
            SPUtils.getInstance().put("ad_banner_mine_csj_day_count",0)
        }

        // The gdt day count is reset on its own date string; a network not shown yesterday still
        // gets today's stamp here.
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
        // Adds one show to the mine-banner counters of the given network tag. It takes "gdt",
        // "csj", "sg" or "ks", and any other string leaves storage unchanged.
        when (platform) {
            "gdt" -> {
                // A zero stamp means no window has started, so the first mine-banner show starts
                // one at this moment.
                if (SPUtils.getInstance().get("ad_banner_mine_gdt_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_mine_gdt_hour_time",System.currentTimeMillis())
                }

                // The day string is set only when absent; a date from an earlier day stays until
                // resetExpiredBannerCounters replaces it.
                if (SPUtils.getInstance().get("ad_banner_mine_gdt_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_mine_gdt_day_time",day)
                }

                // The stored counts are read fresh each call. With a day count of 7 stored, the
                // write below stores 8.
                var gdtHour = SPUtils.getInstance().get("ad_banner_mine_gdt_hour_count",0)
                var gdtDay = SPUtils.getInstance().get("ad_banner_mine_gdt_day_count",0)
                var gdtD = SPUtils.getInstance().get("ad_banner_mine_gdt_sum_count",0)
                // The three increments run before any write, so all three puts store values
                // derived from the same read.
                gdtHour++;gdtDay++;gdtD++
                SPUtils.getInstance().put("ad_banner_mine_gdt_hour_count",gdtHour)
                SPUtils.getInstance().put("ad_banner_mine_gdt_day_count",gdtDay)
                SPUtils.getInstance().put("ad_banner_mine_gdt_sum_count",gdtD)
                // The last-show time of a gdt mine banner, read by loadBannerCounts into
                // lastCheckTime for ad_id "2".
                SPUtils.getInstance().put("ad_banner_mine_gdt_interval_start_time",System.currentTimeMillis())
            }
            "csj" -> {

                // The csj branch seeds its hour stamp only when none exists.
                if (SPUtils.getInstance().get("ad_banner_mine_csj_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_mine_csj_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_banner_mine_csj_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_mine_csj_day_time",day)
                }

                // These read the ad_banner_mine_csj counts that loadBannerCounts returns for ad_id
                // "1".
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

                // The sg mine-banner window starts at the first recorded sg show.
                if (SPUtils.getInstance().get("ad_banner_mine_sg_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_mine_sg_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_banner_mine_sg_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_mine_sg_day_time",day)
                }

                // These read the sg counts; a first show reads 0 and writes 1 for each.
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

                // The ks branch seeds the ks hour stamp only once; later resets move it.
                if (SPUtils.getInstance().get("ad_banner_mine_ks_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_mine_ks_hour_time",System.currentTimeMillis())
                }

                if (SPUtils.getInstance().get("ad_banner_mine_ks_day_time","") == "") {
                    val t = Time()
                    t.setToNow()
                    val day = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_mine_ks_day_time",day)
                }

                // Reads the ks counts that resetExpiredBannerCounters zeroes once their hour or
                // day has passed.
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

    // Loads the banner and detail ad counters and timestamps from SPUtils, resets the expired
    // hour and day windows, and records each shown ad.




    // ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
    // 1. Banner 广告次数管理
    var mineBannerHourCount = 0
    /**
     * Day count of the mine banner for the network chosen in loadBannerCounts.
     */
    var mineBannerDayCount = 0
    /**
     * Running total of mine-banner shows for that network; never reset.
     */
    var mineBannerSumCount = 0

    /** Banner广告次数更新 */
    @JvmStatic
    fun loadBannerCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Indexing throws for an index outside the list. An ad_id outside "1" to "4" leaves all
        // four values as they were from the previous call.
        when (ads[index].ad_id) {
            "1" -> {
                // The last-show time in this loader goes to lastCheckTime in the group of fields
                // near the top, not to a mineBanner field.
                mineBannerHourCount = SPUtils.getInstance().get("ad_banner_mine_csj_hour_count", 0)
                mineBannerDayCount = SPUtils.getInstance().get("ad_banner_mine_csj_day_count", 0)
                mineBannerSumCount = SPUtils.getInstance().get("ad_banner_mine_csj_sum_count", 0)
                // lastCheckTime gets the csj mine-banner show time, or 0 if csj was never shown
                // there.
                lastCheckTime = SPUtils.getInstance().get("ad_banner_mine_csj_interval_start_time", 0L)
            }
            "2" -> {
                // Id "2" reads the gdt mine-banner keys.
                mineBannerHourCount = SPUtils.getInstance().get("ad_banner_mine_gdt_hour_count", 0)
                mineBannerDayCount = SPUtils.getInstance().get("ad_banner_mine_gdt_day_count", 0)
                mineBannerSumCount = SPUtils.getInstance().get("ad_banner_mine_gdt_sum_count", 0)
                lastCheckTime = SPUtils.getInstance().get("ad_banner_mine_gdt_interval_start_time", 0L)
            }
            "3" -> {
                // Id "3" reads the ks mine-banner keys.
                mineBannerHourCount = SPUtils.getInstance().get("ad_banner_mine_ks_hour_count", 0)
                mineBannerDayCount = SPUtils.getInstance().get("ad_banner_mine_ks_day_count", 0)
                mineBannerSumCount = SPUtils.getInstance().get("ad_banner_mine_ks_sum_count", 0)
                lastCheckTime = SPUtils.getInstance().get("ad_banner_mine_ks_interval_start_time", 0L)
            }
            "4" -> {
                // Id "4" reads the sg mine-banner keys.
                mineBannerHourCount = SPUtils.getInstance().get("ad_banner_mine_sg_hour_count", 0)
                mineBannerDayCount = SPUtils.getInstance().get("ad_banner_mine_sg_day_count", 0)
                mineBannerSumCount = SPUtils.getInstance().get("ad_banner_mine_sg_sum_count", 0)
                lastCheckTime = SPUtils.getInstance().get("ad_banner_mine_sg_interval_start_time", 0L)
            }
        }
    }

    // ━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━
    // 2. Detail 广告限流 + 次数管理

    /** Detail 广告限流 */
    @JvmStatic
    fun resetExpiredCounters() {
        // Handles the ad_banner_detail keys that recordDetailClick increments. Like the other
        // reset methods, it has to run before loadDetailCounts for the loaded hour and day counts
        // to reflect the current window.
        val csjHourTime = SPUtils.getInstance().get("ad_banner_detail_csj_hour_time", 0L)
        val gdtHourTime = SPUtils.getInstance().get("ad_banner_detail_gdt_hour_time", 0L)
        val ksHourTime = SPUtils.getInstance().get("ad_banner_detail_ks_hour_time", 0L)
        val sgHourTime = SPUtils.getInstance().get("ad_banner_detail_sg_hour_time", 0L)

        // Each day string is compared with today below; an empty one always differs.
        val csjDayTime = SPUtils.getInstance().get("ad_banner_detail_csj_day_time", "")
        val gdtDayTime = SPUtils.getInstance().get("ad_banner_detail_gdt_day_time", "")
        val ksDayTime = SPUtils.getInstance().get("ad_banner_detail_ks_day_time", "")
        val sgDayTime = SPUtils.getInstance().get("ad_banner_detail_sg_day_time", "")

        // 小时重置（3600000 ms = 1 hour）
        val oneHour = 3600000L
        // With a stored stamp of 0, the difference is the current epoch time, far above one hour,
        // so a network never counted before gets its stamp set to now here.
        if (System.currentTimeMillis() - csjHourTime > oneHour) {
            SPUtils.getInstance().put("ad_banner_detail_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_detail_csj_hour_count", 0)
        }
        // The gdt detail window restarts from the time of this call, not from the end of the old
        // window.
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
        // Fills the fields of the Time object with the current local date.
        time.setToNow()
        // Gives, for example, a string ending in 10月1日 when month is 9 and monthDay is 1.
        val today = "${time.year}年${time.month + 1}月${time.monthDay}日"

        // A new day zeroes the csj detail day count and stores the new date, so the next check the
        // same day leaves it alone.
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
        // Despite the name, it adds one to the hour, day and total detail counts exactly as the
        // show recorders do, keyed by network tag. Any tag other than "gdt", "csj", "sg" or "ks"
        // does nothing.
        when (adPlatform) {
            "gdt" -> {
                // Seeds the gdt detail hour stamp only when it is 0.
                if (SPUtils.getInstance().get("ad_banner_detail_gdt_hour_time", 0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_detail_gdt_hour_time", System.currentTimeMillis())
                }
                // Seeds the gdt detail day string only when it is empty.
                if (SPUtils.getInstance().get("ad_banner_detail_gdt_day_time", "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_detail_gdt_day_time", today)
                }
                // Read and increment happen in one expression: a stored 4 becomes 5. When get
                // returns its default of 0, the first call stores 1.
                val hourCount = SPUtils.getInstance().get("ad_banner_detail_gdt_hour_count", 0) + 1
                val dayCount = SPUtils.getInstance().get("ad_banner_detail_gdt_day_count", 0) + 1
                val sumCount = SPUtils.getInstance().get("ad_banner_detail_gdt_sum_count", 0) + 1
                // The counts are written back in hour, day, total order; they do not depend on
                // each other.
                SPUtils.getInstance().put("ad_banner_detail_gdt_hour_count", hourCount)
                SPUtils.getInstance().put("ad_banner_detail_gdt_day_count", dayCount)
                SPUtils.getInstance().put("ad_banner_detail_gdt_sum_count", sumCount)
                // Records the time of this event; loadDetailCounts reads it into
                // detailIntervalStartTime.
                SPUtils.getInstance().put("ad_banner_detail_gdt_interval_start_time", System.currentTimeMillis())
            }
            "csj" -> {
                // The csj branch starts the hour window on its first event.
                if (SPUtils.getInstance().get("ad_banner_detail_csj_hour_time", 0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_detail_csj_hour_time", System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get("ad_banner_detail_csj_day_time", "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_detail_csj_day_time", today)
                }
                // Same read-and-add pattern for the csj detail counts.
                val hourCount = SPUtils.getInstance().get("ad_banner_detail_csj_hour_count", 0) + 1
                val dayCount = SPUtils.getInstance().get("ad_banner_detail_csj_day_count", 0) + 1
                val sumCount = SPUtils.getInstance().get("ad_banner_detail_csj_sum_count", 0) + 1
                SPUtils.getInstance().put("ad_banner_detail_csj_hour_count", hourCount)
                SPUtils.getInstance().put("ad_banner_detail_csj_day_count", dayCount)
                SPUtils.getInstance().put("ad_banner_detail_csj_sum_count", sumCount)
                SPUtils.getInstance().put("ad_banner_detail_csj_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                // The sg branch seeds its hour stamp only once.
                if (SPUtils.getInstance().get("ad_banner_detail_sg_hour_time", 0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_detail_sg_hour_time", System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get("ad_banner_detail_sg_day_time", "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_detail_sg_day_time", today)
                }
                // The sg detail counts each become the stored value plus one.
                val hourCount = SPUtils.getInstance().get("ad_banner_detail_sg_hour_count", 0) + 1
                val dayCount = SPUtils.getInstance().get("ad_banner_detail_sg_day_count", 0) + 1
                val sumCount = SPUtils.getInstance().get("ad_banner_detail_sg_sum_count", 0) + 1
                SPUtils.getInstance().put("ad_banner_detail_sg_hour_count", hourCount)
                SPUtils.getInstance().put("ad_banner_detail_sg_day_count", dayCount)
                SPUtils.getInstance().put("ad_banner_detail_sg_sum_count", sumCount)
                SPUtils.getInstance().put("ad_banner_detail_sg_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                // The ks branch seeds its hour stamp only when it is 0.
                if (SPUtils.getInstance().get("ad_banner_detail_ks_hour_time", 0L) == 0L) {
                    SPUtils.getInstance().put("ad_banner_detail_ks_hour_time", System.currentTimeMillis())
                }
                if (SPUtils.getInstance().get("ad_banner_detail_ks_day_time", "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put("ad_banner_detail_ks_day_time", today)
                }
                // The ks detail counts each become the stored value plus one.
                val hourCount = SPUtils.getInstance().get("ad_banner_detail_ks_hour_count", 0) + 1
                val dayCount = SPUtils.getInstance().get("ad_banner_detail_ks_day_count", 0) + 1
                val sumCount = SPUtils.getInstance().get("ad_banner_detail_ks_sum_count", 0) + 1
                SPUtils.getInstance().put("ad_banner_detail_ks_hour_count", hourCount)
                SPUtils.getInstance().put("ad_banner_detail_ks_day_count", dayCount)
                SPUtils.getInstance().put("ad_banner_detail_ks_sum_count", sumCount)
                SPUtils.getInstance().put("ad_banner_detail_ks_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    /**
     * Filled by loadDetailCounts with the chosen network's detail hour count.
     */
    private var detailHourCount = 0
    /**
     * Filled in the same call with the detail day count.
     */
    private var detailDayCount = 0
    /** 广告总次数 */
    private var detailIntervalStartTime = 0L

    /** 广告限流次数更新 */
    @JvmStatic
    fun loadDetailCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Indexing throws for an out-of-range index; an ad_id outside "1" to "4" leaves the detail
        // fields and hourLimit unchanged.
        when (ads[index].ad_id) {
            "1" -> {
                // Id "1" reads the csj detail counts.
                detailHourCount = SPUtils.getInstance().get("ad_banner_detail_csj_hour_count", 0)
                detailDayCount = SPUtils.getInstance().get("ad_banner_detail_csj_day_count", 0)
                // The running total goes into the shared hourLimit field rather than a detail
                // field, so hourLimit changes on every successful load here.
                hourLimit = SPUtils.getInstance().get("ad_banner_detail_csj_sum_count", 0)
                detailIntervalStartTime = SPUtils.getInstance().get("ad_banner_detail_csj_interval_start_time", 0L)
            }
            "2" -> {
                detailHourCount = SPUtils.getInstance().get("ad_banner_detail_gdt_hour_count", 0)
                detailDayCount = SPUtils.getInstance().get("ad_banner_detail_gdt_day_count", 0)
                hourLimit = SPUtils.getInstance().get("ad_banner_detail_gdt_sum_count", 0)
                detailIntervalStartTime = SPUtils.getInstance().get("ad_banner_detail_gdt_interval_start_time", 0L)
            }
            "3" -> {
                detailHourCount = SPUtils.getInstance().get("ad_banner_detail_ks_hour_count", 0)
                detailDayCount = SPUtils.getInstance().get("ad_banner_detail_ks_day_count", 0)
                hourLimit = SPUtils.getInstance().get("ad_banner_detail_ks_sum_count", 0)
                detailIntervalStartTime = SPUtils.getInstance().get("ad_banner_detail_ks_interval_start_time", 0L)
            }
            "4" -> {
                detailHourCount = SPUtils.getInstance().get("ad_banner_detail_sg_hour_count", 0)
                detailDayCount = SPUtils.getInstance().get("ad_banner_detail_sg_day_count", 0)
                hourLimit = SPUtils.getInstance().get("ad_banner_detail_sg_sum_count", 0)
                detailIntervalStartTime = SPUtils.getInstance().get("ad_banner_detail_sg_interval_start_time", 0L)
            }
        }
    }
    // Per-platform ad counters kept in SPUtils: hour counts reset after an hour, day counts reset on a new date.

    /** 评论页横幅广告累计次数 */
    var commentBannerSumCount = 0

    /** 评论页横幅广告间隔计时起点 */
    var commentBannerIntervalStartTime = 0L
    /**
     * Hour count of the comment banner for the network chosen by loadBannerCounters.
     */
    var commentBannerHourCount = 0
    /**
     * loadBannerCounters puts the comment-banner day count into this public field. It is the
     * number of shows recorded today, not a configured limit.
     */
    var dayLimit = 0
    private var cacheLowerD = 0

    /**
     * Applies the hour and day reset to the ad_banner_comment keys, which countBannerClick
     * increments and loadBannerCounters reads.
     */
    @JvmStatic
    fun resetExpiredBannerCounters2() {
        // The four hour stamps are read into hourS, hourG, hourK and hourT, which stand for csj,
        // gdt, ks and sg in that order, as the keys show.
        val hourS = SPUtils.getInstance().get("ad_banner_comment_csj_hour_time", 0L)
        val hourG =
            SPUtils.getInstance().get("ad_banner_comment_gdt_hour_time", 0L)
        val hourK =
            SPUtils.getInstance().get("ad_banner_comment_ks_hour_time", 0L)
        val hourT =
            SPUtils.getInstance().get("ad_banner_comment_sg_hour_time", 0L)
        // dayS, dayG, dayK and dayT hold the stored date strings in the same network order.
        val dayS =
            SPUtils.getInstance().get("ad_banner_comment_csj_day_time", "")
        val dayG =
            SPUtils.getInstance().get("ad_banner_comment_gdt_day_time", "")
        val dayK =
            SPUtils.getInstance().get("ad_banner_comment_ks_day_time", "")
        val dayT =
            SPUtils.getInstance().get("ad_banner_comment_sg_day_time", "")

        // Same one-hour rule, written with the literal 3600000: a stamp older than that is
        // replaced by now and the hour count is zeroed.
        if (System.currentTimeMillis() - hourS!! > 3600000) {
            SPUtils.getInstance().put(
                "ad_banner_comment_csj_hour_time",
                System.currentTimeMillis()
            )
            // The count is zeroed after the new stamp is stored, so both describe the new window.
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
        // One Time for all four networks keeps the comparison consistent within the call.
        val time = Time()
        time.setToNow()
        // Built by concatenation instead of a template, but the result has the same shape as
        // elsewhere, such as a string ending in 6月30日 for month 5 and monthDay 30.
        val nowTime = (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                + time.monthDay + "日")
        // An empty or older stored string differs from nowTime and zeroes the csj comment day
        // count.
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
     * Despite the name, it counts one comment-banner event per call, keyed by network tag. Tags
     * other than "csj", "gdt", "ks" and "sg" change nothing.
     */
    @JvmStatic
    fun countBannerClick(string: String) {
        when (string) {
            "csj" -> {
                // Reads the csj comment hour stamp so that a first event can start the window.
                val hourTime = SPUtils.getInstance().get("ad_banner_comment_csj_hour_time", 0L)
                // The null check guards the call to toLong. A stamp of 0 means no window has
                // started, so this event begins one.
                if (hourTime != null && hourTime.toLong() == 0L) {
                    SPUtils.getInstance().put(
                        "ad_banner_comment_csj_hour_time",
                        System.currentTimeMillis()
                    )
                }
                // An empty day string is replaced by today's date, tying the following count to
                // today.
                val dayTime = SPUtils.getInstance().get("ad_banner_comment_csj_day_time", "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val nowTime =
                        (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                                + time.monthDay + "日")
                    SPUtils.getInstance().put("ad_banner_comment_csj_day_time", nowTime)
                }
                // These locals shadow the object's hourLimit and dayLimit fields. Only storage
                // changes here; the fields keep their values.
                val hourLimit =
                    SPUtils.getInstance().get("ad_banner_comment_csj_hour_count", 0)!!
                val dayLimit =
                    SPUtils.getInstance().get("ad_banner_comment_csj_day_count", 0)!!
                val sumLimit =
                    SPUtils.getInstance().get("ad_banner_comment_csj_sum_count", 0)!!
                // Writes the old value plus one, so a stored 9 becomes 10.
                SPUtils.getInstance().put("ad_banner_comment_csj_hour_count", hourLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_csj_day_count", dayLimit + 1)
                SPUtils.getInstance().put("ad_banner_comment_csj_sum_count", sumLimit + 1)
                // Records this event's time; loadBannerCounters reads it into
                // commentBannerIntervalStartTime.
                SPUtils.getInstance().put(
                    "ad_banner_comment_csj_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "gdt" -> {
                // The gdt branch repeats the csj steps on the ad_banner_comment_gdt keys.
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
                // These again shadow the hourLimit and dayLimit fields and read the gdt counts.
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
                // The ks branch seeds its hour stamp only when the stored value is 0.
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
                // Reads the ks comment counts before each is written back plus one.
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
                // The sg branch seeds its hour stamp only when the stored value is 0.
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
                // Reads the sg comment counts before each is written back plus one.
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
     * Copies one network's comment-banner counts, chosen by ad_id, into commentBannerHourCount,
     * dayLimit, commentBannerSumCount and commentBannerIntervalStartTime.
     */
    @JvmStatic
    fun loadBannerCounters(
        ads: java.util.ArrayList<AdConfig2Data.Ads>,
        currentAdIndex: Int
    ) {
        // ads.get throws IndexOutOfBoundsException for a bad index; an ad_id outside "1" to "4"
        // leaves all four fields unchanged.
        when (ads.get(currentAdIndex).ad_id) {
            "1" -> {
                // Id "1" reads the csj comment hour count.
                commentBannerHourCount = SPUtils.getInstance()
                    .get("ad_banner_comment_csj_hour_count", 0)
                // The day count lands in the public dayLimit field, overwriting whatever the
                // previous load left there.
                dayLimit = SPUtils.getInstance()
                    .get("ad_banner_comment_csj_day_count", 0)
                commentBannerSumCount = SPUtils.getInstance()
                    .get("ad_banner_comment_csj_sum_count", 0)
                // The csj last-event time, or 0 if countBannerClick never ran for csj.
                commentBannerIntervalStartTime =
                    SPUtils.getInstance().get("ad_banner_comment_csj_interval_start_time", 0L)
            }

            "2" -> {
                commentBannerHourCount = SPUtils.getInstance()
                    .get("ad_banner_comment_gdt_hour_count", 0)
                dayLimit = SPUtils.getInstance()
                    .get("ad_banner_comment_gdt_day_count", 0)
                commentBannerSumCount = SPUtils.getInstance()
                    .get("ad_banner_comment_gdt_sum_count", 0)
                commentBannerIntervalStartTime =
                    SPUtils.getInstance().get("ad_banner_comment_gdt_interval_start_time", 0L)
            }

            "3" -> {
                commentBannerHourCount = SPUtils.getInstance()
                    .get("ad_banner_comment_ks_hour_count", 0)
                dayLimit = SPUtils.getInstance()
                    .get("ad_banner_comment_ks_day_count", 0)
                commentBannerSumCount = SPUtils.getInstance()
                    .get("ad_banner_comment_ks_sum_count", 0)
                commentBannerIntervalStartTime =
                    SPUtils.getInstance().get("ad_banner_comment_ks_interval_start_time", 0L)
            }

            "4" -> {
                commentBannerHourCount = SPUtils.getInstance()
                    .get("ad_banner_comment_sg_hour_count", 0)
                dayLimit = SPUtils.getInstance()
                    .get("ad_banner_comment_sg_day_count", 0)
                commentBannerSumCount = SPUtils.getInstance()
                    .get("ad_banner_comment_sg_sum_count", 0)
                commentBannerIntervalStartTime =
                    SPUtils.getInstance().get("ad_banner_comment_sg_interval_start_time", 0L)
            }
        }
    }

    /**
     * Reward-video keys use the network names csj, gdt, sigmob and rs instead of ks and sg, and
     * recordRewardShow and loadRewardCounters use the same four names.
     */
    @JvmStatic
    fun resetExpiredVideoRewardCounters() {
        // hourS, hourG, hourK and hourT hold the csj, gdt, sigmob and rs hour stamps.
        val hourS =
            SPUtils.getInstance().get("ad_video_reward_csj_hour_time", 0L)
        val hourG =
            SPUtils.getInstance().get("ad_video_reward_gdt_hour_time", 0L)
        val hourK =
            SPUtils.getInstance().get("ad_video_reward_sigmob_hour_time", 0L)
        val hourT =
            SPUtils.getInstance().get("ad_video_reward_rs_hour_time", 0L)
        // Day strings for the same four networks, compared with today below.
        val dayS = SPUtils.getInstance().get("ad_video_reward_csj_day_time", "")
        val dayG = SPUtils.getInstance().get("ad_video_reward_gdt_day_time", "")
        val dayK =
            SPUtils.getInstance().get("ad_video_reward_sigmob_day_time", "")
        val dayT = SPUtils.getInstance().get("ad_video_reward_rs_day_time", "")
        // Strictly more than one hour since the csj reward stamp zeroes its hour count and starts
        // a new window now.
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
        // One Time object supplies the date for all four reward networks.
        val time = Time()
        time.setToNow()
        // The reward date string has the same shape as every other placement's.
        val nowTime = (time.year.toString() + "年" + (time.month + 1).toString() + "月"
                + time.monthDay + "日")
        // Today's date differing from the stored one zeroes the csj reward day count.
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

    // Handles the hourly, daily and total reward and express ad counters: it records each show and
    // loads the stored counts and start time for a platform, and it resets the express dialog
    // counters when their hour or day has passed.

    private var rewardHourCount = 0
    /**
     * Running total of reward shows for the network chosen by loadRewardCounters;
     * getRewardMaxCount returns it.
     */
    private var rewardSumCount = 0
    private var savedTime = 0L
    /**
     * Last reward show time for that network; getRewardLastShowTime returns it.
     */
    private var rewardIntervalStartTime = 0L

    /**
     * Copies one network's reward counts into rewardHourCount, adLimitState, rewardSumCount and
     * rewardIntervalStartTime. The parameter loop is the index into ads.
     */
    @JvmStatic
    fun loadRewardCounters(ads: ArrayList<AdConfig2Data.Ads>, loop: Int) {
        // Indexing throws for an out-of-range loop; an ad_id outside "1" to "4" leaves all four
        // fields from the previous load.
        when (ads[loop].ad_id) {
            "1" -> {
                rewardHourCount = SPUtils.getInstance()
                    .get("ad_video_reward_csj_hour_count", 0)
                // The csj reward day count goes into adLimitState.
                adLimitState = SPUtils.getInstance()
                    .get("ad_video_reward_csj_day_count", 0)
                rewardSumCount = SPUtils.getInstance()
                    .get("ad_video_reward_csj_sum_count", 0)
                rewardIntervalStartTime = SPUtils.getInstance()
                    .get("ad_video_reward_csj_interval_start_time", 0L)
            }
            "2" -> {
                rewardHourCount = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_hour_count", 0)
                adLimitState = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_day_count", 0)
                rewardSumCount = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_sum_count", 0)
                rewardIntervalStartTime = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_interval_start_time", 0L)
            }
            "3" -> {
                // Id "3" selects the sigmob keys here, where other loaders select ks.
                rewardHourCount = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_hour_count", 0)
                adLimitState = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_day_count", 0)
                rewardSumCount = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_sum_count", 0)
                rewardIntervalStartTime = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_interval_start_time", 0L)
            }
            "4" -> {
                // Id "4" selects the rs keys here, where other loaders select sg.
                rewardHourCount = SPUtils.getInstance()
                    .get("ad_video_reward_rs_hour_count", 0)
                adLimitState = SPUtils.getInstance()
                    .get("ad_video_reward_rs_day_count", 0)
                rewardSumCount = SPUtils.getInstance()
                    .get("ad_video_reward_rs_sum_count", 0)
                rewardIntervalStartTime = SPUtils.getInstance()
                    .get("ad_video_reward_rs_interval_start_time", 0L)
            }

        }
    }

    /**
     * Records one reward show for the given network name.
     */
    @JvmStatic
    fun recordRewardShow(adId: String) {
        // The tags are "csj", "gdt", "sigmob" and "rs". Passing "ks" or "sg", which other
        // recorders accept, matches no branch and records nothing.
        when (adId) {
            "csj" -> {
                var dynamicValue = SPUtils.getInstance()
                    .get("ad_video_reward_csj_hour_time", 0L)
                // Only a stamp of exactly 0 starts a window; an earlier stamp is left for
                // resetExpiredVideoRewardCounters to judge.
                if (dynamicValue != null && dynamicValue == 0L) {
                    dynamicValue = System.currentTimeMillis()
                    SPUtils.getInstance()
                        .put("ad_video_reward_csj_hour_time", dynamicValue)
                }
                // Declared var because it is replaced by today's date when empty.
                var dayTime = SPUtils.getInstance()
                    .get("ad_video_reward_csj_day_time", "")
                // With month 0 and monthDay 9, the date stored is the year followed by 1月9日.
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    dayTime =
                        time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_video_reward_csj_day_time", dayTime)
                }
                // Counts are read before any write; a first ever show reads 0 for each.
                val adHourCount = SPUtils.getInstance()
                    .get("ad_video_reward_csj_hour_count", 0)
                val adDayCount = SPUtils.getInstance()
                    .get("ad_video_reward_csj_day_count", 0)

                val adSumCount = SPUtils.getInstance()
                    .get("ad_video_reward_csj_sum_count", 0)

                // Each count is computed as a new value rather than in place; stored 0, 0 and 0 on
                // a first show become 1, 1 and 1.
                val oneAfterAdHourCount = adHourCount + 1
                val oneAfterAdDayCount = adDayCount + 1
                val oneAfterAdSumCount = adSumCount + 1


                // Hour and day counts are written first, then the total, then the show time.
                SPUtils.getInstance()
                    .put("ad_video_reward_csj_hour_count", oneAfterAdHourCount)
                SPUtils.getInstance()
                    .put("ad_video_reward_csj_day_count", oneAfterAdDayCount)

                SPUtils.getInstance()
                    .put("ad_video_reward_csj_sum_count", oneAfterAdSumCount)

                // This show time is what loadRewardCounters reads into rewardIntervalStartTime for
                // ad_id "1".
                SPUtils.getInstance()
                    .put(
                        "ad_video_reward_csj_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
            "gdt" -> {
                var dynamicValue = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_hour_time", 0L)
                // The gdt branch starts its hour window only when its stamp is 0.
                if (dynamicValue != null && dynamicValue == 0L) {
                    dynamicValue = System.currentTimeMillis()
                    SPUtils.getInstance()
                        .put("ad_video_reward_gdt_hour_time", dynamicValue)
                }
                var dayTime = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_day_time", "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    dayTime =
                        time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_video_reward_gdt_day_time", dayTime)
                }
                val adHourCount = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_hour_count", 0)
                val adDayCount = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_day_count", 0)

                val adSumCount = SPUtils.getInstance()
                    .get("ad_video_reward_gdt_sum_count", 0)

                // The gdt counts each become the stored value plus one.
                val oneAfterAdHourCount = adHourCount + 1
                val oneAfterAdDayCount = adDayCount + 1
                val oneAfterAdSumCount = adSumCount + 1

                SPUtils.getInstance()
                    .put("ad_video_reward_gdt_hour_count", oneAfterAdHourCount)
                SPUtils.getInstance()
                    .put("ad_video_reward_gdt_day_count", oneAfterAdDayCount)

                SPUtils.getInstance()
                    .put("ad_video_reward_gdt_sum_count", oneAfterAdSumCount)

                SPUtils.getInstance()
                    .put(
                        "ad_video_reward_gdt_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
            "sigmob" -> {
                var dynamicValue = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_hour_time", 0L)
                // The sigmob branch starts its hour window only when its stamp is 0.
                if (dynamicValue != null && dynamicValue == 0L) {
                    dynamicValue = System.currentTimeMillis()
                    SPUtils.getInstance()
                        .put("ad_video_reward_sigmob_hour_time", dynamicValue)
                }
                var dayTime = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_day_time", "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    dayTime =
                        time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_video_reward_sigmob_day_time", dayTime)
                }
                val adHourCount = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_hour_count", 0)
                val adDayCount = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_day_count", 0)

                val adSumCount = SPUtils.getInstance()
                    .get("ad_video_reward_sigmob_sum_count", 0)

                // The sigmob counts each become the stored value plus one; they are read back for
                // ad_id "3".
                val oneAfterAdHourCount = adHourCount + 1
                val oneAfterAdDayCount = adDayCount + 1
                val oneAfterAdSumCount = adSumCount + 1

                SPUtils.getInstance()
                    .put("ad_video_reward_sigmob_hour_count", oneAfterAdHourCount)
                SPUtils.getInstance()
                    .put("ad_video_reward_sigmob_day_count", oneAfterAdDayCount)

                SPUtils.getInstance()
                    .put("ad_video_reward_sigmob_sum_count", oneAfterAdSumCount)

                SPUtils.getInstance()
                    .put(
                        "ad_video_reward_sigmob_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
            "rs" -> {
                var dynamicValue = SPUtils.getInstance()
                    .get("ad_video_reward_rs_hour_time", 0L)
                // The rs branch starts its hour window only when its stamp is 0.
                if (dynamicValue != null && dynamicValue == 0L) {
                    dynamicValue = System.currentTimeMillis()
                    SPUtils.getInstance()
                        .put("ad_video_reward_rs_hour_time", dynamicValue)
                }
                var dayTime = SPUtils.getInstance()
                    .get("ad_video_reward_rs_day_time", "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    dayTime =
                        time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_video_reward_rs_day_time", dayTime)
                }
                val adHourCount = SPUtils.getInstance()
                    .get("ad_video_reward_rs_hour_count", 0)
                val adDayCount = SPUtils.getInstance()
                    .get("ad_video_reward_rs_day_count", 0)

                val adSumCount = SPUtils.getInstance()
                    .get("ad_video_reward_rs_sum_count", 0)

                // The rs counts each become the stored value plus one; they are read back for
                // ad_id "4".
                val oneAfterAdHourCount = adHourCount + 1
                val oneAfterAdDayCount = adDayCount + 1
                val oneAfterAdSumCount = adSumCount + 1

                SPUtils.getInstance()
                    .put("ad_video_reward_rs_hour_count", oneAfterAdHourCount)
                SPUtils.getInstance()
                    .put("ad_video_reward_rs_day_count", oneAfterAdDayCount)

                SPUtils.getInstance()
                    .put("ad_video_reward_rs_sum_count", oneAfterAdSumCount)

                SPUtils.getInstance()
                    .put(
                        "ad_video_reward_rs_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
        }
    }

    /**
     * Resets the express dialog hour counts after more than an hour and the day counts on a new
     * date. It covers the ad_express_dialog keys that recordDialogShow increments and
     * loadDialogCounts reads.
     */
    @JvmStatic
    fun resetExpressDialogCounters() {
        var csjTime = SPUtils.getInstance()
            .get("ad_express_dialog_csj_hour_time", 0L)
        var ksTime = SPUtils.getInstance()
            .get("ad_express_dialog_ks_hour_time", 0L)
        var gdtTime = SPUtils.getInstance()
            .get("ad_express_dialog_gdt_hour_time", 0L)
        var sgTime = SPUtils.getInstance()
            .get("ad_express_dialog_sg_hour_time", 0L)

        // The day strings are read as they stand on entry; the ones declared var are updated
        // locally when reset.
        var csjDayTime = SPUtils.getInstance()
            .get("ad_express_dialog_csj_day_time", "")
        val gdtDayTime = SPUtils.getInstance()
            .get("ad_express_dialog_gdt_day_time", "")
        var ksDayTime = SPUtils.getInstance()
            .get("ad_express_dialog_ks_day_time", "")
        var sgDayTime = SPUtils.getInstance()
            .get("ad_express_dialog_sg_day_time", "")

        // 60 * 60 * 1000 is computed in Int as 3,600,000 and widened for the Long comparison; the
        // product fits in Int, so it does not overflow.
        if ((System.currentTimeMillis() - csjTime!!) > 60 * 60 * 1000) {
            // The new stamp is a fresh clock read taken after the comparison; it is then both
            // stored and held in csjTime.
            csjTime = System.currentTimeMillis()
            SPUtils.getInstance()
                .put("ad_express_dialog_csj_hour_time", csjTime)
            SPUtils.getInstance()
                .put("ad_express_dialog_csj_hour_count", 0)
        }

        // The gdt dialog window is judged only by its own stamp.
        if ((System.currentTimeMillis() - gdtTime!!) > 60 * 60 * 1000) {
            gdtTime = System.currentTimeMillis()
            SPUtils.getInstance()
                .put("ad_express_dialog_gdt_hour_time", gdtTime)
            SPUtils.getInstance()
                .put("ad_express_dialog_gdt_hour_count", 0)
        }

        if ((System.currentTimeMillis() - ksTime!!) > 60 * 60 * 1000) {
            ksTime = System.currentTimeMillis()
            SPUtils.getInstance()
                .put("ad_express_dialog_ks_hour_time", ksTime)
            SPUtils.getInstance()
                .put("ad_express_dialog_ks_hour_count", 0)
        }

        if ((System.currentTimeMillis() - sgTime!!) > 60 * 60 * 1000) {
            sgTime = System.currentTimeMillis()
            SPUtils.getInstance()
                .put("ad_express_dialog_sg_hour_time", sgTime)
            SPUtils.getInstance()
                .put("ad_express_dialog_sg_hour_count", 0)
        }


        // One Time supplies the date for all four dialog networks.
        val time = Time()
        time.setToNow()
        val month = time.month + 1
        val nowDayTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"

        // A stored string that differs from today, including the empty default, zeroes the csj
        // dialog day count.
        if (nowDayTime != csjDayTime) {
            csjDayTime = nowDayTime
            SPUtils.getInstance()
                .put("ad_express_dialog_csj_day_time", csjDayTime)
            SPUtils.getInstance()
                .put("ad_express_dialog_csj_day_count", 0)

        }

        // gdtDayTime is a val, so this branch writes nowDayTime directly; the stored result is the
        // same as for the other networks.
        if (nowDayTime != gdtDayTime) {
            SPUtils.getInstance()
                .put("ad_express_dialog_gdt_day_time", nowDayTime)
            SPUtils.getInstance()
                .put("ad_express_dialog_gdt_day_count", 0)
        }
        // The ks dialog day count is zeroed on a new date.
        if (nowDayTime != ksDayTime) {
            ksDayTime = nowDayTime
            SPUtils.getInstance()
                .put("ad_express_dialog_ks_day_time", ksDayTime)
            SPUtils.getInstance()
                .put("ad_express_dialog_ks_day_count", 0)
        }

        if (nowDayTime != sgDayTime) {
            sgDayTime = nowDayTime
            SPUtils.getInstance()
                .put("ad_express_dialog_sg_day_time", sgDayTime)
            SPUtils.getInstance()
                .put("ad_express_dialog_sg_day_count", 0)
        }

    }
    // Show counters of the express ads, kept per ad network in SPUtils.


    var dialogHourCount: Int = 0//一小时内显示次数
    var dialogDayCount: Int = 0//一天内显示次数
    var dialogSumCount: Int = 0//历史总共显示次数
    /**
     * Filled from interval_start_time, which recordDialogShow sets to the moment of each show, so
     * it is the last show time.
     */
    var dialogIntervalStartTime: Long = 0//记录间隔时间

    /**
     * Records one dialog show for the given network tag.
     */
    @JvmStatic
    fun recordDialogShow(string: String) {
        // "gdt", "csj", "ks" and "sg" select a branch; any other string leaves the dialog counters
        // unchanged.
        when (string) {
            "gdt" -> {

                //gdt广点通  2是广点通
                val ad_express_dialog_gdt_hour_time =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_hour_time", 0L)

                // A zero stamp means no window has started, so this show starts one.
                if (ad_express_dialog_gdt_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_express_dialog_gdt_hour_time", System.currentTimeMillis())
                }


                val ad_express_dialog_gdt_day_time =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_day_time", "")

                // The day count is read before the day stamp may be seeded. Seeding does not touch
                // the count, so the order has no effect on the result.
                var ad_express_dialog_gdt_day_count =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_day_count", 0)


                // Only an empty day string is filled; a stale one waits for
                // resetExpressDialogCounters.
                if (ad_express_dialog_gdt_day_time == "") {
                    //时间是空的
                    val time = Time()
                    time.setToNow()
                    SPUtils.getInstance()
                        .put(
                            "ad_express_dialog_gdt_day_time",
                            (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日"
                        )
                }

                // The hour count is read here and, like the day count, increased by one before
                // being stored.
                var ad_express_dialog_gdt_hour_count =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_hour_count", 0)


                //1小时内的
                ad_express_dialog_gdt_hour_count++
                //1天内的
                ad_express_dialog_gdt_day_count++
                var ad_express_dialog_gdt_sum_count =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_sum_count", 0)
                //总共的
                ad_express_dialog_gdt_sum_count++


                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_hour_count", ad_express_dialog_gdt_hour_count)
                // With a stored day count of 2, the value written here is 3.
                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_day_count", ad_express_dialog_gdt_day_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_gdt_sum_count", ad_express_dialog_gdt_sum_count)

                // This show time is what loadDialogCounts reads into dialogIntervalStartTime for
                // ad_id "2".
                SPUtils.getInstance()
                    .put(
                        "ad_express_dialog_gdt_interval_start_time",
                        System.currentTimeMillis()
                    ) //毫秒时间戳


            }
            "csj" -> {
                //csj穿山甲  1是穿山甲
                val ad_express_dialog_csj_hour_time =
                    SPUtils.getInstance().get("ad_express_dialog_csj_hour_time", 0L)

                // The csj dialog hour window starts at the first csj show.
                if (ad_express_dialog_csj_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_express_dialog_csj_hour_time", System.currentTimeMillis())
                }


                val ad_express_dialog_csj_day_time =
                    SPUtils.getInstance().get("ad_express_dialog_csj_day_time", "")

                var ad_express_dialog_csj_day_count =
                    SPUtils.getInstance().get("ad_express_dialog_csj_day_count", 0)

                // An empty csj dialog day string is replaced by today's date.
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


                // The csj hour count is read and increased like the gdt one.
                var ad_express_dialog_csj_hour_count =
                    SPUtils.getInstance().get("ad_express_dialog_csj_hour_count", 0)


                //1小时内的
                ad_express_dialog_csj_hour_count++
                //1天内的
                ad_express_dialog_csj_day_count++
                var ad_express_dialog_csj_sum_count =
                    SPUtils.getInstance().get("ad_express_dialog_csj_sum_count", 0)
                //总共的
                ad_express_dialog_csj_sum_count++

                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_hour_count", ad_express_dialog_csj_hour_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_day_count", ad_express_dialog_csj_day_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_csj_sum_count", ad_express_dialog_csj_sum_count)

                // The csj show time is read back by loadDialogCounts for ad_id "1".
                SPUtils.getInstance()
                    .put(
                        "ad_express_dialog_csj_interval_start_time",
                        System.currentTimeMillis()
                    ) //毫秒时间戳
            }
            "ks" -> {
                //ks快手  3是快手
                val ad_express_dialog_ks_hour_time =
                    SPUtils.getInstance().get("ad_express_dialog_ks_hour_time", 0L)

                // The ks dialog hour window starts at the first ks show.
                if (ad_express_dialog_ks_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_express_dialog_ks_hour_time", System.currentTimeMillis())
                }


                val ad_express_dialog_ks_day_time =
                    SPUtils.getInstance().get("ad_express_dialog_ks_day_time", "")

                var ad_express_dialog_ks_day_count =
                    SPUtils.getInstance().get("ad_express_dialog_ks_day_count", 0)


                // An empty ks dialog day string is replaced by today's date.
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
                    SPUtils.getInstance().get("ad_express_dialog_ks_hour_count", 0)


                //1小时内的
                ad_express_dialog_ks_hour_count++
                //1天内的
                ad_express_dialog_ks_day_count++
                var ad_express_dialog_ks_sum_count =
                    SPUtils.getInstance().get("ad_express_dialog_ks_sum_count", 0)
                //总共的
                ad_express_dialog_ks_sum_count++


                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_hour_count", ad_express_dialog_ks_hour_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_day_count", ad_express_dialog_ks_day_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_sum_count", ad_express_dialog_ks_sum_count)

                // The ks show time is read back by loadDialogCounts for ad_id "3".
                SPUtils.getInstance()
                    .put("ad_express_dialog_ks_interval_start_time", System.currentTimeMillis()) //毫秒时间戳

            }
            "sg" -> {
                //sg  4是sg
                val ad_express_dialog_sg_hour_time =
                    SPUtils.getInstance().get("ad_express_dialog_sg_hour_time", 0L)

                // The sg dialog hour window starts at the first sg show.
                if (ad_express_dialog_sg_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_express_dialog_sg_hour_time", System.currentTimeMillis())
                }


                val ad_express_dialog_sg_day_time =
                    SPUtils.getInstance().get("ad_express_dialog_sg_day_time", "")

                var ad_express_dialog_sg_day_count =
                    SPUtils.getInstance().get("ad_express_dialog_sg_day_count", 0)


                // An empty sg dialog day string is replaced by today's date.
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
                    SPUtils.getInstance().get("ad_express_dialog_sg_hour_count", 0)


                //1小时内的
                ad_express_dialog_sg_hour_count++
                //1天内的
                ad_express_dialog_sg_day_count++
                var ad_express_dialog_sg_sum_count =
                    SPUtils.getInstance().get("ad_express_dialog_sg_sum_count", 0)
                //总共的
                ad_express_dialog_sg_sum_count++


                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_hour_count", ad_express_dialog_sg_hour_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_day_count", ad_express_dialog_sg_day_count)
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_sum_count", ad_express_dialog_sg_sum_count)

                // The sg show time is read back by loadDialogCounts for ad_id "4".
                SPUtils.getInstance()
                    .put("ad_express_dialog_sg_interval_start_time", System.currentTimeMillis()) //毫秒时间戳
            }

        }


    }

    /**
     * Copies one network's dialog counts, chosen by ad_id, into dialogHourCount, dialogDayCount,
     * dialogSumCount and dialogIntervalStartTime.
     */
    @JvmStatic
    fun loadDialogCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // ads.get throws for an out-of-range index; an ad_id outside "1" to "4" leaves the dialog
        // fields unchanged.
        when (ads.get(index).ad_id) {
            "1" -> {
                // Id "1" reads the csj dialog hour count.
                dialogHourCount = SPUtils.getInstance().get("ad_express_dialog_csj_hour_count", 0)
                dialogDayCount = SPUtils.getInstance().get("ad_express_dialog_csj_day_count", 0)
                dialogSumCount = SPUtils.getInstance().get("ad_express_dialog_csj_sum_count", 0)
                // The csj dialog last-show time, 0 if csj was never shown in a dialog.
                dialogIntervalStartTime =
                    SPUtils.getInstance().get("ad_express_dialog_csj_interval_start_time", 0L)

            }
            "2" -> {
                dialogHourCount = SPUtils.getInstance().get("ad_express_dialog_gdt_hour_count", 0)
                dialogDayCount = SPUtils.getInstance().get("ad_express_dialog_gdt_day_count", 0)
                dialogSumCount = SPUtils.getInstance().get("ad_express_dialog_gdt_sum_count", 0)
                dialogIntervalStartTime =
                    SPUtils.getInstance().get("ad_express_dialog_gdt_interval_start_time", 0L)
            }
            "3" -> {
                dialogHourCount = SPUtils.getInstance().get("ad_express_dialog_ks_hour_count", 0)
                dialogDayCount = SPUtils.getInstance().get("ad_express_dialog_ks_day_count", 0)
                dialogSumCount = SPUtils.getInstance().get("ad_express_dialog_ks_sum_count", 0)
                dialogIntervalStartTime =
                    SPUtils.getInstance().get("ad_express_dialog_ks_interval_start_time", 0L)
            }
            "4" -> {
                dialogHourCount = SPUtils.getInstance().get("ad_express_dialog_sg_hour_count", 0)
                dialogDayCount = SPUtils.getInstance().get("ad_express_dialog_sg_day_count", 0)
                dialogSumCount = SPUtils.getInstance().get("ad_express_dialog_sg_sum_count", 0)
                dialogIntervalStartTime =
                    SPUtils.getInstance().get("ad_express_dialog_sg_interval_start_time", 0L)
            }
        }
    }

    /**
     * Resets the home page express counters: the hour count after more than an hour and the day
     * count on a new date, for each of the four networks.
     */
    @JvmStatic
    fun resetHomePageCounters() {
        //csj穿山甲

        val ad_express_home_page_csj_hour_time =
            SPUtils.getInstance().get("ad_express_home_page_csj_hour_time", 0L)

        //gdt广点通

        val ad_express_home_page_gdt_hour_time =
            SPUtils.getInstance().get("ad_express_home_page_gdt_hour_time", 0L)
        //ks快手
        val ad_express_home_page_ks_hour_time =
            SPUtils.getInstance().get("ad_express_home_page_ks_hour_time", 0L)

        //sg

        val ad_express_home_page_sg_hour_time =
            SPUtils.getInstance().get("ad_express_home_page_sg_hour_time", 0L)

        //记录天数
        var ad_express_home_page_csj_day_time =
            SPUtils.getInstance().get("ad_express_home_page_csj_day_time", "")//穿山甲

        // Day strings are read once on entry and compared with today's date below.
        var ad_express_home_page_gdt_day_time =
            SPUtils.getInstance().get("ad_express_home_page_gdt_day_time", "") //广点通

        var ad_express_home_page_ks_day_time =
            SPUtils.getInstance().get("ad_express_home_page_ks_day_time", "") //ks

        var ad_express_home_page_sg_day_time =
            SPUtils.getInstance().get("ad_express_home_page_sg_day_time", "") //sg

        // csj
        if (System.currentTimeMillis() - ad_express_home_page_csj_hour_time!! > 60 * 60 * 1000) {
            //超过1个小时
            SPUtils.getInstance().put("ad_express_home_page_csj_hour_time", System.currentTimeMillis())
            // The count is zeroed after the new stamp, so both belong to the new window.
            SPUtils.getInstance().put("ad_express_home_page_csj_hour_count", 0)

        }

        // gdt
        if (System.currentTimeMillis() - ad_express_home_page_gdt_hour_time!! > 60 * 60 * 1000) {
            //超过1个小时
            SPUtils.getInstance().put("ad_express_home_page_gdt_hour_time", System.currentTimeMillis())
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
        // One Time object is reused for all four comparisons. The date string is rebuilt for each
        // use from the same fields, so every network is checked against and stamped with the same
        // day.
        time.setToNow()

        // A stored date that differs from today, including an empty one, triggers the reset.
        if ((time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日" != ad_express_home_page_csj_day_time) {
            // The stored string is built the same way as the one just compared, so the next call
            // on the same day finds them equal.
            SPUtils.getInstance()
                .put("ad_express_home_page_csj_day_time", (time.year).toString().toString() + "年" + (time.month + 1) + "月" + (time.monthDay) + "日")
            // Zeroes the csj home page day count once per new date.
            SPUtils.getInstance().put("ad_express_home_page_csj_day_count", 0)
        }
        // The gdt home page day count follows the same rule.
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

    // Counts express and draw ad shows per platform: it bumps the hourly, daily and running totals,
    // and resets the draw counters when their hour or day has passed.

    var homePageDayCount = 0
    /**
     * Running total of home page shows for the network chosen by loadHomePageCounts.
     */
    var homePageSumCount = 0
    /**
     * Last home page show time for that network, 0 if there was none.
     */
    var homePageIntervalStartTime = 0L
    /**
     * Hour count of home page shows for that network.
     */
    var homePageHourCount = 0

    /**
     * 记录展示一次  用于首页信息流
     */
    @JvmStatic
    fun recordHomePageShow(type: String) {
        // "csj", "gdt", "ks" and "sg" select a branch; any other type records nothing.
        when (type) {
            "csj" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_home_page_csj_hour_time", 0L]
                // A zero stamp means no window has started, so this show starts one.
                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_csj_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_home_page_csj_day_time", ""]
                // An empty day string is replaced by today's date before counting.
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_csj_day_time", nowTime)
                }
                // SPUtils.getInstance()[key, default] is Kotlin's indexing syntax for the same
                // two-argument get operator, so it reads exactly like get(key, default).
                var hourCount = SPUtils.getInstance()["ad_express_home_page_csj_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_home_page_csj_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_home_page_csj_sum_count", 0]

                // From stored counts 3, 10 and 50, the writes below store 4, 11 and 51.
                hourCount++
                dayCount++
                sumCount++
                //计数
                SPUtils.getInstance().put("ad_express_home_page_csj_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_home_page_csj_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_home_page_csj_sum_count", sumCount)
                // The csj home page show time, read by loadHomePageCounts for ad_id "1".
                SPUtils.getInstance().put("ad_express_home_page_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_home_page_gdt_hour_time", 0L]
                // The gdt home page window starts at the first gdt show.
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
                // The ks home page window starts at the first ks show.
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

                // The sg home page window starts at the first sg show.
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
        // Indexing throws for an out-of-range position; an ad_id outside "1" to "4" leaves the
        // homePage fields unchanged.
        when (adList[position].ad_id) {
            "1" -> { //穿山甲
                // Id "1" reads the csj home page hour count.
                homePageHourCount = SPUtils.getInstance().get("ad_express_home_page_csj_hour_count", 0)// 小时
                homePageDayCount = SPUtils.getInstance().get("ad_express_home_page_csj_day_count", 0)   //天
                homePageSumCount = SPUtils.getInstance().get("ad_express_home_page_csj_sum_count", 0)   //总
                // The csj home page last-show time.
                homePageIntervalStartTime = SPUtils.getInstance().get("ad_express_home_page_csj_interval_start_time", 0L)   //间隔起始时间
            }
            "2" -> { //广点通
                // Id "2" reads the gdt home page counts.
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


    /**
     * 控制广告次数重置小时 天
     */
    @JvmStatic
    fun resetDrawHourlyCounters() {
        //小时控制时间戳
        val hourCsj = SPUtils.getInstance()["ad_express_draw_csj_hour_time", 0L]
        // Hour stamps for the draw express counters of the four networks.
        val hourGdt = SPUtils.getInstance()["ad_express_draw_gdt_hour_time", 0L]
        val hourKs = SPUtils.getInstance()["ad_express_draw_ks_hour_time", 0L]
        val hourSg = SPUtils.getInstance()["ad_express_draw_sg_hour_time", 0L]


        //天控制
        val dayCsj = SPUtils.getInstance()["ad_express_draw_csj_day_time", ""]
        val dayGdt = SPUtils.getInstance()["ad_express_draw_gdt_day_time", ""]
        val dayKs = SPUtils.getInstance()["ad_express_draw_ks_day_time", ""]
        val daySg = SPUtils.getInstance()["ad_express_draw_sg_day_time", ""]

        // The eight count vals are declared without initializers and assigned only inside the
        // branches. Kotlin allows this because each is read only in the branch that assigns it,
        // and each always holds 0.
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
        // True once more than 3,600,000 ms have passed since the csj draw stamp, or when the stamp
        // is 0.
        if (hourCsjis) {
            SPUtils.getInstance().put("ad_express_draw_csj_hour_time", System.currentTimeMillis())
            // The stored count is always 0 here; the val only names the value.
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
        val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"

        // A different or empty stored date zeroes the csj draw day count.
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
        // Records one draw show; "csj", "gdt", "ks" and "sg" select a branch, and any other type
        // records nothing.
        when (type) {
            "csj" -> {
                //小时控制时间戳
                val hourTime = SPUtils.getInstance()["ad_express_draw_csj_hour_time", 0L]
                // The first csj draw show starts the hour window.
                if (hourTime == 0L) {
                    SPUtils.getInstance().put("ad_express_draw_csj_hour_time", System.currentTimeMillis())
                }
                //天控制
                val dayTime = SPUtils.getInstance()["ad_express_draw_csj_day_time", ""]
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val nowTime = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_draw_csj_day_time", nowTime)
                }
                // The three counts are read into locals and increased by one before being stored.
                var hourCount = SPUtils.getInstance()["ad_express_draw_csj_hour_count", 0]
                var dayCount = SPUtils.getInstance()["ad_express_draw_csj_day_count", 0]
                var sumCount = SPUtils.getInstance()["ad_express_draw_csj_sum_count", 0]

                hourCount++
                dayCount++
                sumCount++
                //计数
                SPUtils.getInstance().put("ad_express_draw_csj_hour_count", hourCount)
                SPUtils.getInstance().put("ad_express_draw_csj_day_count", dayCount)
                SPUtils.getInstance().put("ad_express_draw_csj_sum_count", sumCount)
                // The csj draw show time, read by loadExpressDrawCounts for ad_id "1".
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
    // This file is an excerpt of the AdFrequencyLimiter object. It covers loading the express draw
    // and banner game counters from storage, and recording banner game shows per platform.

    // ==================== express draw 已展示数量缓存 ====================

    /** 小时展示数 */
    private var expressDrawHourCount: Int = 0
    /** 日展示数 */
    private var expressDrawDayCount: Int = 0
    /** 总展示数 */
    private var expressDrawSumCount: Int = 0
    /** 间隔起始时间（毫秒） */
    private var expressDrawIntervalStartTime: Long = 0L

    // ==================== banner_game 已展示数量缓存 ====================

    /** 小时展示数 */
    private var bannerHourCount: Int = 0
    /** 日展示数 */
    private var bannerDayCount: Int = 0
    /** 总展示数 */
    private var bannerSumCount: Int = 0
    /** 间隔起始时间（毫秒） */
    private var bannerIntervalStartTime: Long = 0L

    /**
     * 从SP加载express draw对应平台已展示数量到内存缓存
     *
     * @param ads 广告配置列表
     * @param adIndex 广告资源位索引
     */
    @JvmStatic
    fun loadExpressDrawCounts(ads: ArrayList<AdConfig2Data.Ads>, adIndex: Int) {
        // ads[adIndex] throws IndexOutOfBoundsException for a bad index.
        val platformId = ads[adIndex].ad_id
        // An ad_id outside "1" to "4" leaves the four expressDraw fields as they were.
        when (platformId) {
            "1" -> {
                expressDrawHourCount = SPUtils.getInstance().get("ad_express_draw_csj_hour_count", 0)
                expressDrawDayCount = SPUtils.getInstance().get("ad_express_draw_csj_day_count", 0)
                expressDrawSumCount = SPUtils.getInstance().get("ad_express_draw_csj_sum_count", 0)
                expressDrawIntervalStartTime = SPUtils.getInstance().get("ad_express_draw_csj_interval_start_time", 0L)
            }
            "2" -> {
                expressDrawHourCount = SPUtils.getInstance().get("ad_express_draw_gdt_hour_count", 0)
                expressDrawDayCount = SPUtils.getInstance().get("ad_express_draw_gdt_day_count", 0)
                expressDrawSumCount = SPUtils.getInstance().get("ad_express_draw_gdt_sum_count", 0)
                expressDrawIntervalStartTime = SPUtils.getInstance().get("ad_express_draw_gdt_interval_start_time", 0L)
            }
            "3" -> {
                expressDrawHourCount = SPUtils.getInstance().get("ad_express_draw_ks_hour_count", 0)
                expressDrawDayCount = SPUtils.getInstance().get("ad_express_draw_ks_day_count", 0)
                expressDrawSumCount = SPUtils.getInstance().get("ad_express_draw_ks_sum_count", 0)
                expressDrawIntervalStartTime = SPUtils.getInstance().get("ad_express_draw_ks_interval_start_time", 0L)
            }
            "4" -> {
                expressDrawHourCount = SPUtils.getInstance().get("ad_express_draw_sg_hour_count", 0)
                expressDrawDayCount = SPUtils.getInstance().get("ad_express_draw_sg_day_count", 0)
                expressDrawSumCount = SPUtils.getInstance().get("ad_express_draw_sg_sum_count", 0)
                expressDrawIntervalStartTime = SPUtils.getInstance().get("ad_express_draw_sg_interval_start_time", 0L)
            }
        }
    }

    /**
     * 检查banner_game小时/日轮换
     * 超过1小时重置小时展示数，日期不同重置日展示数
     */
    @JvmStatic
    fun resetBannerGameWindows() {
        // Reads the four hour stamps and four day strings of the game banner before any write.
        val csjHourTime = SPUtils.getInstance().get("ad_banner_game_csj_hour_time", 0L)
        val gdtHourTime = SPUtils.getInstance().get("ad_banner_game_gdt_hour_time", 0L)
        val ksHourTime = SPUtils.getInstance().get("ad_banner_game_ks_hour_time", 0L)
        val sgHourTime = SPUtils.getInstance().get("ad_banner_game_sg_hour_time", 0L)
        val csjDayTime = SPUtils.getInstance().get("ad_banner_game_csj_day_time", "")
        val gdtDayTime = SPUtils.getInstance().get("ad_banner_game_gdt_day_time", "")
        val ksDayTime = SPUtils.getInstance().get("ad_banner_game_ks_day_time", "")
        val sgDayTime = SPUtils.getInstance().get("ad_banner_game_sg_day_time", "")
        // currentTime is used only in the csj check; the other three read the clock again, so
        // their stamps may differ from it by a few milliseconds without changing the outcome.
        val currentTime = System.currentTimeMillis()
        // CSJ小时轮换
        if (currentTime - csjHourTime!! > 3600000L) {
            SPUtils.getInstance().put("ad_banner_game_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_game_csj_hour_count", 0)
        }
        // GDT小时轮换
        if (System.currentTimeMillis() - gdtHourTime!! > 3600000L) {
            // The gdt game banner window restarts at this call's time.
            SPUtils.getInstance().put("ad_banner_game_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_game_gdt_hour_count", 0)
        }
        // KS小时轮换
        if (System.currentTimeMillis() - ksHourTime!! > 3600000L) {
            SPUtils.getInstance().put("ad_banner_game_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_game_ks_hour_count", 0)
        }
        // SG小时轮换
        if (System.currentTimeMillis() - sgHourTime!! > 3600000L) {
            SPUtils.getInstance().put("ad_banner_game_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_game_sg_hour_count", 0)
        }
        // 日轮换（与小时轮换独立）
        val time = Time()
        // Fills the Time fields with the current local date.
        time.setToNow()
        val month = time.month + 1
        // With month 4 and monthDay 20, the string ends in 5月20日.
        val currentDay = "${time.year}年${month}月${time.monthDay}日"
        // An empty or older date zeroes the csj game banner day count.
        if (currentDay != csjDayTime) {
            SPUtils.getInstance().put("ad_banner_game_csj_day_time", currentDay)
            SPUtils.getInstance().put("ad_banner_game_csj_day_count", 0)
        }
        if (currentDay != gdtDayTime) {
            SPUtils.getInstance().put("ad_banner_game_gdt_day_time", currentDay)
            SPUtils.getInstance().put("ad_banner_game_gdt_day_count", 0)
        }
        if (currentDay != ksDayTime) {
            SPUtils.getInstance().put("ad_banner_game_ks_day_time", currentDay)
            SPUtils.getInstance().put("ad_banner_game_ks_day_count", 0)
        }
        if (currentDay != sgDayTime) {
            SPUtils.getInstance().put("ad_banner_game_sg_day_time", currentDay)
            SPUtils.getInstance().put("ad_banner_game_sg_day_count", 0)
        }
    }

    /**
     * 展示一条banner_game广告时递增对应平台的各项计数，
     * 小时/日起始时间未设置时先行记录
     *
     * @param platform 广告平台类型
     */
    @JvmStatic
    fun recordBannerGameCount(platform: String) {
        // "csj", "gdt", "ks" and "sg" select a branch; any other platform records nothing.
        when (platform) {
            "csj" -> {
                // The if has no braces, so only the put on the next line depends on it.
                if (SPUtils.getInstance().get("ad_banner_game_csj_hour_time", 0L) == 0L)
                    SPUtils.getInstance().put("ad_banner_game_csj_hour_time", System.currentTimeMillis())
                // An empty day string is replaced by today's date before counting.
                if (SPUtils.getInstance().get("ad_banner_game_csj_day_time", "") == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    SPUtils.getInstance().put("ad_banner_game_csj_day_time", "${time.year}年${month}月${time.monthDay}日")
                }
                // The three stored counts are read before writing, and each is stored plus one.
                val hourCount = SPUtils.getInstance().get("ad_banner_game_csj_hour_count", 0)
                val dayCount = SPUtils.getInstance().get("ad_banner_game_csj_day_count", 0)
                val sumCount = SPUtils.getInstance().get("ad_banner_game_csj_sum_count", 0)
                // A stored hour count of 0 becomes 1 on the first game banner show.
                SPUtils.getInstance().put("ad_banner_game_csj_hour_count", hourCount + 1)
                SPUtils.getInstance().put("ad_banner_game_csj_day_count", dayCount + 1)
                SPUtils.getInstance().put("ad_banner_game_csj_sum_count", sumCount + 1)
                // The csj show time is read by loadBannerGameCounts for ad_id "1" and returned by
                // getBannerGameLastTime.
                SPUtils.getInstance().put("ad_banner_game_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                if (SPUtils.getInstance().get("ad_banner_game_gdt_hour_time", 0L) == 0L)
                    SPUtils.getInstance().put("ad_banner_game_gdt_hour_time", System.currentTimeMillis())
                if (SPUtils.getInstance().get("ad_banner_game_gdt_day_time", "") == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    SPUtils.getInstance().put("ad_banner_game_gdt_day_time", "${time.year}年${month}月${time.monthDay}日")
                }
                val hourCount = SPUtils.getInstance().get("ad_banner_game_gdt_hour_count", 0)
                val dayCount = SPUtils.getInstance().get("ad_banner_game_gdt_day_count", 0)
                val sumCount = SPUtils.getInstance().get("ad_banner_game_gdt_sum_count", 0)
                SPUtils.getInstance().put("ad_banner_game_gdt_hour_count", hourCount + 1)
                SPUtils.getInstance().put("ad_banner_game_gdt_day_count", dayCount + 1)
                SPUtils.getInstance().put("ad_banner_game_gdt_sum_count", sumCount + 1)
                SPUtils.getInstance().put("ad_banner_game_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                if (SPUtils.getInstance().get("ad_banner_game_ks_hour_time", 0L) == 0L)
                    SPUtils.getInstance().put("ad_banner_game_ks_hour_time", System.currentTimeMillis())
                if (SPUtils.getInstance().get("ad_banner_game_ks_day_time", "") == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    SPUtils.getInstance().put("ad_banner_game_ks_day_time", "${time.year}年${month}月${time.monthDay}日")
                }
                val hourCount = SPUtils.getInstance().get("ad_banner_game_ks_hour_count", 0)
                val dayCount = SPUtils.getInstance().get("ad_banner_game_ks_day_count", 0)
                val sumCount = SPUtils.getInstance().get("ad_banner_game_ks_sum_count", 0)
                SPUtils.getInstance().put("ad_banner_game_ks_hour_count", hourCount + 1)
                SPUtils.getInstance().put("ad_banner_game_ks_day_count", dayCount + 1)
                SPUtils.getInstance().put("ad_banner_game_ks_sum_count", sumCount + 1)
                SPUtils.getInstance().put("ad_banner_game_ks_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                if (SPUtils.getInstance().get("ad_banner_game_sg_hour_time", 0L) == 0L)
                    SPUtils.getInstance().put("ad_banner_game_sg_hour_time", System.currentTimeMillis())
                if (SPUtils.getInstance().get("ad_banner_game_sg_day_time", "") == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    SPUtils.getInstance().put("ad_banner_game_sg_day_time", "${time.year}年${month}月${time.monthDay}日")
                }
                val hourCount = SPUtils.getInstance().get("ad_banner_game_sg_hour_count", 0)
                val dayCount = SPUtils.getInstance().get("ad_banner_game_sg_day_count", 0)
                val sumCount = SPUtils.getInstance().get("ad_banner_game_sg_sum_count", 0)
                SPUtils.getInstance().put("ad_banner_game_sg_hour_count", hourCount + 1)
                SPUtils.getInstance().put("ad_banner_game_sg_day_count", dayCount + 1)
                SPUtils.getInstance().put("ad_banner_game_sg_sum_count", sumCount + 1)
                SPUtils.getInstance().put("ad_banner_game_sg_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    /**
     * 从SP加载banner_game对应平台已展示数量到内存缓存
     *
     * @param ads 广告配置列表
     * @param adIndex 广告资源位索引
     */
    @JvmStatic
    fun loadBannerGameCounts(ads: ArrayList<AdConfig2Data.Ads>, adIndex: Int) {
        // ads[adIndex] throws for a bad index; an ad_id outside "1" to "4" leaves the banner
        // fields unchanged.
        val platformId = ads[adIndex].ad_id
        when (platformId) {
            "1" -> {
                bannerHourCount = SPUtils.getInstance().get("ad_banner_game_csj_hour_count", 0)
                bannerDayCount = SPUtils.getInstance().get("ad_banner_game_csj_day_count", 0)
                bannerSumCount = SPUtils.getInstance().get("ad_banner_game_csj_sum_count", 0)
                bannerIntervalStartTime = SPUtils.getInstance().get("ad_banner_game_csj_interval_start_time", 0L)
            }
            "2" -> {
                bannerHourCount = SPUtils.getInstance().get("ad_banner_game_gdt_hour_count", 0)
                bannerDayCount = SPUtils.getInstance().get("ad_banner_game_gdt_day_count", 0)
                bannerSumCount = SPUtils.getInstance().get("ad_banner_game_gdt_sum_count", 0)
                bannerIntervalStartTime = SPUtils.getInstance().get("ad_banner_game_gdt_interval_start_time", 0L)
            }
            "3" -> {
                bannerHourCount = SPUtils.getInstance().get("ad_banner_game_ks_hour_count", 0)
                bannerDayCount = SPUtils.getInstance().get("ad_banner_game_ks_day_count", 0)
                bannerSumCount = SPUtils.getInstance().get("ad_banner_game_ks_sum_count", 0)
                bannerIntervalStartTime = SPUtils.getInstance().get("ad_banner_game_ks_interval_start_time", 0L)
            }
            "4" -> {
                bannerHourCount = SPUtils.getInstance().get("ad_banner_game_sg_hour_count", 0)
                bannerDayCount = SPUtils.getInstance().get("ad_banner_game_sg_day_count", 0)
                bannerSumCount = SPUtils.getInstance().get("ad_banner_game_sg_sum_count", 0)
                bannerIntervalStartTime = SPUtils.getInstance().get("ad_banner_game_sg_interval_start_time", 0L)
            }
        }
    }

    /** 小时次数 */
    private var hourCount = 0  //小时内展示次数

    /** 一天的次数 */
    private var dayCount = 0  //当日内展示次数

    /** 一共的次数 */
    private var sumCount = 0  //累计展示次数

    /** 间隔开始时间 */
    private var intervalStartTime = 0L
    /**
     * Resets the vertical home page express counters for the four networks: the hour count after
     * more than an hour and the day count on a new date.
     */
    @JvmStatic
    fun resetExpressCounters() {
        // Vertical home page hour stamps, read before any write.
        val csjHourTime = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_hour_time", 0L)
        val gdtHourTime = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_hour_time",0L)
        val ksHourTime = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_hour_time", 0L)
        val sgHourTime = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_hour_time",0L)

        val csjDayTime = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_day_time", "")
        val gdtDayTime = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_day_time","")
        val ksDayTime = SPUtils.getInstance().get("ad_express_home_page_vertical_ks_day_time", "")
        val sgDayTime = SPUtils.getInstance().get("ad_express_home_page_vertical_sg_day_time","")
        // 60 * 60 * 1000 gives 3,600,000 ms; a stamp older than that is replaced by now.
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
        // One Time object supplies the date for all four comparisons.
        time.setToNow() // 取得系统时间。

        // The date string is built twice per network, once to compare and once to store. Both come
        // from the same Time object, so they are identical.
        if ((time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日") != (csjDayTime)) {
            // The stored date then equals today's, so a second call on the same day leaves the
            // count alone.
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
     * Records one vertical home page show. "gdt", "csj", "sg" and "ks" select a branch; any other
     * channel records nothing.
     */
    @JvmStatic
    fun recordImpression(channel: String) {
        when (channel) {
            "gdt" -> {
                // A zero stamp means no window has started, so this show starts one.
                if (SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_hour_time",0L) == 0L) {
                    SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_hour_time",System.currentTimeMillis())
                }

                // Only an empty day string is filled; comparing with today is left to
                // resetExpressCounters.
                if (SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_day_time","") == "") {
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val date = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_day_time",date)
                }

                // Read and add in one expression: a stored 6 becomes 7.
                val hour = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_hour_count", 0) + 1
                val day = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_day_count",0) + 1
                val sum = SPUtils.getInstance().get("ad_express_home_page_vertical_gdt_sum_count", 0) + 1

                // Written back in hour, day, total order.
                SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_hour_count",hour)
                SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_day_count",day)
                SPUtils.getInstance().put("ad_express_home_page_vertical_gdt_sum_count",sum)
                // The gdt show time, read by loadAdCounters into intervalStartTime for ad_id "2".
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
    /**
     * Writes hourCount, dayCount, sumCount and intervalStartTime. loadShowCounts also writes the
     * first three, so the getFullScreen getters return vertical home page counts if this method
     * ran last.
     */
    @JvmStatic
    fun loadAdCounters(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Indexing throws for a bad index. Ids outside "1" to "4" reach the else branch and change
        // nothing.
        when (ads[index].ad_id) {
            "1" -> {
                // Id "1" reads the csj vertical home page hour count.
                hourCount = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_hour_count", 0)
                dayCount = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_day_count", 0)
                sumCount = SPUtils.getInstance().get("ad_express_home_page_vertical_csj_sum_count", 0)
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
    /**
     * Resets the search banner counters for the four networks: the hour count after more than an
     * hour and the day count on a new date.
     */
    @JvmStatic
    fun resetBannerCounters() {
        // Search banner hour stamps, read before any write.
        val csjHourTime = SPUtils.getInstance().get("ad_banner_search_csj_hour_time", 0L)
        val gdtHourTime = SPUtils.getInstance().get("ad_banner_search_gdt_hour_time",0L)
        val ksHourTime = SPUtils.getInstance().get("ad_banner_search_ks_hour_time", 0L)
        val sgHourTime = SPUtils.getInstance().get("ad_banner_search_sg_hour_time",0L)

        val csjDayTime = SPUtils.getInstance().get("ad_banner_search_csj_day_time", "")
        val gdtDayTime = SPUtils.getInstance().get("ad_banner_search_gdt_day_time","")
        val ksDayTime = SPUtils.getInstance().get("ad_banner_search_ks_day_time", "")
        val sgDayTime = SPUtils.getInstance().get("ad_banner_search_sg_day_time","")
        // More than 3,600,000 ms since the csj search stamp zeroes its hour count.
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

        // Compares today's string with the stored csj search date; any difference zeroes the day
        // count.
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
    /**
     * Shared by loadBannerSearchCounts and loadCounters. Whichever ran last decides whether these
     * hold search banner or short-video interaction counts, and the getBannerSearch getters return
     * them either way.
     */
    @JvmStatic
    var cachedHourCount: Int = 0
    @JvmStatic
    var cachedDayCount: Int = 0
    /**
     * Running total from the most recent of those two loaders.
     */
    @JvmStatic
    var cachedSumCount: Int = 0
    /**
     * Last-show time from the most recent of those two loaders, 0 if none was recorded.
     */
    @JvmStatic
    var cachedIntervalStartTime: Long = 0


    @JvmStatic
    private var cachedCount: Int = 0

    /*
     * 记录各平台banner搜索展示次数
     * @param string 广告平台标识 "csj", "gdt", "ks", "sg"
     */
    @JvmStatic
    fun recordBannerSearchShow(string: String) {
        // "csj", "gdt", "ks" and "sg" select a branch; any other string records nothing.
        when (string) {
            "csj" -> {
                // CSJ
                val show_hour_time = SPUtils.getInstance().get("ad_banner_search_csj_hour_time", 0L)
                // Only a stamp of exactly 0 starts the search banner hour window.
                if (show_hour_time != null && show_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_banner_search_csj_hour_time", System.currentTimeMillis())
                }
                val day_time = SPUtils.getInstance().get("ad_banner_search_csj_day_time", "")
                // An empty day string is replaced by today's date.
                if (day_time == "") {
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_banner_search_csj_day_time", date)
                }
                // Stored counts are read first, then each is written back plus one.
                val hour_count = SPUtils.getInstance().get("ad_banner_search_csj_hour_count", 0)
                val day_count = SPUtils.getInstance().get("ad_banner_search_csj_day_count", 0)
                val sum_count = SPUtils.getInstance().get("ad_banner_search_csj_sum_count", 0)
                // A stored hour count of 2 becomes 3.
                SPUtils.getInstance()
                    .put("ad_banner_search_csj_hour_count", hour_count + 1)
                SPUtils.getInstance().put("ad_banner_search_csj_day_count", day_count + 1)
                SPUtils.getInstance().put("ad_banner_search_csj_sum_count", sum_count + 1)
                SPUtils.getInstance()
                    .put("ad_banner_search_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                // GDT
                val show_hour_time = SPUtils.getInstance().get("ad_banner_search_gdt_hour_time", 0L)
                if (show_hour_time != null && show_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_banner_search_gdt_hour_time", System.currentTimeMillis())
                }
                val day_time = SPUtils.getInstance().get("ad_banner_search_gdt_day_time", "")
                if (day_time == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_banner_search_gdt_day_time", date)
                }
                val hour_count = SPUtils.getInstance().get("ad_banner_search_gdt_hour_count", 0)
                val day_count = SPUtils.getInstance().get("ad_banner_search_gdt_day_count", 0)
                val sum_count = SPUtils.getInstance().get("ad_banner_search_gdt_sum_count", 0)
                SPUtils.getInstance()
                    .put("ad_banner_search_gdt_hour_count", hour_count + 1)
                SPUtils.getInstance().put("ad_banner_search_gdt_day_count", day_count + 1)
                SPUtils.getInstance().put("ad_banner_search_gdt_sum_count", sum_count + 1)
                SPUtils.getInstance()
                    .put("ad_banner_search_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                // KS
                val show_hour_time = SPUtils.getInstance().get("ad_banner_search_ks_hour_time", 0L)
                if (show_hour_time != null && show_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_banner_search_ks_hour_time", System.currentTimeMillis())
                }
                val day_time = SPUtils.getInstance().get("ad_banner_search_ks_day_time", "")
                if (day_time == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_banner_search_ks_day_time", date)
                }
                val hour_count = SPUtils.getInstance().get("ad_banner_search_ks_hour_count", 0)
                val day_count = SPUtils.getInstance().get("ad_banner_search_ks_day_count", 0)
                val sum_count = SPUtils.getInstance().get("ad_banner_search_ks_sum_count", 0)
                SPUtils.getInstance()
                    .put("ad_banner_search_ks_hour_count", hour_count + 1)
                SPUtils.getInstance().put("ad_banner_search_ks_day_count", day_count + 1)
                SPUtils.getInstance().put("ad_banner_search_ks_sum_count", sum_count + 1)
                SPUtils.getInstance()
                    .put("ad_banner_search_ks_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                // SG
                val show_hour_time = SPUtils.getInstance().get("ad_banner_search_sg_hour_time", 0L)
                if (show_hour_time != null && show_hour_time == 0L) {
                    SPUtils.getInstance()
                        .put("ad_banner_search_sg_hour_time", System.currentTimeMillis())
                }
                val day_time = SPUtils.getInstance().get("ad_banner_search_sg_day_time", "")
                if (day_time == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance()
                        .put("ad_banner_search_sg_day_time", date)
                }
                val hour_count = SPUtils.getInstance().get("ad_banner_search_sg_hour_count", 0)
                val day_count = SPUtils.getInstance().get("ad_banner_search_sg_day_count", 0)
                val sum_count = SPUtils.getInstance().get("ad_banner_search_sg_sum_count", 0)
                SPUtils.getInstance()
                    .put("ad_banner_search_sg_hour_count", hour_count + 1)
                SPUtils.getInstance().put("ad_banner_search_sg_day_count", day_count + 1)
                SPUtils.getInstance().put("ad_banner_search_sg_sum_count", sum_count + 1)
                SPUtils.getInstance()
                    .put("ad_banner_search_sg_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    /**
     * 读取banner搜索所选平台的展示计数
     * @param ads 广告平台配置列表
     * @param key 当前尝试的广告在列表中的位置
     */
    @JvmStatic
    fun loadBannerSearchCounts(ads: ArrayList<AdConfig2Data.Ads>, key: Int) {
        // Indexing throws for a bad key. An ad_id outside "1" to "4" leaves the cached fields with
        // whatever the last loader put there.
        when(ads[key].ad_id) {
            "1" -> {
                // Id "1" reads the csj search banner hour count into the shared cachedHourCount.
                cachedHourCount = SPUtils.getInstance().get("ad_banner_search_csj_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("ad_banner_search_csj_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("ad_banner_search_csj_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("ad_banner_search_csj_interval_start_time", 0L)
            }
            "2" -> {
                cachedHourCount = SPUtils.getInstance().get("ad_banner_search_gdt_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("ad_banner_search_gdt_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("ad_banner_search_gdt_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("ad_banner_search_gdt_interval_start_time", 0L)
            }
            "3" -> {
                cachedHourCount = SPUtils.getInstance().get("ad_banner_search_ks_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("ad_banner_search_ks_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("ad_banner_search_ks_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("ad_banner_search_ks_interval_start_time", 0L)
            }
            "4" -> {
                cachedHourCount = SPUtils.getInstance().get("ad_banner_search_sg_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("ad_banner_search_sg_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("ad_banner_search_sg_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("ad_banner_search_sg_interval_start_time", 0L)
            }
        }
    }

    /**
     * Resets the short-video express counters for the four networks: the hour count after more
     * than an hour and the day count on a new date.
     */
    @JvmStatic
    fun resetExpiredCounters2() {
        // The literal keys here are the same strings as the AD_SHORT_VIDEO_EXPRESS and SP_EF
        // constants below, so this reset, recordShortVideoExpress and loadExpressCounts all act on
        // one set of entries.
        val csjShowSmallHourTime: Long =
            SPUtils.getInstance().get("short_video_express_csj_hour_time", 0L)
        val gdtShowSmallHourTime: Long =
            SPUtils.getInstance().get("short_video_express_gdt_hour_time", 0L)
        val ksShowSmallHourTime: Long =
            SPUtils.getInstance().get("short_video_express_ks_hour_time", 0L)
        val sgShowSmallHourTime: Long =
            SPUtils.getInstance().get("short_video_express_sg_hour_time", 0L)
        // Day strings for the four networks, compared with today below.
        val csjShowSmallDayTime: String? =
            SPUtils.getInstance().get("short_video_express_csj_day_time", "")
        val gdtShowSmallDayTime: String? =
            SPUtils.getInstance().get("short_video_express_gdt_day_time", "")
        val ksShowSmallDayTime: String? =
            SPUtils.getInstance().get("short_video_express_ks_day_time", "")
        val sgShowSmallDayTime: String? =
            SPUtils.getInstance().get("short_video_express_sg_day_time", "")
        // 60 * 60 * 1000 is 3,600,000 ms; a stamp of 0 always passes this test.
        if (System.currentTimeMillis() - csjShowSmallHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance()
                .put("short_video_express_csj_hour_time", System.currentTimeMillis())
            //每小时重置展示
            SPUtils.getInstance().put("short_video_express_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtShowSmallHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance()
                .put("short_video_express_gdt_hour_time", System.currentTimeMillis())
            //每小时重置展示
            SPUtils.getInstance().put("short_video_express_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksShowSmallHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance()
                .put("short_video_express_ks_hour_time", System.currentTimeMillis())
            //每小时重置展示
            SPUtils.getInstance().put("short_video_express_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgShowSmallHourTime > 60 * 60 * 1000) {
            SPUtils.getInstance()
                .put("short_video_express_sg_hour_time", System.currentTimeMillis())
            //每小时重置展示
            SPUtils.getInstance().put("short_video_express_sg_hour_count", 0)
        }
        // One Time object supplies the date for all four networks.
        val time = Time()
        time.setToNow() // 取得系统时间。
        val month = time.month + 1
        val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
        // An empty or different date zeroes the csj short-video express day count.
        if (date != csjShowSmallDayTime) {
            SPUtils.getInstance()
                .put("short_video_express_csj_day_time", date)
            //每天重置展示
            SPUtils.getInstance().put("short_video_express_csj_day_count", 0)
        }
        if (date != gdtShowSmallDayTime) {
            SPUtils.getInstance()
                .put("short_video_express_gdt_day_time", date)
            //每天重置展示
            SPUtils.getInstance().put("short_video_express_gdt_day_count", 0)
        }
        if (date != ksShowSmallDayTime) {
            SPUtils.getInstance()
                .put("short_video_express_ks_day_time", date)
            //每天重置展示
            SPUtils.getInstance().put("short_video_express_ks_day_count", 0)
        }
        if (date != sgShowSmallDayTime) {
            SPUtils.getInstance()
                .put("short_video_express_sg_day_time", date)
            //每天重置展示
            SPUtils.getInstance().put("short_video_express_sg_day_count", 0)
        }
    }

    /**
     * Key names for the short-video express stamps and counts. recordShortVideoExpress uses them,
     * while the interval_start_time keys are written there as literals.
     */
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_TIME =
        "short_video_express_csj_hour_time" //csj广告小时
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_TIME =
        "short_video_express_csj_day_time" //csj广告天数
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_COUNT =
        "short_video_express_csj_hour_count" //csj广每小时展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_COUNT =
        "short_video_express_csj_day_count" //csj广告每天展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_CSJ_SUM_COUNT =
        "short_video_express_csj_sum_count" //csj广告总展示次数
    /**
     * The gdt keys follow the same short_video_express_gdt_ pattern.
     */
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_TIME =
        "short_video_express_gdt_hour_time" //gdt广告小时
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_DAY_TIME =
        "short_video_express_gdt_day_time" //gdt广告天数
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_COUNT =
        "short_video_express_gdt_hour_count" //gdt广每小时展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_DAY_COUNT =
        "short_video_express_gdt_day_count" //gdt广告每天展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_GDT_SUM_COUNT =
        "short_video_express_gdt_sum_count" //gdt广告总展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_KS_HOUR_TIME =
        "short_video_express_ks_hour_time" //ks广告小时
    private const val AD_SHORT_VIDEO_EXPRESS_KS_DAY_TIME =
        "short_video_express_ks_day_time" //ks广告天数
    private const val AD_SHORT_VIDEO_EXPRESS_KS_HOUR_COUNT =
        "short_video_express_ks_hour_count" //ks广每小时展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_KS_DAY_COUNT =
        "short_video_express_ks_day_count" //ks广告每天展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_KS_SUM_COUNT =
        "short_video_express_ks_sum_count" //ks广告总展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_SG_HOUR_TIME =
        "short_video_express_sg_hour_time" //sg广告小时
    private const val AD_SHORT_VIDEO_EXPRESS_SG_DAY_TIME =
        "short_video_express_sg_day_time" //sg广告天数
    private const val AD_SHORT_VIDEO_EXPRESS_SG_HOUR_COUNT =
        "short_video_express_sg_hour_count" //sg广每小时展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_SG_DAY_COUNT =
        "short_video_express_sg_day_count" //sg广告每天展示次数
    private const val AD_SHORT_VIDEO_EXPRESS_SG_SUM_COUNT =
        "short_video_express_sg_sum_count" //sg广告总展示次数

    /**
     * 视频广告展示计数
     */
    @JvmStatic
    fun recordShortVideoExpress(string: String) {
        // "csj", "gdt", "ks" and "sg" select a branch; any other string records nothing.
        when (string) {
            "csj" -> {
                val csjShowSmallHourTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_TIME, 0L)
                // A zero stamp means no window has started, so this show starts one.
                if (csjShowSmallHourTime != null && csjShowSmallHourTime == 0L) {
                    SPUtils.getInstance()
                        .put(AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_TIME, System.currentTimeMillis())
                }
                val csjShowSmallDayTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_TIME, "")
                // An empty day string is replaced by today's date before counting.
                if (csjShowSmallDayTime == "") {
                    //记录每天广告时间
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_TIME, date)
                }
                // Stored counts are read first; a first show reads 0 for each.
                val csjShowHourCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_COUNT, 0)
                val csjShowDayCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_COUNT, 0)
                val csjShowSumCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_CSJ_SUM_COUNT, 0)
                // Each count is written back plus one; stored 1, 4 and 9 become 2, 5 and 10.
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_CSJ_HOUR_COUNT, csjShowHourCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_COUNT, csjShowDayCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_CSJ_SUM_COUNT, csjShowSumCount + 1)
                // This literal matches SP_EF_CSJ_INTERVAL, so loadExpressCounts reads this time
                // back for ad_id "1".
                SPUtils.getInstance().put(
                    "short_video_express_csj_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "gdt" -> {
                val gdtShowSmallHourTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_TIME, 0L)
                if (gdtShowSmallHourTime != null && gdtShowSmallHourTime == 0L) {
                    SPUtils.getInstance()
                        .put(AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_TIME, System.currentTimeMillis())
                }
                val gdtShowSmallDayTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_DAY_TIME, "")
                if (gdtShowSmallDayTime == "") {
                    //记录每天广告时间
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_GDT_DAY_TIME, date)
                }
                val gdtShowHourCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_COUNT, 0)
                val gdtShowDayCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_DAY_COUNT, 0)
                val gdtShowSumCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_GDT_SUM_COUNT, 0)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_GDT_HOUR_COUNT, gdtShowHourCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_GDT_DAY_COUNT, gdtShowDayCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_GDT_SUM_COUNT, gdtShowSumCount + 1)
                SPUtils.getInstance().put(
                    "short_video_express_gdt_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "ks" -> {
                val ksShowSmallHourTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_HOUR_TIME, 0L)
                if (ksShowSmallHourTime != null && ksShowSmallHourTime == 0L) {
                    SPUtils.getInstance()
                        .put(AD_SHORT_VIDEO_EXPRESS_KS_HOUR_TIME, System.currentTimeMillis())
                }
                val ksShowSmallDayTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_DAY_TIME, "")
                if (ksShowSmallDayTime == "") {
                    //记录每天广告时间
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_KS_DAY_TIME, date)
                }
                val ksShowHourCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_HOUR_COUNT, 0)
                val ksShowDayCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_DAY_COUNT, 0)
                val ksShowSumCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_KS_SUM_COUNT, 0)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_KS_HOUR_COUNT, ksShowHourCount + 1)
                SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_KS_DAY_COUNT, ksShowDayCount + 1)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_KS_SUM_COUNT, ksShowSumCount + 1)
                SPUtils.getInstance().put(
                    "short_video_express_ks_interval_start_time",
                    System.currentTimeMillis()
                )
            }

            "sg" -> {
                val sgShowSmallHourTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_HOUR_TIME, 0L)
                if (sgShowSmallHourTime != null && sgShowSmallHourTime == 0L) {
                    SPUtils.getInstance()
                        .put(AD_SHORT_VIDEO_EXPRESS_SG_HOUR_TIME, System.currentTimeMillis())
                }
                val sgShowSmallDayTime =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_DAY_TIME, "")
                if (sgShowSmallDayTime == "") {
                    //记录每天广告时间
                    val time = Time()
                    time.setToNow() // 取得系统时间。
                    val month = time.month + 1
                    val date = time.year.toString() + "年" + month + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_SG_DAY_TIME, date)
                }
                val sgShowHourCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_HOUR_COUNT, 0)
                val sgShowDayCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_DAY_COUNT, 0)
                val sgShowSumCount =
                    SPUtils.getInstance().get(AD_SHORT_VIDEO_EXPRESS_SG_SUM_COUNT, 0)
                SPUtils.getInstance()
                    .put(AD_SHORT_VIDEO_EXPRESS_SG_HOUR_COUNT, sgShowHourCount + 1)
                SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_SG_DAY_COUNT, sgShowDayCount + 1)
                SPUtils.getInstance().put(AD_SHORT_VIDEO_EXPRESS_SG_SUM_COUNT, sgShowSumCount + 1)
                SPUtils.getInstance().put(
                    "short_video_express_sg_interval_start_time",
                    System.currentTimeMillis()
                )
            }
        }
    }

    /**
     * 广告频次限制工具类
     */
    // region 横幅广告2
    private const val SP_BANNER_CSJ_HOUR_TIME = "short_video_banner_csj_hour_time"
    /**
     * Short-video banner keys, one group of six per network.
     */
    private const val SP_BANNER_CSJ_HOUR_COUNT = "short_video_banner_csj_hour_count"
    private const val SP_BANNER_CSJ_DAY_TIME = "short_video_banner_csj_day_time"
    private const val SP_BANNER_CSJ_DAY_COUNT = "short_video_banner_csj_day_count"
    private const val SP_BANNER_CSJ_SUM_COUNT = "short_video_banner_csj_sum_count"
    /**
     * The interval key holds the last short-video banner show time of csj.
     */
    private const val SP_BANNER_CSJ_INTERVAL_START_TIME = "short_video_banner_csj_interval_start_time"

    private const val SP_BANNER_GDT_HOUR_TIME = "short_video_banner_gdt_hour_time"
    private const val SP_BANNER_GDT_HOUR_COUNT = "short_video_banner_gdt_hour_count"
    private const val SP_BANNER_GDT_DAY_TIME = "short_video_banner_gdt_day_time"
    private const val SP_BANNER_GDT_DAY_COUNT = "short_video_banner_gdt_day_count"
    private const val SP_BANNER_GDT_SUM_COUNT = "short_video_banner_gdt_sum_count"
    private const val SP_BANNER_GDT_INTERVAL_START_TIME = "short_video_banner_gdt_interval_start_time"

    private const val SP_BANNER_KS_HOUR_TIME = "short_video_banner_ks_hour_time"
    private const val SP_BANNER_KS_HOUR_COUNT = "short_video_banner_ks_hour_count"
    private const val SP_BANNER_KS_DAY_TIME = "short_video_banner_ks_day_time"
    private const val SP_BANNER_KS_DAY_COUNT = "short_video_banner_ks_day_count"
    private const val SP_BANNER_KS_SUM_COUNT = "short_video_banner_ks_sum_count"
    private const val SP_BANNER_KS_INTERVAL_START_TIME = "short_video_banner_ks_interval_start_time"

    private const val SP_BANNER_SG_HOUR_TIME = "short_video_banner_sg_hour_time"
    private const val SP_BANNER_SG_HOUR_COUNT = "short_video_banner_sg_hour_count"
    private const val SP_BANNER_SG_DAY_TIME = "short_video_banner_sg_day_time"
    private const val SP_BANNER_SG_DAY_COUNT = "short_video_banner_sg_day_count"
    private const val SP_BANNER_SG_SUM_COUNT = "short_video_banner_sg_sum_count"
    private const val SP_BANNER_SG_INTERVAL_START_TIME = "short_video_banner_sg_interval_start_time"

    /**
     * Hour count loaded by loadBannerCounts2; getBannerHourShowCount returns it.
     */
    private var shortVideoBannerHourCount = 0
    private var shortVideoBannerDayCount = 0
    private var shortVideoBannerSumCount = 0
    /**
     * Last short-video banner show time loaded by loadBannerCounts2, 0 if none was recorded.
     */
    private var shortVideoBannerIntervalStartTime = 0L

    /**
     * 检查并重置横幅广告2的频次计数器
     */
    @JvmStatic
    fun resetBannerCounters2() {
        // Reads the four hour stamps of the short-video banner before any write.
        val csjHourTime = SPUtils.getInstance().get(SP_BANNER_CSJ_HOUR_TIME, 0L)
        val gdtHourTime = SPUtils.getInstance().get(SP_BANNER_GDT_HOUR_TIME, 0L)
        val ksHourTime = SPUtils.getInstance().get(SP_BANNER_KS_HOUR_TIME, 0L)
        val sgHourTime = SPUtils.getInstance().get(SP_BANNER_SG_HOUR_TIME, 0L)
        val csjDayTime = SPUtils.getInstance().get(SP_BANNER_CSJ_DAY_TIME, "")
        val gdtDayTime = SPUtils.getInstance().get(SP_BANNER_GDT_DAY_TIME, "")
        val ksDayTime = SPUtils.getInstance().get(SP_BANNER_KS_DAY_TIME, "")
        val sgDayTime = SPUtils.getInstance().get(SP_BANNER_SG_DAY_TIME, "")

        // More than 3,600,000 ms since the csj stamp zeroes its hour count.
        if (System.currentTimeMillis() - csjHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(SP_BANNER_CSJ_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SP_BANNER_CSJ_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - gdtHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(SP_BANNER_GDT_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SP_BANNER_GDT_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - ksHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(SP_BANNER_KS_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SP_BANNER_KS_HOUR_COUNT, 0)
        }
        if (System.currentTimeMillis() - sgHourTime!! > 60 * 60 * 1000) {
            SPUtils.getInstance().put(SP_BANNER_SG_HOUR_TIME, System.currentTimeMillis())
            SPUtils.getInstance().put(SP_BANNER_SG_HOUR_COUNT, 0)
        }

        // One Time object supplies the date for all four networks.
        val time = Time()
        time.setToNow()
        // With month 7 and monthDay 15, the string ends in 8月15日.
        val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"

        // A different or empty stored date zeroes the csj day count.
        if (currentDay != csjDayTime) {
            SPUtils.getInstance().put(SP_BANNER_CSJ_DAY_TIME, currentDay)
            SPUtils.getInstance().put(SP_BANNER_CSJ_DAY_COUNT, 0)
        }
        if (currentDay != gdtDayTime) {
            SPUtils.getInstance().put(SP_BANNER_GDT_DAY_TIME, currentDay)
            SPUtils.getInstance().put(SP_BANNER_GDT_DAY_COUNT, 0)
        }
        if (currentDay != ksDayTime) {
            SPUtils.getInstance().put(SP_BANNER_KS_DAY_TIME, currentDay)
            SPUtils.getInstance().put(SP_BANNER_KS_DAY_COUNT, 0)
        }
        if (currentDay != sgDayTime) {
            SPUtils.getInstance().put(SP_BANNER_SG_DAY_TIME, currentDay)
            SPUtils.getInstance().put(SP_BANNER_SG_DAY_COUNT, 0)
        }
    }

    /**
     * 记录横幅广告2展示，用于频次限制
     */
    @JvmStatic
    fun recordBannerImpression(string: String) {
        // "csj", "gdt", "sg" and "ks" select a branch; any other string records nothing.
        when (string) {
            "csj" -> {
                val hourTime = SPUtils.getInstance().get(SP_BANNER_CSJ_HOUR_TIME, 0L)
                // A zero stamp means no window has started, so this show starts one.
                if (hourTime == 0L) {
                    SPUtils.getInstance().put(SP_BANNER_CSJ_HOUR_TIME, System.currentTimeMillis())
                }
                val dayTime = SPUtils.getInstance().get(SP_BANNER_CSJ_DAY_TIME, "")
                // An empty day string is replaced by today's date before counting.
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put(SP_BANNER_CSJ_DAY_TIME, currentDay)
                }
                // hColli, dColli and sColli are the stored hour, day and total counts, read before
                // any write.
                val hColli = SPUtils.getInstance().get(SP_BANNER_CSJ_HOUR_COUNT, 0)
                val dColli = SPUtils.getInstance().get(SP_BANNER_CSJ_DAY_COUNT, 0)
                val sColli = SPUtils.getInstance().get(SP_BANNER_CSJ_SUM_COUNT, 0)
                // Each is written back plus one: a stored 0 becomes 1.
                SPUtils.getInstance().put(SP_BANNER_CSJ_HOUR_COUNT, hColli + 1)
                SPUtils.getInstance().put(SP_BANNER_CSJ_DAY_COUNT, dColli + 1)
                SPUtils.getInstance().put(SP_BANNER_CSJ_SUM_COUNT, sColli + 1)
                // The csj show time, read by loadBannerCounts2 for ad_id "1".
                SPUtils.getInstance().put(SP_BANNER_CSJ_INTERVAL_START_TIME, System.currentTimeMillis())
            }
            "gdt" -> {
                val hourTime = SPUtils.getInstance().get(SP_BANNER_GDT_HOUR_TIME, 0L)
                if (hourTime == 0L) {
                    SPUtils.getInstance().put(SP_BANNER_GDT_HOUR_TIME, System.currentTimeMillis())
                }
                val dayTime = SPUtils.getInstance().get(SP_BANNER_GDT_DAY_TIME, "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put(SP_BANNER_GDT_DAY_TIME, currentDay)
                }
                val hColli = SPUtils.getInstance().get(SP_BANNER_GDT_HOUR_COUNT, 0)
                val dColli = SPUtils.getInstance().get(SP_BANNER_GDT_DAY_COUNT, 0)
                val sColli = SPUtils.getInstance().get(SP_BANNER_GDT_SUM_COUNT, 0)
                SPUtils.getInstance().put(SP_BANNER_GDT_HOUR_COUNT, hColli + 1)
                SPUtils.getInstance().put(SP_BANNER_GDT_DAY_COUNT, dColli + 1)
                SPUtils.getInstance().put(SP_BANNER_GDT_SUM_COUNT, sColli + 1)
                SPUtils.getInstance().put(SP_BANNER_GDT_INTERVAL_START_TIME, System.currentTimeMillis())
            }
            "sg" -> {
                val hourTime = SPUtils.getInstance().get(SP_BANNER_SG_HOUR_TIME, 0L)
                if (hourTime == 0L) {
                    SPUtils.getInstance().put(SP_BANNER_SG_HOUR_TIME, System.currentTimeMillis())
                }
                val dayTime = SPUtils.getInstance().get(SP_BANNER_SG_DAY_TIME, "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put(SP_BANNER_SG_DAY_TIME, currentDay)
                }
                val hColli = SPUtils.getInstance().get(SP_BANNER_SG_HOUR_COUNT, 0)
                val dColli = SPUtils.getInstance().get(SP_BANNER_SG_DAY_COUNT, 0)
                val sColli = SPUtils.getInstance().get(SP_BANNER_SG_SUM_COUNT, 0)
                SPUtils.getInstance().put(SP_BANNER_SG_HOUR_COUNT, hColli + 1)
                SPUtils.getInstance().put(SP_BANNER_SG_DAY_COUNT, dColli + 1)
                SPUtils.getInstance().put(SP_BANNER_SG_SUM_COUNT, sColli + 1)
                SPUtils.getInstance().put(SP_BANNER_SG_INTERVAL_START_TIME, System.currentTimeMillis())
            }
            "ks" -> {
                val hourTime = SPUtils.getInstance().get(SP_BANNER_KS_HOUR_TIME, 0L)
                if (hourTime == 0L) {
                    SPUtils.getInstance().put(SP_BANNER_KS_HOUR_TIME, System.currentTimeMillis())
                }
                val dayTime = SPUtils.getInstance().get(SP_BANNER_KS_DAY_TIME, "")
                if (dayTime == "") {
                    val time = Time()
                    time.setToNow()
                    val currentDay = "${time.year}年${time.month + 1}月${time.monthDay}日"
                    SPUtils.getInstance().put(SP_BANNER_KS_DAY_TIME, currentDay)
                }
                val hColli = SPUtils.getInstance().get(SP_BANNER_KS_HOUR_COUNT, 0)
                val dColli = SPUtils.getInstance().get(SP_BANNER_KS_DAY_COUNT, 0)
                val sColli = SPUtils.getInstance().get(SP_BANNER_KS_SUM_COUNT, 0)
                SPUtils.getInstance().put(SP_BANNER_KS_HOUR_COUNT, hColli + 1)
                SPUtils.getInstance().put(SP_BANNER_KS_DAY_COUNT, dColli + 1)
                SPUtils.getInstance().put(SP_BANNER_KS_SUM_COUNT, sColli + 1)
                SPUtils.getInstance().put(SP_BANNER_KS_INTERVAL_START_TIME, System.currentTimeMillis())
            }
        }
    }

    /**
     * 从SP中加载横幅广告2计数器
     */
    @JvmStatic
    fun loadBannerCounts2(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Indexing throws for a bad index; an ad_id outside "1" to "4" leaves the shortVideoBanner
        // fields unchanged.
        when (ads[index].ad_id) {
            "1" -> {
                // Id "1" reads the csj short-video banner counts.
                shortVideoBannerHourCount = SPUtils.getInstance().get(SP_BANNER_CSJ_HOUR_COUNT, 0)
                shortVideoBannerDayCount = SPUtils.getInstance().get(SP_BANNER_CSJ_DAY_COUNT, 0)
                shortVideoBannerSumCount = SPUtils.getInstance().get(SP_BANNER_CSJ_SUM_COUNT, 0)
                // The csj last-show time, 0 if none was recorded.
                shortVideoBannerIntervalStartTime = SPUtils.getInstance().get(SP_BANNER_CSJ_INTERVAL_START_TIME, 0L)
            }
            "2" -> {
                shortVideoBannerHourCount = SPUtils.getInstance().get(SP_BANNER_GDT_HOUR_COUNT, 0)
                shortVideoBannerDayCount = SPUtils.getInstance().get(SP_BANNER_GDT_DAY_COUNT, 0)
                shortVideoBannerSumCount = SPUtils.getInstance().get(SP_BANNER_GDT_SUM_COUNT, 0)
                shortVideoBannerIntervalStartTime = SPUtils.getInstance().get(SP_BANNER_GDT_INTERVAL_START_TIME, 0L)
            }
            "3" -> {
                shortVideoBannerHourCount = SPUtils.getInstance().get(SP_BANNER_KS_HOUR_COUNT, 0)
                shortVideoBannerDayCount = SPUtils.getInstance().get(SP_BANNER_KS_DAY_COUNT, 0)
                shortVideoBannerSumCount = SPUtils.getInstance().get(SP_BANNER_KS_SUM_COUNT, 0)
                shortVideoBannerIntervalStartTime = SPUtils.getInstance().get(SP_BANNER_KS_INTERVAL_START_TIME, 0L)
            }
            "4" -> {
                shortVideoBannerHourCount = SPUtils.getInstance().get(SP_BANNER_SG_HOUR_COUNT, 0)
                shortVideoBannerDayCount = SPUtils.getInstance().get(SP_BANNER_SG_DAY_COUNT, 0)
                shortVideoBannerSumCount = SPUtils.getInstance().get(SP_BANNER_SG_SUM_COUNT, 0)
                shortVideoBannerIntervalStartTime = SPUtils.getInstance().get(SP_BANNER_SG_INTERVAL_START_TIME, 0L)
            }
        }
    }
    // endregion

    // region 短视频 express 广告频次限制

    private const val SP_EF_CSJ_HOUR = "short_video_express_csj_hour_count"
    /**
     * The same key strings as AD_SHORT_VIDEO_EXPRESS_CSJ_DAY_COUNT and its siblings above, so
     * these read what recordShortVideoExpress writes.
     */
    private const val SP_EF_CSJ_DAY = "short_video_express_csj_day_count"
    private const val SP_EF_CSJ_SUM = "short_video_express_csj_sum_count"
    private const val SP_EF_CSJ_INTERVAL = "short_video_express_csj_interval_start_time"

    private const val SP_EF_GDT_HOUR = "short_video_express_gdt_hour_count"
    private const val SP_EF_GDT_DAY = "short_video_express_gdt_day_count"
    private const val SP_EF_GDT_SUM = "short_video_express_gdt_sum_count"
    private const val SP_EF_GDT_INTERVAL = "short_video_express_gdt_interval_start_time"

    private const val SP_EF_KS_HOUR = "short_video_express_ks_hour_count"
    private const val SP_EF_KS_DAY = "short_video_express_ks_day_count"
    private const val SP_EF_KS_SUM = "short_video_express_ks_sum_count"
    private const val SP_EF_KS_INTERVAL = "short_video_express_ks_interval_start_time"

    private const val SP_EF_SG_HOUR = "short_video_express_sg_hour_count"
    private const val SP_EF_SG_DAY = "short_video_express_sg_day_count"
    private const val SP_EF_SG_SUM = "short_video_express_sg_sum_count"
    private const val SP_EF_SG_INTERVAL = "short_video_express_sg_interval_start_time"

    /**
     * Four loaders share these four fields: loadExpressCounts (short video), loadExpressCounts2
     * (news list), loadAdCounts (news detail) and loadExpressCounts3 (news detail recommend). The
     * getCache and getNewsList getters both return them, so the values belong to whichever of the
     * four ran last.
     */
    var expressHourCount = 0
    var expressDayCount = 0
    var expressSumCount = 0
    /**
     * The last-show time of whichever express placement was loaded most recently.
     */
    var expressIntervalStartTime = 0L

    /**
     * 从 SP 中加载短视频 express 广告的计数值到缓存字段
     */
    @JvmStatic
    fun loadExpressCounts(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Indexing throws for a bad index; an ad_id outside "1" to "4" leaves the shared express
        // fields as the previous loader left them.
        when (ads[index].ad_id) {
            "1" -> {
                expressHourCount = SPUtils.getInstance().get(SP_EF_CSJ_HOUR, 0)
                expressDayCount = SPUtils.getInstance().get(SP_EF_CSJ_DAY, 0)
                expressSumCount = SPUtils.getInstance().get(SP_EF_CSJ_SUM, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SP_EF_CSJ_INTERVAL, 0L)
            }
            "2" -> {
                expressHourCount = SPUtils.getInstance().get(SP_EF_GDT_HOUR, 0)
                expressDayCount = SPUtils.getInstance().get(SP_EF_GDT_DAY, 0)
                expressSumCount = SPUtils.getInstance().get(SP_EF_GDT_SUM, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SP_EF_GDT_INTERVAL, 0L)
            }
            "3" -> {
                expressHourCount = SPUtils.getInstance().get(SP_EF_KS_HOUR, 0)
                expressDayCount = SPUtils.getInstance().get(SP_EF_KS_DAY, 0)
                expressSumCount = SPUtils.getInstance().get(SP_EF_KS_SUM, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SP_EF_KS_INTERVAL, 0L)
            }
            "4" -> {
                expressHourCount = SPUtils.getInstance().get(SP_EF_SG_HOUR, 0)
                expressDayCount = SPUtils.getInstance().get(SP_EF_SG_DAY, 0)
                expressSumCount = SPUtils.getInstance().get(SP_EF_SG_SUM, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SP_EF_SG_INTERVAL, 0L)
            }
        }
    }
    // endregion
    // Short-video ad frequency counters kept in SharedPreferences: the cached counters,
    // the hourly and daily reset of interaction and full-screen counters, the recording of
    // interaction counts per ad source, and the loading of cached counters.


    /**
     * 重置插屏广告的小时和每日次数
     */
    @JvmStatic
    fun resetInteractionCounters() {
        // Reads the four hour stamps of the short-video interaction counters before any write.
        val csjHourTime =
            SPUtils.getInstance().get("short_video_interaction_csj_hour_time", 0L)
        val gdtHourTime =
            SPUtils.getInstance().get("short_video_interaction_gdt_hour_time", 0L)
        val ksHourTime =
            SPUtils.getInstance().get("short_video_interaction_ks_hour_time", 0L)
        val sgHourTime =
            SPUtils.getInstance().get("short_video_interaction_sg_hour_time", 0L)

        // Day strings for the four networks, compared with today below.
        val csjDayTime =
            SPUtils.getInstance().get("short_video_interaction_csj_day_time", "")
        val gdtDayTime =
            SPUtils.getInstance().get("short_video_interaction_gdt_day_time", "")
        val ksDayTime =
            SPUtils.getInstance().get("short_video_interaction_ks_day_time", "")
        val sgDayTime =
            SPUtils.getInstance().get("short_video_interaction_sg_day_time", "")

        // Captured once but used only in the csj test; the other three read the clock again.
        val currentTimeMillis = System.currentTimeMillis()
        // 1000 * 60 * 60 is the same 3,600,000 ms hour used elsewhere, computed in Int.
        if (currentTimeMillis - csjHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_interaction_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_interaction_csj_hour_count", 0)
        }
        // The gdt interaction window is judged by its own stamp.
        if (System.currentTimeMillis() - gdtHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_interaction_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_interaction_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_interaction_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_interaction_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_interaction_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_interaction_sg_hour_count", 0)
        }

        // One Time object supplies the date for all four networks.
        val t = Time()
        t.setToNow()
        // The interaction date string has the same shape as every other placement's.
        val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日"
        // An empty or different date zeroes the csj interaction day count.
        if (dayTime != csjDayTime) {
            SPUtils.getInstance().put("short_video_interaction_csj_day_time", dayTime)
            SPUtils.getInstance().put("short_video_interaction_csj_day_count", 0)
        }
        if (dayTime != gdtDayTime) {
            SPUtils.getInstance().put("short_video_interaction_gdt_day_time", dayTime)
            SPUtils.getInstance().put("short_video_interaction_gdt_day_count", 0)
        }
        if (dayTime != ksDayTime) {
            SPUtils.getInstance().put("short_video_interaction_ks_day_time", dayTime)
            SPUtils.getInstance().put("short_video_interaction_ks_day_count", 0)
        }
        if (dayTime != sgDayTime) {
            SPUtils.getInstance().put("short_video_interaction_sg_day_time", dayTime)
            SPUtils.getInstance().put("short_video_interaction_sg_day_count", 0)
        }
    }

    /**
     * 累加指定广告源的插屏次数并记录间隔开始时间
     */
    @JvmStatic
    fun recordInteraction(string: String) {
        // "csj", "gdt", "ks" and "sg" select a branch; any other string records nothing.
        when (string) {
            "csj" -> {
                val interactionCsjHourTime =
                    SPUtils.getInstance().get("short_video_interaction_csj_hour_time", 0L)
                // A zero stamp means no window has started, so this event starts one.
                if (interactionCsjHourTime == 0L) {
                    SPUtils.getInstance().put("short_video_interaction_csj_hour_time", System.currentTimeMillis())
                }
                val interactionCsjDayTime = SPUtils.getInstance()
                    .get("short_video_interaction_csj_day_time", "")
                // An empty day string is replaced by today's date.
                if (interactionCsjDayTime == "") {
                    val t = Time()
                    t.setToNow()
                    val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("short_video_interaction_csj_day_time", dayTime)
                }
                // Counts are read before any write and then stored plus one.
                val interactionCsjHourCount =
                    SPUtils.getInstance().get("short_video_interaction_csj_hour_count", 0)
                val interactionCsjDayCount =
                    SPUtils.getInstance().get("short_video_interaction_csj_day_count", 0)
                val interactionCsjSumCount =
                    SPUtils.getInstance().get("short_video_interaction_csj_sum_count", 0)
                // A stored hour count of 5 becomes 6.
                SPUtils.getInstance().put("short_video_interaction_csj_hour_count", interactionCsjHourCount + 1)
                SPUtils.getInstance().put("short_video_interaction_csj_day_count", interactionCsjDayCount + 1)
                SPUtils.getInstance().put("short_video_interaction_csj_sum_count", interactionCsjSumCount + 1)
                // The csj interaction time, read by loadCounters for ad_id "1".
                SPUtils.getInstance().put("short_video_interaction_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                val interactionGdtHourTime =
                    SPUtils.getInstance().get("short_video_interaction_gdt_hour_time", 0L)
                if (interactionGdtHourTime == 0L) {
                    SPUtils.getInstance().put("short_video_interaction_gdt_hour_time", System.currentTimeMillis())
                }
                val interactionGdtDayTime = SPUtils.getInstance()
                    .get("short_video_interaction_gdt_day_time", "")
                if (interactionGdtDayTime == "") {
                    val t = Time()
                    t.setToNow()
                    val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("short_video_interaction_gdt_day_time", dayTime)
                }
                val interactionGdtHourCount =
                    SPUtils.getInstance().get("short_video_interaction_gdt_hour_count", 0)
                val interactionGdtDayCount =
                    SPUtils.getInstance().get("short_video_interaction_gdt_day_count", 0)
                val interactionGdtSumCount =
                    SPUtils.getInstance().get("short_video_interaction_gdt_sum_count", 0)
                SPUtils.getInstance().put("short_video_interaction_gdt_hour_count", interactionGdtHourCount + 1)
                SPUtils.getInstance().put("short_video_interaction_gdt_day_count", interactionGdtDayCount + 1)
                SPUtils.getInstance().put("short_video_interaction_gdt_sum_count", interactionGdtSumCount + 1)
                SPUtils.getInstance().put("short_video_interaction_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                val interactionKsHourTime =
                    SPUtils.getInstance().get("short_video_interaction_ks_hour_time", 0L)
                if (interactionKsHourTime == 0L) {
                    SPUtils.getInstance().put("short_video_interaction_ks_hour_time", System.currentTimeMillis())
                }
                val interactionKsDayTime =
                    SPUtils.getInstance()
                        .get("short_video_interaction_ks_day_time", "")
                if (interactionKsDayTime == "") {
                    val t = Time()
                    t.setToNow()
                    val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("short_video_interaction_ks_day_time", dayTime)
                }
                val interactionKsHourCount =
                    SPUtils.getInstance().get("short_video_interaction_ks_hour_count", 0)
                val interactionKsDayCount =
                    SPUtils.getInstance().get("short_video_interaction_ks_day_count", 0)
                val interactionKsSumCount =
                    SPUtils.getInstance().get("short_video_interaction_ks_sum_count", 0)
                SPUtils.getInstance().put("short_video_interaction_ks_hour_count", interactionKsHourCount + 1)
                SPUtils.getInstance().put("short_video_interaction_ks_day_count", interactionKsDayCount + 1)
                SPUtils.getInstance().put("short_video_interaction_ks_sum_count", interactionKsSumCount + 1)
                SPUtils.getInstance().put("short_video_interaction_ks_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                val interactionSgHourTime =
                    SPUtils.getInstance().get("short_video_interaction_sg_hour_time", 0L)
                if (interactionSgHourTime == 0L) {
                    SPUtils.getInstance().put("short_video_interaction_sg_hour_time", System.currentTimeMillis())
                }
                val interactionSgDayTime =
                    SPUtils.getInstance()
                        .get("short_video_interaction_sg_day_time", "")
                if (interactionSgDayTime == "") {
                    val t = Time()
                    t.setToNow()
                    val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日"
                    SPUtils.getInstance().put("short_video_interaction_sg_day_time", dayTime)
                }
                val interactionSgHourCount =
                    SPUtils.getInstance().get("short_video_interaction_sg_hour_count", 0)
                val interactionSgDayCount =
                    SPUtils.getInstance().get("short_video_interaction_sg_day_count", 0)
                val interactionSgSumCount =
                    SPUtils.getInstance().get("short_video_interaction_sg_sum_count", 0)
                SPUtils.getInstance().put("short_video_interaction_sg_hour_count", interactionSgHourCount + 1)
                SPUtils.getInstance().put("short_video_interaction_sg_day_count", interactionSgDayCount + 1)
                SPUtils.getInstance().put("short_video_interaction_sg_sum_count", interactionSgSumCount + 1)
                SPUtils.getInstance().put("short_video_interaction_sg_interval_start_time", System.currentTimeMillis())
            }
        }
    }

    /**
     * 加载缓存频率控制数据
     * @param ads 广告配置列表
     */
    @JvmStatic
    fun loadCounters(ads: ArrayList<AdConfig2Data.Ads>, index: Int) {
        // Reads the short_video_interaction keys into the same cached fields that
        // loadBannerSearchCounts fills, so the getBannerSearch getters return interaction counts
        // after this call. An ad_id outside "1" to "4" leaves them unchanged.
        when (ads[index].ad_id) {
            // 获取CSJ广告数据
            "1" -> {
                // Id "1" reads the csj interaction counts.
                cachedHourCount = SPUtils.getInstance().get("short_video_interaction_csj_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("short_video_interaction_csj_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("short_video_interaction_csj_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("short_video_interaction_csj_interval_start_time", 0L)
            }
            // 获取GDT广告数据
            "2" -> {
                cachedHourCount = SPUtils.getInstance().get("short_video_interaction_gdt_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("short_video_interaction_gdt_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("short_video_interaction_gdt_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("short_video_interaction_gdt_interval_start_time", 0L)
            }

            // 获取KS广告数据
            "3" -> {
                cachedHourCount = SPUtils.getInstance().get("short_video_interaction_ks_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("short_video_interaction_ks_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("short_video_interaction_ks_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("short_video_interaction_ks_interval_start_time", 0L)
            }
            "4" -> {
                // Id "4" reads the sg interaction counts.
                cachedHourCount = SPUtils.getInstance().get("short_video_interaction_sg_hour_count", 0)
                cachedDayCount = SPUtils.getInstance().get("short_video_interaction_sg_day_count", 0)
                cachedSumCount = SPUtils.getInstance().get("short_video_interaction_sg_sum_count", 0)
                cachedIntervalStartTime = SPUtils.getInstance().get("short_video_interaction_sg_interval_start_time", 0L)
            }

        }
    }

    /**
     * 重置全屏视频广告的小时和每日次数
     */
    @JvmStatic
    fun resetFullScreenCounters() {
        // Reads the four hour stamps of the short-video full-screen counters before any write.
        val csjHourTime =
            SPUtils.getInstance().get("short_video_full_screen_csj_hour_time", 0L)
        val gdtHourTime =
            SPUtils.getInstance().get("short_video_full_screen_gdt_hour_time", 0L)
        val ksHourTime =
            SPUtils.getInstance().get("short_video_full_screen_ks_hour_time", 0L)
        val sgHourTime =
            SPUtils.getInstance().get("short_video_full_screen_sg_hour_time", 0L)


        val csjDayTime =
            SPUtils.getInstance().get("short_video_full_screen_csj_day_time", "")
        val gdtDayTime =
            SPUtils.getInstance().get("short_video_full_screen_gdt_day_time", "")
        val ksDayTime =
            SPUtils.getInstance().get("short_video_full_screen_ks_day_time", "")
        val sgDayTime =
            SPUtils.getInstance().get("short_video_full_screen_sg_day_time", "")

        // Captured once, used only in the csj test; the rest read the clock again.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - csjHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_full_screen_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_full_screen_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_full_screen_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_full_screen_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_full_screen_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_full_screen_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgHourTime > (1000 * 60 * 60)) {
            SPUtils.getInstance().put("short_video_full_screen_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("short_video_full_screen_sg_hour_count", 0)
        }

        // One Time object supplies the date for all four networks.
        val t = Time()
        t.setToNow()
        val dayTime = "${t.year}年${t.month + 1}月${t.monthDay}日"
        // An empty or different date zeroes the csj full-screen day count.
        if (dayTime != csjDayTime) {
            SPUtils.getInstance().put("short_video_full_screen_csj_day_time", dayTime)
            SPUtils.getInstance().put("short_video_full_screen_csj_day_count", 0)
        }
        if (dayTime != gdtDayTime) {
            SPUtils.getInstance().put("short_video_full_screen_gdt_day_time", dayTime)
            SPUtils.getInstance().put("short_video_full_screen_gdt_day_count", 0)
        }
        if (dayTime != ksDayTime) {
            SPUtils.getInstance().put("short_video_full_screen_ks_day_time", dayTime)
            SPUtils.getInstance().put("short_video_full_screen_ks_day_count", 0)
        }
        if (dayTime != sgDayTime) {
            SPUtils.getInstance().put("short_video_full_screen_sg_day_time", dayTime)
            SPUtils.getInstance().put("short_video_full_screen_sg_day_count", 0)
        }
    }

    // Keeps ad show counters for short video full-screen and news list express ads.
    private var cacheIntervalTime = 0L  //上次展示的时间

    //短视频全屏广告展示记录
    @JvmStatic
    fun recordShortVideoFullScreenShow(channel: String) {
        // "csj", "gdt", "ks" and "sg" select a branch; any other channel records nothing.
        when (channel) {
            "csj" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["short_video_full_screen_csj_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "short_video_full_screen_csj_hour_time",
                        System.currentTimeMillis()
                    )
                }
                // An empty full-screen day string is replaced by today's date before counting.
                if (SPUtils.getInstance()["short_video_full_screen_csj_day_time", ""] == "") {
                    val setTime = Time()
                    setTime.setToNow()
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
                // Each count is stored as the read value plus one; the locals are declared var but
                // not changed.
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
        // Writes the hourCount, dayCount and sumCount fields that loadAdCounters also fills, plus
        // cacheIntervalTime. An ad_id outside "1" to "4" leaves them unchanged.
        when (list[index].ad_id) {
            "1" -> {
                // Id "1" reads the csj full-screen hour count.
                hourCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_hour_count", 0]
                dayCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_day_count", 0]
                sumCount =
                    SPUtils.getInstance()["short_video_full_screen_csj_sum_count", 0]
                // Only this loader writes cacheIntervalTime, so getFullScreenLastShowTime is
                // unaffected by loadAdCounters.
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
        val gdtHourTime = SPUtils.getInstance().get("news_list_express_gdt_hour_time", 0L)
        val ksHourTime = SPUtils.getInstance().get("news_list_express_ks_hour_time", 0L)
        val sgHourTime = SPUtils.getInstance().get("news_list_express_sg_hour_time", 0L)

        // 获取当日计数所记录的日期
        val csjDayTime = SPUtils.getInstance().get("news_list_express_csj_day_time", "")
        // Stored date strings for the other three networks; the empty default never equals today.
        val gdtDayTime = SPUtils.getInstance().get("news_list_express_gdt_day_time", "")
        val ksDayTime = SPUtils.getInstance().get("news_list_express_ks_day_time", "")
        val sgDayTime = SPUtils.getInstance().get("news_list_express_sg_day_time", "")

        // 是否重置小时内广告展示的次数，只要过了1小时就重置
        if (System.currentTimeMillis() - csjHourTime!! > 60 * 60 * 1000) {
            // The new stamp is this call's time, so the next window runs from now.
            SPUtils.getInstance().put(
                "news_list_express_csj_hour_time",
                System.currentTimeMillis()
            )
            // The count is zeroed after the new stamp so both describe the new window.
            SPUtils.getInstance().put(
                "news_list_express_csj_hour_count",
                0
            )
        }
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
        // Fills the Time fields with the current local date.
        setTime.setToNow()
        // The news list date string has the same shape as every other placement's.
        val today = "${setTime.year}年${setTime.month + 1}月${setTime.monthDay}日"

        // 日期与记录的不同则重置
        if (today != csjDayTime) {
            // The new date is stored so that later calls the same day skip this reset.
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
        // "csj", "gdt", "ks" and "sg" select a branch; any other channel records nothing.
        when (channel) {
            "csj" -> {
                //如果时间为空则记录
                if (SPUtils.getInstance()["news_list_express_csj_hour_time", 0L] == 0L) {
                    SPUtils.getInstance().put(
                        "news_list_express_csj_hour_time",
                        System.currentTimeMillis()
                    )
                }
                // An empty day string is replaced by today's date.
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
                // From stored 0, 0 and 12 the three writes store 1, 1 and 13.
                SPUtils.getInstance().put(
                    "news_list_express_csj_hour_count",
                    hourTimeCount + 1
                )
                SPUtils.getInstance().put(
                    "news_list_express_csj_day_count",
                    dayTimeCount + 1
                )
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



    // 信息流广告的展示统计
    var newsDetailBannerHourCount = 0
    /**
     * Day count loaded by loadBannerCounts3 for the news detail banner.
     */
    var newsDetailBannerDayCount = 0
    var newsDetailBannerSumCount = 0
    /**
     * Last news detail banner show time loaded by loadBannerCounts3.
     */
    var newsDetailBannerIntervalStartTime: Long = 0





    /**
     * Reads the news list express counts into the shared express fields.
     */
    @JvmStatic
    fun loadExpressCounts2(ads: ArrayList<AdConfig2Data.Ads>, i: Int) {
        // Indexing throws for a bad index; an ad_id outside "1" to "4" leaves the fields
        // unchanged.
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
     * Resets the news detail banner counters for the four networks: the hour count after more than
     * an hour and the day count on a new date.
     */
    @JvmStatic
    fun resetBannerTimers() {
        // News detail banner hour stamps, read before any write.
        val adCsjHourtime = SPUtils.getInstance().get("news_detail_banner_csj_hour_time", 0L)
        val adGdtHourtime = SPUtils.getInstance().get("news_detail_banner_gdt_hour_time", 0L)
        val adKsHourtime = SPUtils.getInstance().get("news_detail_banner_ks_hour_time", 0L)
        val adSgHourtime = SPUtils.getInstance().get("news_detail_banner_sg_hour_time", 0L)

        val adCsjDaytime = SPUtils.getInstance().get("news_detail_banner_csj_day_time", "")
        val adGdtDaytime = SPUtils.getInstance().get("news_detail_banner_gdt_day_time", "")
        val adKsDaytime = SPUtils.getInstance().get("news_detail_banner_ks_day_time", "")
        val adSgDaytime = SPUtils.getInstance().get("news_detail_banner_sg_day_time", "")

        // Used only in the csj test; the other three read the clock again.
        val currentTime = System.currentTimeMillis()
        // An Int of 3,600,000, widened to Long when compared.
        val oneHourInMillis = 60 * 60 * 1000
        // A stamp of 0 always passes, so a network never shown gets its stamp now.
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
        // One Time object supplies the date for all four networks.
        val time = Time()
        time.setToNow()
        val month = time.month + 1
        // With month 1 and monthDay 28, the string ends in 2月28日.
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

    /**
     * Records one news detail banner show.
     */
    @JvmStatic
    fun recordBannerImpression2(string: String) {
        // "csj", "gdt", "ks" and "sg" select a branch; any other string records nothing.
        when (string) {
            "csj" -> {
                val adHourtime = SPUtils.getInstance().get("news_detail_banner_csj_hour_time", 0L)
                // A single-statement if: the put split over two lines is the whole body.
                if (adHourtime == 0L) SPUtils.getInstance()
                    .put("news_detail_banner_csj_hour_time", System.currentTimeMillis())
                // An empty day string is replaced by today's date before counting.
                val adDaytime = SPUtils.getInstance().get("news_detail_banner_csj_day_time", "")
                if (adDaytime == "") {//获取当前年月日
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    val currentTimeStr = "${time.year}年${month}月${time.monthDay}日"
                    SPUtils.getInstance().put("news_detail_banner_csj_day_time", currentTimeStr)
                }

                // The counts are read into vars, incremented, then stored.
                var hourCount = SPUtils.getInstance().get("news_detail_banner_csj_hour_count", 0)
                var dayCount = SPUtils.getInstance().get("news_detail_banner_csj_day_count", 0)
                var sumCount = SPUtils.getInstance().get("news_detail_banner_csj_sum_count", 0)
                // From stored counts 1, 1 and 1 the writes store 2, 2 and 2.
                hourCount++
                dayCount++
                sumCount++

                SPUtils.getInstance().put("news_detail_banner_csj_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_banner_csj_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_banner_csj_sum_count", sumCount)
                // The csj show time, read by loadBannerCounts3 for ad_id "1".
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

    /**
     * Indexing throws for a bad index; an ad_id outside "1" to "4" leaves the newsDetailBanner
     * fields unchanged.
     */
    @JvmStatic
    fun loadBannerCounts3(ads: ArrayList<AdConfig2Data.Ads>, i: Int) {
        //加载统计数据
        when (ads[i].ad_id) {
            "1" -> {//穿山甲
                newsDetailBannerHourCount = SPUtils.getInstance().get("news_detail_banner_csj_hour_count", 0)
                newsDetailBannerDayCount = SPUtils.getInstance().get("news_detail_banner_csj_day_count", 0)
                newsDetailBannerSumCount = SPUtils.getInstance().get("news_detail_banner_csj_sum_count", 0)
                newsDetailBannerIntervalStartTime =
                    SPUtils.getInstance().get("news_detail_banner_csj_interval_start_time", 0L)
            }
            "2" -> {//优量汇
                newsDetailBannerHourCount = SPUtils.getInstance().get("news_detail_banner_gdt_hour_count", 0)
                newsDetailBannerDayCount = SPUtils.getInstance().get("news_detail_banner_gdt_day_count", 0)
                newsDetailBannerSumCount = SPUtils.getInstance().get("news_detail_banner_gdt_sum_count", 0)
                newsDetailBannerIntervalStartTime =
                    SPUtils.getInstance().get("news_detail_banner_gdt_interval_start_time", 0L)
            }
            "3" -> {//快手
                newsDetailBannerHourCount = SPUtils.getInstance().get("news_detail_banner_ks_hour_count", 0)
                newsDetailBannerDayCount = SPUtils.getInstance().get("news_detail_banner_ks_day_count", 0)
                newsDetailBannerSumCount = SPUtils.getInstance().get("news_detail_banner_ks_sum_count", 0)
                newsDetailBannerIntervalStartTime =
                    SPUtils.getInstance().get("news_detail_banner_ks_interval_start_time", 0L)
            }
            "4" -> {
                newsDetailBannerHourCount = SPUtils.getInstance().get("news_detail_banner_sg_hour_count", 0)
                newsDetailBannerDayCount = SPUtils.getInstance().get("news_detail_banner_sg_day_count", 0)
                newsDetailBannerSumCount = SPUtils.getInstance().get("news_detail_banner_sg_sum_count", 0)
                newsDetailBannerIntervalStartTime =
                    SPUtils.getInstance().get("news_detail_banner_sg_interval_start_time", 0L)
            }
        }
    }


    // Holds the express ad counters: resets the hourly and daily counts for news detail
    // and recommend express ads, records a platform show, and loads the stored counts for an ad.

    private const val PLATFORM_CSJ = "csj"
    /**
     * Network tags used to build key strings and to match recordPlatformShow's argument.
     */
    private const val PLATFORM_GDT = "gdt"
    private const val PLATFORM_KS = "ks"
    /**
     * The constant named PLATFORM_SIGMOB holds "sg", the same tag the other recorders use.
     */
    private const val PLATFORM_SIGMOB = "sg"

    /**
     * The keys are built by templates from const vals, which makes them compile-time constants.
     * Each key equals the literal spelled out elsewhere, such as
     * news_detail_recommend_express_gdt_hour_time.
     */
    private const val KEY_RECOMMEND_EXPRESS_CSJ_HOUR_TIME = "news_detail_recommend_express_${PLATFORM_CSJ}_hour_time"
    private const val KEY_RECOMMEND_EXPRESS_GDT_HOUR_TIME = "news_detail_recommend_express_${PLATFORM_GDT}_hour_time"
    private const val KEY_RECOMMEND_EXPRESS_KS_HOUR_TIME = "news_detail_recommend_express_${PLATFORM_KS}_hour_time"
    /**
     * Naming is not uniform: the news detail hour stamps are EXPRESS_network_HOUR_TIME, while
     * their counts are network_EXPRESS_HOUR_COUNT. The KEY_RECOMMEND_ names belong to the
     * recommend placement.
     */
    private const val EXPRESS_SG_HOUR_TIME = "news_detail_express_${PLATFORM_SIGMOB}_hour_time"
    private const val EXPRESS_CSJ_HOUR_TIME = "news_detail_express_${PLATFORM_CSJ}_hour_time"
    private const val EXPRESS_GDT_HOUR_TIME = "news_detail_express_${PLATFORM_GDT}_hour_time"
    private const val EXPRESS_KS_HOUR_TIME = "news_detail_express_${PLATFORM_KS}_hour_time"
    private const val KEY_RECOMMEND_EXPRESS_SG_HOUR_TIME = "news_detail_recommend_express_${PLATFORM_SIGMOB}_hour_time"
    /**
     * Recommend hour counts, zeroed by resetRecommendCounters.
     */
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
     * Running totals of news detail express shows; no method here resets them.
     */
    private const val SG_EXPRESS_SUM_COUNT = "news_detail_express_${PLATFORM_SIGMOB}_sum_count"
    private const val CSJ_EXPRESS_SUM_COUNT = "news_detail_express_${PLATFORM_CSJ}_sum_count"
    private const val GDT_EXPRESS_SUM_COUNT = "news_detail_express_${PLATFORM_GDT}_sum_count"
    private const val KS_EXPRESS_SUM_COUNT = "news_detail_express_${PLATFORM_KS}_sum_count"
    /**
     * Last show times of news detail express, read by loadAdCounts.
     */
    private const val SG_EXPRESS_INTERVAL_START_TIME = "news_detail_express_${PLATFORM_SIGMOB}_interval_start_time"
    private const val CSJ_EXPRESS_INTERVAL_START_TIME = "news_detail_express_${PLATFORM_CSJ}_interval_start_time"
    private const val GDT_EXPRESS_INTERVAL_START_TIME = "news_detail_express_${PLATFORM_GDT}_interval_start_time"
    private const val KS_EXPRESS_INTERVAL_START_TIME = "news_detail_express_${PLATFORM_KS}_interval_start_time"

    // Stored counts of the ad last loaded by loadAdCounts




    @JvmStatic
    fun resetNewsDetailCounters() {
        // Reads the news detail express hour stamps through the constants.
        val csjHourTime = SPUtils.getInstance().get(EXPRESS_CSJ_HOUR_TIME, 0L)
        val gdtHourTime = SPUtils.getInstance().get(EXPRESS_GDT_HOUR_TIME, 0L)
        val ksHourTime = SPUtils.getInstance().get(EXPRESS_KS_HOUR_TIME, 0L)
        val sgHourTime = SPUtils.getInstance().get(EXPRESS_SG_HOUR_TIME, 0L)
        val csjDayTime = SPUtils.getInstance().get(CSJ_EXPRESS_DAY_TIME, "")
        val gdtDayTime = SPUtils.getInstance().get(GDT_EXPRESS_DAY_TIME, "")
        val ksDayTime = SPUtils.getInstance().get(KS_EXPRESS_DAY_TIME, "")
        val sgDayTime = SPUtils.getInstance().get(SG_EXPRESS_DAY_TIME, "")
        // More than 3,600,000 ms since the csj stamp zeroes its hour count.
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
        // One Time object supplies the date for all four networks.
        val time = Time()
        time.setToNow()
        // The date string has the same shape as every other placement's.
        val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
        // An empty or different date zeroes the csj news detail day count.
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
     * Records one news detail express show for the network tag.
     */
    @JvmStatic
    fun recordPlatformShow(platformType: String) {
        // A when on const vals compares by string equality, so "csj", "gdt", "ks" and "sg" select
        // the branches and any other string records nothing.
        when (platformType) {
            PLATFORM_CSJ -> {
                // A zero stamp means no window has started, so this show starts one.
                if (SPUtils.getInstance().get(EXPRESS_CSJ_HOUR_TIME, 0L) == 0L) {
                    SPUtils.getInstance().put(EXPRESS_CSJ_HOUR_TIME, System.currentTimeMillis())
                }
                // An empty day string is replaced by today's date.
                if (SPUtils.getInstance().get(CSJ_EXPRESS_DAY_TIME, "") == "") {
                    val time = Time()
                    time.setToNow()
                    val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
                    SPUtils.getInstance().put(CSJ_EXPRESS_DAY_TIME, today)
                }
                // Stored counts are read first, then each is written back plus one.
                val hourShowCount = SPUtils.getInstance().get(CSJ_EXPRESS_HOUR_COUNT, 0)
                val dayShowCount = SPUtils.getInstance().get(CSJ_EXPRESS_DAY_COUNT, 0)
                val sumShowCount = SPUtils.getInstance().get(CSJ_EXPRESS_SUM_COUNT, 0)
                SPUtils.getInstance().put(CSJ_EXPRESS_HOUR_COUNT, hourShowCount + 1)
                SPUtils.getInstance().put(CSJ_EXPRESS_DAY_COUNT, dayShowCount + 1)
                SPUtils.getInstance().put(CSJ_EXPRESS_SUM_COUNT, sumShowCount + 1)
                // The csj show time, read by loadAdCounts for ad_id "1".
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
     * Reads the news detail express counts into the shared express fields.
     */
    @JvmStatic
    fun loadAdCounts(ads: ArrayList<AdConfig2Data.Ads>, position: Int) {
        // Indexing throws for a bad position; an ad_id outside "1" to "4" leaves the fields
        // unchanged.
        when (ads[position].ad_id) {
            "1" -> {
                // The reads rely on counts being stored as Int and the interval time as Long,
                // which is how the writers in this object store them.
                expressHourCount = SPUtils.getInstance().get(CSJ_EXPRESS_HOUR_COUNT, 0)
                expressDayCount = SPUtils.getInstance().get(CSJ_EXPRESS_DAY_COUNT, 0)
                expressSumCount = SPUtils.getInstance().get(CSJ_EXPRESS_SUM_COUNT, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(CSJ_EXPRESS_INTERVAL_START_TIME, 0L)
            }

            "2" -> {
                // Id "2" reads the gdt news detail counts.
                expressHourCount = SPUtils.getInstance().get(GDT_EXPRESS_HOUR_COUNT, 0)
                expressDayCount = SPUtils.getInstance().get(GDT_EXPRESS_DAY_COUNT, 0)
                expressSumCount = SPUtils.getInstance().get(GDT_EXPRESS_SUM_COUNT, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(GDT_EXPRESS_INTERVAL_START_TIME, 0L)
            }

            "3" -> {
                expressHourCount = SPUtils.getInstance().get(KS_EXPRESS_HOUR_COUNT, 0)
                expressDayCount = SPUtils.getInstance().get(KS_EXPRESS_DAY_COUNT, 0)
                expressSumCount = SPUtils.getInstance().get(KS_EXPRESS_SUM_COUNT, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(KS_EXPRESS_INTERVAL_START_TIME, 0L)
            }

            "4" -> {
                expressHourCount = SPUtils.getInstance().get(SG_EXPRESS_HOUR_COUNT, 0)
                expressDayCount = SPUtils.getInstance().get(SG_EXPRESS_DAY_COUNT, 0)
                expressSumCount = SPUtils.getInstance().get(SG_EXPRESS_SUM_COUNT, 0)
                expressIntervalStartTime = SPUtils.getInstance().get(SG_EXPRESS_INTERVAL_START_TIME, 0L)
            }
        }
    }

    /**
     * Resets the news detail recommend counters for the four networks, the same keys that
     * recordExpressRequest writes.
     */
    @JvmStatic
    fun resetRecommendCounters() {
        // Recommend hour stamps, read before any write.
        val csjHourTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_CSJ_HOUR_TIME, 0L)
        val gdtHourTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_GDT_HOUR_TIME, 0L)
        val ksHourTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_KS_HOUR_TIME, 0L)
        val sgHourTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_SG_HOUR_TIME, 0L)
        val csjDayTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_CSJ_DAY_TIME, "")
        val gdtDayTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_GDT_DAY_TIME, "")
        val ksDayTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_KS_DAY_TIME, "")
        val sgDayTime = SPUtils.getInstance().get(KEY_RECOMMEND_EXPRESS_SG_DAY_TIME, "")
        // More than 3,600,000 ms since the csj recommend stamp zeroes its hour count.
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
        // One Time object supplies the date for all four networks.
        val time = Time()
        time.setToNow()
        val today = time.year.toString() + "年" + (time.month + 1) + "月" + time.monthDay + "日"
        // An empty or different date zeroes the csj recommend day count.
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

    /**
     * 记录 express 广告的请求次数与时间
     */
    @JvmStatic
    fun recordExpressRequest(string: String) {
        // Adds one to the hour, day and total recommend counts for the tag. "gdt", "csj", "sg" and
        // "ks" select a branch; any other string changes nothing.
        when (string) {
            "gdt" -> {
                // Reads the gdt recommend hour stamp.
                val hourStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_hour_time", 0L)
                // Only a stamp of exactly 0 starts the window.
                if (hourStartTime != null && hourStartTime == 0L) {
                    SPUtils.getInstance()
                        .put("news_detail_recommend_express_gdt_hour_time", System.currentTimeMillis())
                }
                // An empty day string is replaced by today's date.
                val dayStartTime =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_day_time", "")
                if (dayStartTime == "") {
                    val mTime = Time()
                    mTime.setToNow()
                    val preStart =
                        mTime.year.toString() + "年" + (mTime.month + 1) + "月" + mTime.monthDay + "日"
                    SPUtils.getInstance().put("news_detail_recommend_express_gdt_day_time", preStart)
                }
                // Counts are read into vars and incremented before being stored.
                var hourCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_hour_count", 0)
                var dayCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_day_count", 0)
                var sumCount =
                    SPUtils.getInstance().get("news_detail_recommend_express_gdt_sum_count", 0)
                // From stored 2, 8 and 30 the writes store 3, 9 and 31.
                hourCount++
                dayCount++
                sumCount++
                SPUtils.getInstance().put("news_detail_recommend_express_gdt_hour_count", hourCount)
                SPUtils.getInstance().put("news_detail_recommend_express_gdt_day_count", dayCount)
                SPUtils.getInstance().put("news_detail_recommend_express_gdt_sum_count", sumCount)
                // The gdt recommend show time, read by loadExpressCounts3 for ad_id "2".
                SPUtils.getInstance()
                    .put(
                        "news_detail_recommend_express_gdt_interval_start_time",
                        System.currentTimeMillis()
                    )
            }
            "csj" -> {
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
        // The branches run from "4" down to "1" but map the same way as the other loaders. An
        // ad_id outside that set, or a bad position, behaves as elsewhere.
        when (ads[position].ad_id) {
            "4" -> {
                // Id "4" reads the sg recommend counts into the shared express fields.
                this.expressHourCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_sg_hour_count", 0)
                this.expressDayCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_sg_day_count", 0)
                this.expressSumCount = SPUtils.getInstance()
                    .get("news_detail_recommend_express_sg_sum_count", 0)
                this.expressIntervalStartTime = SPUtils.getInstance()
                    .get("news_detail_recommend_express_sg_interval_start_time", 0L)
            }
            "3" -> {
                // Id "3" reads the ks recommend counts.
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

    // ---- the counts the managers read right after the matching load… call ----

    // loadRewardCounters (the day count lands in adLimitState)
    @JvmStatic fun getRewardHourCount(): Int = rewardHourCount
    /**
     * adLimitState is written only by loadRewardCounters, so this holds reward data alone.
     */
    @JvmStatic fun getRewardDayCount(): Int = adLimitState
    /**
     * Named Max, but it returns the running total from sum_count, not a limit.
     */
    @JvmStatic fun getRewardMaxCount(): Int = rewardSumCount
    /**
     * The time of the last reward show, 0 when none was recorded.
     */
    @JvmStatic fun getRewardLastShowTime(): Long = rewardIntervalStartTime

    // loadBannerGameCounts
    @JvmStatic fun getBannerGameHourCount(): Int = bannerHourCount
    /**
     * Fields written only by loadBannerGameCounts.
     */
    @JvmStatic fun getBannerGameDayCount(): Int = bannerDayCount
    /**
     * The game banner running total, never reset.
     */
    @JvmStatic fun getBannerGameTotalCount(): Int = bannerSumCount
    /**
     * The last game banner show time.
     */
    @JvmStatic fun getBannerGameLastTime(): Long = bannerIntervalStartTime

    // loadBannerSearchCounts
    @JvmStatic fun getBannerSearchHourCount(): Int = cachedHourCount
    /**
     * May hold interaction counts if loadCounters ran after loadBannerSearchCounts.
     */
    @JvmStatic fun getBannerSearchDayCount(): Int = cachedDayCount
    @JvmStatic fun getBannerSearchTotalCount(): Int = cachedSumCount
    /**
     * Time from the more recent of loadBannerSearchCounts and loadCounters.
     */
    @JvmStatic fun getBannerSearchLastShowTime(): Long = cachedIntervalStartTime

    // loadBannerCounts2
    @JvmStatic fun getBannerHourShowCount(): Int = shortVideoBannerHourCount
    /**
     * Written only by loadBannerCounts2.
     */
    @JvmStatic fun getBannerDayShowCount(): Int = shortVideoBannerDayCount
    @JvmStatic fun getBannerTotalShowCount(): Int = shortVideoBannerSumCount
    /**
     * Last short-video banner show time, 0 when none was recorded.
     */
    @JvmStatic fun getBannerLastShowTime(): Long = shortVideoBannerIntervalStartTime

    // loadExpressCounts
    @JvmStatic fun getCacheT(): Int = expressHourCount
    /**
     * getCacheT, U, V and W read the same four fields as the getNewsList getters.
     */
    @JvmStatic fun getCacheU(): Int = expressDayCount
    @JvmStatic fun getCacheV(): Int = expressSumCount
    /**
     * The last-show time of whichever express loader ran last.
     */
    @JvmStatic fun getCacheW(): Long = expressIntervalStartTime

    // loadExpressCounts2
    @JvmStatic fun getNewsListHourCount(): Int = expressHourCount
    /**
     * After loadAdCounts or loadExpressCounts3, this returns their counts, not the news list's.
     */
    @JvmStatic fun getNewsListDayCount(): Int = expressDayCount
    @JvmStatic fun getNewsListTotalCount(): Int = expressSumCount
    /**
     * Equals getCacheW; both read expressIntervalStartTime.
     */
    @JvmStatic fun getNewsListLastShowTime(): Long = expressIntervalStartTime

    // loadShowCounts
    @JvmStatic fun getFullScreenHourShowCount(): Int = hourCount
    /**
     * dayCount may come from loadAdCounters if it ran after loadShowCounts.
     */
    @JvmStatic fun getFullScreenDayShowCount(): Int = dayCount
    @JvmStatic fun getFullScreenTotalShowCount(): Int = sumCount
    /**
     * cacheIntervalTime is filled only by loadShowCounts, unlike the three counts beside it.
     */
    @JvmStatic fun getFullScreenLastShowTime(): Long = cacheIntervalTime
}
