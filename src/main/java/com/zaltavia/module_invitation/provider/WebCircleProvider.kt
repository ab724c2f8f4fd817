/*
 * Registers an ARouter provider at this path for the H5 circle fragment. Each getFragment call
 * returns a new fragment from the companion factory.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.TwelfthFragmentProvider
import com.zaltavia.module_invitation.fragment.WebCircleFragment

@Route(path = "/moduleInvitation/WebCircleFragment",name = "H5圈子")
class WebCircleProvider : TwelfthFragmentProvider{
    override fun getFragment(): Fragment {
        return WebCircleFragment.Companion.newInstance()
    }

    /**
     * No setup is needed, and context is not used.
     */
    override fun init(context: Context?) {
    }
}
