/*
 * Holds the user-center configuration: a banner list plus an entry section split into common and
 * game tiles. Each tile or banner carries an image and jump fields.
 */
package com.zaltavia.module_mine.data

import com.stx.xhb.androidx.entity.SimpleBannerInfo

data class UserCenterConfigData(val banner: List<Banner>, val enter: Enter) {

    data class Game(
            var img: String,
            val jump_name: String,
            val jump_id: Int
    )

    data class Common(
            val img: String,
            val jump_name: String,
            val jump_id: Int
    )

    data class Enter(val common: List<Common>, val game: List<Game>)


    data class Banner(
            val img: String,
            val jump_id: Int,
            val position_id: Int,
            val position_value: String
    ) : SimpleBannerInfo() {
        /**
         * The banner widget calls this for each slide's image, so the slide loads img exactly as
         * received.
         */
        override fun getXBannerUrl(): String {
            return img
        }
    }

}
