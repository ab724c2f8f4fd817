/*
 * Makes sure the permissions a CPA task needs are granted before it goes on, in a fixed order:
 * usage access, then the overlay permission, then external storage write. Usage access and storage
 * are required, so their failure reports an error and ends execute, while an overlay failure is
 * reported with errorIgnored and the flow continues. Each request opens a system settings screen
 * or starts a runtime request, then blocks in 200 ms polls until the app returns to the
 * foreground, the permission changes or the task stops. The step and the overlay-requested flag
 * are saved and restored across restarts.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yj.mcsdk.permission.PermissionResultCallback;
import com.yj.mcsdk.permission.PermissionManager;
import com.yj.mcsdk.permission.PermissionResult;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.DensityUtil;
import com.yj.mcsdk.util.PackageUtils;

import java.util.List;

/**
 * 检查并申请任务所需的权限.
 *
 */
public class PermissionCheckAction extends BaseTask<CpaTaskInfo, PermissionCheckState> {

    // 步骤配置，重新启动后
    private int step;
    // 权限申请回调是否已返回
    private volatile Boolean storagePermissionGranted = null;

    /**
     * 每次重新开始前，都要状态快照
     */
    @Override
    protected void saveState(@NonNull Task task, @NonNull CpaTaskInfo input, PermissionCheckState output, boolean done) {
        // Record and step go to the start context, while the overlay flag is written to the end
        // context, apart from the per-start state.
        getStartContext().edit()
                .putObject(getName(), output)
                .commit();
        getStartContext().edit()
                .putInt(KEY_STEP, step)
                .commit();
        getEndContext().edit()
                .putBoolean(KEY_HAS_REQUEST_FLOATING, floatingPermissionRequested)
                .commit();
    }

    @Override
    protected PermissionCheckState loadState(@NonNull Task task, CpaTaskInfo input) {
        step = getStartContext().getInt(KEY_STEP, 0);
        // The overlay flag is restored only when the DensityUtil device check returns false;
        // otherwise the static value already in memory is kept.
        if (!DensityUtil.isXiaomi()) {
            floatingPermissionRequested = getEndContext().getBoolean(KEY_HAS_REQUEST_FLOATING, false);
        }
        return (PermissionCheckState) getStartContext().getObject(getName(), null);
    }

