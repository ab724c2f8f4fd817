/*
 * Registers an ARouter route under which callers look up this FourthFragmentProvider and receive
 * the fragment from GglFragment.bindViewModel; attaching a context does nothing.
 */
package com.zaltavia.module_ggl.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltavia.frame.common.provider.FourthFragmentProvider;
import com.zaltavia.module_ggl.fragment.GglFragment;

@Route(path = "/moduleGameGgl/GglFragment", name = "刮刮乐游戏")
public class GglFragmentProvider implements FourthFragmentProvider {
    @Override
    public Fragment getFragment() {
        return GglFragment.bindViewModel();
    }

    @Override
    public void onAttachContext(Context context) {

    }
}
