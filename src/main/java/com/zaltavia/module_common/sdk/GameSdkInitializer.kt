/*
 * Builds a game-box configuration from string resources (app id, host and four ad slot ids) and
 * passes it to CmGameSdk.init together with the application context and a GlideImageLoader.
 * openGameHome only routes to the game activity and does not check that init has run.
 */
package com.zaltavia.module_common.sdk

import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.extensions.GlideImageLoader
import com.zaltavia.module_common.R
import com.zaltavia.utils.ResUtils
import com.zaltavia.utils.Utils

/**
 * Liebao game SDK initializer.
 *
 * Reads the credentials from `R.string.liebao_*` and configures the
 * Liebao mini-game SDK.
 */
object GameSdkInitializer {

    fun init() {
        // Nothing is cached, so each call to init builds new config objects and calls
        // CmGameSdk.init again.
        val config = com.cmcm.cmgame.gamedata.GameBoxConfig()
        config.setAppId(ResUtils.getString(R.string.liebao_appid))
        config.setAppHost(ResUtils.getString(R.string.liebao_apphost))
        config.useDefaultConfig()

        val adConfig = com.cmcm.cmgame.gamedata.model.AdIdConfig()
        adConfig.setRewardVideoId(ResUtils.getString(R.string.liebao_csj_reward_video_codeid))
        adConfig.setFullVideoId(ResUtils.getString(R.string.liebao_csj_fullscreen_video_codeid))
        adConfig.setExpressBannerId(ResUtils.getString(R.string.liebao_csj_banner_codeid))
        adConfig.setExpressInteractionId(ResUtils.getString(R.string.liebao_csj_table_screen_codeid))
        // This is the only ad id not read from resources; it is always set to a literal.
        adConfig.setGamelistExpressInteractionId("")
        config.setAdIds(adConfig)

        com.cmcm.cmgame.CmGameSdk.init(
            Utils.getApplication(),
            config,
            GlideImageLoader(),
            false
        )
    }

    /**
     * Opens the in-app Liebao game page.
     */
    fun openGameHome() {
        RouteNavigator.navigateTo("/moduleGameTask/LbGameActivity")
    }
}
