/*
 * Guides the user through three grants in a fixed order: usage access, drawing over other apps,
 * and writing external storage. Each stage reports to the TaskListener and returns early when
 * runStep refuses or the task stops. Each grant opens a system screen or permission request, then
 * polls every 200 ms on the calling thread until the state changes, the app leaves and returns to
 * the foreground, or the task ends. Failing usage access stops the task, a failed overlay grant is
 * reported as ignored, and missing storage permission stops it. The step and result are kept in
 * the start context and the overlay flag in the end context.
 */
package com.yj.mcsdk.module.sign.detail.task;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.mcsdk.permission.PermissionResultCallback;
import com.yj.mcsdk.permission.PermissionManager;
import com.yj.mcsdk.permission.PermissionResult;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.DensityUtil;
import com.yj.mcsdk.util.PackageUtils;
import com.yj.mcsdk.manager.ActivityTracker;

import java.util.List;

/**
 * 说明：权限检查
 */


public class PermissionCheckAction extends BaseTask<SignTaskInfo, SignTaskState2> {
    /**
     * Static, so it is shared by every instance in the process; it is saved to the end context and
     * restored from it on all devices except Xiaomi.
     */
    private static boolean hasRequestedFloating = false;//防止多次透过权限类 弹出悬浮窗权限
    /**
     * Restored from "sign_key_step" with a default of 0, set to the display phase when
     * isEnabled(), and saved in saveState.
     */
    private int step;
    /**
     * Stays null until the permission callback fires, which lets requestExternalStorage stop
     * polling even when the user refused. Each request resets it.
     */
    private volatile Boolean externalStorageGranted = null;

    /**
     * 创建当前任务的执行结果
     *
     * @param task      当前任务
     * @param startData 任务开始所需要的数据
     * @return 返回当前需要的数据
     */
    @Override
    protected SignTaskState2 createResult(Task task, SignTaskInfo startData) {
        return restoreState(task, startData);
    }

    /**
     * 执行任务的入口
     *
     * @param startData  任务开始所需要的数据
     * @param endData    当前任务的执行结果
     * @param task       当前任务 可取到当前任务和相关参数
     * @param listenable 任务状态监听
     * @return 当前任务的执行结果
     */
    @Override
    protected SignTaskState2 execute(SignTaskInfo startData, SignTaskState2 endData, Task task, TaskListener<SignTaskInfo, SignTaskState2> listenable) {
        return checkPermissions(startData, endData, task, listenable);
    }

    /**
     * 任务执行完成时调用, 用来保存状态
     *
     * @param task    当前任务
     * @param preData 任务开始所需要的数据
     * @param endData 当前任务的执行结果
     * @param success 当前任务是否执行成功
     */
    @Override
    protected void onComplete(Task task, SignTaskInfo preData, SignTaskState2 endData, boolean success) {
        saveState(task, preData, endData, success);
    }

    /**
     * 验证当前任务的执行结果是否合法
     *
     * @param endData 当前任务的执行结果
     * @return true 或 false
     */
    @Override
    protected boolean checkResult(SignTaskState2 endData) {
        return isStateValid(endData);
    }

    @Override
    protected boolean isValidInput(SignTaskInfo startData, SignTaskState2 endData) {
        return canRunAction(startData, endData);
    }

    protected void saveState(Task task, SignTaskInfo preData, SignTaskState2 endData, boolean success) {
        // Three separate commits, all written whatever the value of success: the result under
        // getName() and the step in the start context, and the overlay flag in the end context.
        getStartContext().edit().putObject(getName(), endData).commit();
        getStartContext().edit().putInt("sign_key_step", step).commit();
        getEndContext().edit().putBoolean("sign_key_has_request_floating", hasRequestedFloating).commit();
    }

    protected SignTaskState2 restoreState(Task task, SignTaskInfo startData) {
        step = getStartContext().getInt("sign_key_step", 0);
        // On Xiaomi devices the saved flag is not read back, so only the static value from this
        // process counts.
        if (!DensityUtil.isXiaomi()) {
            hasRequestedFloating = getEndContext().getBoolean("sign_key_has_request_floating", false);
        }
        // Whatever is stored under this key must be a SignTaskState2 or null, or the cast throws
        // ClassCastException.
        return (SignTaskState2) getStartContext().getObject(getName(), null);
    }

