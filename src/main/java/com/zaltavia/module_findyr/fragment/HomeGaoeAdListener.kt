/*
 * Click handler that calls GaoeAdInitializer.initGaoeAd() each time it is clicked.
 */
package com.zaltavia.module_findyr.fragment

import android.view.View
import com.zaltavia.module_common.sdk.GaoeAdInitializer

internal object HomeGaoeAdListener : View.OnClickListener {
    override fun onClick(view: View?) {
        GaoeAdInitializer.initGaoeAd()
    }
}
