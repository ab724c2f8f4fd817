/*
 * Exposes the video module's fragments through ARouter: getFragment returns
 * VideoDetailsFragment.create(), and getSecondFragment returns VideoMainFragment.newInstance().
 */
package com.zaltavia.module_video.router

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.PairFragmentProvider
import com.zaltavia.module_video.fragment.VideoDetailsFragment
import com.zaltavia.module_video.fragment.VideoMainFragment

/**
 * Callers look this provider up by its path, so changing the path breaks any lookup that still
 * uses the old string.
 */
@Route(path = "/moduleCoreVideo/VideoDetailsFragment", name = "视频模块")
class VideoRouterProvider : PairFragmentProvider {
    override fun getFragment(): Fragment {
        return VideoDetailsFragment.create()
    }
    override fun getSecondFragment(): Fragment {
        return VideoMainFragment.newInstance()
    }

    override fun initialize(context: Context) {
    }
}
