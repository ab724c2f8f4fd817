/*
 * Hosts VideoDetailsFragment in an activity reached by its ARouter path. initView opens a fragment
 * transaction. initFragments then makes the status bar transparent and, if the launching intent
 * has extras, adds the fragment built from those extras into frame_content and commits.
 */
package com.zaltavia.module_video

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_video.fragment.VideoDetailsFragment
import com.zaltavia.utils.StatusBarUtils

@Route(path = "/moduleCoreVideo/VideoDetailsActivity", name = "视频模块首页")
class VideoMainActivity : BaseActivity() {
    var mTransaction: FragmentTransaction? = null
    override fun getLayoutId(): Int {
        return R.layout.video_activity_main
    }

    override fun isSwipeBackEnabled(): Boolean {


        return false
    }

    override fun initView() {
        // A FragmentTransaction can be committed only once, so this one serves the single add in
        // initFragments.
        mTransaction = supportFragmentManager.beginTransaction()
    }

    override fun initFragments() {
        StatusBarUtils.transparencyBar(this)

        // With no extras, no fragment is added. The add is also skipped if mTransaction is still
        // null because initView has not run.
        if (intent.extras != null && mTransaction != null) {
            mTransaction!!.add(R.id.frame_content, VideoDetailsFragment.createWithParam(intent.extras!!), VideoDetailsFragment::class.java.canonicalName).commit()
        }
    }
}
