package com.zaltavia.frame.common.provider

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.template.IProvider

/** The news tab's fragment, looked up by MainActivity through its provider route. */
interface SeventhFragmentProvider : IProvider {
    fun getFragment(): Fragment
}
