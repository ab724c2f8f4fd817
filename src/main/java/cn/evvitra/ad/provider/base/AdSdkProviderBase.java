package cn.evvitra.ad.provider.base;

import android.app.Activity;
import android.view.ViewGroup;

import cn.evvitra.ad.game.callback.EvvitraGameViewBaseUtils;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.utils.DeviceInfoUtils;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * 游戏中心各广告源（穿山甲、广点通、快手）的基类：保存请求参数，load 后交给子类的 get 方法
 */
public abstract class AdSdkProviderBase implements EvvitraGameViewBaseUtils {
    protected Activity activity;
    protected String codeId;
    // 供应商标志，放在回调给监听者的广告位 ID 前
    protected String prefix;
    protected ViewGroup container;
    protected int imageWidth;
    protected int imageHeight;
    protected SplashViewListener splashListener;
    protected boolean exposed;
    // 页面在前台
    protected boolean canJump = true;
    // 开屏已展示、已关闭
    protected boolean splashShown;
    protected boolean splashClosed;
    private Class<?> skipClass;

    public void load(ViewGroup container, int width, int height, SpotViewListener listener) {
        setRequest(container, width, height);
        getSpot(container, listener);
    }

    public void loadBanner(ViewGroup container, int width, int height, BannerViewListener listener) {
        setRequest(container, width, height);
        getBannerView(container, listener);
    }

    public void load(int width, int height, EvvitraNativeAdCallBack callback) {
        setRequest(null, width, height);
        getNative(callback);
    }

    public void load(ViewGroup container, int width, int height, Class<?> skipClass, boolean autoShow, SplashViewListener listener) {
        setRequest(container, width, height);
        this.skipClass = skipClass;
        this.splashListener = listener;
        getSplash(container, listener);
    }

    private void setRequest(ViewGroup container, int width, int height) {
        this.container = container;
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /**
     * 开屏结束：有目标页时跳过去并关闭当前页
     */
    protected void release() {
        if (skipClass != null) {
            DeviceInfoUtils.startTargetActivity(activity, skipClass, true);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        splashListener = null;
        container = null;
    }
}
