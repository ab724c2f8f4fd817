/*
 * Ad load callback that ignores the ad id it receives.
 */
package com.zaltavia.game_debris.bridgt

import com.zaltavia.module_ad.video.AdLoader

class DebrisAdLoadCallback internal constructor() : AdLoader.AdLoadCallback {
    override fun onLoad(ad_id: String?) {

    }
}
