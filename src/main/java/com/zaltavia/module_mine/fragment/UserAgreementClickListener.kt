/*
 * Click handler that routes to the module's web view activity, passing the user agreement page as
 * its url extra.
 */
package com.zaltavia.module_mine.fragment

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

internal object UserAgreementClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ARouter.getInstance().build("/moduleMine/WebViewActivity").withString("url", "https://portal.example/userAgreement").navigation()
    }
}
