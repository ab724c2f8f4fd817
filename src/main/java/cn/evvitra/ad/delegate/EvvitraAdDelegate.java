/*
 * Loads Evvitra ads for one slot and turns them into splash, banner, interstitial (spot), draw,
 * app-wake and native-feed placements, reporting results to the listener for each placement type.
 * Each loader sends an asynchronous HttpRequestHelper.fetchAdData request. A usable reply is
 * stored in the shared adData field and then either announced as a success (preload) or rendered
 * at once. On a failed or empty reply, the listener is told only when the matching manager says
 * this was its last request; the splash, banner, spot, draw and app-wake paths then ask that
 * manager for its next ad data. Replies flagged as GDT first go through a landing-page lookup that
 * puts the returned click id into the conversion tracking URLs and swaps in the returned
 * destination link. Native clicks lead to a deeplink, a web view or a download, and each one
 * reports a state change to the status listener.
 */
package cn.evvitra.ad.delegate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.awaken.AwakenDialog;
import cn.evvitra.ad.base.AdFinishCallback;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.BaseData;
import cn.evvitra.ad.data.network.model.LdpBean;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;
import cn.evvitra.ad.interfaces.AppAwakenCustomDataCallBack;
import cn.evvitra.ad.interfaces.AppAwakenInterfaces;
import cn.evvitra.ad.interfaces.AppAwakenShowCallBack;
import cn.evvitra.ad.javabean.AppAwakenCustomBean;
import cn.evvitra.ad.moudle.appawaken.AppAwakenManager;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.natives.model.NativeAppWall;
import cn.evvitra.ad.moudle.natives.model.NativeCarousel;
import cn.evvitra.ad.moudle.natives.model.NativeFeeds;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.natives.model.NativeNews;
import cn.evvitra.ad.moudle.natives.model.NativeWaterfall;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.AdErrorDispatcher;
import cn.evvitra.ad.utils.ConnectivityUtils;
import cn.evvitra.ad.news.DensityUtils;
import cn.evvitra.ad.utils.DeviceInfoUtils;
import cn.evvitra.ad.utils.LogUtil;
import cn.evvitra.ad.utils.download.DownloadInfo2;
import cn.evvitra.ad.utils.download.DownloadUtils;
import cn.evvitra.ad.utils.download.ProgressListener;
import cn.evvitra.ad.view.AdDialog;
import cn.evvitra.ad.view.BannerView;
import cn.evvitra.ad.view.SplashView;
import cn.evvitra.ad.view.webview.EvviTraWebViewActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.javabean.NativeAdStateData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * Evvitra 广告的加载与展示
 */
public class EvvitraAdDelegate extends MulAdBase {
    /**
     * Rebuilt on every loadBannerAd call; showBannerView uses it directly, so a banner load must
     * run before a show.
     */
    private BannerView bannerView;// 横幅广告
    private SplashView splashView;// 闪屏广告
    /**
     * Stored by loadSplash and getSplash and handed to showSplashAd whenever the splash is
     * displayed.
     */
    private TextView skipView;
    private final String logTag = EvvitraAdDelegate.class.getName();
    /**
     * Passed unchanged to every SplashView, BannerView and AdDialog this delegate creates, so all
     * placements share one scaling mode.
     */
    private int scalingType;
    /**
     * Set by loadSpot and getSpot and read by the asynchronous spot callbacks; showSpot reports to
     * its own parameter instead.
     */
    private SpotViewListener spotListener;
    /**
     * Created in loadApp only when no custom data callback is registered and at least one app-wake
     * entry is not counted as uninstalled; showAppAwakenDialog shows it.
     */
    private AwakenDialog appAwakenDialog;
    /**
     * Number of app-wake entries whose package is not installed and whose check_install_status is
     * nonzero; loadApp resets it to 0 before each count.
     */
    private int uninstalledCount;
    /**
     * Set by getDraw before the request so that later failure callbacks can report to it.
     */
    DrawViewListener drawListener;
    /**
     * Comma-joined ad ids of the app-wake entries, used as the macro value in impression and click
     * reports; for example ids a, b and c give "a,b,c", and a single id a gives "a".
     */
    private String adIds;

    /**
     * With a null mulAdData, adTag and slotId keep their earlier values; every request below still
     * sends slotId.
     */
    public EvvitraAdDelegate(Activity activity, MulAdData.DataBean mulAdData, int adScalingType) {
        // 创建后未被使用
        new ClickPositionTracker();
        uninstalledCount = 0;
        this.activity = activity;
        this.mulData = mulAdData;
        this.scalingType = adScalingType;
        if (mulData != null) {
            adTag = mulData.getAppid();
            slotId = mulData.getSlotid();
        }
        // Most listener callbacks get idPrefix + slotId, so slot 123 is reported as "V_123"; a few
        // native and app-wake callbacks pass the bare slotId instead.
        idPrefix = "V_";
    }

