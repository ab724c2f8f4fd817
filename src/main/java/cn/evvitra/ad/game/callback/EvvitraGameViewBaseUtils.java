/*
 * Declares what an ad view helper offers: native, splash, interstitial and banner ads, each given
 * a caller-supplied container or callback, plus lifecycle forwarding to the host.
 */
package cn.evvitra.ad.game.callback;

import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

public interface EvvitraGameViewBaseUtils {
    /**
     * 直接获取native
     */
    void getNative(EvvitraNativeAdCallBack callback);

    /**
     * Splash
     */
    void getSplash(ViewGroup viewGroup, SplashViewListener splashViewListener);

    /**
     * 获取插屏广告
     */
    void getSpot(ViewGroup viewGroup, SpotViewListener spotViewListener);

    /**
     * Banner广告
     */
    void getBannerView(ViewGroup viewGroup, BannerViewListener bannerView);

    /**
     * onResume, onPause and onDestroy take no arguments, so an implementation must keep whatever
     * ad state they act on.
     */
    void onResume();

    void onPause();

    void onDestroy();

}
