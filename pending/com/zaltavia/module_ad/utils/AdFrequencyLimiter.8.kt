package com.zaltavia.module_ad.utils

import android.text.format.Time
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

// This file is an excerpt of the AdFrequencyLimiter object. It covers loading the express draw
// and banner game counters from storage, and recording banner game shows per platform.
object AdFrequencyLimiter {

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
        val platformId = ads[adIndex].ad_id
        // Only ad_id "1" to "4" map to the csj, gdt, ks and sg keys; any other id leaves the
        // cached values from the previous load unchanged. ads[adIndex] throws if adIndex is
        // outside the list.
        when (platformId) {
            "1" -> {
                // The casts assume the stored types, Int for counts and Long for the start time; a
                // value stored as another type throws ClassCastException here.
                expressDrawHourCount = SPUtils.getInstance().get("ad_express_draw_csj_hour_count", 0) as Int
                expressDrawDayCount = SPUtils.getInstance().get("ad_express_draw_csj_day_count", 0) as Int
                expressDrawSumCount = SPUtils.getInstance().get("ad_express_draw_csj_sum_count", 0) as Int
                expressDrawIntervalStartTime = SPUtils.getInstance().get("ad_express_draw_csj_interval_start_time", 0L) as Long
            }
            "2" -> {
                expressDrawHourCount = SPUtils.getInstance().get("ad_express_draw_gdt_hour_count", 0) as Int
                expressDrawDayCount = SPUtils.getInstance().get("ad_express_draw_gdt_day_count", 0) as Int
                expressDrawSumCount = SPUtils.getInstance().get("ad_express_draw_gdt_sum_count", 0) as Int
                expressDrawIntervalStartTime = SPUtils.getInstance().get("ad_express_draw_gdt_interval_start_time", 0L) as Long
            }
            "3" -> {
                expressDrawHourCount = SPUtils.getInstance().get("ad_express_draw_ks_hour_count", 0) as Int
                expressDrawDayCount = SPUtils.getInstance().get("ad_express_draw_ks_day_count", 0) as Int
                expressDrawSumCount = SPUtils.getInstance().get("ad_express_draw_ks_sum_count", 0) as Int
                expressDrawIntervalStartTime = SPUtils.getInstance().get("ad_express_draw_ks_interval_start_time", 0L) as Long
            }
            "4" -> {
                expressDrawHourCount = SPUtils.getInstance().get("ad_express_draw_sg_hour_count", 0) as Int
                expressDrawDayCount = SPUtils.getInstance().get("ad_express_draw_sg_day_count", 0) as Int
                expressDrawSumCount = SPUtils.getInstance().get("ad_express_draw_sg_sum_count", 0) as Int
                expressDrawIntervalStartTime = SPUtils.getInstance().get("ad_express_draw_sg_interval_start_time", 0L) as Long
            }
        }
    }

    /**
     * 检查banner_game小时/日轮换
     * 超过1小时重置小时展示数，日期不同重置日展示数
     */
    @JvmStatic
    fun resetBannerGameWindows() {
        // A stored 0L or empty string means the window has not started yet. A 0L hour time always
        // exceeds the one hour limit, and an empty day string never equals a real date, so the
        // first call starts both windows.
        val csjHourTime = SPUtils.getInstance().get("ad_banner_game_csj_hour_time", 0L) as Long?
        val gdtHourTime = SPUtils.getInstance().get("ad_banner_game_gdt_hour_time", 0L) as Long?
        val ksHourTime = SPUtils.getInstance().get("ad_banner_game_ks_hour_time", 0L) as Long?
        val sgHourTime = SPUtils.getInstance().get("ad_banner_game_sg_hour_time", 0L) as Long?
        val csjDayTime = SPUtils.getInstance().get("ad_banner_game_csj_day_time", "") as String?
        val gdtDayTime = SPUtils.getInstance().get("ad_banner_game_gdt_day_time", "") as String?
        val ksDayTime = SPUtils.getInstance().get("ad_banner_game_ks_day_time", "") as String?
        val sgDayTime = SPUtils.getInstance().get("ad_banner_game_sg_day_time", "") as String?
        val currentTime = System.currentTimeMillis()
        // CSJ小时轮换
        if (currentTime - csjHourTime!! > 3600000L) {
            // The new window starts now, not at the old start plus one hour. A reset after 90
            // minutes therefore starts a fresh hour from that moment.
            SPUtils.getInstance().put("ad_banner_game_csj_hour_time", System.currentTimeMillis())
            SPUtils.getInstance().put("ad_banner_game_csj_hour_count", 0)
        }
        // GDT小时轮换
        if (System.currentTimeMillis() - gdtHourTime!! > 3600000L) {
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
        time.setToNow()
        // Time.month is zero based, so 0 becomes 1 for January. The day string has no zero padding
        // and is only compared for equality, so it must be built the same way here and in
        // recordBannerGameCount.
        val month = time.month + 1
        val currentDay = "${time.year}年${month}月${time.monthDay}日"
        // The day is compared to the current date, not to a 24 hour gap. The count resets on the
        // first call after the date changes, however little time has passed.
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
        // Platforms here are the strings "csj", "gdt", "ks" and "sg", while the loaders use ad_id
        // "1" to "4". Any other value records nothing.
        when (platform) {
            "csj" -> {
                // If no hour window has started, this show starts one. The hour then runs from the
                // first show, not from the next resetBannerGameWindows call.
                if (SPUtils.getInstance().get("ad_banner_game_csj_hour_time", 0L) as Long? == 0L)
                    SPUtils.getInstance().put("ad_banner_game_csj_hour_time", System.currentTimeMillis())
                // The date format must match resetBannerGameWindows. Otherwise the next reset sees
                // a different string and zeroes the day count.
                if (SPUtils.getInstance().get("ad_banner_game_csj_day_time", "") as String? == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    SPUtils.getInstance().put("ad_banner_game_csj_day_time", "${time.year}年${month}月${time.monthDay}日")
                }
                // Only the stored values change here. The in-memory bannerHourCount,
                // bannerDayCount and bannerSumCount keep their old values until
                // loadBannerGameCounts runs again.
                val hourCount = SPUtils.getInstance().get("ad_banner_game_csj_hour_count", 0) as Int
                val dayCount = SPUtils.getInstance().get("ad_banner_game_csj_day_count", 0) as Int
                val sumCount = SPUtils.getInstance().get("ad_banner_game_csj_sum_count", 0) as Int
                SPUtils.getInstance().put("ad_banner_game_csj_hour_count", hourCount + 1)
                SPUtils.getInstance().put("ad_banner_game_csj_day_count", dayCount + 1)
                SPUtils.getInstance().put("ad_banner_game_csj_sum_count", sumCount + 1)
                // This is overwritten on every show, so it always holds the time of the latest
                // show for this platform, not of the first.
                SPUtils.getInstance().put("ad_banner_game_csj_interval_start_time", System.currentTimeMillis())
            }
            "gdt" -> {
                if (SPUtils.getInstance().get("ad_banner_game_gdt_hour_time", 0L) as Long? == 0L)
                    SPUtils.getInstance().put("ad_banner_game_gdt_hour_time", System.currentTimeMillis())
                if (SPUtils.getInstance().get("ad_banner_game_gdt_day_time", "") as String? == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    SPUtils.getInstance().put("ad_banner_game_gdt_day_time", "${time.year}年${month}月${time.monthDay}日")
                }
                val hourCount = SPUtils.getInstance().get("ad_banner_game_gdt_hour_count", 0) as Int
                val dayCount = SPUtils.getInstance().get("ad_banner_game_gdt_day_count", 0) as Int
                val sumCount = SPUtils.getInstance().get("ad_banner_game_gdt_sum_count", 0) as Int
                SPUtils.getInstance().put("ad_banner_game_gdt_hour_count", hourCount + 1)
                SPUtils.getInstance().put("ad_banner_game_gdt_day_count", dayCount + 1)
                SPUtils.getInstance().put("ad_banner_game_gdt_sum_count", sumCount + 1)
                SPUtils.getInstance().put("ad_banner_game_gdt_interval_start_time", System.currentTimeMillis())
            }
            "ks" -> {
                if (SPUtils.getInstance().get("ad_banner_game_ks_hour_time", 0L) as Long? == 0L)
                    SPUtils.getInstance().put("ad_banner_game_ks_hour_time", System.currentTimeMillis())
                if (SPUtils.getInstance().get("ad_banner_game_ks_day_time", "") as String? == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    SPUtils.getInstance().put("ad_banner_game_ks_day_time", "${time.year}年${month}月${time.monthDay}日")
                }
                val hourCount = SPUtils.getInstance().get("ad_banner_game_ks_hour_count", 0) as Int
                val dayCount = SPUtils.getInstance().get("ad_banner_game_ks_day_count", 0) as Int
                val sumCount = SPUtils.getInstance().get("ad_banner_game_ks_sum_count", 0) as Int
                SPUtils.getInstance().put("ad_banner_game_ks_hour_count", hourCount + 1)
                SPUtils.getInstance().put("ad_banner_game_ks_day_count", dayCount + 1)
                SPUtils.getInstance().put("ad_banner_game_ks_sum_count", sumCount + 1)
                SPUtils.getInstance().put("ad_banner_game_ks_interval_start_time", System.currentTimeMillis())
            }
            "sg" -> {
                if (SPUtils.getInstance().get("ad_banner_game_sg_hour_time", 0L) as Long? == 0L)
                    SPUtils.getInstance().put("ad_banner_game_sg_hour_time", System.currentTimeMillis())
                if (SPUtils.getInstance().get("ad_banner_game_sg_day_time", "") as String? == "") {
                    val time = Time()
                    time.setToNow()
                    val month = time.month + 1
                    SPUtils.getInstance().put("ad_banner_game_sg_day_time", "${time.year}年${month}月${time.monthDay}日")
                }
                val hourCount = SPUtils.getInstance().get("ad_banner_game_sg_hour_count", 0) as Int
                val dayCount = SPUtils.getInstance().get("ad_banner_game_sg_day_count", 0) as Int
                val sumCount = SPUtils.getInstance().get("ad_banner_game_sg_sum_count", 0) as Int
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
        // Only ad_id "1" to "4" match; any other id keeps the banner cache from the previous load.
        // Calling resetBannerGameWindows first means the hour and day counts loaded here are
        // already zeroed for expired windows.
        val platformId = ads[adIndex].ad_id
        when (platformId) {
            "1" -> {
                // These fields are a snapshot of storage at load time. Shows recorded afterwards
                // are not reflected until this method is called again.
                bannerHourCount = SPUtils.getInstance().get("ad_banner_game_csj_hour_count", 0) as Int
                bannerDayCount = SPUtils.getInstance().get("ad_banner_game_csj_day_count", 0) as Int
                bannerSumCount = SPUtils.getInstance().get("ad_banner_game_csj_sum_count", 0) as Int
                bannerIntervalStartTime = SPUtils.getInstance().get("ad_banner_game_csj_interval_start_time", 0L) as Long
            }
            "2" -> {
                bannerHourCount = SPUtils.getInstance().get("ad_banner_game_gdt_hour_count", 0) as Int
                bannerDayCount = SPUtils.getInstance().get("ad_banner_game_gdt_day_count", 0) as Int
                bannerSumCount = SPUtils.getInstance().get("ad_banner_game_gdt_sum_count", 0) as Int
                bannerIntervalStartTime = SPUtils.getInstance().get("ad_banner_game_gdt_interval_start_time", 0L) as Long
            }
            "3" -> {
                bannerHourCount = SPUtils.getInstance().get("ad_banner_game_ks_hour_count", 0) as Int
                bannerDayCount = SPUtils.getInstance().get("ad_banner_game_ks_day_count", 0) as Int
                bannerSumCount = SPUtils.getInstance().get("ad_banner_game_ks_sum_count", 0) as Int
                bannerIntervalStartTime = SPUtils.getInstance().get("ad_banner_game_ks_interval_start_time", 0L) as Long
            }
            "4" -> {
                bannerHourCount = SPUtils.getInstance().get("ad_banner_game_sg_hour_count", 0) as Int
                bannerDayCount = SPUtils.getInstance().get("ad_banner_game_sg_day_count", 0) as Int
                bannerSumCount = SPUtils.getInstance().get("ad_banner_game_sg_sum_count", 0) as Int
                bannerIntervalStartTime = SPUtils.getInstance().get("ad_banner_game_sg_interval_start_time", 0L) as Long
            }
        }
    }

}
