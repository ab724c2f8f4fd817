/*
 * Ad load callback whose onLoad ignores the reported source.
 */
package com.zaltavia.module_task.fragment

import com.zaltavia.module_ad.video.AdLoader

class EmptyAdLoadListener : AdLoader.AdLoadCallback {
    override fun onLoad(source: String?) {
    }
}
