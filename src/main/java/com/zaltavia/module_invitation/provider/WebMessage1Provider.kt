/*
 * Registers an ARouter provider at this path for the first H5 message fragment. Each getFragment
 * call returns a new instance from its companion factory.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FourteenthFragmentProvider
import com.zaltavia.module_invitation.fragment.WebMessage1Fragment

@Route(path = "/moduleInvitation/WebMessage1Fragment",name = "H5消息1")
class WebMessage1Provider : FourteenthFragmentProvider{
    override fun getFragment(): Fragment {
        return WebMessage1Fragment.Companion.newInstance()
    }

    /**
     * No setup is needed, and context is not used.
     */
    override fun init(context: Context?) {
    }
}
