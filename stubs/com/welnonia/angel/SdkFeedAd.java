// Stand-in for the "angel" ad SDK (com.welnonia.angel): no registry serves the SDK. A feed ad, which may carry a video.
package com.welnonia.angel;

import android.view.View;

public interface SdkFeedAd extends NativeAd {
    interface VideoAdListener {
        void onVideoLoad(SdkFeedAd ad);

        void onVideoError(int what, int extra);

        void onVideoAdStartPlay(SdkFeedAd ad);

        void onVideoAdPaused(SdkFeedAd ad);

        void onVideoAdContinuePlay(SdkFeedAd ad);
    }

    void setVideoAdListener(VideoAdListener listener);

    View getAdView(boolean enterDetail, boolean autoPlay);
}
