// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it.
// A loaded ad: playVideo shows, finishes (the reward) and closes through the load's listener.
package com.tz.sdk.coral.ad;

import android.os.Handler;
import android.os.Looper;

import com.tz.sdk.coral.callback.CoralVideoListener;

public class CoralAD {
    private final CoralVideoListener listener;

    public CoralAD(CoralVideoListener listener) {
        this.listener = listener;
    }

    public void playVideo() {
        listener.onAdShow(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoFinished(this, null);
            listener.onVideoClosed(this, null);
        });
    }
}
