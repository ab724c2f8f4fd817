package com.zaltavia.core.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltavia.frame.api.config.ARouterConstant;
import com.zaltavia.frame.common.activity.RouteNavigator;
import com.zaltavia.frame.common.mvvm.BaseActivity;

/** Transparent step after a re-login screen: starts the app over from the splash. */
@Route(path = ARouterConstant.ZALTAVIA_LUCENCY)
public class LucencyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_lucency;
    }

    @Override
    public void initData() {
        RouteNavigator.navigateTo(ARouterConstant.ZALTAVIA_SPLASH);
        finish();
    }
}
