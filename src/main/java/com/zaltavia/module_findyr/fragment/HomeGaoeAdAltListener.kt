package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.module_common.sdk.GaoeAdInitializer

/**
 * Same action as HomeGaoeAdListener on the shared instance.
 */
internal object HomeGaoeAdAltListener : View.OnClickListener {
    override fun onClick(view: View?) {
        GaoeAdInitializer.initGaoeAd()
    }
}
