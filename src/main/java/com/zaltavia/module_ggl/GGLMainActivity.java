/*
 * An activity reached through the ARouter path /moduleGameGgl/GGLMainActivity. It shows a
 * GglFragment created with newInstanceWithShowBack(true) inside R.id.frame_content, sets the
 * status bar to #FF3C59, and hides the title bar. The layout and the order of the hooks come from
 * BaseActivity.
 */
package com.zaltavia.module_ggl;

import android.graphics.Color;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.githang.statusbar.StatusBarCompat;
import com.zaltavia.frame.common.mvvm.BaseActivity;
import com.zaltavia.module_ggl.fragment.GglFragment;

@Route(path = "/moduleGameGgl/GGLMainActivity", name = "刮刮乐游戏")
public class GGLMainActivity extends BaseActivity {
    private FragmentTransaction transaction;

    @Override
    public int getLayoutId() {
        return R.layout.ggl_activity_main;
    }

    @Override
    public void initView() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FF3C59"));
        // The transaction is only begun here. initView must run before addContentFragment, or
        // transaction is null.
        transaction = getSupportFragmentManager().beginTransaction();
    }

    @Override
    public void addContentFragment() {
        // The fragment is tagged with its canonical class name, so findFragmentByTag can find it
        // later. A FragmentTransaction can be committed only once, so this method runs at most
        // once for each transaction that initView begins.
        transaction.add(R.id.frame_content, GglFragment.newInstanceWithShowBack(true), GglFragment.class.getCanonicalName()).commit();
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }
}
