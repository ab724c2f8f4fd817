/*
 * Loads an interstitial ad through a shared manager that is configured with chained setSize and
 * setContainer calls. load checks the config and tag id, destroys any earlier provider, chooses a
 * new one by vsdk code, and passes it the container, size and listener. Failures call
 * onRequestFailed with code 10 or 102 and return early.
 */
package cn.evvitra.ad.game.spot;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.provider.base.AdSdkProviderBase;
import cn.evvitra.ad.provider.gdt.GdtAdProvider;
import cn.evvitra.ad.toutiao.ExpressAdLoader;

import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

public class SpotAdManager {
    private static SpotAdManager instance;
    private int adWidth, adHeight;
    private ViewGroup container;
    // 广告提供商接口对象，用于加载和展示广告
    private AdSdkProviderBase adProvider;


    /**
     * Created lazily and never cleared in this class, so the size and container persist across
     * loads.
     */
    public static synchronized SpotAdManager getInstance() {
        if (instance == null) {
            instance = new SpotAdManager();
        }
        return instance;
    }

    public SpotAdManager setSize(int adWidth, int adHeight) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        return instance;
    }

    public SpotAdManager setContainer(ViewGroup container) {
        this.container = container;
        return instance;
    }

    public SpotAdManager load(Activity activity, GameAdJavaBean gameAdJavaBean, SpotViewListener viewListener) {
        if (gameAdJavaBean == null) {
            if (viewListener != null) {
                viewListener.onRequestFailed("", 10, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return this;
        }
        String tagid = gameAdJavaBean.getTagid();
        if (TextUtils.isEmpty(tagid)) {
            if (viewListener != null) {
                viewListener.onRequestFailed(tagid, 10, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return this;
        }

        // Releasing the old provider before the switch means a failed vsdk match leaves no
        // provider active.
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
            // Only codes 13 and 17 are accepted, so 18 has no interstitial provider here.
            default:
                if (viewListener != null) {
                    viewListener.onRequestFailed(tagid, 102, "\u6682\u65e0\u5e7f\u544a");
                }
                return this;
        }

        // 调用广告提供商对象的load方法加载广告
        if (adProvider != null) {
            // The container is not checked; whatever setContainer stored, possibly null, goes to
            // the provider.
            adProvider.load(container, adWidth, adHeight, viewListener);
        }
        return instance;
    }
}
