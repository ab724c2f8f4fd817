package com.zaltavia.frame.common.provider;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;

/** A list page's adapter and its item decoration, lent to another screen that lists the same items. */
public interface ListPageProvider extends IProvider {
    BaseQuickAdapter getAdapter();

    RecyclerView.ItemDecoration getItemDecoration();

    @Override
    default void init(Context context) {
    }
}
