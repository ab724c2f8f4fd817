/*
 * Holds task center data: a root object wraps one BusData, which groups balances, rates, timers,
 * task lists, treasure boxes, jump entries and banners as nested data classes. The nested classes
 * only hold values; Banner alone adds behavior, supplying its image to the XBanner banner library.
 */
package com.zaltavia.frame.api.bean

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class TaskCenterInfoNewData(
    var busData: BusData
) {


    /**
     * Every field is non-null with no default, so each must be supplied when a BusData is built;
     * the list fields are mutable ArrayLists.
     */
    data class BusData(
        val browse: Browse,
        val timer: ArrayList<Timer>,
        val coin_balance: Int,
        val balance: String,
        val common_task: ArrayList<Common>,
        val enter_position: ArrayList<Enter>,
        val new_user_task: ArrayList<Newer>,
        val multiple: Int,
        val inspire_error_rate: Int,
        val error_rate: Int,
        val today_recommend: ArrayList<Recommend>,
        val box: ArrayList<Box>,
        val fixed_jumps: ArrayList<FixedJumps>,
        val coin_jumps: ArrayList<CoinJumps>,
        val today_recommend_complete_count: Int,
        val banner: ArrayList<Banner>
    )


    data class Browse(
        val amount: String,
        val get_amount: String,
        val is_coin: Int,
        val today_count: Int,
        val wait_count: Int,
        val multiple: Int,
        val inspire_error_rate: Int
    )

    data class Timer(
        val id: Int,
        val date: String,
        val count: Int,
        val amount: String,
        val is_coin: Int,
        val can_get_time: String,
        val can_get_time_str: String,
        val can_get: Boolean,
        val count_down: Int
    )

    /**
     * jump_url is an Int here, as in Enter, Recommend, FixedJumps, CoinJumps and Banner, whereas
     * Newer declares jump_url as a String.
     */
    data class Common(
        val img: String,
        val name: String,
        val title: String,
        val sub_title: String,
        val jump_url: Int,
    )

    data class Enter(
        val img: String,
        val jump_url: Int,
    )

    data class Newer(
        val img: String,
        val name: String,
        val index: Int,
        val recommend_txt: String,
        val is_coin: Int,
        val jump_url: String,
        val amount: String,
        val has_complete: Boolean
    )

    /**
     * Only title and tag may be null, and they default to null when left out.
     */
    data class Recommend(
        val img: String,
        val name: String,
        val index: Int,
        val recommend_txt: String,
        val is_coin: Int,
        val jump_url: Int,
        val amount: String,
        val has_complete: Boolean,
        val title: String? = null,
        val tag: String? = null
    )

    data class Box(
        val need_count: Int,
        val id: String,//开宝箱id
        val status: Int,
        val is_coin: Int,
        val amount: String,//开宝箱金币数
    )


    data class FixedJumps(
        val img: String,
        val jump_url: Int,
    )

    data class CoinJumps(
        val img: String,
        val jump_url: Int,
    )


    /**
     * Extending SimpleBannerInfo lets a list of Banner items be handed to the XBanner view, which
     * asks each item for its image through getXBannerUrl.
     */
    data class Banner(
        val img: String,
        val jump_url: Int,
        val position_id: Int,
        val position_value: String, //广告位ID
    ) : SimpleBannerInfo() {
        // Returns img unchanged, so an empty img gives the banner an empty image URL.
        override fun getXBannerUrl(): String {
            return img
        }
    }
}
