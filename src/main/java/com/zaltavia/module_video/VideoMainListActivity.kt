/*
 * Hosts the video list. initView opens a fragment transaction. initFragments makes the status bar
 * transparent with the true flag, then uses that transaction to add a VideoMainFragment made by
 * newInstance(true) into frame_content.
 */
package com.zaltavia.module_video

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_video.fragment.VideoMainFragment
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleCoreVideo/VideoMainListActivity", name = "视频列表模块首页")
class VideoMainListActivity : BaseActivity() {
    var mTransaction: FragmentTransaction? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_video_main_list
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initView() {
        mTransaction = supportFragmentManager.beginTransaction()
    }

    override fun initFragments() {
        StatusBarUtils.transparencyBar(this, true)
        if ( mTransaction != null) {
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, but the change may then be lost on restore.
            mTransaction!!.add(R.id.frame_content, VideoMainFragment.Factory.newInstance(true), VideoMainFragment::class.java.canonicalName).commitAllowingStateLoss()
        }
    }
}
