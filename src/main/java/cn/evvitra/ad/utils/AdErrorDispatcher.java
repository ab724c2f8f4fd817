package cn.evvitra.ad.utils;

import show.vion.cn.vlion_ad_inter.base.BaseRequestListener;

/**
 * 把请求失败交给任一类广告的回调
 */
public class AdErrorDispatcher {

    public static void notifyRequestFailed(String adId, int code, String msg, BaseRequestListener listener) {
        if (listener != null) {
            listener.onRequestFailed(adId, code, msg);
        }
    }
}
