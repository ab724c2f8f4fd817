// Stand-in for the Baidu ad SDK (com.baidu.mobads): no registry serves it. Splash callbacks.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdPresent();

    void onAdFailed(String reason);

    void onAdClick();
}
