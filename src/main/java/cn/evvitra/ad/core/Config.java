/*
 * Shared constants with no state: cache directory names, video scaling modes, screen orientation
 * flags, native ad click types and scheduling values.
 */
package cn.evvitra.ad.core;

/**
 * sdk的一些配置
 */
public class Config {

    //视频缓存目录
    public static final String video_path = "evvitra";
    //draw视频缓存目录
    public static final String draw_path = "draw";
    /**   视频播放时，图片填充方式 */
    public static final int AD_SCALING_MODE_SCALE_TO_FIT = 0x1001;
    /**
     * The scaling mode codes run consecutively from 0x1001 to 0x1005, so each one is distinct
     * within its group.
     */
    public static final int AD_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 0x1002;
    public static final int AD_SCALING_MODE_SCALE_TO_FIT_WIDTH = 0x1003;
    public static final int AD_SCALING_MODE_SCALE_TO_FIT_HEIGHT = 0x1004;
    public static final int AD_SCALING_MODE_SCALE_TO_FILL = 0x1005;
    //横屏、竖屏信息
    public static final int AD_HORIZONTAL_SCREEN_DISPLAY = 0;

    /**
     * 0 and 1 only need to tell horizontal display apart from vertical display.
     */
    public static final int AD_VERTIVAL_SCREEN_DISPLAY = 1;

    //原生广告 点击监听
    //Web广告的交互行为
    public static final int NATIVE_AD_CLICK_TYPE_WEB = 0x2001;
    //DeepLink广告的交互行为
    public static final int NATIVE_AD_CLICK_TYPE_DEEPLINK = 0x2002;
    //下载类广告的交互行为
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD = 0x2003;
    //下载类广告-等待下载的交互行为
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_PENDING = 0x2004;
    //下载类广告-下载中的交互行为
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_RUNNING = 0x2005;
    //下载类广告-下载失败的交互行为
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_FAILED = 0x2006;
    //下载类广告-下载成功的交互行为
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_SUCCESS = 0x2007;
    //下载类广告-下载暂停的交互行为
    public static final int NATIVE_AD_CLICK_TYPE_DOWNLOAD_PAUSED = 0x2008;
    //更新规则一天的时间间隔,单位s
    public static final int EVVITRA_RULES_ONE_DAY_TIME = 86400;
    //定时器任务id
    public static final int EVVITRA_SCHEDULE_JOB_ID = 8201;
    //定时器任务间隔
    public static final int EVVITRA_SCHEDULE_JOB_INTERVAL = 60 * 1000;
}
