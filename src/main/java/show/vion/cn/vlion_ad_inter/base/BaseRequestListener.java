package show.vion.cn.vlion_ad_inter.base;

/**
 * 所有广告回调的公共部分：请求失败
 */
public interface BaseRequestListener {

    void onRequestFailed(String adId, int errorCode, String errorDetail);
}
