package show.vion.cn.vlion_ad_inter.draw;

/**
 * 类名: EvvitraDrawLoadListener
 * 包名: show.vion.cn.vlion_ad_inter.draw
 * 备注：
 */
public interface EvvitraDrawLoadListener {
    /**
     * 添加view
     */
    void onNativeLoadListener();
}
