// Stand-in for the Sigmob ad SDK com.sigmob.windad: a plain rewarded video that loads, shows, plays, rewards and closes.
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardedVideoAdListener {
    void onVideoAdLoadSuccess(String placementId);
    void onVideoAdPreLoadSuccess(String placementId);
    void onVideoAdPreLoadFail(String placementId);
    void onVideoAdPlayStart(String placementId);
    void onVideoAdPlayEnd(String placementId);
    void onVideoAdClicked(String placementId);
    void onVideoAdClosed(WindRewardInfo info, String placementId);
    void onVideoAdLoadError(WindAdError error, String placementId);
    void onVideoAdPlayError(WindAdError error, String placementId);
}
