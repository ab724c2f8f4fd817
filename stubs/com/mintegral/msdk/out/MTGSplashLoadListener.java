// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. Splash load callbacks.
package com.mintegral.msdk.out;

public interface MTGSplashLoadListener {
    void onLoadSuccessed(int reqType);

    void onLoadFailed(String msg, int reqType);
}
