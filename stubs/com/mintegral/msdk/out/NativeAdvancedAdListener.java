// Stand-in for the Mintegral ad SDK (com.mintegral.msdk): no registry serves it. Native (advanced) ad callbacks.
package com.mintegral.msdk.out;

public interface NativeAdvancedAdListener {
    void onLoadFailed(String msg);

    void onLoadSuccessed();

    void onLogImpression();

    void onClick();

    void onLeaveApp();

    void showFullScreen();

    void closeFullScreen();

    void onClose();
}
