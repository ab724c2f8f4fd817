/*
 * Supplies the layout, view model class and factory that the MVVM base fragment needs to host the
 * invitation screen. Its view and data setup hooks are empty, so all behaviour comes from the
 * layout and the view model.
 */
package com.zaltavia.module_invitation.fragment

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment
import com.zaltavia.module_invitation.R
import com.zaltavia.module_invitation.mvvm.factory.InvitationModelFactory
import com.zaltavia.module_mine.mvvm.viewmodel.InvitationViewModel

class InvitationFragment : BaseMvvmFragment<ViewDataBinding, InvitationViewModel>() {


    override fun getLayoutId(): Int {
       return R.layout.fragment_invitation
    }


    override fun initView() {


    }


    override fun initData() {



    }



    companion object {
        @JvmStatic
        fun newInstance(): InvitationFragment = InvitationFragment().apply {
        }
    }

    override fun getBindingVariable(): Int {
       return 0
    }

    override fun getViewModelClass(): Class<InvitationViewModel> {
        return InvitationViewModel::class.java
    }

    /**
     * requireActivity throws if the fragment is not attached, and the non-null assertion throws if
     * the factory lookup returns null.
     */
    override fun getViewModelFactory(): ViewModelProvider.Factory {
        return InvitationModelFactory.getInstance(requireActivity().application)!!
    }

    override fun initViews() {

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
