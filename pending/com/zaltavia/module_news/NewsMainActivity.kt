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
        // The transaction starts here but commits in hideKeyboard. A transaction commits only
        // once, so a second hideKeyboard call throws.
        fragmentTransaction = supportFragmentManager.beginTransaction()
    }

    override fun hideKeyboard() {
        fragmentTransaction?.add(R.id.frame_content, NewsHomeFragment.createInstance(), NewsHomeFragment::class.java.canonicalName)?.commit()
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }
}
