package show.vion.cn.vlion_ad_inter.splash;

import show.vion.cn.vlion_ad_inter.base.BaseViewRequestListener;

/**
 * 类名: SplashViewListener
 * 包名: show.vion.cn.vlion_ad_inter.splash
 * 备注：
 */
public interface SplashViewListener extends BaseViewRequestListener {


    /**
     * 展示失败
     *
     * @param adid 广告位
     * @param code errorcode
     * @param e    error信息
     */
    void onShowFailed(String adid, int code, String e);

    /**
     * 开屏被点击
     */
    void onSplashClicked(String adid);

    /**
     * 开屏被关闭
     */
    void onSplashClosed(String adid);

    /**
     * 展示成功
     */
    void onShowSuccess(String adid);

}
