/*
 * Provider registered with ARouter under the given path that supplies the guess-idiom fragment;
 * getFragment delegates each call to GuessIdiomFragment.newInstance().
 */
package com.zaltavia.game_guess_idiom.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltavia.frame.common.provider.FifteenthFragmentProvider;
import com.zaltavia.game_guess_idiom.fragment.GuessIdiomFragment;

@Route(name = "猜成语游戏", path = "/moduleGameGuessIdiom/GuessIdiomFragment")
public class GuessIdiomRouteProvider implements FifteenthFragmentProvider {

    /**
     * Nothing to set up; the Context is ignored.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment getFragment() {
        return GuessIdiomFragment.newInstance();
    }

}
