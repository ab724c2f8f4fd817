package cn.evvitra.ad.adapter.base;

import android.app.Activity;

import show.vion.cn.vlion_ad_inter.video.EvvitraVideoBaseUtils;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * 游戏中心激励视频（game.video.VideoAdManager）各广告源适配器的基类：保存请求参数，load 后由子类加载
 */
public abstract class VideoAdapter implements EvvitraVideoBaseUtils {
    protected Activity activity;
    protected String slotId;
    protected String adPrefix;
    protected VideoViewListener videoListener;
    protected int imageWidth;
    protected int imageHeight;

    public void load(VideoViewListener listener, int width, int height) {
        this.videoListener = listener;
        this.imageWidth = width;
        this.imageHeight = height;
        initEvvitraMulVideoView();
    }

    protected void notifyLoadFailed(String adId, int code, String msg) {
        if (videoListener != null) {
            videoListener.onRequestFailed(adId, code, msg);
        }
    }

    protected void notifyShowFailed(String adId) {
        if (videoListener != null) {
            videoListener.onVideoPlayFailed(adId, 9, "视频类广告播放异常");
        }
    }
}
