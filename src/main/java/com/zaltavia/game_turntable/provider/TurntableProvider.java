/*
 * Registers a routed provider whose getFragment builds a new TurntableFragment on each call;
 * initProvider ignores its context and does nothing.
 */
package com.zaltavia.game_turntable.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltavia.frame.common.provider.NinthFragmentProvider;
import com.zaltavia.game_turntable.fragment.TurntableFragment;

@Route(path = "/moduleGameTurntable/TurntableFragment", name = "大转盘游戏")
public class TurntableProvider implements NinthFragmentProvider {
    @Override
    public void initProvider(Context context) {

    }

    @Override
    public Fragment getFragment() {
        return TurntableFragment.newInstance();
    }

}
