/*
 * Checks whether the task's target app is installed and, when an installed copy's last-update time
 * differs from the stored "aso_install_time", uninstalls it before the task goes on. execute
 * reports each stage to the listener as a StepStatus and calls runStep after it; a false runStep
 * ends execute with the current snapshot. The snapshot and the step counter are kept in the start
 * context by saveState and read back by loadState under getName() and "aso_key_step". After the
 * check, execute blocks until this application's own package is in the foreground again.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.content.pm.PackageManager;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.PackageUtils;

/**
 * 任务软件安装检测
 *
 */
public class AppCheckTask extends BaseTask<TaskInfoHolder, TaskSnapshot> {
    /**
     * Written under "aso_key_step" by saveState and restored from it by loadState.
     */
    private int step;


    @Override
    protected void saveState(Task startContext, TaskInfoHolder request, TaskSnapshot result, boolean isRunning) {
        // Snapshot and step go into one edit with a single commit; the snapshot is keyed by
        // getName(), the same key loadState reads.
        getStartContext().edit().putObject(getName(), result)
                .putInt("aso_key_step", step)
                .commit();
    }

    @Override
    protected TaskSnapshot loadState(Task startContext, TaskInfoHolder input) {
        step = getStartContext().getInt("aso_key_step", 0);
        // Null when nothing was saved; execute then starts a fresh snapshot.
        return (TaskSnapshot) getStartContext().getObject(getName(), null);
    }

    @Override
    protected TaskSnapshot execute(TaskInfoHolder request, TaskSnapshot result, Task startContext, TaskListener<TaskInfoHolder, TaskSnapshot> listener) {
        // No task info means nothing to check: null is returned without any status, and isDone is
        // false for a null snapshot.
        if (request == null || request.getTaskInfo() == null) {
            return null;
        }
        AsoTaskInfo taskInfo = request.getTaskInfo();
        if (result == null) {
            result = new TaskSnapshot();
        }
        result.setTaskInfo(taskInfo);
        listener.onStatusChange(startContext, request, result, getInfo(), StepStatus.withId("正在检查任务软件的安装情况", AsoStepID.CHECK_TARGET_APP_INSTALL_CONDITION), isAsync());
        if (!runStep(listener, startContext, request, result)) {
            return result;
        }

        // Uninstall only when the app is installed and its update time differs from the stored
        // one. Example: stored 1000 and lastUpdateTime 1000 skips this block; lastUpdateTime 2000
        // uninstalls. With nothing stored, the default -1 never equals a real timestamp, so any
        // installed copy is removed.
        if (PackageUtils.isPackageInstalled(taskInfo.getAppPkgName())&&!isInstallTimeMatched(taskInfo.getAppPkgName(), result)) {
            listener.onStatusChange(startContext, request, result, getInfo(), StepStatus.withId("正在卸载已经存在的任务软件", AsoStepID.UNINSTALL_TARGET_APP), isAsync());
            if (!runStep(listener, startContext, request, result)) {
                return result;
            }
            // False when the uninstall could not be started, when this app came back to the
            // foreground while the package was still installed, or when the task stopped.
            boolean uninstalled = waitForUninstall(taskInfo.getAppPkgName());
            if(!uninstalled){
                listener.onStatusChange(startContext, request, result, getInfo(), StepStatus.errorWithId("任务软件尚未卸载,任务终止", AsoStepID.ERROR), isAsync());
                if (!runStep(listener, startContext, request, result)) {
                    return result;
                }
                return result;
            }
            listener.onStatusChange(startContext, request, result, getInfo(), StepStatus.withId("卸载完成, 点击继续", AsoStepID.UNINSTALL_TARGET_APP_SUCCESS), isAsync());
            if (!runStep(listener, startContext, request, result)) {
                return result;
            }
        }
        // Blocks until this app is on top, or until the task stops.
        waitForForegroundPackage(ActivityTracker.getApplication().getPackageName());
        return result;
    }

    private boolean isInstallTimeMatched(String appPkgName, TaskSnapshot result) {
        if (result == null || appPkgName == null) {
            return false;
        }
        // getLastUpdateTime gives -1 for a package that cannot be found.
        return getStartContext().getLong("aso_install_time",-1)==getLastUpdateTime(appPkgName);
    }

    @Override
    protected boolean isDone(TaskSnapshot result) {
        // Uses the same installed-and-mismatched test as execute, so the step counts as done only
        // when no mismatched copy is left.
        return result != null
                && result.getTaskInfo()!=null
                && isTaskActive()
                &&!(PackageUtils.isPackageInstalled(result.getTaskInfo().getAppPkgName())&&!isInstallTimeMatched(result.getTaskInfo().getAppPkgName(), result));
    }

    private void waitForForegroundPackage(String pkgName) {
        // Polls every 200 ms; an interrupt is printed and the loop keeps polling.
        while (!pkgName.equals(PackageUtils.getTopPackageName()) && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean waitForUninstall(String appPkgName) {
        // False means the uninstall request could not be started, so there is nothing to wait for.
        if(!PackageUtils.uninstallPackage(appPkgName)){
            return false;
        }
        // First waits for this app to leave the foreground, as it does while the uninstall dialog
        // covers it.
        while (ActivityStack.isForeground()&&isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        while (PackageUtils.isPackageInstalled(appPkgName) && isTaskActive()) {
            synchronized (this) {
                try {
                    // This app is back on top while the package is still installed, which means
                    // the dialog closed without removing it; that counts as failure.
                    if(ActivityStack.isForeground()){
                        return false;
                    }
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // False when the loops ended only because the task stopped.
        return isTaskActive();
    }

    private long getLastUpdateTime(String appPkgName) {
        try {
            // lastUpdateTime is in milliseconds since the epoch and is what gets compared with
            // "aso_install_time".
            return ActivityTracker.getApplication().getPackageManager().getPackageInfo(appPkgName,0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    @Override
    protected boolean canRun(TaskInfoHolder request, TaskSnapshot result) {
        return false;
    }

    @Override
    protected String getName() {
        return "AppCheckAction";
    }
}
