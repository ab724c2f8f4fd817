/*
 * Exposes MineFragment6 under an ARouter path, so callers reach it through the
 * SixthFragmentProvider interface rather than this class.
 */
package com.zaltavia.module_mine.d

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.SixthFragmentProvider
import com.zaltavia.module_mine.fragment.MineFragment6

@Route(path = "/moduleMine/MineFragment6", name = "个人中心6")
class MineFragment6Provider : SixthFragmentProvider {
    override fun getFragment(): Fragment {
       return MineFragment6.newInstance()
    }

    /**
     * Empty, so getFragment needs no setup call first.
     */
    override fun init(context: Context) {
    }
}
