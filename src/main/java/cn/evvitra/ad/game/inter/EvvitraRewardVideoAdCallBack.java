/*
 * Reward video events from load through play, verification, click, close, install and finish, plus
 * request failure; none takes arguments.
 */
package cn.evvitra.ad.game.inter;

public interface EvvitraRewardVideoAdCallBack {
    void onRewardVideoLoadVideo();

    void onRewardVideoPlayStart();

    void onRewardVideoPlayFailed();

    void onRewardVideoVerify();

    void onRewardVideoClicked();

    void onRewardVideoClosed();

    void onRewardVideoInstalled();

    void onRewardVideoFinish();

    void onRewardVideoRequestFailed();
}
