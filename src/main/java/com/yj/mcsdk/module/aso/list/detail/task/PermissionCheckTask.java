/*
 * Checks three permissions in order: usage-stats access, drawing over other apps, and writing
 * external storage. For each missing one it opens the system settings screen or the runtime
 * dialog, then blocks the worker thread with 200 ms polls until the user returns or the task
 * stops. Each stage is sent to the listener as a StepStatus and followed by runStep; a false
 * runStep ends execute with the current state. Lacking usage access or storage stops the task with
 * an error status, while an overlay failure is reported as an ignored error and the flow goes on.
 * The state, step and the static floatingRequested flag are saved and restored, so the overlay
 * screen is opened only once across runs.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.yj.mcsdk.permission.PermissionResultCallback;
import com.yj.mcsdk.permission.PermissionManager;
import com.yj.mcsdk.permission.PermissionResult;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.DensityUtil;
import com.yj.mcsdk.util.PackageUtils;

import java.util.List;

/**
 * 检查权限的任务
 *
 */
public class PermissionCheckTask extends BaseTask<AsoTaskInfo, PermissionState> {
    /**
     * Request codes passed to startActivityForResult when opening the overlay and usage-access
     * settings screens.
     */
    private static final int REQ_CODE_REQUEST_OVERLAY = 9526;
    private static final int REQ_CODE_REQUEST_USAGE = 9527;
    /**
     * Set from the request's current step when the task is enabled, then persisted; canRun
     * compares it with later requests.
     */
    private int step;
    /**
     * Null while a storage request is pending, true once its callback fires; volatile so the
     * polling thread sees the callback's write.
     */
    private volatile Boolean storageGranted = null;
    /**
     * Static, so every instance shares it; once true, the overlay screen is not opened again. It
     * is persisted in the end context rather than the start context.
     */
    private static boolean floatingRequested;

    @Override
    protected void saveState(Task startContext, AsoTaskInfo request, PermissionState state, boolean isRunning) {
        // Three separate edits and commits: state and step go to the start context, the overlay
        // flag to the end context.
        getStartContext().edit().putObject(getName(), state).commit();
        getStartContext().edit().putInt("aso_key_step", step).commit();
        getEndContext().edit().putBoolean("aso_key_has_request_floating", floatingRequested).commit();
    }

    @Override
    protected PermissionState loadState(Task startContext, AsoTaskInfo input) {
        step = getStartContext().getInt("aso_key_step", 0);
        // On devices where DensityUtil.isXiaomi() is true the saved flag is not read back, so the
        // flag keeps its in-memory value, which is false in a new process.
        if (!DensityUtil.isXiaomi()) {
            floatingRequested = getEndContext().getBoolean("aso_key_has_request_floating", false);
        }
        return (PermissionState) getStartContext().getObject(getName(), null);
    }

