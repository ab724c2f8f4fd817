/*
 * An AdLoader.AdLoadCallback whose onLoad does nothing, for callers that need no load notice.
 */
package com.zaltavia.module_video.taskcenter

import com.zaltavia.module_ad.video.AdLoader

class EmptyAdLoadListener internal constructor() : AdLoader.AdLoadCallback {
    override fun onLoad(ad_id: String?) {}
}
