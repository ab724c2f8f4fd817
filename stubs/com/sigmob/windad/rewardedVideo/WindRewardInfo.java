// Stand-in for the Sigmob ad SDK com.sigmob.windad: a plain rewarded video that loads, shows, plays, rewards and closes.
package com.sigmob.windad.rewardedVideo;

public class WindRewardInfo {
    private final boolean complete;

    public WindRewardInfo(boolean complete) { this.complete = complete; }

    public boolean isComplete() { return complete; }
}
