package show.vion.cn.vlion_ad_inter.draw;

import java.util.List;

import show.vion.cn.vlion_ad_inter.base.BaseRequestListener;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;

/**
 * 类名: DrawViewListener
 * 包名: show.vion.cn.vlion_ad_inter.draw
 * 备注：请求结果回调
 */
public interface DrawViewListener extends BaseRequestListener {

    /**
     * 广告请求成功
     *
     * @param adid             请求的广告id
     * @param nativeDrawAdList
     */
    void onNativeExpressAdLoad(String adid, List<NativeDrawAd> nativeDrawAdList);

}
