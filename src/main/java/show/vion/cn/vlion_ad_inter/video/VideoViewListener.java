package show.vion.cn.vlion_ad_inter.video;

import show.vion.cn.vlion_ad_inter.base.BaseRequestListener;

/**
 * 类名: VideoViewListener
 * 包名: show.vion.cn.vlion_ad_inter.video
 * 备注：加载监听
 */
public interface VideoViewListener extends BaseRequestListener {

    /**
     * 广告加载回调
     */
    void onLoadVideo(String adid);

    /**
     * 广告开始播放回调
     *
     * @param adid
     */
    void onVideoPlayStart(String adid);

    /**
     * 广告播放完毕回调
     */
    void onVideoFinish(String adid);

    /**
     * 广告播放失败回调
     *
     * @param errorCode   错误码
     * @param errorDetail 错误信息
     */
    void onVideoPlayFailed(String adid, int errorCode, String errorDetail);

    /**
     * 广告关闭回调
     */
    void onVideoClosed(String adid);

    /**
     * 广告点击回调
     */
    void onVideoClicked(String adid);

    /**
     * 广告验证回调
     *
     * @param adid
     */
    void onRewardVerify(String adid);

}
