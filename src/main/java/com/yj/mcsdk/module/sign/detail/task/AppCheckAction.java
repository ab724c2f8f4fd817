/*
 * Checks that the target app is either not installed or still carries the same last-update time as
 * the value stored under INSTALL_TIME_KEY, and produces a SignTaskState from an ApplyTaskState.
 * execute reports a check status. If a copy with a different time is installed, it requests an
 * uninstall and polls until the package is gone, then reports success or an error. Finally it
 * blocks until the host app is back on top. canRun and isFinished use the same
 * installed-or-matching test, and each status report is followed by a runStep gate that ends
 * execute early when it returns false.
 */
package com.yj.mcsdk.module.sign.detail.task;

import android.content.pm.PackageManager;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.PackageUtils;

public class AppCheckAction extends BaseTask<ApplyTaskState, SignTaskState> {
    /**
     * Only read from STEP_KEY in loadState and written back in saveState; this class never changes
     * it, so the shared phase number passes through unchanged.
     */
    private int currentPhase;

    @Override
    protected String getName() {
        return "AppCheckAction";
    }

    @Override
    protected void saveState(Task taskReq, ApplyTaskState input, SignTaskState stepState, boolean isLast) {
        getStartContext().editor().putObject(getName(), stepState).putInt(SignPrefKeys.STEP_KEY, currentPhase).commit();
    }

    @Override
    protected SignTaskState loadState(Task taskReq, ApplyTaskState input) {
        currentPhase = getStartContext().getInt(SignPrefKeys.STEP_KEY, 0);
        return (SignTaskState) getStartContext().getObject(getName(), null);
    }

    @Override
    protected boolean canRun(ApplyTaskState input, SignTaskState stepState) {
        // Example: package absent gives true whatever is stored; installed with lastUpdateTime
        // 5000 and 5000 stored gives true; installed with nothing stored compares -1 against 5000
        // and gives false.
        return super.canRun(input, stepState) && input != null && (!PackageUtils.isPackageInstalled(input.getTaskInfo().getSignInApkPackageName()) || getStartContext().getLong(SignPrefKeys.INSTALL_TIME_KEY, -1) == getInstallTime(input.getTaskInfo().getSignInApkPackageName()));
    }

    @Override
    protected SignTaskState execute(ApplyTaskState input, SignTaskState state, Task taskReq, TaskListener<ApplyTaskState, SignTaskState> listener) {
        if (input == null) {
            return null;
        }
        SignTaskInfo taskInfo = input.getTaskInfo();
        // A resumed run keeps the state loaded by loadState; only a first run starts from a fresh
        // one.
        if (state == null) {
            state = new SignTaskState();
        }
        state.setTaskInfo(taskInfo);


        listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId("正在检查任务软件的安装情况", SignStepCode.CHECK_TARGET_APP_INSTALL_CONDITION), isAsync());
        if (!runStep(listener, taskReq, input, state)) {
            return state;
        }
        // Only a copy whose install time differs from the recorded one is removed; a matching copy
        // is kept and the uninstall branch is skipped.
        if (PackageUtils.isPackageInstalled(taskInfo.getSignInApkPackageName()) && !isInstallTimeMatch(taskInfo.getSignInApkPackageName(), state)) {
            listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId("正在卸载已经存在的任务软件", SignStepCode.UNINSTALL_TARGET_APP), isAsync());
            if (!runStep(listener, taskReq, input, state)) {
                return state;
            }
            // False here covers a refused uninstall request, the host returning to the front while
            // the package is still present, and the task stopping.
            if (!waitForInstall(taskInfo.getSignInApkPackageName())) {
                listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.errorWithId("任务软件尚未卸载,任务终止", SignStepCode.ERROR), isAsync());
                // Both branches return the state, so the error status always ends execute.
                if (!runStep(listener, taskReq, input, state)) {
                    return state;
                }
                return state;
            }

            listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId("卸载完成", SignStepCode.UNINSTALL_TARGET_APP_SUCCESS), isAsync());
            if (!runStep(listener, taskReq, input, state)) {
                return state;
            }

        }
        // The host package is used, so execute does not return until the host app is the top
        // package again or the task stops.
        waitUntilCurrentApp(ActivityTracker.getApplication().getPackageName());
        return state;
    }

    @Override
    protected boolean isFinished(SignTaskState input) {
        return input != null && input.getTaskInfo() != null && isTaskActive() && (!PackageUtils.isPackageInstalled(input.getTaskInfo().getSignInApkPackageName()) || isInstallTimeMatch(input.getTaskInfo().getSignInApkPackageName(), input));
    }

    private boolean isInstallTimeMatch(String packageName, SignTaskState state) {
        if (state == null || packageName == null) {
            return false;
        }
        // A missing stored value and a package unknown to the package manager both give -1, so
        // they compare equal.
        long signInstallTime = getStartContext().getLong(SignPrefKeys.INSTALL_TIME_KEY, -1);
        long installTime = getInstallTime(packageName);
        return signInstallTime == installTime;
    }

    private long getInstallTime(String packageName) {
        try {
            // The package's lastUpdateTime is compared with the stored value, so a reinstalled or
            // updated copy no longer matches.
            return ActivityTracker.getApplication().getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    // Requests the uninstall and waits until the package is gone.
    private boolean waitForInstall(String packageName) {
        if (!PackageUtils.uninstallPackage(packageName)) {
            return false;
        }
        // First waits, in 200 ms steps, for the host to leave the foreground after the request;
        // without this the foreground check in the next loop would return false at once.
        while (ActivityStack.isForeground()
                && isTaskActive()
                ) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    // An interrupted wait is only printed; the loop re-checks its conditions and
                    // keeps waiting.
                    e.printStackTrace();
                }
            }
        }
        while (PackageUtils.isPackageInstalled(packageName)
                && isTaskActive()
                ) {
            synchronized (this) {
                try {
                    // The host coming back to the front while the package is still installed ends
                    // the wait with false.
                    if (ActivityStack.isForeground()) {
                        return false;
                    }
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Leaving because the task stopped yields false even when the package is already gone.
        return isTaskActive();
    }

    private void waitUntilCurrentApp(String currentPackage) {
        // Polls every 200 ms and also stops when the task is no longer active.
        while (!currentPackage.equals(PackageUtils.getTopPackageName())
                && isTaskActive()
                ) {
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
