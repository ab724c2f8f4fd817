package show.vion.cn.vlion_ad_inter.vlionnative;

import show.vion.cn.vlion_ad_inter.javabean.NativeAdStateData;

/**
 * @类名: NativeAdStatusChangeListener
 * @包名: show.vion.cn.vlion_ad_inter.vlionnative
 * 备注：NativeAd状态改变监听
 */
public interface NativeAdStatusChangeListener {
    /**
     * ad状态改变
     * 参数规则{@link NativeAdStateData 方法见此}
     */
    void onAdStatusChange(NativeAdStateData adStateData);
}
