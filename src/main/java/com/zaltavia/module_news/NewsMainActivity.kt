/*
 * Route target for the news home screen, with the title bar hidden. It places one NewsHomeFragment
 * in frame_content. The transaction is opened in initView, kept in a field and committed in
 * initFragments.
 */
package com.zaltavia.module_news

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_news.fragment.NewsHomeFragment

@Route(path = "/moduleNews/NewsMainActivity",name = "新闻首页")
class NewsMainActivity : BaseActivity() {
    var fragmentTransaction: FragmentTransaction? = null
    override fun getLayoutId(): Int {
        return R.layout.news_activity_main
    }




    override fun initView() {
        // The transaction starts here and commits in initFragments, which the base runs next.
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

    override fun initFragments() {
        // The fragment's canonical class name serves as its tag. If the transaction is still null,
        // the add and commit are skipped.
        fragmentTransaction?.add(R.id.frame_content, NewsHomeFragment.newInstance(), NewsHomeFragment::class.java.canonicalName)?.commit()
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }
}