    /**
     * 加载闪屏广告
     *
     * @param isPreLoad   是否预加载
     * @param splashViews 闪屏广告View
     */
    private void loadSplashAd(final boolean isPreLoad, final ViewGroup splashViews) {
        // Requests the slot with type code 2. The callback runs later, so splashView must already
        // exist; loadSplash and getSplash both create it before calling this.
        HttpRequestHelper.fetchAdData(activity, slotId, 2, ADManager.getAppInfo().getAppid(), BaseData.class, new DataCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                // Statuses 0 and 101 both count as a fill. Every other status, and a null reply,
                // goes to the retry branch.
                if (data != null && (data.getStatus() == 0 || data.getStatus() == 101)) {//闪屏广告
                    // A GDT fill leaves this path here. handleGdtLdp stores adData itself and
                    // continues with the splash flag set, so the steps below are skipped.
                    if (data.isIs_gdt()) {
                        handleGdtLdp(data, isPreLoad, false, true, false);
                        return;
                    }
                    // Storing the reply in the shared field is what lets showSplash display it
                    // later; it replaces anything another placement on this delegate loaded
                    // earlier.
                    adData = data;
                    if (splashListener != null) {
                        splashListener.onRequestSuccess(idPrefix + slotId, data.getW(), data.getH());
                    }
                    // In preload mode nothing is shown yet; the container arrives later through
                    // showSplash.
                    if (!isPreLoad) {
                        splashView.setLayoutContainer(splashViews);
                        splashView.showSplashAd(adData, skipView);
                    }
                } else {//闪屏广告（无广告填充）
                    if (SplashManager.getInstance().isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                        // The default page opens only on the final attempt, so earlier failures do
                        // not leave the splash screen while other sources are still being tried.
                        openTargetActivity();//开屏打开默认页面
                        //广告请求失败的回调
                        int splash_state = 2;//资源未加载
                        String splash_msg = "资源未加载";
                        // When data is non-null, its status replaces both the code and the text.
                        // For example, status 5 gives code 5 and message "5"; a null reply keeps
                        // code 2 and the default text.
                        if (data != null) {
                            splash_state = data.getStatus();
                            splash_msg = data.getStatus() + "";
                        }
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", splashListener);
                    }
                    // Runs on every failure, including the last one, after any failure report
                    // above.
                    SplashManager.getInstance().getSplashAdData();//继续获取广告数据
                }
            }

            @Override
            public void onError(int code, String message) {
                //闪屏广告数据获取失败
                if (SplashManager.getInstance().isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                    openTargetActivity();//开屏打开默认页面
                    //广告请求失败的回调
                    AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, splashListener);
                }
                SplashManager.getInstance().getSplashAdData();//继续获取广告数据
            }
        });
    }

    /**
     * 加载横幅广告
     *
     * @param isPreLoad      是否预加载
     * @param bannerViewRoot 父类布局
     */
    private void loadBannerAd(final boolean isPreLoad, ViewGroup bannerViewRoot) {
        // Drops the previous banner so each load starts from a fresh view; removeAllViews detaches
        // the old view's children first.
        if (bannerView != null) {
            bannerView.removeAllViews();
            bannerView = null;
        }
        // The view is built before the request is sent, so showBannerView after a preload finds it
        // ready.
        bannerView = new BannerView(activity);
        bannerView.bindManager(bannerManager);
        bannerView.setBannerViewListener(bannerListener);//设置点击事件监听器
        bannerView.setAdScalingType(scalingType);
        // Banner requests use type code 0 with the same slot and app id as the other placements.
        HttpRequestHelper.fetchAdData(activity, slotId, 0, ADManager.getAppInfo().getAppid(), BaseData.class, new DataCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data != null) {
                    if (data.getStatus() == 0 || data.getStatus() == 101) {//横幅广告
                        //GDT广告需要调用LDP才能拿到真实的ldp
                        if (data.isIs_gdt()) {
                            // For a direct load, the container is attached before the landing-page
                            // lookup, because handleGdtLdp later only calls setDataWithTag on the
                            // view.
                            if (!isPreLoad) {
                                bannerView.setBannerContainer(bannerViewRoot);// 设置Banner容器
                            }
                            handleGdtLdp(data, isPreLoad, true, false, false);
                            return;
                        }
                        // Shared with showBannerView, which shows this data after a preload.
                        adData = data;
                        if (bannerListener != null) {
                            bannerListener.onRequestSuccess(idPrefix + slotId, data.getW(), data.getH());
                        }
                        if (!isPreLoad) {
                            // 设置数据
                            bannerView.setBannerContainer(bannerViewRoot);// 设置Banner容器
                            bannerView.setDataWithTag(slotId, adData);
                        }
                    } else {//横幅广告（无广告填充）
                        // Status 102 and the other non-fill statuses report the same way here:
                        // data is non-null, so both branches send the actual status as the code
                        // and as the message.
                        if (data.getStatus() == 102) {
                            if (bannerManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                                //广告请求失败的回调
                                int splash_state = 102;
                                String splash_msg = "暂无广告";
                                if (data != null) {
                                    splash_state = data.getStatus();
                                    splash_msg = data.getStatus() + "";
                                }
                                AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", bannerListener);
                            }
                            bannerManager.getBannerAdData();//继续获取广告数据
                        } else {
                            if (bannerManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                                //广告请求失败的回调
                                int splash_state = 2;//资源未加载
                                String splash_msg = "资源未加载";
                                if (data != null) {
                                    splash_state = data.getStatus();
                                    splash_msg = data.getStatus() + "";
                                }
                                AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", bannerListener);
                            }
                            bannerManager.getBannerAdData();//继续获取广告数据
                        }
                    }
                } else {
                    // A null reply reports code 2 with the default text, but only on the manager's
                    // last request.
                    if (bannerManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                        //广告请求失败的回调
                        int splash_state = 2;//资源未加载
                        String splash_msg = "资源未加载";
                        if (data != null) {
                            splash_state = data.getStatus();
                            splash_msg = data.getStatus() + "";
                        }
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", bannerListener);
                    }
                    bannerManager.getBannerAdData();//继续获取广告数据
                }
            }

            @Override
            public void onError(int code, String message) {
                //横幅广告数据获取失败
                if (bannerManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                    //广告请求失败的回调
                    AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, bannerListener);
                }
                bannerManager.getBannerAdData();//继续获取广告数据
            }
        });
    }

    /**
     * 插屏广告
     *
     * @param isPreLoad 是否预加载
     */
    private void loadSpotAd(final boolean isPreLoad) {
        // Interstitial requests use type code 1.
        HttpRequestHelper.fetchAdData(activity, slotId, 1, ADManager.getAppInfo().getAppid(), BaseData.class, new DataCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data != null && (data.getStatus() == 0 || data.getStatus() == 101)) {//插屏广告
                    if (data.isIs_gdt()) {
                        handleGdtLdp(data, isPreLoad, false, false, true);
                        return;
                    }
                    adData = data;
                    if (spotListener != null) {
                        // The fourth argument is 30 dp converted to pixels by DensityUtils; the
                        // GDT preload path passes 0 in its place.
                        spotListener.onRequestSuccess(idPrefix + slotId, data.getW(), data.getH(), DensityUtils.dpToPx(30));
                    }
                    // 加载插屏广告内容
                    if (!isPreLoad) {
                        // Each show builds a new dialog; init must run before showAd.
                        AdDialog dialog = new AdDialog(activity, R.style.Evvitra_Dialog_Style);
                        dialog.init();
                        dialog.showAd(data, scalingType, spotListener);
                    }
                } else {//插屏广告（无广告填充）
                    // Status 102 returns right after its retry, so the generic failure report
                    // below does not also run for it.
                    if (data != null && data.getStatus() == 102) {
                        if (spotManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                            //广告请求失败的回调
                            int splash_state = 102;
                            String splash_msg = "暂无广告";
                            if (data != null) {
                                splash_state = data.getStatus();
                                splash_msg = data.getStatus() + "";
                            }
                            AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", spotListener);
                        }
                        spotManager.getSpotAdData();//继续获取广告数据
                        return;
                    }
                    if (spotManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                        //广告请求失败的回调
                        int splash_state = 2;//资源未加载
                        String splash_msg = "资源未加载";
                        if (data != null) {
                            splash_state = data.getStatus();
                            splash_msg = data.getStatus() + "";
                        }
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", spotListener);
                    }
                    spotManager.getSpotAdData();//继续获取广告数据
                }
            }

            @Override
            public void onError(int code, String message) {
                //插屏广告数据获取失败
                if (spotManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                    //广告请求失败的回调
                    AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, spotListener);
                }
                spotManager.getSpotAdData();//继续获取广告数据
            }
        });
    }

    @Override
    public void loadContent(ContentViewListener contentViewListener) {
    }

    // ==================================
    // Splash接口
    // ==================================

    /**
     * 预加载闪屏广告
     */
    @Override
    public void loadSplash(TextView skipView, Class<?> targetClass, boolean autoJumpToTargetWhenShowFailed, final SplashViewListener splashViewListener) {
        // Preload entry point. It builds a fresh SplashView configured with the listener, target
        // class, fallback flag and scaling, then requests with no container; showSplash supplies
        // the container later.
        this.skipView = skipView;
        splashView = null;
        splashView = new SplashView(activity);
        // 设置点击跳转过度的Activity
        splashView.setSplashListener(splashViewListener);
        splashView.setTargetClass(targetClass);
        splashView.setAutoJumpToTargetWhenShowFailed(autoJumpToTargetWhenShowFailed);
        splashView.setAdScalingType(scalingType);
        loadSplashAd(true, null);
    }

    /**
     * 预加载后展示闪屏广告
     */
    @Override
    public void showSplash(ViewGroup splashViews) {
        // Display needs both preloaded data and a container; otherwise code 2 is reported. It also
        // relies on the splashView that loadSplash created.
        if (adData != null && splashViews != null) {
            splashView.setLayoutContainer(splashViews);
            splashView.showSplashAd(adData, skipView);
        } else {
            if (splashListener != null) {
                splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    /**
     * 直接加载闪屏广告
     */
    @Override
    public void getSplash(ViewGroup splashViews, TextView skipView, Class<?> targetClass, boolean autoJumpToTargetWhenShowFailed, final SplashViewListener splashViewListener) {
        // Direct-load entry point; the container is set before the request so loadSplashAd can
        // show the ad as soon as the reply arrives.
        this.skipView = skipView;
        splashView = null;
        splashView = new SplashView(activity);
        splashView.setSplashListener(splashViewListener);
        splashView.setTargetClass(targetClass);
        splashView.setLayoutContainer(splashViews);
        splashView.setAutoJumpToTargetWhenShowFailed(autoJumpToTargetWhenShowFailed);
        splashView.setAdScalingType(scalingType);
        loadSplashAd(false, splashViews);
    }

    // ==================================
    // Banner接口
    // ==================================

    /**
     * 预加载横幅广告
     */
    @Override
    public void loadBannerView(final BannerViewListener bannerListener) {
        // Must be stored before loadBannerAd runs, because that method reads this field when
        // wiring the new BannerView and inside its callbacks.
        this.bannerListener = bannerListener;
        // 加载横幅广告
        loadBannerAd(true, null);
    }

    /**
     * 预加载后展示横幅广告
     */
    @Override
    public void showBannerView(ViewGroup bannerViewRoot, final BannerViewListener bannerListener) {
        // 设置数据
        if (bannerViewRoot != null && adData != null) {
            // Relies on the bannerView built by an earlier loadBannerView; the preloaded adData is
            // shown in the given container.
            bannerView.setBannerContainer(bannerViewRoot);// 设置Banner容器
            bannerView.setDataWithTag(slotId, adData);
        } else {
            // Reports to the listener passed to this call, not to the stored one.
            if (bannerListener != null) {
                bannerListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    /**
     * 直接加载横幅广告
     */
    @Override
    public void getBannerView(ViewGroup bannerViewRoot, BannerViewListener bannerListener) {
        // Stored first so that the view built inside loadBannerAd gets this listener.
        this.bannerListener = bannerListener;
        // 注册事件监听器
        loadBannerAd(false, bannerViewRoot);
    }

    // ==================================
    // Spot接口
    // ==================================

    /**
     * 预加载插屏广告
     */
    @Override
    public void loadSpot(final SpotViewListener spotListener) {
        // The listener is kept in the field because loadSpotAd's callbacks read it later.
        this.spotListener = spotListener;
        loadSpotAd(true);
    }

    /**
     * 预加载后展示插屏广告
     */
    @Override
    public void showSpot(SpotViewListener spotListener) {
        // Shows whatever adData holds, so a preloaded spot is displayed only if no other placement
        // has replaced it in the meantime.
        if (activity != null && adData != null) {
            AdDialog dialog = new AdDialog(activity, R.style.Evvitra_Dialog_Style);
            dialog.init();
            dialog.showAd(adData, scalingType, spotListener);
        } else {
            if (spotListener != null) {
                spotListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    /**
     * 加载后直接展示插屏广告
     */
    @Override
    public void getSpot(final SpotViewListener spotListener) {
        // Direct mode: loadSpotAd opens the dialog as soon as a fill arrives.
        this.spotListener = spotListener;
        loadSpotAd(false);
    }

    /**
     * Joins the current milliseconds with a random number from 0 to 9999, with no padding; for
     * example, 1000 ms and 42 give "100042". buildDownloadParams uses the result as the APK name.
     */
    private String createUniqueId() {
        String value = String.valueOf(System.currentTimeMillis());
        Random random = new Random();
        int last4Digits = random.nextInt(10000); // Generates a random number between 0 and 9999
        value += last4Digits;
        return value;
    }

    /**
     * Builds its value the same way as createUniqueId: millisecond digits followed by an unpadded
     * random number from 0 to 9999.
     */
    final String createUniqueToken() {
        String value = String.valueOf(System.currentTimeMillis());
        Random random = new Random();
        int last4Digits = random.nextInt(10000); // Generates a random number between 0 and 9999
        value += last4Digits;
        return value;
    }

    /**
     * Calls super first, then destroys and drops the banner and splash views and clears the dialog
     * and custom-callback references, so later callbacks that null-check them do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.onDestroy();
            bannerView = null;
        }
        if (splashView != null) {
            splashView.onDestroy();
            splashView = null;
        }
        if (appAwakenDialog != null) {
            appAwakenDialog = null;
        }
        if (appAwakenDataCallback != null) {
            appAwakenDataCallback = null;
        }
    }

    /**
     * Forwards pause only to the splash view, when one exists.
     */
    @Override
    public void onPause() {
        if (splashView != null) {
            splashView.onPause();
        }
        if (splashView != null) {
            splashView.onPause();
        }
    }

    /**
     * Forwards resume only to the splash view, when one exists.
     */
    @Override
    public void onResume() {
        if (splashView != null) {
            splashView.onResume();
        }
        if (splashView != null) {
            splashView.onResume();
        }
    }

    /**
     * Draw requests use type code 15. Only a video fill moves forward; every other reply ends in
     * the retry path.
     */
    @Override
    public void getDraw(DrawViewListener drawListener) {
        this.drawListener = drawListener;
        HttpRequestHelper.fetchAdData(activity, slotId, 15, ADManager.getAppInfo().getAppid(), BaseData.class, new DataCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data != null) {
                    if (data.getStatus() == 0 || data.getStatus() == 101) {

                        // A fill whose vtype is not 2, or whose video URL is empty, is treated as
                        // a failure with code 2 even when its status is 0.
                        if (null != activity && 2 == data.getVtype()) {
                            if (data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getVurl())) {
                                // The draw flow continues in VideoDownloadCallback, which receives
                                // this delegate and the ad data.
                                preloadVideo(data, data.getVideo().getVurl());
                                return;
                            }
                        }
                        // Reached only for a fill that cannot be used as video; the code is fixed
                        // at 2 rather than taken from the status.
                        if (drawManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                            //广告请求失败的回调
                            AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, 2, "资源未加载", drawListener);
                        }
                        drawManager.getDrawAdData();//继续获取广告数据
                    } else if (data.getStatus() == 102) {
                        if (drawManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                            //广告请求失败的回调
                            int splash_state = 102;
                            String splash_msg = "暂无广告";
                            if (data != null) {
                                splash_state = data.getStatus();
                                splash_msg = data.getStatus() + "";
                            }
                            AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", drawListener);
                        }
                        drawManager.getDrawAdData();//继续获取广告数据
                    } else {
                        if (drawManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                            //广告请求失败的回调
                            int splash_state = 2;//资源未加载
                            String splash_msg = "暂无广告";
                            if (data != null) {
                                splash_state = data.getStatus();
                                splash_msg = data.getStatus() + "";
                            }
                            AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", drawListener);
                        }
                        drawManager.getDrawAdData();//继续获取广告数据
                    }
                } else {
                    //如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                    if (drawManager.isLastRequest()) {
                        //广告请求失败的回调
                        int splash_state = 2;//资源未加载
                        String splash_msg = "资源未加载";
                        if (data != null) {
                            splash_state = data.getStatus();
                            splash_msg = data.getStatus() + "";
                        }
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", drawListener);
                    }
                    drawManager.getDrawAdData();//继续获取广告数据
                }
            }

            @Override
            public void onError(int code, String message) {
                //如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                if (drawManager.isLastRequest()) {
                    //广告请求失败的回调
                    AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, drawListener);
                }
                drawManager.getDrawAdData();//继续获取广告数据
            }
        });
    }

    @Override
    public void loadApp(AppAwakenViewListener drawViewListener) {
        // App-wake requests use type code 31. A fill either builds an AwakenDialog or, when
        // AppAwakenManager holds a custom data callback, is converted into an AppAwakenCustomBean
        // for that callback.
        HttpRequestHelper.fetchAdData(activity, slotId, 31, ADManager.getAppInfo().getAppid(), BaseData.class, new DataCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if (data != null) {
                    if (data.getStatus() == 0 || data.getStatus() == 101) {
                        adData = data;

                        try {
                            // Reset so that repeated loads do not add to an earlier count.
                            uninstalledCount = 0;
                            StringBuffer adIdsTemp = new StringBuffer();
                            List<BaseData.AppDpAdsBean> app_dp_ads = adData.getApp_dp_ads();
                            // A one-entry list stores its id with no comma; otherwise every id but
                            // the last gets a trailing comma. An empty or null list throws here,
                            // the catch below logs it, and adIds keeps its earlier value.
                            if (app_dp_ads.size() == 1){
                                String adID = app_dp_ads.get(0).getAdid();
                                adIds= adID;
                            }else {
                                for (int i = 0; i < app_dp_ads.size()-1; i++) {
                                    adIdsTemp.append(app_dp_ads.get(i).getAdid() + ",");
                                }
                                adIdsTemp.append(app_dp_ads.get(app_dp_ads.size() - 1).getAdid());
                                adIds = adIdsTemp.toString();
                            }


                            // Only entries that are not installed and have a nonzero
                            // check_install_status are counted. For example, with three entries
                            // where two are missing and one of those has status 0, the count is 1.
                            for (int i = 0; i < app_dp_ads.size(); i++) {
                                if (!DeviceInfoUtils.isAppInstalled(activity, app_dp_ads.get(i).getPkg_name())) {
                                    if (app_dp_ads.get(i).getCheck_install_status() != 0) {
                                        uninstalledCount++;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parsing errors are only logged; the flow continues with whatever
                            // count was reached.
                            LogUtil.logDebug(logTag, e.getMessage());
                        }
                        AppAwakenCustomBean appAwakenCustomBean = new AppAwakenCustomBean();
                        // With no custom callback registered, the SDK's own dialog is used;
                        // otherwise the host receives the data and draws its own UI.
                        if (AppAwakenManager.getInstance().getAppAwakenCustomDataCallBack() == null) {
                            // The dialog is built only when at least one entry is not counted as
                            // uninstalled. For example, two entries that are both counted lead to
                            // onRequestFailed with code -1 and no dialog.
                            if (data.getApp_dp_ads().size() != uninstalledCount){
                                // The dialog receives the joined ids and the uninstalled count
                                // along with the full reply and adConfig.
                                appAwakenDialog = new AwakenDialog(activity, R.style.dialog_default_style_full, data, adConfig, drawViewListener,adIds,uninstalledCount);
                                // Success is reported with the bare slotId, without the prefix.
                                drawViewListener.onAppCacheDataSuccess(slotId);
                            }else {
                                drawViewListener.onRequestFailed(slotId, -1, "程序未安装");
                            }
                        }else {
                            //获取初始唤醒数据中的app_dp_ads部分
                            List<BaseData.AppDpAdsBean> app_dp_ads = adData.getApp_dp_ads();
                            //创建用于存储定制化数据的app_dp_ads列表
                            List<AppAwakenCustomBean.AppDpAdsCustomBean> app_dp_adsCustom = new ArrayList<>();
                            // Any exception while building the custom beans goes to the
                            // client-fail callback instead of the success callback.
                            try {
                                //遍历app_dp_ads，将数据转换为定制化格式，并添加至app_dp_adsCustom列表
                                for (int i = 0; i < app_dp_ads.size(); i++) {
                                    //实例化定制化数据对象AppDpAdsCustomBean
                                    AppAwakenCustomBean.AppDpAdsCustomBean appDpAdsCustomBean = new AppAwakenCustomBean.AppDpAdsCustomBean();
                                    //设置图片URL
                                    appDpAdsCustomBean.setImg(app_dp_ads.get(i).getImg());
                                    // Copying the loop index into a final local lets each
                                    // anonymous click handler open its own entry's deeplink.
                                    final int index = i;
                                    //设置唤醒点击接口回调
                                    appDpAdsCustomBean.setAppAwakenInterface(new AppAwakenInterfaces() {
                                        // Opens this entry's deeplink, then reports the shared
                                        // clk_tracking URLs with the ids of all entries, not just
                                        // this one.
                                        @Override
                                        public void appAwakenClick() {
                                            //唤醒点击时打开对应的deeplink
                                            DeviceInfoUtils.startDeepLink(activity, app_dp_ads.get(index).getDeeplink());
                                            //点击上报
                                            AdRequestChecker.replaceMacrosAndReport(adData.getClk_tracking(), adIds);
                                        }
                                    });
                                    //将定制化数据添加至app_dp_adsCustom列表
                                    app_dp_adsCustom.add(appDpAdsCustomBean);
                                }
                                //设置唤醒展示回调接口
                                appAwakenCustomBean.setAppAwakenShowCallBack(new AppAwakenShowCallBack() {
                                    // Reports the impression with every entry's id; the host
                                    // triggers this when it shows its custom UI.
                                    @Override
                                    public void appAwakenShow() {
                                        //曝光上报
                                        AdRequestChecker.replaceMacrosAndReport(adData.getImp_tracking(), adIds);
                                    }
                                });
                                //将定制化数据设置至appAwakenCustomBean
                                appAwakenCustomBean.setApp_dp_ads(app_dp_adsCustom);
                                //调用回调接口，返回定制化数据
                                if (appAwakenDataCallback != null) {
                                    // Skipped when onDestroy has already cleared the callback.
                                    appAwakenDataCallback.evvitraAppAwakenGetDataSuccess(appAwakenCustomBean);
                                }
                            } catch (Exception e) {
                                //捕获异常并记录日志
                                LogUtil.logDebug(logTag, e.getMessage());
                                //如果不为null则调用回调接口，返回错误信息
                                if (appAwakenDataCallback != null) {
                                    appAwakenDataCallback.evvitraAppAwakenGetDataClientFail(e.getMessage());
                                }
                            }

                        }

                    } else if (data.getStatus() == 102) {//无广告填充
                        // Data is non-null here, so the status replaces the 102 and "暂无广告"
                        // defaults.
                        int splash_state = 102;
                        String splash_msg = "暂无广告";
                        if (data != null) {
                            splash_state = data.getStatus();
                            splash_msg = data.getStatus() + "";
                        }
                        if (appAwakenManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                            //广告请求失败的回调
                            AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", drawViewListener);
                        }
                        appAwakenManager.getAppAwakenData();//继续获取广告数据
                        // Reading the field into a local keeps the null check and the call on the
                        // same reference.
                        AppAwakenCustomDataCallBack callBack = appAwakenDataCallback;
                        if (callBack != null) {
                            callBack.evvitraAppAwakenGetDataClientFail(splash_msg);
                        }
                    } else {//其它状态
                        int splash_state = 2;//资源未加载
                        String splash_msg = "资源未加载";
                        if (data != null) {
                            splash_state = data.getStatus();
                            splash_msg = data.getStatus() + "";
                        }
                        if (appAwakenManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                            //广告请求失败的回调
                            AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", drawViewListener);
                        }
                        appAwakenManager.getAppAwakenData();//继续获取广告数据
                        AppAwakenCustomDataCallBack callBack = appAwakenDataCallback;
                        if (callBack != null) {
                            callBack.evvitraAppAwakenGetDataClientFail(splash_msg);
                        }

                    }
                } else {
                    // A null reply reports code 2 and "资源未加载", then retries and tells the custom
                    // callback with the same text.
                    int splash_state = 2;//资源未加载
                    String splash_msg = "资源未加载";
                    if (data != null) {
                        splash_state = data.getStatus();
                        splash_msg = data.getStatus() + "";
                    }
                    //如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                    if (appAwakenManager.isLastRequest()) {
                        //广告请求失败的回调
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", drawViewListener);
                    }
                    appAwakenManager.getAppAwakenData();//继续获取广告数据
                    AppAwakenCustomDataCallBack callBack = appAwakenDataCallback;
                    if (callBack != null) {
                        callBack.evvitraAppAwakenGetDataClientFail(splash_msg);
                    }

                }
            }

            // A network failure follows the same pattern, and the custom callback gets the error
            // message.
            @Override
            public void onError(int code, String message) {
                //如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                if (appAwakenManager.isLastRequest()) {
                    //广告请求失败的回调
                    AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, drawViewListener);
                }
                appAwakenManager.getAppAwakenData();//继续获取广告数据
                AppAwakenCustomDataCallBack callBack = appAwakenDataCallback;
                if (callBack != null) {
                    callBack.evvitraAppAwakenGetDataClientFail(message);
                }
            }
        });
    }

    /**
     * Shows only a dialog that loadApp built. The dialog is re-checked against the current count
     * and is not shown when every entry is counted as uninstalled.
     */
    public void showAppAwakenDialog() {
        if (appAwakenDialog != null && adData != null) {
            try {
                List<BaseData.AppDpAdsBean> app_dp_ads = adData.getApp_dp_ads();
                if (app_dp_ads.size() != uninstalledCount){
                    appAwakenDialog.show();
                    // The impression is reported right after show, using the joined ids of all
                    // entries.
                    AdRequestChecker.replaceMacrosAndReport(adData.getImp_tracking(),adIds);//广告展现上报
                }

            }catch (Exception e){

                // Exceptions while showing, such as a null entry list, are only logged.
                LogUtil.logDebug(logTag, e.getMessage());
            }
        }
    }

    @Override
    public void getNative(final NativeListener nativeListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {
        // Both listeners are stored before the request because the render and click paths read the
        // fields later.
        this.nativeListener = nativeListener;
        this.nativeStatusListener = nativeAdStatusChangeListener;
        if (mulData != null) {
            // The request tracking URLs are reported before the ad request is sent, with no
            // click-position processor.
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        //原生信息流
        HttpRequestHelper.fetchAdData(activity, slotId, 3, ADManager.getAppInfo().getAppid(), NativeFeedsData.class, new DataCallback<NativeFeedsData>() {
            @Override
            public void onSuccess(NativeFeedsData data) {
                if (data != null) {
                    if (data.getStatus() == 0 || data.getStatus() == 101) {//原生信息流
                        // A GDT fill first resolves its download link; resolveDownloadUrl calls
                        // renderNativeView once the link is rewritten.
                        if (data.isIs_gdt()) {
                            resolveDownloadUrl(data);
                            return;
                        }
                        renderNativeView(data);
                    } else if (data.getStatus() == 102) {//无广告填充
                        // With no nativeManager, a failure ends here without notifying the
                        // listener.
                        if (nativeManager == null) {
                            return;
                        }
                        if (nativeManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                            //广告请求失败的回调
                            int splash_state = 102;
                            String splash_msg = "暂无广告";
                            if (data != null) {
                                splash_state = data.getStatus();
                                splash_msg = data.getStatus() + "";
                            }
                            AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", nativeListener);
                        }
                        nativeManager.getNativeAdData();
                    } else {//其它状态
                        if (nativeManager == null) {
                            return;
                        }
                        if (nativeManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                            //广告请求失败的回调
                            int splash_state = 2;//资源未加载
                            String splash_msg = "资源未加载";
                            if (data != null) {
                                splash_state = data.getStatus();
                                splash_msg = data.getStatus() + "";
                            }
                            AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, splash_state, splash_msg + "", nativeListener);
                        }
                        nativeManager.getNativeAdData();//继续获取广告数据
                    }
                } else {
                    //如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                    int errorCode = 2;//资源未加载
                    String errorMsg = "资源未加载";
                    if (data != null) {
                        errorCode = data.getStatus();
                        errorMsg = data.getStatus() + "";
                    }
                    //广告请求失败的回调
                    if (nativeManager == null) {
                        return;
                    }
                    if (nativeManager.isLastRequest()) {
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, errorCode, errorMsg + "", nativeListener);
                    }
                    nativeManager.getNativeAdData();//继续获取广告数据
                }
            }

            @Override
            public void onError(int code, String message) {
                // Unlike the success path, a non-last error only retries. On the last error, the
                // listener gets the error code, or code 0 with "网络异常" when ConnectivityUtils
                // reports no network; the bare slotId is used.
                if (nativeManager != null && !nativeManager.isLastRequest()) {//如果不是最后一次请求，继续获取广告数据
                    nativeManager.getNativeAdData();//继续获取广告数据
                    return;
                }
                if (nativeListener != null) {
                    if (ConnectivityUtils.isNetworkAvailable(activity)) {
                        nativeListener.onRequestFailed(slotId, code, message);
                    } else {
                        nativeListener.onRequestFailed(slotId, 0, "网络异常");
                    }
                }
            }
        });
    }

    /**
     * Set by getNative; the click paths report open and download states through it, and a null
     * value disables those reports.
     */
    private NativeAdStatusChangeListener nativeStatusListener;

    /**
     * Reports the response tracking URLs, inflates the native layout and fills it from the feed.
     * It then wires touch and click handlers and hands a new NativeFeedsData carrying the view and
     * an exposure callback to the listener.
     */
    private void renderNativeView(final NativeFeedsData data) {
        if (mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
        }
        // One tracker is shared by the touch and click handlers, so the position recorded on touch
        // is the one substituted when the click is handled.
        ClickPositionTracker clickPositionTracker = new ClickPositionTracker();
        // 加载原生广告布局
        View nativeView = View.inflate(activity, R.layout.evvitra_native_view, null);
// 获取原生广告视图中的各个元素
        ImageView icon = nativeView.findViewById(R.id.icon);
        TextView title = nativeView.findViewById(R.id.title);
        TextView desc = nativeView.findViewById(R.id.desc);
        TextView rating = nativeView.findViewById(R.id.rating);
        LinearLayout imageContainer = nativeView.findViewById(R.id.rl_image);
        LinearLayout groupImage = nativeView.findViewById(R.id.ll_group_image);
        ImageView imageOne = nativeView.findViewById(R.id.imageOne);
        ImageView imageTwo = nativeView.findViewById(R.id.imageTwo);
        ImageView imageThree = nativeView.findViewById(R.id.imageThree);
        RelativeLayout bigImage = nativeView.findViewById(R.id.ll_big_image);
        ImageView imageBig = nativeView.findViewById(R.id.imageBig);
        ImageView AdPlatformLogo = nativeView.findViewById(R.id.iv_plat_logo);
        ImageView AdLogoUrl = nativeView.findViewById(R.id.iv_adlogo);
        Button button = nativeView.findViewById(R.id.click);
        LinearLayout nativeLayout = nativeView.findViewById(R.id.nativeLayout);
// 获取原生广告数据
        NativeFeeds nFeeds = data.getNativead();
// 处理广告图标
        String iconUrl = "";
        // Only the first icon is used; an empty list or a blank URL hides the icon view.
        List<NativeFeeds.IconBean> icons = nFeeds.getIcon();
        if (icons != null && icons.size() > 0) {
            iconUrl = icons.get(0).getUrl();
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            icon.setVisibility(View.VISIBLE);
            Glide.with(activity).load(iconUrl).into(icon);
        } else {
            icon.setVisibility(View.GONE);
        }

// 处理广告图片列表
        List<NativeFeeds.ImgBean> images = nFeeds.getImg();
        // This debug log runs on every render that has images.
        if (images != null && images.size() > 0) {
            Log.e(logTag, " images.size():" + images.size());
            imageContainer.setVisibility(View.VISIBLE);
            // Exactly one image uses the big-image layout and exactly three use the three-image
            // group; any other count, such as 2, keeps the container visible but changes neither
            // sub-layout.
            if (images.size() == 1) {
                groupImage.setVisibility(View.GONE);
                String imageUrl = images.get(0).getUrl();
                // A blank single URL leaves the big image at its layout default.
                if (!TextUtils.isEmpty(imageUrl)) {
                    bigImage.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(imageUrl).into(imageBig);
                }
            } else if (images.size() == 3) {
                bigImage.setVisibility(View.GONE);
                groupImage.setVisibility(View.VISIBLE);

                String imageUrlOne = images.get(0).getUrl();
                String imageUrlTwo = images.get(1).getUrl();
                String imageUrlThree = images.get(2).getUrl();

                // Each of the three slots loads only if its own URL is non-empty, so one blank URL
                // leaves just that slot empty.
                if (!TextUtils.isEmpty(imageUrlOne)) {
                    Glide.with(activity).load(imageUrlOne).into(imageOne);
                }
                if (!TextUtils.isEmpty(imageUrlTwo)) {
                    Glide.with(activity).load(imageUrlTwo).into(imageTwo);
                }
                if (!TextUtils.isEmpty(imageUrlThree)) {
                    Glide.with(activity).load(imageUrlThree).into(imageThree);
                }
            }
        } else {
            imageContainer.setVisibility(View.GONE);
        }

// 处理广告平台Logo
        Log.e(logTag, "AdPlatformLogoUrl:" + nFeeds.getAdPlatformLogoUrl());
        // Both logo URLs are logged before they are checked.
        Log.e(logTag, "AdLogoUrl:" + nFeeds.getAdLogoUrl());
        String adPlatformLogo = nFeeds.getAdPlatformLogoUrl();
        // Each logo is shown only when its URL is non-empty and is hidden otherwise.
        if (!TextUtils.isEmpty(adPlatformLogo)) {
            AdPlatformLogo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(nFeeds.getAdPlatformLogoUrl()).into(AdPlatformLogo);
        } else {
            AdPlatformLogo.setVisibility(View.GONE);
        }

// 处理广告开发者Logo
        String adDeveloperLogo = nFeeds.getAdLogoUrl();
        if (!TextUtils.isEmpty(adDeveloperLogo)) {
            AdLogoUrl.setVisibility(View.VISIBLE);
            Glide.with(activity).load(nFeeds.getAdLogoUrl()).into(AdLogoUrl);
        } else {
            AdLogoUrl.setVisibility(View.GONE);
        }

// 设置广告标题
        title.setText(nFeeds.getTitle());

// 设置广告描述
        desc.setText(nFeeds.getDesc());

// 设置广告评分
        String ratingText = TextUtils.isEmpty(nFeeds.getRating()) ? "" : nFeeds.getRating() + "评分";
        // A rating of "4.5" is shown as "4.5评分"; an empty or null rating leaves the text blank.
        rating.setText(ratingText);

// 设置广告按钮文本
        String buttonText = nFeeds.getButton() == null ? "查看详情" : nFeeds.getButton();
        // Only null falls back to "查看详情"; an empty string from the feed is shown as it is.
        button.setText(buttonText);

// 设置布局的触摸和点击事件
        if (nativeLayout != null) {
            // Returning false lets the touch reach the click listener; the handler only records
            // the position.
            nativeLayout.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    clickPositionTracker.recordTouch(event);
                    return false;
                }
            });
            // The layout and the button share one click handler, so either one triggers the same
            // tracking and navigation.
            nativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleNativeClick(activity, data, clickPositionTracker);
                }
            });
        }

