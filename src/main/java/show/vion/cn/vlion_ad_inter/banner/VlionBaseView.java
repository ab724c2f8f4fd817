package show.vion.cn.vlion_ad_inter.banner;

/**
 * 广告视图的生命周期，管理器随 Activity 转发
 */
public interface VlionBaseView {

    void onResume();

    void onPause();

    void onDestroy();
}
