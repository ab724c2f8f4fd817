/*
 * Assigns each status code a number, in declaration order, from one shared counter that starts at
 * -1. ERROR gets -1, REQUEST_USAGE 0, APPLY_TASK 6, CHECK_TARGET_APP_RUNNING_CONDITION 10, and so
 * on up to PUSH_FAIL at 55, for 57 codes in all. The actions pass these values to StepStatus so
 * listeners can tell the steps apart. Inserting a code in the middle shifts the number of every
 * code declared after it.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

public class SignStepCode {

    /**
     * Must stay above the codes: static initializers run in textual order, and if it were declared
     * below them, nextCode would find it still null and class initialization would fail.
     */
    private static final AtomicInteger counter = new AtomicInteger(-1);


    /**
     * Returns the current value and then increments it, so the first caller gets -1.
     */
    private static int nextCode() {
        return counter.getAndIncrement();
    }

    /**
     * Because these values come from a method call, they are not compile-time constants: they
     * cannot serve as switch case labels and are read at run time rather than inlined.
     */
    @Keep
    public static final int ERROR = nextCode();

    @Keep
    public static final int REQUEST_USAGE = nextCode(); //申请usage状态码

    @Keep
    public static final int REQUEST_USAGE_SUCCESS = nextCode(); //usage状态码允许

    @Keep
    public static final int REQUEST_FLOATING = nextCode(); //浮窗权限状态码

    @Keep
    public static final int REQUEST_FLOATING_SUCCESS = nextCode(); //浮窗权限允许

    @Keep
    public static final int REQUEST_EXTERNAL_STORAGE = nextCode(); //文件读写权限状态码

    @Keep
    public static final int REQUEST_EXTERNAL_STORAGE_SUCCESS = nextCode(); //文件读写允许

    @Keep
    public static final int APPLY_TASK = nextCode(); //申请任务码

    @Keep
    public static final int APPLY_TASK_SUCCESS = nextCode(); //申请成功

    @Keep
    public static final int PUSH_TASK_STATE_FAILURE = nextCode(); //任务状态上报失败

    @Keep
    public static final int DOWNLOAD_TASK_STATE = nextCode(); //任务状态在下载

    @Keep
    public static final int CHECK_TARGET_APP_RUNNING_CONDITION = nextCode(); //检查任务软件是否处于当前栈

    @Keep
    public static final int IS_IN_CURRENT = nextCode(); //已返回当前应用

    @Keep
    public static final int TARGET_APP_IS_RUNNING = nextCode(); //任务软件已经打开

    @Keep
    public static final int START_PUSH_APP_RUNNING_STEP = nextCode(); //开始推送运行步骤

    @Keep
    public static final int PUSH_APP_RUNNING_STEP_SUCCESS = nextCode(); //推送运行步骤成功

    @Keep
    public static final int COUNT_APP_RUNNING_TIME = nextCode(); //计数运行时间

    @Keep
    public static final int APP_RUNNING_COMPLETE = nextCode(); //运行结束

    @Keep
    public static final int CHECK_APP_STORE_INSTALL_CONDITION = nextCode(); //检查验证软件安装状态

    @Keep
    public static final int DOWNLOAD_APP_STORE = nextCode(); //下载验证App状态

    @Keep
    public static final int DOWNLOAD_APP_STORE_SUCCESS = nextCode(); //下载验证App成功

    @Keep
    public static final int START_INSTALL_APP_STORE = nextCode(); //开始安装验证App

    @Keep
    public static final int START_INSTALL_APP = nextCode(); //开始安装App

    @Keep
    public static final int INSTALL_APP_STORE_SUCCESS = nextCode(); //验证App安装成功

    @Keep
    public static final int START_PUSH_APP_STORE_RUNNING = nextCode(); //开始推送验证App打开步骤

    @Keep
    public static final int PUSH_APP_STORE_RUNNING_SUCCESS = nextCode(); //推送验证App打开步骤成功

    @Keep
    public static final int CHECK_APP_STORE_RUNNING_CONDITION = nextCode(); //查验验证App打开状态

    @Keep
    public static final int LAUNCH_APP_STORE = nextCode(); //尝试启动App

    @Keep
    public static final int APP_STORE_RUNNING = nextCode(); //App已启动

    @Keep
    public static final int CHECK_TARGET_APP_INSTALL_CONDITION = nextCode(); //查验任务软件安装状态

    @Keep
    public static final int TARGET_APP_INSTALLED = nextCode(); //任务软件已安装

    @Keep
    public static final int START_PUSH_TARGET_APP_DOWNLOAD_STEP = nextCode(); //开始推送任务软件下载步骤

    @Keep
    public static final int PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS = nextCode(); //推送任务软件下载步骤成功

    @Keep
    public static final int START_PUSH_TARGET_APP_INSTALLED = nextCode(); //开始推送任务软件安装步骤

    @Keep
    public static final int PUSH_TARGET_APP_INSTALLED_SUCCESS = nextCode(); //推送任务软件安装步骤成功

    @Keep
    public static final int UNINSTALL_TARGET_APP = nextCode(); //卸载任务软件

    @Keep
    public static final int UNINSTALL_TARGET_APP_SUCCESS = nextCode(); //卸载任务软件成功

    @Keep
    public static final int ENABLE_UPLOAD_CAPTURE = nextCode(); //允许接受截图

    @Keep
    public static final int ENABLE_UPLOAD_INFORMATION = nextCode(); //允许状态上报

    @Keep
    public static final int DISABLE_UPLOAD_CAPTURE = nextCode(); //不允许接受截图

    @Keep
    public static final int COMPRESS_CAPTURE = nextCode(); //开始压缩图片

    @Keep
    public static final int COMPRESS_CAPTURE_SUCCESS = nextCode(); //压缩图片成功

    @Keep
    public static final int COMPRESS_CAPTURE_FAILURE = nextCode(); //压缩图片失败

    @Keep
    public static final int START_PUSH_CAPTURE_STEP = nextCode(); //开始推送截图步骤

    @Keep
    public static final int PUSH_CAPTURE_STEP_SUCCESS = nextCode(); //推送截图步骤成功

    @Keep
    public static final int PUSH_CAPTURE_STEP_FAILURE = nextCode(); //推送截图步骤失败

    @Keep
    public static final int UPLOAD_CAPTURE_SUCCESS = nextCode(); //上传图片成功

    @Keep
    public static final int UPLOAD_CAPTURE_FAILURE = nextCode(); //上传图片失败

    @Keep
    public static final int START_PUSH_COMPLETE = nextCode(); //开始推送上报信息步骤

    @Keep
    public static final int PUSH_COMPLETE_SUCCESS = nextCode(); //推送上报信息步骤成功

    @Keep
    public static final int PUSH_COMPLETE_FAILURE = nextCode(); //推送上报信息步骤失败

    @Keep
    public static final int DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE = nextCode(); //无需进入截图步骤 直接上报完成

    @Keep
    public static final int DISABLE_NULL_PHONE = nextCode(); //null手机号无法完成任务

    @Keep
    public static final int DISABLE_INCORRECT_PHONE = nextCode(); //非提交手机号无法完成任务

    @Keep
    public static final int DISABLE_NULL_IDENTITY = nextCode(); //null 实名认证无法完成任务

    @Keep
    public static final int DISABLE_INCORRECT_IDENTITY = nextCode(); //非提交实名认证无法完成任务

    /**
     * Last code, so it receives 55.
     */
    @Keep
    public static final int PUSH_FAIL = nextCode(); //任务上报失败

}
