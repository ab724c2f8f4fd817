package com.zaltavia.frame.common.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A tab's fragment, looked up by its ARouter path. */
public interface SixthFragmentProvider extends IProvider {
    Fragment getFragment();

    @Override
    default void init(Context context) {
    }
}
