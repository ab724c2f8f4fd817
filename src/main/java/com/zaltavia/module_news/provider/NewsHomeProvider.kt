/*
 * Exposes the news home screen at an ARouter path, so other modules can get its fragment through
 * the SeventhFragmentProvider interface.
 */
package com.zaltavia.module_news.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.SeventhFragmentProvider
import com.zaltavia.module_news.fragment.NewsHomeFragment

/**
 *新闻首页
 *
 */
@Route(name = "新闻首页", path = "/moduleNews/NewsHomeFragment")
class NewsHomeProvider : SeventhFragmentProvider {

    override fun getFragment(): Fragment {
        return NewsHomeFragment.newInstance()
    }

    /**
     * Needs no setup before getFragment is called.
     */
    override fun init(context: Context) {
    }

}
