// Stand-in for the Sigmob ad SDK com.sigmob.windad: a plain rewarded video that loads, shows, plays, rewards and closes.
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {
    private final String placementId;
    private final String userId;

    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
    }

    public String getPlacementId() { return placementId; }

    public String getUserId() { return userId; }
}
