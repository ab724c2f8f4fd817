package show.vion.cn.vlion_ad_inter.base;

/**
 * 带视图的广告（开屏、横幅）的请求回调：请求成功时带回宽高
 */
public interface BaseViewRequestListener extends BaseRequestListener {

    void onRequestSuccess(String adId, int width, int height);
}
