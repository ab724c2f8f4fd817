/*
 * Paged list of records, shown in a refreshable RecyclerView through IncomeAdapter with both
 * pull-to-refresh and load-more turned on. The cid argument set by newInstance picks the source:
 * "1" loads income records and any other value loads expense records. loadData sets the view
 * model's page index to 1 before asking for either list. Both LiveData streams, income and
 * expense, hand their page items and hasNext flag to setPageData in the same way.
 */
package com.zaltavia.module_mine.fragment

import android.os.Bundle
import android.util.Log
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltavia.frame.common.mvvm.BaseMvvmRefreshFragment
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.adapter.IncomeAdapter
import com.zaltavia.module_mine.data.IncomeRecordListData
import com.zaltavia.module_mine.decoration.IncomeItemDecoration
import com.zaltavia.module_mine.mvvm.factory.MineModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.RecordListViewModel
import com.zaltavia.utils.DensityUtils
import kotlinx.android.synthetic.main.fragment_recod_list.*

class RecordListFragment : BaseMvvmRefreshFragment<ViewDataBinding, RecordListViewModel>() {

    // Record type read from the arguments; it stays null if the fragment was created without a cid
    // argument.
    private var cid: String? = null

    override fun getViewModelFactory(): ViewModelProvider.Factory =
        MineModelFactory.getInstance(requireActivity().application)!!

    override fun getRefreshLayout(): SmartRefreshLayout = refresh

    override fun getViewModelClass(): Class<RecordListViewModel> = RecordListViewModel::class.java

    override fun createAdapter(): BaseQuickAdapter<*, *> = IncomeAdapter(ArrayList())

    override fun getLayoutId(): Int = R.layout.fragment_recod_list

    override fun getBindingVariable(): Int = 0

    override fun initView() {
        cid = arguments?.getString("cid")
        // The view model gets the same value as recordType.
        viewModel?.recordType = cid
        recycle.layoutManager = LinearLayoutManager(activity)
        // Item spacing of 15dp, converted to pixels for the current screen density.
        recycle.addItemDecoration(IncomeItemDecoration(DensityUtils.dp2px(15f)))
        recycle.adapter = adapter
    }

    override fun loadData() {
        setLoadingVisible(true)
        // Every call to loadData starts again from page 1.
        viewModel.pageIndex = 1
        // 根据cid加载不同类型的数据
        if (cid == "1") {
            viewModel?.loadIncomeRecords()
        } else {
            // Any cid other than "1", including null, loads expense records.
            viewModel?.loadExpenseRecords()
        }
    }

    override fun initData() {
        viewModel?.incomeRecords?.observe(this, Observer<IncomeRecordListData> {
            Log.e("data", it.busData.toString())
            setPageData(it.busData, it.hasNext)
        })
        viewModel?.expenseRecords?.observe(this, Observer<IncomeRecordListData> {
            Log.e("data", it.busData.toString())
            setPageData(it.busData, it.hasNext)
        })
    }

    override fun onVisibleChanged(value: Boolean?) {
        super.onVisibleChanged(value)
    }

    override fun isRefreshEnabled(): Boolean {
        return true
    }

    override fun isLoadMoreEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * The cid is kept in the fragment's arguments, so initView can read it back, also after
         * the fragment is recreated.
         */
        fun newInstance(cid: String): RecordListFragment {
            val fragment = RecordListFragment()
            val extras = Bundle()
            extras.putString("cid", cid)
            fragment.arguments = extras
            return fragment
        }
    }

}
