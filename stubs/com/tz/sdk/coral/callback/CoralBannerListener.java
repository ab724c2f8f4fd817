// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. Banner callbacks.
package com.tz.sdk.coral.callback;

import android.view.View;

public abstract class CoralBannerListener extends CoralADListener {
    public void onAdLoaded(View view) {
    }

    public void onAdClosed() {
    }
}