    protected SignTaskState2 checkPermissions(SignTaskInfo preData, SignTaskState2 endData, Task task, TaskListener<SignTaskInfo, SignTaskState2> listenable) {
        if (preData == null) {
            return null;
        }
        // Checked before any state is created, so if it refuses, the endData passed in is returned
        // as is, possibly null.
        if (!runStep(listenable, task, preData, endData)) {
            return endData;
        }
        if (endData == null) {
            endData = new SignTaskState2();
        }

        {
            // Moves the step to the display phase only when isEnabled(); otherwise it keeps the
            // restored value.
            if (isEnabled())
                step = SignTaskPhase.display.value;
        }
        //第一步 申请权限步骤
        endData.setSignTaskInfo(preData);
        {
            if (!isTaskActive()) {
                return endData;
            }
            if (!runStep(listenable, task, preData, endData)) {
                return endData;
            }
            // The whole usage-access stage is skipped when the device is on API 19 or later and
            // already has the grant.
            if (!isUsageAccessSupported()) {
                listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.withId("\u6b63\u5728\u7533\u8bf7\u5e94\u7528\u67e5\u770b\u4f7f\u7528\u60c5\u51b5\u6743\u9650", SignStepCode.REQUEST_USAGE), isAsync());
                if (!runStep(listenable, task, preData, endData)) {
                    return endData;
                }
                // Blocks until the user comes back from the settings screen or the task stops.
                boolean usageGranted = requestUsageAccess();
                if (!isTaskActive()) {
                    return endData;
                }
                if (!runStep(listenable, task, preData, endData)) {
                    return endData;
                }
                // A failed grant ends the method with an error status, so the overlay and storage
                // stages never run.
                if (usageGranted) {
                    listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.withId("\u7533\u8bf7\u5e94\u7528\u67e5\u770b\u4f7f\u7528\u60c5\u51b5\u6743\u9650\u6210\u529f", SignStepCode.REQUEST_USAGE_SUCCESS), isAsync());
                    if (!runStep(listenable, task, preData, endData)) {
                        return endData;
                    }
                } else {
                    listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.errorWithId("\u5e94\u7528\u67e5\u770b\u4f7f\u7528\u60c5\u51b5\u6743\u9650\u7533\u8bf7\u5931\u8d25\uff0c\u4efb\u52a1\u505c\u6b62", SignStepCode.ERROR), isAsync());
                    //申请失败 退出
                    return endData;
                }
            }
        }
        {
            //第二步 申请悬浮窗权限
            if (!hasOverlayPermission()) {
                // Because the flag is static and persisted, the overlay screen is opened at most
                // once; after that this stage passes without asking again, even if the grant is
                // still missing.
                if (!hasRequestedFloating) {
                    listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.withId("\u6b63\u5728\u7533\u8bf7\u60ac\u6d6e\u7a97\u6743\u9650", SignStepCode.REQUEST_FLOATING), isAsync());
                    if (!runStep(listenable, task, preData, endData)) {
                        return endData;
                    }
                    requestOverlayPermission();
                    // Checked again after the trip to settings, because requestOverlayPermission
                    // reports nothing about the outcome.
                    boolean hasFloating = hasOverlayPermission();
                    if (hasFloating) {
                        listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.withId("\u7533\u8bf7\u60ac\u6d6e\u7a97\u6743\u9650\u6210\u529f", SignStepCode.REQUEST_FLOATING_SUCCESS), isAsync());
                    } else {
                        // 悬浮窗权限申请失败不终止任务
                        listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.errorIgnored("\u7533\u8bf7\u60ac\u6d6e\u7a97\u6743\u9650\u5931\u8d25", SignStepCode.ERROR), isAsync());
                    }
                }
            }
        }
        if (!runStep(listenable, task, preData, endData)) {
            return endData;
        }
        {
            //第三步 读写外存储权限步骤
            if (!PermissionManager.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
                listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.withId("\u6b63\u5728\u7533\u8bf7\u8bfb\u5199\u5916\u5b58\u50a8\u6743\u9650", SignStepCode.REQUEST_EXTERNAL_STORAGE), isAsync());
                if (!runStep(listenable, task, preData, endData)) {
                    return endData;
                }
                boolean externalStorageGranted = requestExternalStorage();
                // An error is reported only while the task is active, so stopping the task during
                // the request ends quietly.
                if (!externalStorageGranted) {
                    if (isTaskActive()) {
                        listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.errorWithId("\u6ca1\u6709\u5916\u5b58\u50a8\u8bfb\u5199\u6743\u9650,\u4efb\u52a1\u505c\u6b62", SignStepCode.ERROR), isAsync());
                    }
                    return endData;
                }
            }
            if (!isTaskActive()) {
                return endData;
            }
            // Sent both after a new grant and when the permission was already held.
            listenable.onStatusChange(task, preData, endData, getInfo(), StepStatus.withId("\u7533\u8bf7\u8bfb\u5199\u5916\u5b58\u50a8\u6743\u9650\u6210\u529f", SignStepCode.REQUEST_EXTERNAL_STORAGE_SUCCESS), isAsync());
            if (!runStep(listenable, task, preData, endData)) {
                return endData;
            }
        }
        return endData;
    }

    private boolean requestExternalStorage() {
        // Cleared before each request so that a callback from an earlier request cannot end this
        // polling loop.
        externalStorageGranted = null;
        PermissionManager.forCurrentActivity()
                .request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .setCallback(new PermissionResultCallback() {
                    @Override
                    public void onResults(List<PermissionResult> results) {
                        externalStorageGranted = true;
                    }
                });
        // The loop ends on a grant, on an inactive task, or once the callback has fired. For
        // example, if the user denies, the callback fires, the loop breaks, and the final check
        // returns false.
        while (!PermissionManager.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (isTaskActive() && externalStorageGranted == null) {
                synchronized (this) {
                    try {
                        this.wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                break;
            }
        }
        return PermissionManager.isGranted("android.permission.WRITE_EXTERNAL_STORAGE");
    }


    /**
     * Opens usage access settings and waits for the app to leave the foreground and return, then
     * checks the permission again. Returns false if no settings screen opens or the task stops
     * during either wait.
     */
    private boolean requestUsageAccess() {
        boolean isSupported = isUsageAccessSupported();
        if (!isSupported) {
            // Short-circuit order: if no settings screen can be opened, neither wait runs.
            // Otherwise it waits for the app to leave the foreground first, so that it does not
            // return at once before settings appears.
            if (openUsageAccessSettings() && waitUntilBackground()) {
                if (waitUntilForeground()) {
                    //需要判断是否设置成功
                    return isUsageAccessSupported() && isTaskActive();
                }
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * Polls every 200 ms with wait() on this object's monitor; an interrupt is printed and polling
     * goes on. Returns whether the task is still active.
     */
    private boolean waitUntilForeground() {
        while (!ActivityStack.isForeground()) {
            if (isTaskActive()) {
                synchronized (this) {
                    try {
                        this.wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                break;
            }
        }
        return isTaskActive();
    }

    /**
     * The mirror of waitUntilForeground: returns at once when the app is already in the
     * background, and returns false if the task stops.
     */
    private boolean waitUntilBackground() {
        while (ActivityStack.isForeground()) {
            if (isTaskActive()) {
                synchronized (this) {
                    try {
                        this.wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //任务已结束 无需等待 否则就堵在这里等待了
                break;
            }
        }
        return isTaskActive();
    }


    private void requestOverlayPermission() {
        // Keeps opening the overlay screen until one trip there and back succeeds, waiting 200 ms
        // between failed attempts, such as when there is no top activity. After a trip succeeds
        // the flag is true and the loop breaks, even if the grant is still missing.
        while (!hasOverlayPermission() && isTaskActive()) {
            if (!hasRequestedFloating) {
                hasRequestedFloating = openOverlaySettings();
                if (!hasRequestedFloating && isTaskActive()) {
                    synchronized (this) {
                        try {
                            this.wait(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * 获取准备运行的状态
     */
    protected boolean canRunAction(SignTaskInfo startData, SignTaskState2 endData) {
        // Adds the usage-access grant to the base class's input checks.
        return super.isValidInput(startData, endData) && isUsageAccessSupported();
    }

    protected boolean isStateValid(SignTaskState2 endData) {
        // The result counts as valid only while the usage grant is held and the task is active, so
        // losing the grant later makes the same result invalid.
        return endData != null && isUsageAccessSupported() && isTaskActive();
    }

    /**
     * 判断当前android sdk版本 是否支持并已获得[获取使用情况的权限]
     */
    private boolean isUsageAccessSupported() {
        // KITKAT is API 19; on earlier versions this is always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && PackageUtils.hasUsageStatsPermission();
    }

    /**
     * <br>功能简述: 跳转至系统设置页面申请使用情况权限
     */
    private boolean openUsageAccessSettings() {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null)
            return false;
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        PackageManager packageManager = ActivityTracker.getAppContext().getPackageManager();
        // Starting the activity only when something resolves the intent avoids
        // ActivityNotFoundException on devices with no usage-access screen.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // Completion is detected by the foreground polling in requestUsageAccess, not by the
            // activity result for this request code.
            topActivity.startActivityForResult(intent, 9527);
            return true;
        }
        return false;
    }

    /**
     * <br>功能简述: 是否有悬浮窗权限
     * @return 是否有权限
     */
    private boolean hasOverlayPermission() {
        // Below API 23 drawing over other apps needs no runtime grant, so this counts as granted.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(getAppContext());
    }

    /**
     * <br>功能简述: 跳转至指定应用的 悬浮窗权限申请页
     * <br>注意: 需要通过intent传入对应包名。
     */
    private boolean openOverlaySettings() {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null)
            return false;
        PackageManager packageManager = topActivity.getPackageManager();
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The package URI opens the overlay entry for this app's own package and not the
            // general list.
            intent.setData(Uri.parse("package:" + topActivity.getPackageName()));
            topActivity.startActivityForResult(intent, 9526);
            // Returns true after the app leaves and comes back while the task is active; this does
            // not mean the grant was made.
            if (waitUntilBackground()) {
                if (waitUntilForeground()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected String getName() {
        // Used as the key for the result stored in saveState and read in restoreState; changing it
        // orphans saved results.
        return "PermissionCheckAction";
    }
}
