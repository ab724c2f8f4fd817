package show.vion.cn.vlion_ad_inter;

import android.view.ViewGroup;
import android.widget.TextView;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * 每个广告源适配器实现的各类广告入口（MulAdBase 按广告类型调用）
 */
public interface VlionViewBaseUtils {

    void getBannerView(ViewGroup container, BannerViewListener listener);

    void loadBannerView(BannerViewListener listener);

    void showBannerView(ViewGroup container, BannerViewListener listener);

    void getSplash(ViewGroup container, TextView skipView, Class<?> targetActivity, boolean skipCurrentActivity, SplashViewListener listener);

    void loadSplash(TextView skipView, Class<?> targetActivity, boolean skipCurrentActivity, SplashViewListener listener);

    void showSplash(ViewGroup container);

    void getSpot(SpotViewListener listener);

    void loadSpot(SpotViewListener listener);

    void showSpot(SpotViewListener listener);

    void getNative(NativeListener listener, NativeAdStatusChangeListener statusChangeListener);

    void getDraw(DrawViewListener listener);

    void loadContent(ContentViewListener listener);

    void loadApp(AppAwakenViewListener listener);

    void onResume();

    void onPause();

    void onDestroy();
}
