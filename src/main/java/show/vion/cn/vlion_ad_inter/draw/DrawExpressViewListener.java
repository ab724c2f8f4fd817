package show.vion.cn.vlion_ad_inter.draw;

import android.view.View;

/**
 * 类名: DrawExpressViewListener
 * 包名: show.vion.cn.vlion_ad_inter.draw
 * 备注：
 */
public interface DrawExpressViewListener {
    /**
     * 渲染成功
     *
     * @param adid
     * @param view
     */
    void onRenderSuccess(String adid, View view);

    /**
     * 渲染失败
     *
     * @param adid
     * @param code  错误码
     * @param error 错误信息
     */
    void onRenderFail(String adid, int code, String error);

    /**
     * 广告点击
     *
     * @param adid
     */
    void onAdClicked(String adid);

    /**
     * 广告显示
     *
     * @param adid
     */
    void onAdShow(String adid);
}
