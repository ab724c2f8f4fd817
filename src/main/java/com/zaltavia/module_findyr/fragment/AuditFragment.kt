/*
 * A fragment on the shared HomeViewModel that inflates findyr_audit and logs once from initView,
 * while initData and onDestroyView add nothing.
 */
package com.zaltavia.module_findyr.fragment

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.mvvm.factory.HomeModelFactory
import com.zaltavia.module_findyr.mvvm.viewmodel.HomeViewModel
import com.zaltavia.utils.LogUtils

class AuditFragment : BaseMvvmFragment<ViewDataBinding, HomeViewModel>()  {


    override fun initView() {
        // Only writes a fixed tag and message to the log; no views are set up here.
        LogUtils.e("---------->","shjsdfhdsjkfs")
    }

    override  fun getLayoutId(): Int {
        return R.layout.findyr_audit
    }


    override fun getBindingVariable(): Int {
        return 0
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // A null factory instance becomes a NullPointerException instead of being returned.
        return HomeModelFactory.getInstance(requireActivity().application) ?: throw NullPointerException()

    }
    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory{
        @JvmStatic
        fun newInstance(param: String): AuditFragment {
            val fragment = AuditFragment()
            val args = Bundle()
            // The "param" argument is stored, but nothing in this class reads it back.
            args.putString("param", param)
            fragment.arguments = args
            return fragment
        }
    }

}
