// Stand-in for the CSJ (Pangle) ad SDK com.bytedance.sdk.openadsdk: a plain ad that loads, shows, plays, rewards and closes.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        default void onShow() {}
        default void onSelected(int position, String value) {}
        default void onCancel() {}
        default void onRefuse() {}
    }
}
