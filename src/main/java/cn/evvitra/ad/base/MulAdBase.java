/*
 * Abstract base for a platform ad adapter that keeps the shared request state: activity, ad data,
 * id prefix, size, the per-type managers and the splash and banner flags. Each public request
 * method first stores its arguments in fields. It then runs the matching AdRequestChecker guard,
 * or an inline copy of it, and calls a hook such as getSpot, getNative or loadSplash only when the
 * guard passes; this class implements none of these hooks. activity, mulData and idPrefix must be
 * set before a request, since the guards read them. onDestroy clears the splash container, the
 * data and the splash listener, so later guarded requests fail with code 102.
 */
package cn.evvitra.ad.base;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.config.AdConfigBuilder;
import cn.evvitra.ad.interfaces.AppAwakenCustomDataCallBack;
import cn.evvitra.ad.moudle.appawaken.AppAwakenManager;
import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.moudle.content.ContentOpenManager;
import cn.evvitra.ad.moudle.draw.DrawManager;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.moudle.spot.SpotManager;
import cn.evvitra.ad.utils.DeviceInfoUtils;

import show.vion.cn.vlion_ad_inter.VlionViewBaseUtils;
import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * Subclasses supply the load and show hooks that the request methods forward to.
 */
public abstract class MulAdBase implements VlionViewBaseUtils {

    public SpotManager spotManager;
    public Activity activity;
    /**
     * When null, every guarded request reports code 102 and stops; onDestroy sets it to null.
     */
    public MulAdData.DataBean mulData;
    public int widthDp;
    public int heightDp;
    /**
     * TargetActivity and autoClose are filled by the splash requests and consumed by
     * openTargetActivity.
     */
    public Class<?> TargetActivity;
    public boolean autoClose;
    public String adTag;
    public String slotId;
    public NativeManager nativeManager;
    public DrawManager drawManager;
    public ContentOpenManager contentManager;
    public AppAwakenManager appAwakenManager;
    public BannerManager bannerManager;
    /**
     * Prepended to the slot id to build the ids passed to listener failure callbacks.
     */
    public String idPrefix;
    public AppAwakenCustomDataCallBack appAwakenDataCallback;
    public int drawPosition;
    /**
     * Both splash request methods reset splashRequested and splashShown to false and splashEnabled
     * to true before validating.
     */
    public boolean splashRequested = false;
    public boolean splashEnabled = true;
    public boolean splashShown = false;
    public AdConfigBuilder adConfig;
    /**
     * Cleared by the native, draw and banner requests and by showBanner; this class never sets it
     * to true.
     */
    public boolean bannerPending = false;
    public SplashViewListener splashListener;
    public ViewGroup adContainer;
    public ViewGroup splashContainer;

    public void setCustomDataCallBack(AppAwakenCustomDataCallBack appAwakenDataCallback) {
        this.appAwakenDataCallback = appAwakenDataCallback;
    }

    /**
     * Size and manager are stored before the guard, so they stay updated even when the request is
     * rejected.
     */
    public void requestSpot(SpotManager manager,int width, int height, SpotViewListener listener) {
        this.widthDp = width;
        this.heightDp = height;
        this.spotManager = manager;
        // A true result means the listener was already told of the failure, so the request ends
        // here.
        if (AdRequestChecker.checkSpotRequest(mulData, activity, idPrefix, listener))
            return;
        getSpot(listener);
    }

    public void showSpot2(SpotViewListener listener) {
        showSpot(listener);
    }

    public void requestNative(NativeManager manager, int width, int height, NativeListener listener, NativeAdStatusChangeListener statusChangeListener) {
        this.widthDp = width;
        this.heightDp = height;
        this.nativeManager = manager;
        // Native, draw and banner requests all reset bannerPending.
        this.bannerPending = false;
        if (AdRequestChecker.checkNativeRequest(mulData, activity, idPrefix, listener))
            return;
        getNative(listener, statusChangeListener);
    }

    public void requestDraw(DrawManager manager, int width, int height, int drawType,DrawViewListener listener) {
        this.widthDp = width;
        this.heightDp = height;
        this.drawManager = manager;
        this.bannerPending = false;
        this.drawPosition = drawType;
        if (AdRequestChecker.checkDrawRequest(mulData, activity, idPrefix, listener))
            return;
        getDraw(listener);
    }

    /**
     * Content and app-awaken requests skip validation and go straight to their hooks.
     */
    public void requestContent(ContentOpenManager manager, ContentViewListener listener) {
        this.contentManager = manager;
        loadContent(listener);
    }

