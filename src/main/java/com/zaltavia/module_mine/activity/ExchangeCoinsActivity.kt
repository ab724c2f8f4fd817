/*
 * Screen for converting a coin balance into money through the view model. It shows the current
 * balance and a paged list of past exchanges. The user-info event sets coinBalance, and the
 * history event sets exchangeRate and fills the list. The exchange button combines those two
 * values to request a rounded-down amount. When the exchange succeeds, both the balance and the
 * history are fetched again and a success dialog is shown.
 */
package com.zaltavia.module_mine.activity

import android.annotation.SuppressLint

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.ExchangeCoinAdapter
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.ExchangeCoinViewModel
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.StatusBarUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.dialog.ExchangeCoinSuccessDialog

import kotlinx.android.synthetic.main.activity_exchange_coins.*

@Route(path = "/moduleMine/ExchangeCoinActivity", name = "兑换金币页面")
class ExchangeCoinsActivity : BaseMvvmRefreshActivity<ViewDataBinding, ExchangeCoinViewModel>() {

    // Balance parsed from the user-info response; toInt throws if the string is not an integer.
    private var coinBalance = 0
    // Taken from the history response; stays 0 until that response arrives, which blocks
    // exchanging.
    private var exchangeRate = 0
    // Remembered so the success dialog can show how many coins were spent.
    private var exchangeAmount = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_coins
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return refresh
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        return ExchangeCoinAdapter(ArrayList())
    }

    fun needsInitLoading(): Boolean {
        return true
    }

    override fun getViewModelClass(): Class<ExchangeCoinViewModel> {
        return ExchangeCoinViewModel::class.java
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        // The !! throws if the factory singleton is null.
        return MineModelFactory.getInstance(application)!!
    }

    override fun initView() {
        StatusBarUtils.transparencyBar(this)
        recycle.layoutManager = LinearLayoutManager(this)
        val itemDecoration = IncomeItemDecoration(DensityUtils.dp2px(15f))
        recycle.addItemDecoration(itemDecoration)
        recycle.adapter = adapter
    }

    // The balance and the first page of history are requested together; pageIndex is set to 1
    // first so that the history request starts from page one.
    override fun initData() {
        viewModel.requestUserInfo()
        setLoadingVisible(true)
        viewModel.pageIndex = 1
        viewModel.requestCoinsHistory()
    }

    @SuppressLint("SetTextI18n")
    override fun observeBusData() {
        viewModel.userInfoEvent.observe(this, Observer {
            coinBalance = it.coin_balance.toInt()
            tv_coins.text = it.coin_balance
        })
        viewModel.coinsHistoryEvent.observe(this, Observer {
            exchangeRate = it.exchangeRate
            tv_change_rate.text = "汇率：${it.exchangeRate}金币=1元"
            setPageData(it.history, false)
        })
        viewModel.exchangeEvent.observe(this, Observer {
            viewModel.requestCoinsHistory()
            viewModel.requestUserInfo()
            viewModel.pageIndex = 1
            // The dialog shows the amount from the exchange response together with the coins that
            // were requested.
            ExchangeCoinSuccessDialog.show(this, it.amount, exchangeAmount)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_exchange.setOnClickListener {
            // When exchangeRate is below 100, the integer division gives 0, so returning here
            // avoids a division by zero below.
            if (exchangeRate / 100 <= 0) return@setOnClickListener
            // round the balance down to a whole multiple of one exchange unit
            exchangeAmount = coinBalance - coinBalance % (exchangeRate / 100)
            // The exchange goes ahead only if at least one whole unit fits. With a balance of 1234
            // and a rate of 500, the unit is 5, 1234 % 5 is 4, and 1230 coins are exchanged. A
            // balance of 3 gives 3 / 5 = 0, so the "not enough coins" toast appears instead.
            if (coinBalance / (exchangeRate / 100) > 0) {
                viewModel.exchangeCoins(exchangeAmount)
            } else {
                ToastUtil.showToast("金币数额不够了，快去赚取吧！")
            }
        }
    }

    override fun getThemeResId(): Int {
        return 0
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }
}
