// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. Rewarded video callbacks;
// the boolean ones return whether the app handled the event itself.
package com.tz.sdk.coral.callback;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.core.ad.ADError;

import java.util.List;

public abstract class CoralVideoListener {
    public void onAdFailed(ADError error) {
    }

    public void onAdLoaded(List<CoralAD> ads) {
    }

    public boolean onVideoClosed(CoralAD ad, String params) {
        return false;
    }

    public boolean onVideoFinished(CoralAD ad, String params) {
        return false;
    }

    public boolean onAdClicked(CoralAD ad) {
        return false;
    }

    public boolean onAdShow(CoralAD ad) {
        return false;
    }

    public boolean onAppActivated(CoralAD ad, String appName, String appPackage) {
        return false;
    }

    public boolean onAppDownloaded(CoralAD ad, String appName, String appPackage) {
        return false;
    }

    public boolean onAppDownloading(CoralAD ad, String appPackage) {
        return false;
    }

    public boolean onAppInstalled(CoralAD ad, String appName, String appPackage) {
        return false;
    }
}
