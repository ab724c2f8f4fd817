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
import com.zaltavia.module_ad.utils.AdFrequencyLimiter;
import com.zaltavia.module_ad.video.SplashAdView;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
        // the ad slots' config is kept for every ad manager, and the splash slot's ad is shown here
        viewModel.adConfig2Event.observe(this, data -> {
            AdFrequencyLimiter.saveAdConfig2(data);
            showSplashAd();
        });
        viewModel.wechatSecretEvent.observe(this, data -> ConfigManager.INSTANCE.setWechat_app_id(data.getWechat_app_id()));
        viewModel.qqConfigEvent.observe(this, data -> ConfigManager.INSTANCE.setQq_number(data.getAbout_qq()));
        viewModel.otherConfigEvent.observe(this, data -> ConfigManager.INSTANCE.setBrowse_state(Integer.valueOf(1).equals(data.getBrowse_coin_status())));
        viewModel.jumpEvent.observe(this, this::jump);
    }

    /** module_ad's SplashAdView picks the splash slot's network; a CSJ splash view is placed in the ad frame. */
    private void showSplashAd() {
        FrameLayout adFrame = findViewById(R.id.fl_splash_ad);
        SplashAdView splashAd = new SplashAdView(this, (ImageView) findViewById(R.id.iv_splash_ad),
                (FrameLayout) findViewById(R.id.fl_splash_skip), adFrame, (TextView) findViewById(R.id.tv_splash_skip));
        splashAd.setSplashCallback(new SplashAdView.SplashCallback() {
            @Override
            public void onAdReceived() {
            }

            @Override
            public void onAdLoaded(TTSplashAd ad) {
                if (ad != null) {
                    adFrame.removeAllViews();
                    adFrame.addView(ad.getSplashView());
                }
            }

            @Override
            public void onAdFailed() {
                adFrame.setVisibility(View.GONE);
            }
        });
        splashAd.loadAd();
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
