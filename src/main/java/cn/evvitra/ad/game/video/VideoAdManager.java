/*
 * Handles a reward video in two steps. load builds a provider for the ad config and starts loading
 * it with the stored listener and size, then show asks that provider to play, and isReady lets
 * callers check first. The shared instance holds one provider at a time, and each load destroys
 * the previous one. Invalid input calls onRequestFailed with code 10 for a missing config or tag
 * id, or 102 for an unsupported vsdk. destroy releases the provider, the listener and the shared
 * instance.
 */
package cn.evvitra.ad.game.video;

import android.app.Activity;
import android.text.TextUtils;

import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.adapter.base.VideoAdapter;
import cn.evvitra.ad.provider.gdt.RewardVideoProvider;
import cn.evvitra.ad.kuaishou.KuaishouRewardVideoAdapter;
import cn.evvitra.ad.toutiao.ToutiaoRewardVideoAdapter;

import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

public class VideoAdManager {

    public static VideoAdManager instance;
    private int adWidth, adHeight;
    VideoViewListener listener;
    // 广告提供商接口对象，用于加载和展示广告
    private VideoAdapter adProvider;

    public static synchronized VideoAdManager getInstance() {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        return instance;
    }

    public void setSize(int adWidth, int adHeight) {
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    /**
     * 销毁广告管理器
     */
    public void destroy() {
        if (adProvider != null) {
            adProvider.onDestroy();
            adProvider = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Does nothing when no provider exists, for example before load, after destroy, or after an
     * unsupported vsdk.
     */
    public void show() {
        if (adProvider != null) {
            adProvider.onShow();
        }
    }

    public void load(Activity activity, GameAdJavaBean gameAdJavaBean, VideoViewListener viewListener) {
        // The listener is stored even when validation fails, and this field is what reaches the
        // provider.
        this.listener = viewListener;
        if (gameAdJavaBean == null) {
            if (viewListener != null) {
                viewListener.onRequestFailed("", 10, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return;
        }
        // 获取广告位ID
        String tagid = gameAdJavaBean.getTagid();
        // 检查广告位ID是否有效
        if (TextUtils.isEmpty(tagid)) {
            if (viewListener != null) {
                viewListener.onRequestFailed(tagid, 10, "\u5e7f\u544a\u4f4dID\u65e0\u6548");
            }
            return;
        }
        if (adProvider != null) {
            adProvider.onDestroy();
            adProvider = null;
        }
        // 根据广告提供商的不同，实例化相应的广告提供商对象
        switch (gameAdJavaBean.getVsdk()) {
            case "13":
                adProvider = new ToutiaoRewardVideoAdapter(activity, tagid);
                break;
            case "17":
                adProvider = new RewardVideoProvider(activity, tagid, gameAdJavaBean.getAppid());
                break;
            case "18":
                adProvider = new KuaishouRewardVideoAdapter(activity, tagid, gameAdJavaBean.getAppid());
                break;
            default:
                if (viewListener != null) {
                    viewListener.onRequestFailed(tagid, 102, "\u6682\u65e0\u5e7f\u544a");
                }
                // There is no return here; adProvider is already null, so the load call below is
                // skipped.
                break;
        }

        // 调用广告提供商对象的load方法加载广告
        if (adProvider != null) {
            adProvider.load(listener, adWidth, adHeight);
        }
    }

    //视频是否已经下载好
    public boolean isReady() {
        // Returns false until load has created a provider; after that, readiness comes from the
        // provider itself.
        if (adProvider != null) {
            return adProvider.isReady();
        }
        return false;
    }
}
