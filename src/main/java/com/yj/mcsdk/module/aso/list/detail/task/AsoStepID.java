/*
 * Defines integer IDs for task progress statuses, handed out in declaration order from one shared
 * counter when the class initializes. CaptureStep sends them with its status messages through
 * StepStatus.withId and errorWithId. Each value comes from nextId, so moving, inserting or
 * removing a constant renumbers every constant after it. The values are not compile-time
 * constants, so they cannot be used as switch case labels.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.annotation.Keep;

import java.util.concurrent.atomic.AtomicInteger;

@Keep
public class AsoStepID {

    /**
     * Must stay declared above every constant, because static initializers run in textual order
     * and an earlier nextId call would find this field still null.
     */
    private static final AtomicInteger counter = new AtomicInteger(-1); // ERROR为-1，其余step id从0开始

    @Keep
    public static final int ERROR = nextId();
    @Keep
    public static final int REQUEST_USAGE = nextId(); // 请求查看使用情况权限
    @Keep
    public static final int REQUEST_USAGE_SUCCESS = nextId(); // 请求查看使用情权限成功
    @Keep
    public static final int REQUEST_FLOATING = nextId(); // 请求悬浮窗权限
    @Keep
    public static final int REQUEST_FLOATING_SUCCESS = nextId(); // 请求悬浮窗权限成功
    @Keep
    public static final int REQUEST_EXTERNAL_STORAGE = nextId(); // 请求 sd 卡读写权限
    @Keep
    public static final int REQUEST_EXTERNAL_STORAGE_SUCCESS = nextId(); // 请求 sd 卡读写权限成功
    /**
     * With ERROR at -1 and the permission statuses at 0 to 5, APPLY_TASK is 6, APPLY_TASK_SUCCESS
     * is 7 and PUSH_TASK_STATE_FAILURE is 8.
     */
    @Keep
    public static final int APPLY_TASK = nextId(); // 申请任务
    @Keep
    public static final int APPLY_TASK_SUCCESS = nextId(); // 申请任务成功
    @Keep
    public static final int PUSH_TASK_STATE_FAILURE = nextId(); // 状态更新失败

    /**
     * The target-app running statuses take 9 through 15, from CHECK_TARGET_APP_RUNNING_CONDITION
     * to APP_RUNNING_COMPLETE.
     */
    @Keep
    public static final int CHECK_TARGET_APP_RUNNING_CONDITION = nextId(); // 检查目标应用已经启动
    @Keep
    public static final int IS_IN_CURRENT = nextId(); // 当前应用没退出(app前后台切换)
    @Keep
    public static final int TARGET_APP_IS_RUNNING = nextId(); // 目标应用已经被启动
    @Keep
    public static final int START_PUSH_APP_RUNNING_STEP = nextId(); // 开始推送任务执行的阶段
    @Keep
    public static final int PUSH_APP_RUNNING_STEP_SUCCESS = nextId(); // 任务执行阶段已推送
    @Keep
    public static final int COUNT_APP_RUNNING_TIME = nextId(); // 正在计算任务执行时间
    @Keep
    public static final int APP_RUNNING_COMPLETE = nextId(); // 任务执行已完成

    /**
     * The app store statuses take 16 through 25.
     */
    @Keep
    public static final int CHECK_APP_STORE_INSTALL_CONDITION = nextId(); // 检查应用商店已经安装
    @Keep
    public static final int DOWNLOAD_APP_STORE = nextId(); // 正在下载应用商店
    @Keep
    public static final int DOWNLOAD_APP_STORE_SUCCESS = nextId(); // 应用商店下载完成
    @Keep
    public static final int START_INSTALL_APP_STORE = nextId(); // 正在安装应用商店
    @Keep
    public static final int INSTALL_APP_STORE_SUCCESS = nextId(); // 应用商店安装完成
    @Keep
    public static final int START_PUSH_APP_STORE_RUNNING = nextId(); // 开始推送应用商店运行状态
    @Keep
    public static final int PUSH_APP_STORE_RUNNING_SUCCESS = nextId(); // 已推送应用商店运行状态
    @Keep
    public static final int CHECK_APP_STORE_RUNNING_CONDITION = nextId(); // 检查应用商店已经启动
    @Keep
    public static final int LAUNCH_APP_STORE = nextId(); // 正在启动应用商店
    @Keep
    public static final int APP_STORE_RUNNING = nextId(); // 应用商店已经启动

    /**
     * The target-app install and uninstall statuses take 26 through 33.
     */
    @Keep
    public static final int CHECK_TARGET_APP_INSTALL_CONDITION = nextId(); // 检查目标应用已经安装
    @Keep
    public static final int TARGET_APP_INSTALLED = nextId(); // 目标应用已经安装
    @Keep
    public static final int START_PUSH_TARGET_APP_DOWNLOAD_STEP = nextId(); // 开始推送目标应用下载的阶段
    @Keep
    public static final int PUSH_TARGET_APP_DOWNLOAD_STEP_SUCCESS = nextId(); // 目标应用下载阶段已推送
    @Keep
    public static final int START_PUSH_TARGET_APP_INSTALLED = nextId(); // 开始推送目标应用安装的阶段
    @Keep
    public static final int PUSH_TARGET_APP_INSTALLED_SUCCESS = nextId(); // 目标应用安装的阶段已推送
    @Keep
    public static final int UNINSTALL_TARGET_APP = nextId(); // 准备卸载目标应用
    @Keep
    public static final int UNINSTALL_TARGET_APP_SUCCESS = nextId(); // 卸载目标应用成功

    /**
     * The capture and completion statuses take 34 through 47, so there are 49 IDs in all, counting
     * ERROR.
     */
    @Keep
    public static final int ENABLE_UPLOAD_CAPTURE = nextId(); // 启用上传截屏
    @Keep
    public static final int DISABLE_UPLOAD_CAPTURE = nextId(); // 不启用上传截屏
    @Keep
    public static final int COMPRESS_CAPTURE = nextId(); // 准备压缩上传截屏
    @Keep
    public static final int COMPRESS_CAPTURE_SUCCESS = nextId(); // 上传截屏压缩成功
    @Keep
    public static final int COMPRESS_CAPTURE_FAILURE = nextId(); // 上传截屏压缩失败
    @Keep
    public static final int START_PUSH_CAPTURE_STEP = nextId(); // 开始推送上传截屏阶段
    @Keep
    public static final int PUSH_CAPTURE_STEP_SUCCESS = nextId(); // 上传截屏阶段已推送
    @Keep
    public static final int PUSH_CAPTURE_STEP_FAILURE = nextId(); // 推送上传截屏阶段失败
    @Keep
    public static final int UPLOAD_CAPTURE_SUCCESS = nextId(); // 上传截屏成功
    @Keep
    public static final int UPLOAD_CAPTURE_FAILURE = nextId(); // 上传截屏失败
    @Keep
    public static final int START_PUSH_COMPLETE = nextId(); // 开始推送完成阶段
    @Keep
    public static final int PUSH_COMPLETE_SUCCESS = nextId(); // 完成阶段已推送成功
    @Keep
    public static final int PUSH_COMPLETE_FAILURE = nextId(); // 完成阶段推送失败
    @Keep
    public static final int DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE = nextId(); // 不需要截屏直接进入完成阶段

    /**
     * Only the static field initializers above call this; each call returns the current counter
     * value and then adds one.
     */
    private static int nextId() {
        return counter.getAndIncrement();
    }
}
