package com.zaltavia.module_common.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A tab's fragment, looked up by its ARouter path; told the context ARouter sets it up with. */
public interface FragmentProvider extends IProvider {
    Fragment getFragment();

    void attachContext(Context context);

    @Override
    default void init(Context context) {
        attachContext(context);
    }
}
