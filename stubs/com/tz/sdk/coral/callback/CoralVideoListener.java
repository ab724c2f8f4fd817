// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. Rewarded video callbacks.
package com.tz.sdk.coral.callback;

import com.tz.sdk.coral.ad.CoralAD;

public abstract class CoralVideoListener extends CoralADListener {
    public boolean onVideoClosed(CoralAD ad, String params) {
        return false;
    }

    public boolean onVideoFinished(CoralAD ad, String params) {
        return false;
    }
}
