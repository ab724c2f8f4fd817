package com.zaltavia.frame.common.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A tab's fragment, looked up by its ARouter path; told the context it is attached to. */
public interface FourthFragmentProvider extends IProvider {
    Fragment getFragment();

    default void onAttachContext(Context context) {
    }

    @Override
    default void init(Context context) {
    }
}
