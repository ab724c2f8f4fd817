package com.zaltavia.frame.common.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/** A part with two tab fragments (the second a variant of the first). */
public interface PairFragmentProvider extends IProvider {
    Fragment getFragment();

    Fragment getSecondFragment();

    default void initialize(Context context) {
    }

    @Override
    default void init(Context context) {
    }
}
