package com.zaltavia.frame.common.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The fragment of one of a part's pages, chosen by index. */
public interface IndexedFragmentProvider extends IProvider {
    Fragment getFragment(int index);

    default void initContext(Context context) {
    }

    @Override
    default void init(Context context) {
    }
}
