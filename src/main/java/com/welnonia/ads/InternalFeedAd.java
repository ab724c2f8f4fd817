package com.welnonia.ads;

/**
 * A feed ad as the SDK loads it, which may carry a video.
 */
public interface InternalFeedAd extends InternalNativeAd {
    interface FeedVideoListener {
        void onVideoLoad(InternalFeedAd ad);

        void onVideoError(int what, int extra);

        void onVideoAdStartPlay(InternalFeedAd ad);

        void onVideoAdPaused(InternalFeedAd ad);

        void onVideoAdContinuePlay(InternalFeedAd ad);
    }

    void setVideoListener(FeedVideoListener listener);
}