    @Override
    protected PermissionCheckState execute(@Nullable CpaTaskInfo input
            , @Nullable PermissionCheckState output
            , @NonNull Task task
            , @NonNull TaskListener<CpaTaskInfo, PermissionCheckState> listener) {
        if (input == null) {
            return null;
        }
        // This first runStep call happens before output is created, so it may receive a null
        // state.
        if (!runStep(listener, task, input, output))
            return output;

        if (output == null) {
            output = new PermissionCheckState();
        }
        // With the task enabled, step follows the input's current step; isValidInput then rejects
        // a later input that is behind it, e.g. saved step 3 with current step 2.
        if (isEnabled()) {
            step = input.getCurrentStep();
        }
        output.setTaskInfo(input);

        if (!isTaskActive())
            return output;

        if (!runStep(listener, task, input, output))
            return output;

        // A failed usage access request reports an error and ends execute without reaching the
        // overlay or storage checks.
        if (!isUsageAccessSupported()) {
            listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("正在申请应用查看使用情况权限", CpaStepID.REQUEST_USAGE), isAsync());
            if (!runStep(listener, task, input, output))
                return output;

            boolean requestSuccess = requestUsageAccess();
            if (!isTaskActive())
                return output;
            if (!runStep(listener, task, input, output))
                return output;
            if (!requestSuccess) {
                listener.onStatusChange(task, input, output, getInfo(), StepStatus.errorWithId("应用查看使用情况权限申请失败，任务停止", CpaStepID.ERROR), isAsync());
                return output;
            } else {
                listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("申请应用查看使用情况权限成功", CpaStepID.REQUEST_USAGE_SUCCESS), isAsync());
                if (!runStep(listener, task, input, output))
                    return output;
            }
        }

        // The overlay is requested at most once while floatingPermissionRequested stays true, even
        // if the user did not grant it.
        if (!hasOverlayPermission() && !floatingPermissionRequested) {
            listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("正在申请悬浮窗权限", CpaStepID.REQUEST_FLOATING), isAsync());
            if (!runStep(listener, task, input, output))
                return output;

            // Blocks until the settings screen has been visited, the permission is held or the
            // task stops; the outcome is then read from hasOverlayPermission.
            requestOverlayPermission();
            if (hasOverlayPermission()) {
                listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("申请悬浮窗权限成功", CpaStepID.REQUEST_FLOATING_SUCCESS), isAsync());
            } else {
                // errorIgnored records the failure without stopping the flow, so storage is still
                // checked.
                listener.onStatusChange(task, input, output, getInfo(), StepStatus.errorIgnored("申请悬浮窗权限失败", CpaStepID.ERROR), isAsync());
            }
        }
        if (!runStep(listener, task, input, output))
            return output;

        //需要读写外存储权限
        if (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("正在申请读写外存储权限", CpaStepID.REQUEST_EXTERNAL_STORAGE), isAsync());
            if (!runStep(listener, task, input, output))
                return output;

            // A denied request ends execute; the error is reported only while the task is still
            // active, so a stopped task ends without one.
            if (!requestExternalStoragePermission()) {
                if (isTaskActive()) {
                    listener.onStatusChange(task, input, output, getInfo(), StepStatus.errorWithId("没有外存储读写权限,任务停止", CpaStepID.ERROR), isAsync());
                }
                return output;
            }
        }
        if (!isTaskActive())
            return output;
        // This success status is sent whether the permission was just granted or was already held.
        listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("申请读写外存储权限成功", CpaStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS), isAsync());
        if (!runStep(listener, task, input, output))
            return output;

        return output;
    }

    /**
     * 请求外存储权限
     */
    private boolean requestExternalStoragePermission() {
        // Resetting the flag before each request makes the wait below react only to this request's
        // callback.
        storagePermissionGranted = null;
        PermissionManager.forCurrentActivity()
                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .callback(new PermissionResultCallback() {
                    @Override
                    public void onResults(List<PermissionResult> results) {
                        // Set to true for any result, granted or not; it only signals that the
                        // request was answered.
                        storagePermissionGranted = true;
                    }
                });
        // The loop ends on grant, on task stop or once the callback fires; the return value comes
        // from the real grant check, so a denial yields false.
        while (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isTaskActive() && storagePermissionGranted == null) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 打开使用情况权限开关并等待权限验证通过
     *
     * @return 是否获取到权限
     */
    private boolean requestUsageAccess() {
        // True at once when usage access is already held; otherwise false if there is no top
        // activity or no activity resolves the usage access settings intent.
        boolean hasPermission = isUsageAccessSupported();
        if (!hasPermission) {
            Intent settingsIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            if (ActivityStack.getInstance().getTopActivity() == null
                    || ActivityTracker.getAppContext().getPackageManager().resolveActivity(settingsIntent, PackageManager.MATCH_DEFAULT_ONLY) == null)
                return false;
            openUsageAccessSettings();
            // First waits for the app to leave the foreground as settings opens, then for it to
            // come back; each wait returns false only if the task stopped.
            hasPermission = waitForUsageAccessRevoked();   //等待切换到系统应用设置界面
            if (!hasPermission)
                return false;

            hasPermission = waitForUsageAccess();    //等待切换回当前应用
            if (!hasPermission)
                return false;
            // The permission is read again after the user returns, since coming back does not mean
            // it was granted.
            return isUsageAccessSupported() && isTaskActive();
        }
        return true;
    }

    /**
     * Polls every 200 ms until ActivityStack reports the foreground, and returns whether the task
     * is still active; openOverlaySettings uses it too.
     */
    private boolean waitForUsageAccess() {
        //等待切换回当前应用
        while (!ActivityStack.isForeground() && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isTaskActive();
    }

    /**
     * Polls until ActivityStack no longer reports the foreground; shared by the usage access and
     * overlay flows.
     */
    private boolean waitForUsageAccessRevoked() {
        //等待切换到系统应用设置界面
        while (ActivityStack.isForeground() && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isTaskActive();
    }

    /**
     * 申请悬浮窗权限
     */
    private void requestOverlayPermission() {
        // A false result from openOverlaySettings (no top activity or no settings screen) retries
        // after 200 ms.
        while (!hasOverlayPermission() && isTaskActive() && !floatingPermissionRequested) {
            //尝试打开设置页面
            floatingPermissionRequested = openOverlaySettings();
            if (!floatingPermissionRequested && isTaskActive()) {
                synchronized (this) {
                    try {
                        wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static final String KEY_HAS_REQUEST_FLOATING = "cpa_key_has_request_floating";
    private static final String KEY_STEP = "cpa_key_step";

    /**
     * Static, so the flag is shared by every instance in the process and outlives a single run;
     * saveState also persists it.
     */
    private static boolean floatingPermissionRequested;

    @Override
    protected String getName() {
        return "PermissionCheckAction";
    }

    @Override
    protected boolean isValidInput(@Nullable CpaTaskInfo input, @Nullable PermissionCheckState output) {
        // Below KitKat usage access never counts as held, so input is rejected there; when
        // enabled, the input's current step must not be behind the saved step.
        return super.isValidInput(input, output)
                && isUsageAccessSupported()
                && (!isEnabled() || input.getCurrentStep() >= step);
    }

    @Override
    protected boolean isStateValid(PermissionCheckState output) {
        // Overlay and storage permissions are not rechecked here, only usage access and whether
        // the task is active.
        return (output != null)
                && isUsageAccessSupported()
                && isTaskActive();
    }

    private boolean isUsageAccessSupported() {
        // Both the SDK level and PackageUtils.hasUsageStatsPermission must pass, so this reports
        // the actual grant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && PackageUtils.hasUsageStatsPermission();
    }

    /**
     * 打开使用统计权限开关
     */
    private void openUsageAccessSettings() {
        // Nothing happens without a top activity, since the settings screen is started from it for
        // a result.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null)
            return;
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // The intent is started only if some activity resolves it. Otherwise nothing opens.
        if (ActivityTracker.getAppContext().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            topActivity.startActivityForResult(intent, 9527);
        }
    }

    //是否有悬浮窗权限
    private boolean hasOverlayPermission() {
        // 6.0才用这种方法申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 6.0 the overlay permission counts as held, so nothing is requested
            // there.
            return Settings.canDrawOverlays(getAppContext());
        }
        return true;
    }

    /**
     * True only after the overlay settings screen was opened, left and returned from while the
     * task stayed active; whether the user granted it is checked by the caller.
     */
    private boolean openOverlaySettings() {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) {
            return false;
        }
        PackageManager packageManager = topActivity.getPackageManager();
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The package: URI points the settings screen at the top activity's own package entry.
            intent.setData(Uri.parse("package:" + topActivity.getPackageName()));
            topActivity.startActivityForResult(intent, 9526);
            //等待切换到系统应用设置界面
            boolean hasPermission = waitForUsageAccessRevoked();
            if (!hasPermission)
                return false;

            //等待切换回当前应用
            hasPermission = waitForUsageAccess();
            if (!hasPermission)
                return false;
            return true;
        } else {
            return false;
        }
    }

}
