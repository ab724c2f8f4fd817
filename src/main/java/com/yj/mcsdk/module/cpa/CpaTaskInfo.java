/*
 * Describes one CPA task as shown in the list and detail screens: identity, icon, name, type,
 * price text, remaining count, sign-in data, the app package and activity to launch, and several
 * ordered lists of step texts and image addresses. The type extends Serializable, so any
 * implementation can be passed whole through serialization, and every member carries @Keep.
 */
package com.yj.mcsdk.module.cpa;

import com.yj.mcsdk.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Several flags are declared as boxed Boolean, and callers use them directly in if conditions, so
 * an implementation that returns null from these would throw on unboxing.
 */
@Keep
public interface CpaTaskInfo extends Serializable {

    // 任务ID
    @Keep
    int getId();

    // 任务图标
    @Keep
    String getTaskIcon();

    // 任务名称
    @Keep
    String getTaskName();

    // 任务类型
    @Keep
    int getTaskType();

    // 任务价格说明
    @Keep
    String getPriceDes();

    // 任务剩余量
    @Keep
    int getSurplusCount();

    // 任务是否进行中
    @Keep
    Boolean isUnderway();

    // 当前进行中的任务ID
    @Keep
    int getLockedTaskId();

    // 任务介绍
    @Keep
    String getTaskIntroduce();

    // 是否是签到任务
    @Keep
    Boolean isSignInTask();

    // 签到任务总奖励说明
    @Keep
    String getShowSignInTaskTotalPrice();

    // 提交截图提示
    @Keep
    String getSubmitScreenshotTips();

    // 需要启动的应用包名
    @Keep
    String getPackageName();

    // 任务时限
    @Keep
    int getTaskDuration();

    // 激活次数
    @Keep
    int getActivationTimes();

    // 任务初始步骤数
    @Keep
    int getInitialSteps();

    // CPA任务初始步骤
    @Keep
    ArrayList<String> getCpaTaskInitialSteps();

    // CPA任务自定义步骤
    @Keep
    ArrayList<String> getCpaTaskCustomSteps();

    // CPA任务补充步骤
    @Keep
    ArrayList<String> getCpaTaskSupplementSteps();

    // CPA任务提交身份信息
    @Keep
    ArrayList<String> getCpaTaskSubmitIdentities();

    // CPA任务提交步骤图示地址
    @Keep
    ArrayList<String> getCpaTaskSubmitStepsImageUrls();

    // 当前步骤
    @Keep
    int getCurrentStep();

    // 需要启动的应用Activity
    @Keep
    String getActivityName();

    // 是否需要启动应用Activity
    @Keep
    boolean isActivity();

    // 是否补充步骤
    @Keep
    Boolean isSupplementStep();

    // 是否提交身份
    @Keep
    Boolean isSubmitIdentity();

    // 是否提交截图
    @Keep
    Boolean isSubmitScreenshot();

}
