// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. Rewarded video callbacks.
package com.mintegral.msdk.out;

public interface RewardVideoListener {
    void onAdShow();

    void onLoadSuccess(String placementId, String unitId);

    void onVideoLoadSuccess(String placementId, String unitId);

    void onVideoLoadFail(String error);

    void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount);

    void onShowFail(String error);

    void onVideoAdClicked(String placementId, String unitId);

    void onVideoComplete(String placementId, String unitId);

    void onEndcardShow(String placementId, String unitId);
}
