// Stand-in for the "angel" ad SDK's (com.welnonia.angel) ad listener: no registry serves the SDK.
package com.welnonia.angel;

import android.view.View;

import java.util.List;

public interface SdkAdListener {
    void onAdClicked();

    void onAdClose();

    void onAdLoad(View view);

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onError(int code, String message);

    void onNativeAdLoad(List<NativeAd> ads);

    void onReward(boolean rewardVerify, int rewardAmount, String rewardName);
}
