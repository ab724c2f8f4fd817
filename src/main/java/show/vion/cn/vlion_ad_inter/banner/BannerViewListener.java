package show.vion.cn.vlion_ad_inter.banner;

import show.vion.cn.vlion_ad_inter.base.BaseViewRequestListener;

/**
 * 横幅广告回调
 */
public interface BannerViewListener extends BaseViewRequestListener {

    void onShowSuccess(String adId);

    void onShowFailed(String adId, int errorCode, String errorDetail);

    void onBannerClicked(String adId);

    void onBannerClose(String adId);

    void onExposure(String adId);
}
