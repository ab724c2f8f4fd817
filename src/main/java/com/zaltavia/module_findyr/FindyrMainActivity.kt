/*
 * Shows Home2Fragment as the only content of an activity with no title bar. doInit opens a
 * fragment transaction and initFragment adds and commits into it, so doInit has to run first; if
 * the transaction is still null, the safe calls add nothing.
 */
package com.zaltavia.module_findyr

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_findyr.fragment.Home2Fragment
import com.zaltavia.utils.StatusBarUtils

@Route(name = "手赚主页面",path = "/moduleCoreFindyr/FindyrMainActivity")
class FindyrMainActivity : BaseActivity(){
    override fun getLayoutId(): Int =R.layout.findyr_activity_main

    override fun isTitleBarVisible(): Boolean =false
    var transaction: FragmentTransaction? = null
    override fun initFragment() {

       transaction?.add(R.id.frame_content, Home2Fragment.getInstance(), Home2Fragment::class.java.getCanonicalName())?.commit()
    }

    override  fun  doInit() {
        //首页永远是透明的
        StatusBarUtils.transparencyBar(this,true)
        transaction =   supportFragmentManager.beginTransaction();

    }



}
