/*
 * Read-only contract for one sign-in task as the sign list rows use it. Because it extends
 * Serializable, implementations must keep every field serializable.
 */
package com.yj.mcsdk.module.sign;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 签到任务对象的接口
 */
@Keep
public interface SignTaskInfo extends Serializable {
    @Keep
    int getId();

    @Keep
    String getTaskIcon();

    @Keep
    String getTaskName();

    @Keep
    int getInitialSteps();

    @Keep
    String getTaskIntroduce();

    @Keep
    String getSignInApkPackageName();

    @Keep
    String getSignInApkUrl();

    @Keep
    String getPackageSize();

    @Keep
    ArrayList<String> getCpaTaskSingInConfigs();

    /**
     * JSON text from which the list rows read the ShowReward value for the price label.
     */
    @Keep
    String getCurrentSignInConfig();
}
