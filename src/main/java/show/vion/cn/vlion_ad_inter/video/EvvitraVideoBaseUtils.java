package show.vion.cn.vlion_ad_inter.video;

/**
 * 类名: EvvitraVideoBaseUtils
 * 包名: show.vion.cn.vlion_ad_inter.video
 * 备注：
 */
public interface EvvitraVideoBaseUtils {


    /**
     * 初始化视频
     */
    void initEvvitraMulVideoView();

    /**
     * 展示
     */
    void onShow();


    /**
     * 是否准备好
     *
     * @return
     */
    boolean isReady();

    /**
     * 恢复
     */
    void onResume();


    /*
     * 暂停
     * */
    void onPause();


    /**
     * 销毁
     */
    void onDestroy();
}
