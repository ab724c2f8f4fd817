// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it.
// A loaded ad: playVideo shows, finishes (the reward) and closes through the load's listener.
package com.tz.sdk.coral.ad;

import android.os.Handler;
import android.os.Looper;

import com.tz.sdk.coral.callback.CoralADListener;
import com.tz.sdk.coral.callback.CoralVideoListener;

public class CoralAD {
    private final CoralADListener listener;

    public CoralAD(CoralADListener listener) {
        this.listener = listener;
    }

    public void playVideo() {
        final CoralVideoListener video = (CoralVideoListener) listener;
        video.onAdShow(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            video.onVideoFinished(this, null);
            video.onVideoClosed(this, null);
        });
    }
}
