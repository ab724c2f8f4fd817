/*
 * Loads a splash ad into a container set beforehand. The shared manager checks the config, the
 * container and the tag id in that order, replaces any earlier provider, picks a new one by vsdk
 * code, and passes it the container, size, skip target, auto-show flag and listener. Failures go
 * to onRequestFailed with a code: 10 for a missing config or tag id, 11 for a missing container,
 * 102 for an unsupported vsdk. onResume forwards to the live view and provider, and destroy tears
 * both down and clears the shared instance.
 */
package cn.evvitra.ad.game.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.provider.base.AdSdkProviderBase;
import cn.evvitra.ad.provider.gdt.GdtAdProvider;
import cn.evvitra.ad.toutiao.ExpressAdLoader;

import show.vion.cn.vlion_ad_inter.banner.VlionBaseView;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;

public class SplashAdManager {
    private static SplashAdManager instance;
    private int adWidth, adHeight;
    private ViewGroup container;
    // 广告提供商接口对象，用于加载和展示广告
    private AdSdkProviderBase adProvider;

    /**
     * Passed to the provider on load; it is true by default, and a fresh instance created after
     * destroy starts at true again.
     */
    private boolean autoShow = true;// 是否自动呈现广告
    private SplashViewListener listener;
    private VlionBaseView baseView;
    private Class<?> skipClass;
    private TextView skipView;

    public static synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void onResume() {
        if (baseView != null) {
            baseView.onResume();
        }
        if (adProvider != null) {
            adProvider.onResume();
        }
    }

    /**
     * 设置广告容器
     */
    public void setContainer(ViewGroup container) {
        this.setContainer(container, null);
    }

    /**
     * 设置广告容器，布局参数不使用
     */
    public void setContainer(ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        this.container = container;
    }

    public void load(Activity activity, GameAdJavaBean gameAdJavaBean, SplashViewListener viewListener) {
        this.listener = viewListener;
        if (gameAdJavaBean == null) {
            if (viewListener != null) {
                viewListener.onRequestFailed("", 10, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return;
        }
        // The container is checked before the tag id, so a missing container reports code 11 even
        // when the tag id is also empty.
        if (container == null) {
            if (viewListener != null) {
                viewListener.onRequestFailed(gameAdJavaBean.getTagid(), 11, "\u5e7f\u544a\u672a\u6dfb\u52a0\u5e03\u5c40\u5bb9\u5668");
            }
            return;
        }
        String tagid = gameAdJavaBean.getTagid();
        if (TextUtils.isEmpty(tagid)) {
            if (viewListener != null) {
                viewListener.onRequestFailed(tagid, 10, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return;
        }
        this.listener = viewListener;

        // The previous provider is destroyed first, so an unsupported vsdk leaves adProvider null
        // and the final load is skipped.
        if (adProvider != null) {
            adProvider.onDestroy();
            adProvider = null;
        }
        // 根据广告提供商的不同，实例化相应的广告提供商对象
        switch (gameAdJavaBean.getVsdk()) {
            case "13":
                adProvider = new ExpressAdLoader(activity, tagid);
                break;
            case "17":
                adProvider = new GdtAdProvider(activity, tagid, gameAdJavaBean.getAppid());
                break;
            // Unlike the other failures this branch does not return; the null-provider check below
            // is what stops the load.
            default:
                if (viewListener != null) {
                    viewListener.onRequestFailed(tagid, 102, "\u6682\u65e0\u5e7f\u544a");
                }
                break;
        }

        // 调用广告提供商对象的load方法加载广告
        if (adProvider != null) {
            adProvider.load(container, adWidth, adHeight, skipClass, autoShow, viewListener);
        }
    }

    /**
     * 销毁广告管理器
     */
    public void destroy() {
        if (adProvider != null) {
            adProvider.onDestroy();
            adProvider = null;
        }
        if (skipView != null) {
            skipView = null;
        }
        if (baseView != null) {
            baseView.onDestroy();
            baseView = null;
        }
        if (container != null) {
            // The views are removed, but the container reference itself is left in place.
            container.removeAllViews();
        }
        if (listener != null) {
            listener = null;
        }
        if (instance != null) {
            // Clearing the shared field makes the next getInstance build a new manager with
            // default settings.
            instance = null;
        }
    }
}
