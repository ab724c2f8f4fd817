// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. Splash show callbacks.
package com.mintegral.msdk.out;

public interface MTGSplashShowListener {
    void onShowSuccessed();

    void onShowFailed(String msg);

    void onAdTick(long millisUntilFinished);

    void onDismiss(int type);

    void onAdClicked();
}
