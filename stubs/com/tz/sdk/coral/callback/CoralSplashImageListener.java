// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. Image splash callbacks:
// ticks of the countdown (ms left), then times up.
package com.tz.sdk.coral.callback;

public abstract class CoralSplashImageListener extends CoralADListener {
    public void onAdTimeTick(long millisLeft) {
    }

    public boolean onAdTimesUp() {
        return false;
    }
}
