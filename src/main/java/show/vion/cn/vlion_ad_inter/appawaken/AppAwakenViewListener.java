package show.vion.cn.vlion_ad_inter.appawaken;

import show.vion.cn.vlion_ad_inter.base.BaseRequestListener;

/**
 * 唤醒广告回调
 */
public interface AppAwakenViewListener extends BaseRequestListener {

    void onAppClose(String adId);

    void onAppCacheDataSuccess(String adId);
}
