/*
 * Shows the user's cash and coin balances above a two-tab pager of income records, with links to
 * withdrawal and coin exchange. Each onResume asks the view model for user info, and the userInfo
 * observer registered in observeBusData writes both balances into the header. initView connects
 * the adapter, the tab strip and a selection listener, adds the two tabs, then picks the starting
 * tab from the launch intent. The tab position decides which header row is visible: position 0
 * shows ll_income, and any other position shows ll_coins.
 */
package com.zaltavia.module_mine.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.zaltavia.frame.common.activity.RouteNavigator
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ViewPagerAdapter
import com.zaltavia.module_mine.bean.TabItem
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.IncomeDetailViewModel
import kotlinx.android.synthetic.main.activity_income_detail.*

/**
 * 收入明细
 */
@Route(path = "/moduleMine/IncomingDetailActivity", name = "金币详情页面")
class IncomeDetailActivity : BaseMvvmActivity<ViewDataBinding, IncomeDetailViewModel>() {

    // Created in initView and kept nullable, so the safe call on addItems does nothing if initView
    // has not run.
    private var pagerAdapter: ViewPagerAdapter? = null

    override fun getViewModelClass() = IncomeDetailViewModel::class.java

    // The !! throws a NullPointerException if the factory singleton comes back null.
    override fun createViewModelFactory(): ViewModelProvider.Factory = MineModelFactory.getInstance(application)!!

    override fun observeBusData() {
        viewModel?.userInfo?.observe(this, Observer {
            tv_coins.text = it.coin_balance.toString()
            tv_balance.text = it.balance.toString()
        })
    }

    override fun getLayoutId() = R.layout.activity_income_detail

    override fun getPageTitle() = "收入明细"

    override fun initView() {
        pagerAdapter = ViewPagerAdapter(supportFragmentManager)
        view_pager.adapter = pagerAdapter
        setupTabLayout()
        tab.setupWithViewPager(view_pager)
        tab.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab gives a null position, which is not 0, so it falls through to the
                // coins branch.
                if (tab?.position == 0) {
                    ll_coins.visibility = View.GONE
                    ll_income.visibility = View.VISIBLE
                } else {
                    ll_coins.visibility = View.VISIBLE
                    ll_income.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
        val tabItems = ArrayList<TabItem>()
        tabItems.add(TabItem("1", "现金"))
        tabItems.add(TabItem("2", "金币"))
        pagerAdapter?.addItems(tabItems)
        // An int extra "obj" equal to 1 opens on the coins tab. A missing extra defaults to 0, and
        // any value other than 1 opens on cash. Visibility is also set directly here, so the
        // header matches the starting tab without relying on the listener.
        if (intent.getIntExtra("obj", 0) == 1) {
            view_pager?.setCurrentItem(1)
            tab?.getTabAt(1)?.select()
            ll_coins.visibility = View.VISIBLE
            ll_income.visibility = View.GONE
        } else {
            ll_coins.visibility = View.GONE
            ll_income.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the page returns to the foreground, so the balances are fetched again on
        // each visit.
        viewModel?.requestUserInfo()
    }

    override fun initListener() {
        tv_go_withdraw.setOnClickListener(WithdrawClickListener)
        tv_go_coins.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@IncomeDetailActivity, ExchangeCoinsActivity::class.java)
                startActivity(intent)
            }

        })
    }

    private fun setupTabLayout() {
        // 在 tab 布局完成后调整每个 tab 的宽度和左右边距
        tab.post {
            try {
                // Reads the tab strip as the TabLayout's first child, and each tab's private
                // textView field through reflection. A missing field or blocked access is caught
                // and only logged, which leaves the tabs at their default sizes. A failed cast is
                // not caught.
                val tabLayout = tab.getChildAt(0) as LinearLayout
                // 60 dp converted to pixels and truncated: at density 3.0 this is 180 px on each
                // side.
                val leftRightMargin = (resources.displayMetrics.density * 60).toInt()
                for (i in 0 until tabLayout.childCount) {
                    val tabView = tabLayout.getChildAt(i)
                    /*setAccessible 启用和禁用访问安全检查的开关,true时，启用反射的属性或者方法。false，不让使用*/
                    val mTextViewField = tabView.javaClass.getDeclaredField("textView")
                    mTextViewField.isAccessible = true
                    val mTextView = mTextViewField.get(tabView) as TextView
                    tabView.setPadding(0, 0, 0, 0)
                    // 获取文字的宽度，宽度为0时先测量
                    var width = mTextView.width
                    if (width == 0) {
                        // A measure spec of 0 means unspecified on both axes, so measuredWidth is
                        // the text's natural width.
                        mTextView.measure(0, 0)
                        width = mTextView.measuredWidth
                    }
                    // 设置左右 margin
                    val params = tabView.layoutParams as LinearLayout.LayoutParams
                    // With padding zeroed above, the tab is exactly as wide as its text, and all
                    // spacing comes from the margins.
                    params.width = width
                    params.leftMargin = leftRightMargin
                    params.rightMargin = leftRightMargin
                    tabView.layoutParams = params
                    tabView.invalidate()
                }
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }



    override fun isTitleBarVisible() = true

    override fun hideKeyboard() {
    }

    override fun getThemeResId() = 0

    // A stateless singleton that keeps no reference to the activity; it opens the withdrawal
    // route.
    private object WithdrawClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
        }
    }
}
