package com.zaltavia.module_earn_health.fragment

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_earn_health.R
import com.zaltavia.module_earn_health.adapter.BaseFragmentAdapter
import com.zaltavia.module_earn_health.mvvm.factory.HealthModelFactory
import com.zaltavia.module_earn_health.mvvm.viewmodel.HealthViewModel
import kotlinx.android.synthetic.main.health_fragment.*

/**
 * The health page: the user's balance over three tabs (drink water, meal subsidies, daily sport),
 * opened on the tab the index names (0 water, 1 meals, 2 sport).
 */
class HealthFragment : BaseMvvmFragment<ViewDataBinding, HealthViewModel>() {

    companion object {
        private const val KEY_PAGE = "obj"

        @JvmStatic
        fun newInstance(page: Int): HealthFragment {
            val fragment = HealthFragment()
            fragment.arguments = Bundle().apply { putInt(KEY_PAGE, page) }
            return fragment
        }

        @JvmStatic
        fun getFragment(page: Int): HealthFragment = newInstance(page)
    }

    override fun getLayoutId(): Int = R.layout.health_fragment

    override fun getViewModelClass(): Class<HealthViewModel> = HealthViewModel::class.java

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        HealthModelFactory.getInstance(requireActivity().application)!!

    override fun getBindingVariable(): Int = 0

    override fun initData() {
        viewModel.busData.observe(this, Observer { tv_balance.text = it.account_balance })
    }

    override fun initView() {
        val pages = arrayListOf<BaseFragment>(
            DrinkWaterFragment.newInstance(), EatSubsidyFragment.getInstance(), EveryDaySportFragment.newInstance()
        )
        view_pager.adapter = BaseFragmentAdapter(childFragmentManager, pages, arrayOf("喝水赚", "吃饭补贴", "运动赚"))
        tab_layout.setupWithViewPager(view_pager)
        view_pager.currentItem = requireArguments().getInt(KEY_PAGE)
        viewModel.loadHealthData()
    }
}
