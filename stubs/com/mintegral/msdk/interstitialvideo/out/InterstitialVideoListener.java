// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. Interstitial video callbacks.
package com.mintegral.msdk.interstitialvideo.out;

public interface InterstitialVideoListener {
    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String msg);

    void onAdShow();

    void onShowFail(String msg);

    void onAdClose(boolean rewarded);

    void onVideoComplete(String placementId, String unitId);

    void onVideoAdClicked(String placementId, String unitId);

    void onEndcardShow(String placementId, String unitId);

    void onAdCloseWithIVReward(boolean rewarded, int type);
}
