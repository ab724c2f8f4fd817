package com.zaltavia.frame.common.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A tab's fragment, looked up through ARouter by its route path; ARouter's init reaches initialize. */
public interface TenthFragmentProvider extends IProvider {

    Fragment getFragment();

    void initialize(Context context);

    @Override
    default void init(Context context) {
        initialize(context);
    }
}