// 设置按钮的触摸和点击事件
        button.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clickPositionTracker.recordTouch(event);
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNativeClick(activity, data, clickPositionTracker);
            }
        });

        // A fresh NativeFeedsData serves only as the result wrapper; the handlers keep using the
        // original reply captured above.
        NativeFeedsData nativeFeedsData = new NativeFeedsData();
        // The host calls this when it treats the view as exposed; reportExposure sends the
        // impression at most once.
        nativeFeedsData.setNativeExposuredCallback(new AdFinishCallback() {
            @Override
            public void onFinish() {
                reportExposure(data);
            }
        });
        // The view handed to the host is nativeLayout, not the inflated root.
        nativeFeedsData.setNativeView(nativeLayout);

// 回调成功接口
        if (nativeListener != null) {
            nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
        }
    }

    /**
     * Returns true only when an open, web view or download path runs. In order, it notifies
     * onClick, reports click tracking, picks the landing link for the feed type, falls back to the
     * download URL, fills in click positions, then tries the deeplink.
     */
    public boolean handleNativeClick(Context context, BaseData data, ClickPositionTracker clickPositionTracker) {
        if (data == null || data.getNativead() == null) {
            return false; // 如果 adData 或 NativeAdData 为 null，直接返回 false
        }

        // 调用监听器的 onClick 方法
        NativeListener listener = this.nativeListener;
        if (listener != null) {
            // onClick fires before any check on the link, so the host hears about the click even
            // when the method later returns false.
            listener.onClick(slotId);
        }
        String url = "";
        String deepLinkUrl = "";

        // 报告点击跟踪链接
        ClickPositionTracker clickPositionTracker1 = clickPositionTracker;
        if (clickPositionTracker1 != null) {
            // Passing the tracker lets the report use the recorded touch positions.
            AdRequestChecker.reportUrlsWithProcessor(clickPositionTracker, data.getClk_tracking());
        } else {
            AdRequestChecker.reportUrlsWithProcessor(null, data.getClk_tracking());
        }

        // 获取 LDP 链接
        if (data.getNativead() instanceof NativeFeeds) {
            // Only these five native model types supply links; any other type leaves both strings
            // empty and the method returns false.
            url = ((NativeFeeds) data.getNativead()).getLdp();
            deepLinkUrl = ((NativeFeeds) data.getNativead()).getAppDownloadurl();
        } else if (data.getNativead() instanceof NativeCarousel) {
            url = ((NativeCarousel) data.getNativead()).getLdp();
            deepLinkUrl = ((NativeCarousel) data.getNativead()).getAppDownloadurl();
        } else if (data.getNativead() instanceof NativeAppWall) {
            url = ((NativeAppWall) data.getNativead()).getLdp();
            deepLinkUrl = ((NativeAppWall) data.getNativead()).getAppDownloadurl();
        } else if (data.getNativead() instanceof NativeNews) {
            url = ((NativeNews) data.getNativead()).getLdp();
            deepLinkUrl = ((NativeNews) data.getNativead()).getAppDownloadurl();
        } else if (data.getNativead() instanceof NativeWaterfall) {
            url = ((NativeWaterfall) data.getNativead()).getLdp();
            deepLinkUrl = ((NativeWaterfall) data.getNativead()).getAppDownloadurl();
        }
        // The landing link is preferred. For example, an empty ldp with a download URL x makes url
        // x.
        if (TextUtils.isEmpty(url)) {
            url = deepLinkUrl;
        }
        if (TextUtils.isEmpty(url))
            return false; // 如果没有 LDP，直接返回 false
        if (clickPositionTracker != null) {
            // Click-position macros are filled into the landing link as well as into the tracking
            // URLs.
            url = clickPositionTracker.replaceClickPositions(url);
        }
        // 根据互动类型处理不同的动作
        return openDeeplinkOrFallback(context, url, data);
    }

    /**
     * If the feed has a deeplink that an installed activity can handle, this reports each
     * dp_tracking URL, opens the deeplink and reports state 8194. Otherwise it falls through to
     * handleInteraction with the landing URL.
     */
    private boolean openDeeplinkOrFallback(Context context, String url, BaseData<NativeFeeds> adData) {
        if (adData.getNativead().getDeeplink() != null) {
            if (canOpenUrl(context, adData.getNativead().getDeeplink())) {
                try {
                    // All deeplink tracking URLs are submitted before the deeplink opens.
                    if (adData.getDp_tracking() != null && adData.getDp_tracking().size() > 0) {
                        for (int i = 0; i < adData.getDp_tracking().size(); i++) {
                            HttpRequestHelper.submitBehavior(adData.getDp_tracking().get(i));
                        }
                    }
                    LogUtil.openUri(context, adData.getNativead().getDeeplink());
                    if (nativeStatusListener != null) {
                        NativeAdStateData nativeAdStateData = new NativeAdStateData(adData.getTagid(), 8194, 0, 0);
                        nativeStatusListener.onAdStatusChange(nativeAdStateData);
                    }
                    return true;
                } catch (Exception e) {
                    Log.e(logTag, "adClick Exception: " + e.getLocalizedMessage());
                    return false;
                }
            } else {
                return handleInteraction(context, url, adData);
            }
        } else {
            return handleInteraction(context, url, adData);
        }
    }

    /**
     * Resolves an ACTION_VIEW intent for the URL through PackageManager.queryIntentActivities and
     * returns true when at least one activity matches.
     */
    public boolean canOpenUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
        return !resolveInfoList.isEmpty();
    }

    /**
     * Builds the download request from the URL and a generated APK name, then copies the
     * conversion tracking URLs into setters by track_type 6, 7, 5 and 9. A later entry of the same
     * type overwrites an earlier one, and a null list leaves only the URL and the name.
     */
    private DownloadInfo2 buildDownloadParams(String url, BaseData<Object> adData) {
        DownloadInfo2 params = new DownloadInfo2();
        params.setDownloadUrl(url);
        String id = createUniqueId();
        params.setApkName(id);

        if (adData.getConv_tracking() != null) {
            for (int i = 0; i < adData.getConv_tracking().size(); i++) {
                if (adData.getConv_tracking().get(i).getTrack_type() == 6) {
                    params.setApkNameRaw(adData.getConv_tracking().get(i).getUrl());
                }
                if (adData.getConv_tracking().get(i).getTrack_type() == 7) {
                    params.setClickTracking(adData.getConv_tracking().get(i).getUrl());
                }
                if (adData.getConv_tracking().get(i).getTrack_type() == 5) {
                    params.setImpTracking(adData.getConv_tracking().get(i).getUrl());
                }
                if (adData.getConv_tracking().get(i).getTrack_type() == 9) {
                    params.setExtraConvTrackingUrl(adData.getConv_tracking().get(i).getUrl());
                }
            }
        }

        return params;
    }

    /**
     * 处理广告曝光事件 上报原生广告曝光事件
     */
    private void reportExposure(BaseData adData) {
        // Once a report succeeds this flag is set, so later exposure callbacks return here without
        // reporting again.
        if (bannerPending) return;
        try {
            //曝光上报
            AdRequestChecker.reportUrlsWithProcessor(null, adData.getImp_tracking());
            if (nativeListener != null) {
                nativeListener.onExposure(idPrefix + slotId);
            }
            // Set only after the report and the listener call finish; an exception leaves it
            // false, so a later callback tries again.
            bannerPending = true;
        } catch (Exception e) {
            Log.d(logTag, "onExposure: " + e.getMessage());
        }
    }

    /**
     * Fetches the GDT landing link. On ret 0, each conversion URL's __CLICK_ID__ is replaced with
     * the returned click id (for example a=__CLICK_ID__ with click id abc becomes a=abc) and ldp
     * becomes the returned destination link. The result is then sent on by whichever of the
     * banner, spot or splash flags the caller set.
     */
    private void handleGdtLdp(final BaseData<Object> adData, final boolean isPreLoad, final boolean isBanner, final boolean isSplash, final boolean isSpot) {
        String url = adData.getLdp();

        DataCallback<LdpBean> dataCallback = new DataCallback<LdpBean>() {
            @Override
            public void onSuccess(LdpBean data) {
                // A null reply ends here: no listener call and no retry.
                if (data != null) {
                    if (data.getRet() == 0) {
                        String clickId = data.getData().getClickid();
                        if (adData.getConv_tracking() != null) {
                            for (int i = 0; i < adData.getConv_tracking().size(); i++) {
                                String url = adData.getConv_tracking().get(i).getUrl().replace("__CLICK_ID__", clickId);
                                adData.getConv_tracking().get(i).setUrl(url);
                            }
                        }
                        adData.setLdp(data.getData().getDstlink());
                    } else {
                        // A nonzero ret only logs; the original links are kept and the flow
                        // continues below.
                        Log.i("", "ret :" + data.getRet());
                    }
                    // The outer field is updated even when ret is nonzero, so show methods use
                    // this data.
                    EvvitraAdDelegate.this.adData = adData;
                    //横幅广告
                    if (isBanner) {
                        if (isPreLoad) {
                            if (bannerListener != null) {
                                bannerListener.onRequestSuccess(idPrefix + slotId, adData.getW(), adData.getH());
                            }
                        } else if (bannerView != null) {
                            bannerView.setDataWithTag(slotId, adData);
                        }
                        return;
                    }
                    // 插屏广告
                    if (isSpot) {
                        if (isPreLoad) {
                            if (spotListener != null) {
                                // The spot preload passes 0 as the fourth argument, unlike the 30
                                // dp sent on the non-GDT path.
                                spotListener.onRequestSuccess(idPrefix + slotId, adData.getW(), adData.getH(), 0);
                            }
                        } else {
                            AdDialog dialog = new AdDialog(activity, R.style.Evvitra_Dialog_Style);
                            dialog.init();
                            dialog.showAd(EvvitraAdDelegate.this.adData, scalingType, spotListener);
                        }
                        return;
                    }

                    // 闪屏广告
                    if (isSplash) {
                        // For a direct splash, getSplash has already set the container on
                        // splashView.
                        if (isPreLoad) {
                            if (splashListener != null) {
                                splashListener.onRequestSuccess(idPrefix + slotId, adData.getW(), adData.getH());
                            }
                        } else if (splashView != null) {
                            splashView.showSplashAd(adData, skipView);
                        }
                    }
                }
            }

            // A failed lookup is routed to the retry and fail logic of the placement that started
            // it.
            @Override
            public void onError(int code, String message) {
                Log.i("LDPonFail: ", "errorCode:" + code + "errorMessage:" + message);
                if (isBanner) {
                    if (bannerManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, bannerListener);
                    }
                    bannerManager.getBannerAdData();//继续获取广告数据
                } else if (isSpot) {
                    if (spotManager.isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, spotListener);
                    }
                    spotManager.getSpotAdData();//继续获取广告数据
                } else if (isSplash) {
                    if (SplashManager.getInstance().isLastRequest()) {//如果最后一次请求才返回广告请求失败的回调，否则广告还会继续获取
                        openTargetActivity();//开屏打开默认页面
                        AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, splashListener);
                    }
                    SplashManager.getInstance().getSplashAdData();//继续获取广告数据
                }
            }
        };
        // The lookup goes to the ad's ldp value itself.
        HttpRequestHelper.fetchLandingPage(url, LdpBean.class, dataCallback);
    }

    /**
     * Looks up the native ad's download URL. On ret 0, the click id is put into the conversion
     * URLs, and both ldp and the download URL are set to the returned destination link, so every
     * click path in handleNativeClick uses it; the view is then rendered.
     */
    private void resolveDownloadUrl(final NativeFeedsData adData) {
        HttpRequestHelper.fetchLandingPage(adData.getNativead().getAppDownloadurl(), LdpBean.class, new DataCallback<LdpBean>() {
            @Override
            public void onSuccess(LdpBean data) {
                // A null reply does nothing, so no render and no failure callback.
                if (data != null) {
                    if (data.getRet() == 0) {
                        String clickId = data.getData().getClickid();
                        if (adData.getConv_tracking() != null) {
                            for (int i = 0; i < adData.getConv_tracking().size(); i++) {
                                String url = adData.getConv_tracking().get(i).getUrl().replace("__CLICK_ID__", clickId);
                                adData.getConv_tracking().get(i).setUrl(url);
                            }
                        }
                        adData.getNativead().setLdp(data.getData().getDstlink());
                        adData.getNativead().setAppDownloadurl(data.getData().getDstlink());
                        renderNativeView(adData);
                    } else {
                        Log.i("", "ret :" + data.getRet());
                        // A nonzero ret is passed to onError, so it goes through the same retry or
                        // fail logic as a network error.
                        onError(data.getRet(), "ret :" + data.getRet());
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                Log.i("LDPonFail: ", "errorCode:" + code + "errorMessage:" + message);
                // Before the last request, a failure only asks the manager for more data and does
                // not notify the listener.
                if (nativeManager != null && !nativeManager.isLastRequest()) {//如果不是最后一次请求，继续获取广告数据
                    nativeManager.getNativeAdData();//继续获取广告数据
                    return;
                }
                // On the last request the listener is notified, even when nativeManager is null.
                AdErrorDispatcher.notifyRequestFailed(idPrefix + slotId, code, message, nativeListener);
            }
        });
    }

    /**
     * Set in getNative and read by the render, click and exposure paths.
     */
    private NativeListener nativeListener;
    /**
     * Set by the banner entry points and read in the banner callbacks.
     */
    private BannerViewListener bannerListener;

    /**
     * True once any placement's load has stored data in the shared field.
     */
    public boolean hasAdData() {
        return adData != null;
    }

    /**
     * Shared by every placement type on this delegate, so the most recent successful load of any
     * type decides what the show methods display.
     */
    private BaseData adData;

    /**
     * Interact type 0 opens the URL. Any URL starting with http (which includes https) or ftp
     * opens EvviTraWebViewActivity and reports 8193; any other scheme goes to LogUtil.openUri and
     * reports 8194. Type 1 starts a download, and any other type returns false.
     */
    private boolean handleInteraction(Context context, String url, BaseData adData) {
        if (adData.getInteract_type() == 0) {
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                try {
                    LogUtil.openUri(context, url);
                    if (nativeStatusListener != null) {
                        NativeAdStateData nativeAdStateData = new NativeAdStateData(adData.getTagid(), 8194, 0, 0);
                        nativeStatusListener.onAdStatusChange(nativeAdStateData);
                    }
                    return true;
                } catch (Exception e) {
                    Log.e(logTag, "adClick Exception: " + e.getLocalizedMessage());
                }
            } else {
                // The web view activity receives the link in the extra named "ldp".
                context.startActivity(new Intent(context, EvviTraWebViewActivity.class).putExtra("ldp", url));
                if (nativeStatusListener != null) {
                    NativeAdStateData nativeAdStateData = new NativeAdStateData(adData.getTagid(), 8193, 0, 0);
                    nativeStatusListener.onAdStatusChange(nativeAdStateData);
                }
                return true; // 处理成功
            }
        } else if (adData.getInteract_type() == 1) {
            // The download needs the conversion tracking URLs and a generated APK name, which
            // buildDownloadParams supplies.
            DownloadInfo2 info = buildDownloadParams(url, adData);
            DownloadUtils.startDownloadWithListener(context, info, new ProgressListener() {
                @Override
                public void onProgress(int i, int i1) {
                    if (nativeStatusListener != null) {
                        // Both progress integers from the download are passed through unchanged as
                        // the state values under state 8195.
                        NativeAdStateData nativeAdStateData = new NativeAdStateData(adData.getTagid(), 8195, i, i1);
                        nativeStatusListener.onAdStatusChange(nativeAdStateData);
                    }
                }
            });
            // Returns true as soon as the download starts; its result is not awaited.
            return true; // 处理成功
        }
        return false; // 处理失败或无需处理
    }

    private void preloadVideo(final BaseData adData, String videoUrl) {
        // The video is fetched before the draw ad is reported; VideoDownloadCallback receives this
        // delegate and the ad data to continue.
        HttpRequestHelper.downloadFile(videoUrl, new VideoDownloadCallback(this, adData));
    }

}
