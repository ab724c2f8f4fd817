// Stand-in for the CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk: a plain ad that loads, shows, plays, rewards and closes.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
