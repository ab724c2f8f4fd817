/*
 * Serializable model of a video ad. It holds the video URL, duration in seconds, prefetch flag,
 * buffering threshold, end-page HTML, reward caption texts, and many lists of monitoring URLs
 * grouped by event: prepare start, success and failure, progress points, pause, mute, unmute,
 * end-page close, and download start, success and failure. Progress tracking uses P_trackingData,
 * which pairs a playback point with the URLs to hit there. Everything is plain get and set with no
 * checks or copies, so the code that fires these URLs must handle null or empty lists.
 */
package cn.evvitra.ad.data.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * 视频广告
 */
public class VideoAdData implements Serializable {

    /// 视频URL
    private String vurl;
    ///视频时长(s)
    private int duration;
    ///是否预加载视频
    private boolean prefetch;
    /// 视频播放过程中缓冲不足可播时长时(s)
    private int keep = 0;

    /**
     * The end-page HTML is kept as one string and starts null, like every reference field here.
     */
    private String endpage_html;

    /**
     * 激励视频奖励信息
     */
    private String logo;//激励视频奖励左标
    private String title;//激励视频奖励中标
    private String desc;//激励视频奖励右标
    private String action_text;//激励视频下载提醒左标


    /**
     * 开始准备加载监控地址
     */
    private List<String> vm_p_start;
    /**
     * 准备加载成功监控地址
     */
    private List<String> vm_p_succ;
    /**
     * 准备加载失败监控地址
     */
    private List<String> vm_p_fail;
    /**
     * 视频播放进度事件监控地址
     */
    private List<P_trackingData> vm_p_tracking;
    /**
     * 暂停监控地址
     */

    private List<String> vm_p_interrupt;
    /**
     * 静音监控地址
     */

    private List<String> vm_p_mute;
    /**
     * 取消静音监控地址
     */
    private List<String> vm_p_unmute;
    /**
     * 视频关闭结束页、尾页监控地址
     */
    private List<String> vm_close_endpage;

    /**
     * 视频类广告开始下载监控url
     */
    private List<String> vm_d_start;


    /**
     * 视频类广告下载成功监控url
     */
    private List<String> vm_d_succ;

    /**
     * 视频类广告下载失败监控url
     */
    private List<String> vm_d_fail;

    /**
     * vurl starts null until a setter or deserializer fills it.
     */
    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public String getEndpage_html() {
        return endpage_html;
    }

    public void setEndpage_html(String endpage_html) {
        this.endpage_html = endpage_html;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAction_text() {
        return action_text;
    }

    public void setAction_text(String action_text) {
        this.action_text = action_text;
    }

    /**
     * keep starts at 0 when nothing sets it.
     */
    public int getKeep() {
        return keep;
    }

    public void setKeep(int keep) {
        this.keep = keep;
    }

    /**
     * Each prepare-stage list is returned as the same instance that was set, so changes made
     * through it show up here.
     */
    public List<String> getVm_p_start() {
        return vm_p_start;
    }

    public void setVm_p_start(List<String> vm_p_start) {
        this.vm_p_start = vm_p_start;
    }

    public List<String> getVm_p_succ() {
        return vm_p_succ;
    }

    public void setVm_p_succ(List<String> vm_p_succ) {
        this.vm_p_succ = vm_p_succ;
    }

    public List<String> getVm_p_fail() {
        return vm_p_fail;
    }

    public void setVm_p_fail(List<String> vm_p_fail) {
        this.vm_p_fail = vm_p_fail;
    }

    /**
     * Progress entries come back in stored order; nothing here sorts them by play_sec.
     */
    public List<P_trackingData> getVm_p_tracking() {
        return vm_p_tracking;
    }

    public void setVm_p_tracking(List<P_trackingData> vm_p_tracking) {
        this.vm_p_tracking = vm_p_tracking;
    }

    public List<String> getVm_p_interrupt() {
        return vm_p_interrupt;
    }

    public void setVm_p_interrupt(List<String> vm_p_interrupt) {
        this.vm_p_interrupt = vm_p_interrupt;
    }

    public List<String> getVm_p_mute() {
        return vm_p_mute;
    }

    public void setVm_p_mute(List<String> vm_p_mute) {
        this.vm_p_mute = vm_p_mute;
    }

    public List<String> getVm_p_unmute() {
        return vm_p_unmute;
    }

    public void setVm_p_unmute(List<String> vm_p_unmute) {
        this.vm_p_unmute = vm_p_unmute;
    }

    public List<String> getVm_close_endpage() {
        return vm_close_endpage;
    }

    public void setVm_close_endpage(List<String> vm_close_endpage) {
        this.vm_close_endpage = vm_close_endpage;
    }

    public List<String> getVm_d_start() {
        return vm_d_start;
    }

    public void setVm_d_start(List<String> vm_d_start) {
        this.vm_d_start = vm_d_start;
    }

    public List<String> getVm_d_succ() {
        return vm_d_succ;
    }

    public void setVm_d_succ(List<String> vm_d_succ) {
        this.vm_d_succ = vm_d_succ;
    }

    public List<String> getVm_d_fail() {
        return vm_d_fail;
    }

    public void setVm_d_fail(List<String> vm_d_fail) {
        this.vm_d_fail = vm_d_fail;
    }

    /**
     * prefetch starts false when nothing sets it.
     */
    public boolean isPrefetch() {
        return prefetch;
    }

    public void setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
    }

    //激励信息点
    public static class P_trackingData implements Serializable {
        // 0~1 百分比点
        private float play_sec;
        /**
         * URLs tied to this playback point; null if never set.
         */
        private List<String> list;

        /**
         * play_sec is a float, and nothing here clamps it to any range.
         */
        public float getPlay_sec() {
            return play_sec;
        }

        public void setPlay_sec(float play_sec) {
            this.play_sec = play_sec;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }

}
