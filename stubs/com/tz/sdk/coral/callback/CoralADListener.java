// Stand-in for the Coral ad SDK (com.tz.sdk): no registry serves it. The callbacks every Coral
// load reports through; the boolean ones return whether the app handled the event itself.
package com.tz.sdk.coral.callback;

import com.tz.sdk.coral.ad.CoralAD;
import com.tz.sdk.coral.task.RewardTask;
import com.tz.sdk.coral.task.TaskResult;
import com.tz.sdk.core.ad.ADError;

import java.util.List;

public abstract class CoralADListener {
    public void onAdFailed(ADError error) {
    }

    public void onAdLoaded(List<CoralAD> ads) {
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

    public boolean onTaskAvailable(RewardTask task) {
        return false;
    }

    public boolean onTaskNotAvailable(int code, ADError error) {
        return false;
    }

    public void onTaskSubmitFailed(RewardTask task, ADError error) {
    }

    public void onTaskSubmitSuccess(List<TaskResult> results) {
    }
}
