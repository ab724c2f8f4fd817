/*
 * Interstitial ad events for close, show success or failure, click and install.
 */
package cn.evvitra.ad.game.inter;

public interface EvvitraSpotAdCallBack {
    void onSpotClosed();


    void onSpotShowSuccess();

    void onSpotShowFailed();

    void onSpotClicked();

    void onSpotInstalled();
}