    @Override
    protected PermissionState execute(AsoTaskInfo request, PermissionState state, Task startContext, TaskListener<AsoTaskInfo, PermissionState> listener) {
        if (request == null) {
            return null;
        }
        // This first runStep runs before a state exists, so it may receive null.
        if (!runStep(listener, startContext, request, state)) {
            return state;
        }
        if (state == null) {
            state = new PermissionState();
        }
        // The step saved here feeds canRun's check that a request's step has not gone below it.
        if (isEnabled()) {
            step = request.getCurrentStep();
        }
        state.setTaskInfo(request);
        if (!isTaskActive()) {
            return state;
        }

        if (!runStep(listener, startContext, request, state)) {
            return state;
        }
        if (!hasUsageAccess()) {
            listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.withId("正在申请应用查看使用情况权限", AsoStepID.REQUEST_USAGE), isAsync());
            if (!runStep(listener, startContext, request, state)) {
                return state;
            }
            // Blocks through the whole settings round trip: open the screen, wait for the user to
            // leave and come back, then recheck access.
            boolean resultUsage = requestUsageAccess();
            if(!isTaskActive()){
                return state;
            }
            if (!runStep(listener, startContext, request, state)) {
                return  state;
            }
            if (!resultUsage) {
                listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.errorWithId("应用查看使用情况权限申请失败，任务停止", AsoStepID.ERROR), isAsync());
                return state;
            } else {
                listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.withId("申请应用查看使用情况权限成功", AsoStepID.REQUEST_USAGE_SUCCESS), isAsync());
                if (!runStep(listener, startContext, request, state)) {
                    return state;
                }
            }
        }

        // Skipped once the screen has been opened before, even if permission is still missing, so
        // the user is not sent there again.
        if (!hasOverlayPermission()&&!floatingRequested) {
            listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.withId("正在申请悬浮窗权限", AsoStepID.REQUEST_FLOATING), isAsync());
            if (!runStep(listener, startContext, request, state)) {
                return state;
            }
            // Loops until the settings screen has been opened and the user has returned, or until
            // the task stops.
            requestOverlayPermission();
            if(hasOverlayPermission()){
                listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.withId("申请悬浮窗权限成功", AsoStepID.REQUEST_FLOATING_SUCCESS), isAsync());
            }else {
                // errorIgnored marks the failure without ending execute; the storage check still
                // runs.
                listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.errorIgnored("申请悬浮窗权限失败", AsoStepID.ERROR), isAsync());
            }

        }
        if (!runStep(listener, startContext, request, state)) {
            return state;
        }
        if (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.withId("正在申请读写外存储权限", AsoStepID.REQUEST_EXTERNAL_STORAGE), isAsync());
            if (!runStep(listener, startContext, request, state)) {
                return state;
            }
            boolean result = requestStoragePermission();
            if (!result) {
                // When the wait ended because the task stopped, it returns without an error
                // status.
                if (isTaskActive()) {
                    listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.errorWithId("没有外存储读写权限,任务停止", AsoStepID.ERROR), isAsync());
                }
                 return state;
            }
        }
        if (!isTaskActive()) {
            return state;
        }
        // Also sent when storage was already granted and no request was made.
        listener.onStatusChange(startContext, request, state, getInfo(), StepStatus.withId("申请读写外存储权限成功", AsoStepID.REQUEST_EXTERNAL_STORAGE_SUCCESS), isAsync());
        if (!runStep(listener, startContext, request, state)) {
            return state;
        }
        return state;
    }

    @Override
    protected boolean canRun(AsoTaskInfo request, PermissionState state) {
        // Example: with step saved as 3 and the task enabled, a request whose current step is 2
        // cannot run. Without usage access it cannot run at all.
        return super.canRun(request, state)
                && hasUsageAccess()
                && !(isEnabled() && request.getCurrentStep() < step)
                ;
    }

    private boolean requestStoragePermission() {
        // Reset so the loop below waits for this request's callback rather than an earlier one.
        storageGranted = null;
        PermissionManager.forCurrentActivity()
                .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .addCallback(new PermissionResultCallback() {
                    @Override
                    public void onResults(List<PermissionResult> results) {
                        // Set on any result, denial included; the return value then rechecks the
                        // actual grant.
                        storageGranted = true;
                    }
                });
        // Ends on grant, task stop, callback, or interrupt; unlike the other loops here, an
        // interrupt restores the thread's interrupt flag and breaks out.
        while (!PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) && isTaskActive()&&storageGranted == null) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return PermissionManager.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean requestUsageAccess() {
        if (!hasUsageAccess()) {
            // The && chain short-circuits: if the screen cannot be opened or the task stops during
            // either wait, the later steps are skipped and false is returned.
            return openUsageAccessSettings()&&waitWhileForeground()&&waitUntilForeground()&&hasUsageAccess()&&isTaskActive();
        }
        return true;
    }

    private boolean waitUntilForeground() {
        while (!ActivityStack.isForeground() && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // False means the loop ended because the task stopped, not because this app came back.
        return isTaskActive();
    }

    private boolean waitWhileForeground() {
        // Waits for this app to leave the foreground, as it does once the settings screen is on
        // top.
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

    private void requestOverlayPermission() {
        // A false result from openOverlaySettings (no top activity or no settings screen) repeats
        // the attempt after 200 ms.
        while(!hasOverlayPermission()&&isTaskActive()&&!floatingRequested){
            // Becomes true only after the screen was opened and the user came back with the task
            // still active.
            floatingRequested = openOverlaySettings();
            if (!floatingRequested && isTaskActive()) {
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

    @Override
    protected String getName() {
        return "PermissionCheckAction";
    }

    @Override
    protected boolean isDone(PermissionState state) {
        return state != null
                && hasUsageAccess()
                && isTaskActive()
                ;
    }


    private boolean hasUsageAccess() {
        // Below KITKAT usage access counts as missing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && PackageUtils.hasUsageStatsPermission();
    }

    private boolean openUsageAccessSettings() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if(activity==null){
            return false;
        }
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // resolveActivity checks that some activity can handle the intent, so
        // startActivityForResult does not throw ActivityNotFoundException on devices without this
        // screen.
        final PackageManager packageManager = ActivityTracker.getAppContext().getPackageManager();
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivityForResult(intent, REQ_CODE_REQUEST_USAGE);
            return true;
        }
        return false;
    }

    private boolean hasOverlayPermission() {
        // Below M, drawing over other apps is granted at install time, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getAppContext());
    }

    private boolean openOverlaySettings() {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if(activity==null){
            return false;
        }
        final PackageManager packageManager = activity.getPackageManager();
        @SuppressLint("InlinedApi") final Intent intent = new Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            // The package: URI opens the overlay screen for this app rather than the list of all
            // apps.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, REQ_CODE_REQUEST_OVERLAY);
            // True only if the user left for the settings screen and came back while the task was
            // still active.
            return waitWhileForeground() && waitUntilForeground();
        } else {
            return false;
        }
    }

}
