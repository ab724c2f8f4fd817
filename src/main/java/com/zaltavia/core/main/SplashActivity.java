package com.zaltavia.core.main;

import android.content.Intent;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;
import com.zaltavia.frame.api.config.ARouterConstant;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.common.activity.RouteNavigator;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;

/**
 * The launcher: runs SplashViewModel's start-up chain, keeps what it fetches, and jumps as jumpEvent
 * says (0 guide, 1 main screen, 3 login).
 */
@Route(path = ARouterConstant.ZALTAVIA_SPLASH)
public class SplashActivity extends BaseMvvmActivity<ViewDataBinding, SplashViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public Class<SplashViewModel> getViewModelClass() {
        return SplashViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void observeBusData() {
        // adConfig2Event is kept by module_ad's AdFrequencyLimiter.saveAdConfig2 once module_ad is in the build.
        viewModel.wechatSecretEvent.observe(this, data -> ConfigManager.INSTANCE.setWechat_app_id(data.getWechat_app_id()));
        viewModel.qqConfigEvent.observe(this, data -> ConfigManager.INSTANCE.setQq_number(data.getAbout_qq()));
        viewModel.otherConfigEvent.observe(this, data -> ConfigManager.INSTANCE.setBrowse_state(Integer.valueOf(1).equals(data.getBrowse_coin_status())));
        viewModel.jumpEvent.observe(this, this::jump);
    }

    private void jump(Integer type) {
        if (type == 0) {
            startActivity(new Intent(this, GuideActivity.class));
        } else if (type == 1) {
            RouteNavigator.navigateTo(ARouterConstant.ZALTAVIA_MAIN);
        } else {
            RouteNavigator.navigateTo("/moduleLogin/main1");
        }
        finish();
    }

    @Override
    public void initData() {
        viewModel.requestNavigation();
    }
}
