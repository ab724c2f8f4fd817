/*
 * Prepares a CPA task's target app before the task goes on: it checks whether the package is
 * installed and, when it is installed with a last-update time different from the
 * "cpa_install_time" value in the start context, asks the system to uninstall it and waits for the
 * outcome. Progress goes to the TaskListener as StepStatus values, and each report is followed by
 * a runStep gate that can end execute early. saveState and loadState keep the record and step in
 * the start context, and isValidInput and isStateValid apply the same install-time test.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.PackageUtils;

/**
 * 检查APP安装.
 *
 */
public class AppCheckAction extends BaseTask<TaskInfoHolder, TaskRecord> {


    // 步骤配置，重新启动后
    private int step;

    /**
     * 每次重新开始前，都要状态快照
     */
    @Override
    protected void saveState(@NonNull Task task, @NonNull TaskInfoHolder input, TaskRecord output, boolean done) {
        // Record and step are written in one edit, so they are committed together; the record is
        // keyed by getName(), which loadState reads back.
        getStartContext().edit()
                .putObject(getName(), output)
                .putInt(KEY_STEP, step)
                .commit();
    }

    @Override
    protected TaskRecord loadState(@NonNull Task task, TaskInfoHolder input) {
        // Step defaults to 0 when nothing was saved; a null record returned here is replaced with
        // a fresh TaskRecord in execute.
        step = getStartContext().getInt(KEY_STEP, 0);
        return (TaskRecord) getStartContext().getObject(getName(), null);
    }

    @Override
    protected boolean isValidInput(@Nullable TaskInfoHolder input, @Nullable TaskRecord output) {
        // An installed target passes only if its lastUpdateTime still equals the saved
        // "cpa_install_time"; a target that is not installed passes this term, provided the base
        // check passes and input is non-null.
        return super.isValidInput(input, output)
                && input != null
                && (!PackageUtils.isPackageInstalled(input.getTaskInfo().getPackageName())
                || getStartContext().getLong("cpa_install_time", -1) == getLastUpdateTime(input.getTaskInfo().getPackageName()));
    }

    @Override
    protected TaskRecord execute(@Nullable TaskInfoHolder input
            , @Nullable TaskRecord output
            , @NonNull Task task
            , @NonNull TaskListener<TaskInfoHolder, TaskRecord> listener) {
        if (input == null || input == null)
            return null;
        CpaTaskInfo taskInfo = input.getTaskInfo();
        if (output == null) {
            output = new TaskRecord();
        }
        // Task info is set on every run, including on a restored record, so the record follows the
        // current input.
        output.setTaskInfo(taskInfo);
        listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("正在检查任务软件的安装情况", CpaStepID.CHECK_TARGET_APP_INSTALL_CONDITION), isAsync());
        // When runStep returns false, execute stops and hands back the record as built so far; the
        // same pattern follows each status report below.
        if (!runStep(listener, task, input, output))
            return output;

        // Example: the target is installed with lastUpdateTime 5000 while the start context holds
        // 4000 (or nothing, read as -1), so the uninstall branch runs; with 5000 stored the app is
        // kept.
        if (PackageUtils.isPackageInstalled(taskInfo.getPackageName())
                && !isInstallTimeUnchanged(taskInfo.getPackageName(), output)) {
            listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("正在卸载已经存在的任务软件", CpaStepID.UNINSTALL_TARGET_APP), isAsync());
            if (!runStep(listener, task, input, output))
                return output;

            // False means the uninstall could not be started, the user came back to this app with
            // the package still present, or the task stopped while waiting.
            boolean isUninstallSuccess = waitForUninstall(taskInfo.getPackageName());
            if (!isUninstallSuccess) {
                listener.onStatusChange(task, input, output
                        , getInfo(), StepStatus.errorWithId("任务软件尚未卸载,任务终止", CpaStepID.ERROR), isAsync());
                if (!runStep(listener, task, input, output))
                    return output;
                // After the error report the record is returned whatever runStep answers, so the
                // final wait below is skipped.
                return output;
            } else {
                listener.onStatusChange(task, input, output, getInfo(), StepStatus.withId("卸载完成", CpaStepID.UNINSTALL_TARGET_APP_SUCCESS), isAsync());
                if (!runStep(listener, task, input, output))
                    return output;
            }
        }
        // Blocks until the host application's package is the top package again or the task stops.
        waitForCurrentPackage(ActivityTracker.getApplication().getPackageName());
        return output;
    }


    private static final String KEY_STEP = "cpa_key_step";

    @Override
    protected String getName() {
        return "AppCheckAction";
    }

    @Override
    protected boolean isStateValid(@Nullable TaskRecord output) {
        return output != null
                && output.getTaskInfo() != null
                && isTaskActive()
                && (!PackageUtils.isPackageInstalled(output.getTaskInfo().getPackageName())
                || isInstallTimeUnchanged(output.getTaskInfo().getPackageName(), output));
    }

    /**
     * When the target is not installed, getLastUpdateTime gives -1, which equals the default used
     * when "cpa_install_time" was never stored, so the times count as unchanged.
     */
    private boolean isInstallTimeUnchanged(String packageName, TaskRecord output) {
        if (output == null || packageName == null)
            return false;
        return getStartContext().getLong("cpa_install_time", -1) == getLastUpdateTime(packageName);
    }

    /**
     * Reads lastUpdateTime with no flags; -1 signals that the package is not installed.
     */
    private long getLastUpdateTime(String packageName) {
        try {
            PackageManager packageManager = ActivityTracker.getApplication().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            return info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    //等待卸载
    private boolean waitForUninstall(String packageName) {
        boolean hasStartUninstall = PackageUtils.uninstallPackage(packageName);
        if (!hasStartUninstall)
            return false;
        //等待delete dialog启动
        while (ActivityStack.isForeground() && isTaskActive()) {
            // wait(200) runs under this object's monitor, so a notify on this instance wakes the
            // loop early; an interrupt is only printed and polling goes on.
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        //等待卸载界面从后台切回前台(即用户选择了确定或取消)
        while (PackageUtils.isPackageInstalled(packageName) && isTaskActive()) {
            synchronized (this) {
                try {
                    // Returning to the foreground while the package is still installed is taken as
                    // the user cancelling the uninstall dialog.
                    if (ActivityStack.isForeground()) {
                        return false;
                    }
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Leaving the loop means the package is gone or the task stopped; this result tells the
        // two apart.
        return isTaskActive();
    }

    /**
     * packageName must be non-null, since equals is called on it; polling runs every 200 ms with
     * no limit other than the task stopping.
     */
    private void waitForCurrentPackage(String packageName) {
        //等待切换回当前应用
        while (!packageName.equals(PackageUtils.getTopPackageName()) && isTaskActive()) {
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
