package com.zaltavia.frame.common.adapter

import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

/** A BaseQuickAdapter whose items bind through the layout's data binding: subclasses fill the binding. */
abstract class BaseQuickDataBindingAdapter<T, B : ViewDataBinding>(layoutResId: Int, data: MutableList<T>?) :
    BaseQuickAdapter<T, BaseDataBindingHolder<B>>(layoutResId, data) {

    abstract fun convertBinding(binding: B, item: T)

    override fun convert(holder: BaseDataBindingHolder<B>, item: T) {
        val binding = holder.dataBinding ?: return
        convertBinding(binding, item)
        binding.executePendingBindings()
    }
}