    public void requestAppAwaken(AppAwakenManager manager, AppAwakenViewListener viewListener) {
        this.appAwakenManager = manager;
        loadApp(viewListener);
    }

    /**
     * The container is stored in adContainer before the guard checks it for null.
     */
    public void requestBanner(ViewGroup container, BannerManager manager, int width, int height, BannerViewListener listener) {
        this.bannerPending = false;
        this.widthDp = width;
        this.heightDp = height;
        this.bannerManager = manager;
        this.adContainer = container;
        if (AdRequestChecker.checkBannerRequest(mulData, activity, idPrefix, container, listener))
            return;
        getBannerView(container, listener);
    }

    /**
     * Repeats the banner checks without a container. Missing data reports the bare idPrefix as the
     * id.
     */
    public void requestBannerWithManager(BannerManager manager, int width, int height, BannerViewListener listener) {
        this.widthDp = width;
        // Unlike requestBanner, this keeps the existing adContainer and calls loadBannerView;
        // showing goes through showBanner with a container.
        this.heightDp = height;
        this.bannerPending = false;
        this.bannerManager = manager;
        if (mulData == null) {
            if (listener != null) {
                listener.onRequestFailed(idPrefix, 102, "暂无广告");//缺少数据
            }
            return;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onShowFailed(idPrefix + mulData.getSlotid(), 19, "Context is NUll,检查上下文对象");//缺少参数
            }
            return;
        }
        loadBannerView(listener);
    }

    public void showBanner(ViewGroup container, BannerViewListener listener) {
        this.bannerPending = false;
        showBannerView(container, listener);
    }

    /**
     * Stores the listener and container before validation so onDestroy can clear them even if the
     * request fails.
     */
    public void requestSplashInContainer(ViewGroup container, TextView skipView, int width, int height, Class<?> targetActivity, boolean skipCurrentActivity, SplashViewListener listener) {
        this.splashEnabled = true;
        this.widthDp = width;
        this.heightDp = height;
        this.autoClose = skipCurrentActivity;
        this.TargetActivity = targetActivity;
        splashRequested = false;
        splashShown = false;
        this.splashListener = listener;
        this.splashContainer = container;
        if (AdRequestChecker.checkSplashRequest(mulData, activity, idPrefix, container, listener))
            return;
        getSplash(container, skipView, targetActivity, skipCurrentActivity, listener);
    }

    /**
     * Container-less splash: loads through loadSplash, and display goes through showSplash2 with a
     * container.
     */
    public void requestSplashWithView(TextView skipView, int width, int height, Class<?> targetActivity, boolean skipCurrentActivity, SplashViewListener listener) {
        this.splashEnabled = true;
        this.widthDp = width;
        this.heightDp = height;
        this.autoClose = skipCurrentActivity;
        this.TargetActivity = targetActivity;
        splashRequested = false;
        splashShown = false;
        this.splashListener = listener;
        // Inline copy of the splash data and activity checks, without the container check.
        if (mulData == null) {
            if (listener != null) {
                listener.onRequestFailed("no mul data", 102, "暂无广告");//缺少数据
            }
            return;
        }
        if (activity == null) {
            if (listener != null) {
                listener.onShowFailed(idPrefix + mulData.getSlotid(), 19, "Context is NUll,检查上下文对象");//缺少参数
            }
            return;
        }
        loadSplash(skipView, targetActivity, skipCurrentActivity, listener);
    }

    public void showSplash2(ViewGroup container) {
        showSplash(container);
    }

    @Override
    public void onDestroy() {
        if (splashContainer != null) {
            splashContainer.removeAllViews();
        }
        if (mulData != null) {
            mulData = null;
        }
        if (splashListener != null) {
            splashListener = null;
        }
    }

    public void setAdConfigBuilder(AdConfigBuilder adConfigBuilder) {
        this.adConfig = adConfigBuilder;
    }

    /**
     * Same guard as requestSpot but calls loadSpot instead of getSpot; display then goes through
     * showSpot2.
     */
    public void requestSpotWithManager(SpotManager manager, int width, int height, SpotViewListener listener) {
        this.widthDp = width;
        this.heightDp = height;
        this.spotManager = manager;
        if (AdRequestChecker.checkSpotRequest(mulData, activity, idPrefix, listener))
            return;
        loadSpot(listener);
    }

    /**
     * Uses the activity class and close flag stored by the last splash request.
     */
    public void openTargetActivity() {
        DeviceInfoUtils.startTargetActivity(activity, TargetActivity, autoClose);
    }
}
