/*
 * Fragment for the task screen: each entry row opens a different ad-wall helper, but only once the
 * runtime permissions it needs are granted. The ViewModel comes from the process-wide
 * TaskModelFactory. initView wires all the row clicks. Each guarded click either launches its
 * helper or, if a permission is missing, only requests it with code 100. Nothing in this class
 * acts on the grant result, so the helper starts only when the user taps again.
 */
package com.zaltavia.module_task.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_common.sdk.PcEggHelper
import com.zaltavia.module_common.sdk.TooMeeInitializer
import com.zaltavia.module_common.sdk.XWAdHelper
import com.zaltavia.module_task.R
import com.zaltavia.module_task.mvvm.factory.TaskModelFactory
import com.zaltavia.module_task.mvvm.viewmodel.TaskViewModel
import kotlinx.android.synthetic.main.fragment_task.*

class TaskFragment : BaseMvvmFragment<ViewDataBinding, TaskViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_task
    }

    override fun getViewModelClass(): Class<TaskViewModel> {
        return TaskViewModel::class.java
    }

    override fun getViewModelFactory(): ViewModelProvider.Factory {
        // getInstance creates the factory when none exists, so it is not null here. It gets the
        // Application because the factory lives in a static field for the life of the process.
        return TaskModelFactory.getInstance(requireActivity().application)!!
    }

    override fun getBindingVariable(): Int {
        return 0
    }

    override fun initView() {
        // The jxw and dd rows are set visible only when the app's package name matches this one;
        // otherwise they keep the visibility the layout gives them.
        if (requireActivity().packageName == "com.yj.zhuanqianbang") {
            ll_jxw.visibility = View.VISIBLE
            ll_dd.visibility = View.VISIBLE
        }

        ll_dd.setOnClickListener {
            // If READ_PHONE_STATE is already granted, the egg helper starts right away; otherwise
            // this tap only requests the permission.
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                PcEggHelper.launchEgg()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    100
                )
            }
        }

        // Uses the same permission check as the dd row, but opens the XW ad page.
        ll_xw.setOnClickListener{
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                XWAdHelper.openAdPage()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    100
                )
            }
        }

        ll_jxw.setOnClickListener {
            // Both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE must be granted; if either one is
            // missing, both are requested together.
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                TooMeeInitializer.initForApp()
            } else {
                ActivityCompat.requestPermissions(
                    requireActivity(), arrayOf(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    ),
                    100
                )
            }

        }

        // The dy row uses the shared object listener and needs no permission check.
        ll_dy.setOnClickListener(TaskDetailClickListener)
    }

    override fun initData() {
    }

    override fun observeViewModel() {
    }

    companion object {
        @JvmStatic
        fun newInstance(): TaskFragment {
            return TaskFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
