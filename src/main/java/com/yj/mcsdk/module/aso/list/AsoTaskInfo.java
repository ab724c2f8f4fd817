/*
 * Read-only view of one ASO task: app and market identity, price and remaining count, lock and
 * progress state, and the text lists for optimization, screenshot and comment steps. It extends
 * Serializable, so an instance can be put into a Bundle or Intent as a whole.
 */
package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public interface AsoTaskInfo extends Serializable {

    @Keep
    int getId();

    @Keep
    String getAppIcon();

    @Keep
    String getAppName();

    @Keep
    String getKeyword();

    @Keep
    String getAppMarketName();

    @Keep
    String getPriceDes();

    @Keep
    int getSurplusCount();

    @Keep
    Boolean isScreenshot();

    @Keep
    Boolean isUnderway();

    @Keep
    int getLockedTaskId();

    @Keep
    int getCurrentStep();

    @Keep
    String getAppSize();

    @Keep
    ArrayList<String> getOptimizationSteps();

    @Keep
    ArrayList<String> getOptimizationToasts();

    @Keep
    ArrayList<String> getScreenshotTips();

    @Keep
    ArrayList<String> getScreenshotSteps();

    @Keep
    ArrayList<String> getScreenshotSimples();

    @Keep
    ArrayList<String> getScreenshotToasts();

    @Keep
    String getMarketDownloadUrl();

    @Keep
    String getAppPkgName();

    @Keep
    String getMarketPkgName();

    @Keep
    long getTaskLockingTime();

    @Keep
    long getTaskDuration();

    @Keep
    String getCommentTitle();

    @Keep
    ArrayList<String> getCommentContentArr();

    @Keep
    Boolean isComment();

}
