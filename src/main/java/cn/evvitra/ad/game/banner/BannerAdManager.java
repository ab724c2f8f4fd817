/*
 * Keeps one shared manager that loads a banner through whichever provider the ad config names.
 * Callers set the size and container on getInstance() and then call load. load validates the
 * config, destroys any previous provider, picks one by vsdk and hands it the container, size and
 * listener. release() tears everything down and drops the shared instance.
 */
package cn.evvitra.ad.game.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.evvitra.ad.provider.base.AdSdkProviderBase;
import cn.evvitra.ad.toutiao.ExpressAdLoader;
import cn.evvitra.ad.provider.gdt.GdtAdProvider;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;

/**
 * Banner广告管理器
 */
public class BannerAdManager {
    private AdSdkProviderBase adController;
    private static BannerAdManager instance;
    private ViewGroup container;
    /**
     * Both stay 0 unless setSize is called before load.
     */
    private int adWidth, adHeight;          //广告宽高
    private BannerViewListener listener;

    public static synchronized BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /**
     * Returns the static instance rather than this, so chaining works only while that instance is
     * set.
     */
    public BannerAdManager setSize(int width, int height) {
        this.adWidth = width;
        this.adHeight = height;
        return instance;
    }

    public BannerAdManager setContainer(ViewGroup container) {
        this.container = container;
        return instance;
    }

    public BannerAdManager load(Activity activity, GameAdJavaBean adJavaBean, BannerViewListener listener) {
        this.listener = listener;
        if (adJavaBean == null || container == null) {
            if (listener != null) {
                // Code 10 is reported for a missing config or container; with no config, the tag
                // id is reported as empty.
                listener.onRequestFailed(adJavaBean == null ? "" : adJavaBean.getTagid(), 10, "广告位ID无效");
            }
            return instance;
        }
        String tagId = adJavaBean.getTagid();
        if (TextUtils.isEmpty(tagId)) {
            if (listener != null) {
                listener.onRequestFailed(tagId, 10, "广告位ID无效");
            }
            return instance;
        }
        // The old provider is destroyed before the vsdk check, so even an unknown vsdk leaves no
        // earlier provider running.
        if (adController != null) {
            adController.onDestroy();
            adController = null;
        }
        // Only "13" and "17" pick a provider; any other value reports code 102 and loads nothing.
        switch (adJavaBean.getVsdk()) {
            case "13":
                adController = new ExpressAdLoader(activity, tagId);
                break;
            case "17":
                adController = new GdtAdProvider(activity, tagId, adJavaBean.getAppid());
                break;
            default:
                if (listener != null) {
                    listener.onRequestFailed(tagId, 102, "暂无广告");
                }
                break;

        }
        if (adController != null) {
            adController.loadBanner(container, adWidth, adHeight, listener);
        }
        return instance;
    }

    public void release() {
        if (adController != null) {
            adController.onDestroy();
            adController = null;
        }
        if (listener != null) {
            listener = null;
        }
        // The next getInstance() then builds a new manager with no container and zero size.
        if (instance != null) {
            instance = null;
        }
    }
}
