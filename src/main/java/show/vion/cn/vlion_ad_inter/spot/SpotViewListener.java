package show.vion.cn.vlion_ad_inter.spot;

import show.vion.cn.vlion_ad_inter.base.BaseRequestListener;

/**
 * 类名: SpotViewListener
 * 包名: show.vion.cn.vlion_ad_inter.spot
 * 备注：
 * 插屏广告监听
 */
public interface SpotViewListener extends BaseRequestListener {
    /**
     * 请求成功回调
     */
    void onRequestSuccess(String adId, int adType, int mWidth, int mHeight);

    /**
     * 广告显示成功
     *
     * @param adid 广告位
     */
    void onShowSuccess(String adid);

    /**
     * 广告显示错误
     *
     * @param adid        广告位
     * @param errorCode   错误代码
     * @param errorDetail 错误信息
     */
    void onShowFailed(String adid, int errorCode, String errorDetail);

    /**
     * 广告被点击
     */
    void onSpotClicked(String adid);

    /**
     * 广告被关闭
     */
    void onSpotClosed(String adid);

}
