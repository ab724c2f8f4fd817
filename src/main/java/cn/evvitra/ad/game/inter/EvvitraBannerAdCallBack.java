/*
 * Reports banner outcomes: shown, failed, clicked or installed, with no payload.
 */
package cn.evvitra.ad.game.inter;

public interface EvvitraBannerAdCallBack {

    void onBannerShowSuccess();

    void onBannerShowFailed();

    void onBannerClicked();

    void onBannerInstalled();
}
