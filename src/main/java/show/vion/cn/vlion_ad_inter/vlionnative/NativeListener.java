package show.vion.cn.vlion_ad_inter.vlionnative;

import show.vion.cn.vlion_ad_inter.base.BaseRequestListener;

/**
 * @param <T>
 * @类名: NativeListener
 * @包名: show.vion.cn.vlion_ad_inter.vlionnative
 * 备注：native 回调接口
 */
public interface NativeListener<T> extends BaseRequestListener {
    /**
     * 请求成功返回
     *
     * @param data 返回数据
     */
    void onRequestSuccess(String adId, T data);

    /**
     * @param errorCode   错误码
     * @param errorDetail 错误信息
     */
    void onShowFailed(String adId, int errorCode, String errorDetail);

    /**
     * 成功显示的回调
     */
    void onShowSuccess(String adId);

    /**
     * 广告物料点击回调
     */
    void onClick(String adId);

    /**
     * 广告物料曝光回调
     */
    void onExposure(String adId);


}
