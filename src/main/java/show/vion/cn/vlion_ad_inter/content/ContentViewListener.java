package show.vion.cn.vlion_ad_inter.content;

import androidx.fragment.app.Fragment;

import show.vion.cn.vlion_ad_inter.base.BaseRequestListener;

/**
 * 类名: ContentViewListener
 * 包名: show.vion.cn.vlion_ad_inter.content
 * 备注：结果回调
 */
public interface ContentViewListener extends BaseRequestListener {


    /**
     * 内容流 模版view
     *
     * @param fragment
     */
    void onContentViewLoad(Fragment fragment);


}
