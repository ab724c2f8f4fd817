/*
 * Shows a fixed layout and nothing else: initView and fetchData are empty, so it sets up no views
 * and loads no data.
 */
package com.zaltavia.module_findyr.fragment

import com.zaltavia.frame.common.base.LazyLoadFragment
import com.zaltavia.module_findyr.R

class DuoYouGameFragment : LazyLoadFragment() {

    companion object Factory{
        @JvmStatic
        fun newInstance(): DuoYouGameFragment = DuoYouGameFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.findyr_fragment_duoyou
    }

    override fun initView() {
    }

    override fun fetchData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
