// TEMPORARY bridge for the aggregator cn.evvitra (issue 5), which has not landed: compiled only while
// src/main/java/cn/evvitra/ad/core/ADManager.java is missing (pom profile aggr-bridge). Delete this folder when it lands.
package show.vion.cn.evvitra_ad_inter.video;

public interface VideoViewListener {
    void onRequestFailed(String adid, int code, String msg);
    void onLoadVideo(String adid);
    void onVideoPlayStart(String adid);
    void onVideoFinish(String adid);
    void onVideoPlayFailed(String adid, int errorCode, String errorDetail);
    void onVideoClosed(String adid);
    void onVideoClicked(String adid);
    void onRewardVerify(String adid);
}
