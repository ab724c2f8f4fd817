package com.zaltavia.module_ad.utils

import android.text.format.Time

import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.bean.AdConfigData
import com.zaltavia.utils.sp.SPUtils

import java.util.ArrayList

import kotlin.jvm.JvmStatic

// Ad request counters, storage of the ad slot configuration in preferences,
// and the reset of the hourly and daily splash counters.
object AdFrequencyLimiter {

    // Counters and timestamps, kept in groups of three counts and one time
    @JvmStatic var hourCount1: Int = 0
    @JvmStatic var dayCount1: Int = 0
    @JvmStatic var hourSum1: Int = 0
    @JvmStatic var startTime1: Long = 0

    @JvmStatic var hourCount2: Int = 0
    @JvmStatic var dayCount2: Int = 0
    @JvmStatic var hourSum2: Int = 0
    @JvmStatic var lastCheckTime: Long = 0

    @JvmStatic var hourCount3: Int = 0
    @JvmStatic var dayCount3: Int = 0
    @JvmStatic var hourLimit: Int = 0
    @JvmStatic var startTime3: Long = 0

    @JvmStatic var hourCount4: Int = 0
    @JvmStatic var dayCount4: Int = 0
    @JvmStatic var hourSum4: Int = 0
    @JvmStatic var startTime4: Long = 0

    @JvmStatic var hourCount5: Int = 0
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

    @JvmStatic
    fun saveAdConfig(adConfigData: ArrayList<AdConfigData.BusData>) {

        // An empty list blanks every slot key written by this method. The eight extra keys used by
        // saveAdConfig2 are left untouched.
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
        } else {
            // Only the keys whose code appears in the list are overwritten. Slots for codes absent
            // from a non-empty list keep their earlier stored value, and unknown codes are
            // skipped.
            adConfigData.forEach {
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

    @JvmStatic
    fun saveAdConfig2(adConfigData: ArrayList<AdConfig2Data.BusData>) {
        // An empty list blanks all nineteen slot keys, including the ones saveAdConfig never
        // writes.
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


            SPUtils.getInstance().put("short_video_banner", "")
            SPUtils.getInstance().put("news_detail_banner", "")

            SPUtils.getInstance().put("short_video_express", "")
            SPUtils.getInstance().put("short_video_full_screen", "")

            SPUtils.getInstance().put("news_list_express", "")
            SPUtils.getInstance().put("news_detail_express", "")
            SPUtils.getInstance().put("news_detail_recommend_express", "")
            SPUtils.getInstance().put("short_video_interaction", "")
        } else {

                // Every slot key is blanked before the loop so that a slot whose type is missing
                // from the new list does not keep the JSON from an earlier config. Clearing must
                // stay ahead of the loop, or it would wipe what the loop just wrote.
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


                SPUtils.getInstance().put("short_video_banner", "")
                SPUtils.getInstance().put("news_detail_banner", "")

                SPUtils.getInstance().put("short_video_express", "")
                SPUtils.getInstance().put("short_video_full_screen", "")

                SPUtils.getInstance().put("news_list_express", "")
                SPUtils.getInstance().put("news_detail_express", "")
                SPUtils.getInstance().put("news_detail_recommend_express", "")
                SPUtils.getInstance().put("short_video_interaction", "")

            // Entries are written in list order, so if two entries share a type_id, the last one's
            // JSON is what stays stored.
            adConfigData.forEach {
                // One type_id fans out to every slot key of that kind. For example, a single type
                // "2" entry fills all seven banner keys with the same JSON. Type ids other than
                // "1" to "7" are ignored.
                when (it.type_id) {
                    "1" -> SPUtils.getInstance().put("ad_splash_new", JsonUtils.toJson2(it))
                    "2" -> {
                        // Each of these keys gets an identical copy of the entry's JSON, so a slot
                        // cannot hold its own settings under this config.
                        SPUtils.getInstance().put("ad_banner_detail_new", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("ad_banner_detail_comment_new", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("ad_banner_mine_new", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("ad_banner_game_new", JsonUtils.toJson2(it))          //游戏详情
                        SPUtils.getInstance().put("ad_banner_search_new", JsonUtils.toJson2(it))


                        SPUtils.getInstance().put("short_video_banner", JsonUtils.toJson2(it))
                        SPUtils.getInstance().put("news_detail_banner", JsonUtils.toJson2(it))
                    }
                    "3" -> {
                        SPUtils.getInstance().put("ad_express_home_page_new", JsonUtils.toJson2(it))

                        SPUtils.getInstance().put("ad_express_dialog_new", JsonUtils.toJson2(it))//配图信息流广告
                        SPUtils.getInstance().put("ad_express_home_page_vertical_new", JsonUtils.toJson2(it))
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
        // Each of the four splash sources has its own hour window and day stamp, so resetting one
        // never touches the others. A source with no stored value gets 0L or "", which makes its
        // first call here always reset it.
        val csjHourTime: Long? = SPUtils.getInstance().get("ad_splash_csj_hour_time", 0L)
        val gdtHourTime: Long? = SPUtils.getInstance().get("ad_splash_gdt_hour_time", 0L)
        val ksHourTime: Long? = SPUtils.getInstance().get("ad_splash_ks_hour_time", 0L)
        val sgHourTime: Long? = SPUtils.getInstance().get("ad_splash_sg_hour_time", 0L)
        val csjDayTime: String? = SPUtils.getInstance().get("ad_splash_csj_day_time", "")
        val gdtDayTime: String? = SPUtils.getInstance().get("ad_splash_gdt_day_time", "")
        val ksDayTime: String? = SPUtils.getInstance().get("ad_splash_ks_day_time", "")
        val sgDayTime: String? = SPUtils.getInstance().get("ad_splash_sg_day_time", "")

        // The hour window is measured from the stored start time, not from the clock hour. A
        // window that starts at 10:20 therefore ends after 11:20.
        val oneHour = 3600000L  // one hour in milliseconds
        // The comparison is strict, so a gap of exactly 3600000 ms does not reset yet. Only the
        // start time and the count are written here; the counts themselves are raised elsewhere.
        if (System.currentTimeMillis() - csjHourTime!! > oneHour) {
            SPUtils.getInstance().put("ad_splash_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_splash_csj_hour_count", 0)
        }
        if (System.currentTimeMillis() - gdtHourTime!! > oneHour) {
            SPUtils.getInstance().put("ad_splash_gdt_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_splash_gdt_hour_count", 0)
        }
        if (System.currentTimeMillis() - ksHourTime!! > oneHour) {
            SPUtils.getInstance().put("ad_splash_ks_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_splash_ks_hour_count", 0)
        }
        if (System.currentTimeMillis() - sgHourTime!! > oneHour) {
            SPUtils.getInstance().put("ad_splash_sg_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_splash_sg_hour_count", 0)
        }

        // Time() uses the device's default time zone, so the day boundary falls at local midnight.
        val time = Time()
        time.setToNow()
        // Time.month is zero-based, so January is 0 and needs the +1.
        val month = time.month + 1
        // Fields are not zero-padded, so the 5th of March 2024 gives "2024年3月5日". This string is
        // only compared for equality, never parsed. Changing the format resets every day count
        // once, because the stored stamps would no longer match.
        val today = "${time.year}年${month}月${time.monthDay}日"
        // Any difference counts as a new day, including the clock being set back, and the empty
        // default on first run.
        if (today != csjDayTime) {
            SPUtils.getInstance().put("ad_splash_csj_day_time", today)
            SPUtils.getInstance().put("ad_splash_csj_day_count", 0)
        }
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

}
