/*
 * Starts a native ad request: load checks the activity, ad config and tag id, picks a provider by
 * the config's vsdk code, then hands it the size and callback. Each failed check calls
 * onNativeRequestFailed and returns before any provider is built. Width and height must be set
 * through setSize before load, because load reads them when it is called. destroy releases the
 * provider and callback and clears the static field.
 */
package cn.evvitra.ad.game.nativead;

import android.app.Activity;
import android.text.TextUtils;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.provider.base.AdSdkProviderBase;
import cn.evvitra.ad.provider.gdt.GdtAdProvider;
import cn.evvitra.ad.kuaishou.KuaishouNativeAdapter;
import cn.evvitra.ad.toutiao.ExpressAdLoader;

public class NativeAdManager {
    private static NativeAdManager instance;
    private int adWidth, adHeight;
    EvvitraNativeAdCallBack callback;
    // 广告提供商接口对象，用于加载和展示广告
    private AdSdkProviderBase adProvider;

    /**
     * 获取NativeAdManager实例，每次都会新建
     *
     * @return NativeAdManager实例
     */
    public static synchronized NativeAdManager getInstance() {
        // A fresh manager replaces the static field on every call, so managers created earlier are
        // no longer reachable through it.
        instance = new NativeAdManager();
        return instance;
    }

    public NativeAdManager setSize(int adWidth, int adHeight) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        return instance;
    }

    public NativeAdManager load(Activity activity, GameAdJavaBean gameAdJavaBean, EvvitraNativeAdCallBack callBack) {
        this.callback = callBack;
        if (gameAdJavaBean == null || activity == null) {
            if (callback != null) {
                callback.onNativeRequestFailed();
            }
            return this;
        }
        // 获取广告位ID
        String tagid = gameAdJavaBean.getTagid();
        // 检查广告位ID是否有效
        if (TextUtils.isEmpty(tagid)) {
            if (callback != null) {
                callback.onNativeRequestFailed();
            }
            return this;
        }

        // 根据广告提供商的不同，实例化相应的广告提供商对象
        switch (gameAdJavaBean.getVsdk()) {
            case "13":
                adProvider = new ExpressAdLoader(activity, tagid);
                break;
            case "17":
                adProvider = new GdtAdProvider(activity, tagid, gameAdJavaBean.getAppid());
                break;
            case "18":
                adProvider = new KuaishouNativeAdapter(activity, tagid, gameAdJavaBean.getAppid());
                break;
            default:
                if (callback != null) {
                    callback.onNativeRequestFailed();
                }
                return this;
        }

        // 调用广告提供商对象的load方法加载广告
        if (adProvider != null) {
            // Results reach the caller through the callback passed on here; the provider is kept
            // so that destroy can release it.
            adProvider.load(adWidth, adHeight, callback);
        }
        return instance;
    }

    /**
     * 销毁广告管理器
     */
    public void destroy() {
        if (adProvider != null) {
            adProvider.onDestroy();
            adProvider = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

}
