/*
 * Builds a CpaTaskHolder that pairs the task info from a TaskProgress with the AsoCaptureSource
 * given at construction. createResult and execute build the same holder, so a cached result and a
 * fresh run look alike. isValidInput requires an earlier result, an active task and async mode.
 * The result is saved under the stage name.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

public class CaptureConnectionAction extends BaseTask<TaskProgress, CpaTaskHolder> {

    /**
     * Fixed at construction; every holder built here points to this same source.
     */
    private AsoCaptureSource source;

    public CaptureConnectionAction(AsoCaptureSource source) {
        this.source = source;
    }

    @Override
    protected void onComplete(Task task, TaskProgress input, CpaTaskHolder result, boolean isSuccess) {
        getStartContext().edit().putObject(getName(), result).commit();
    }

    @Override
    protected String getName() {
        return "AppRunningCaptureConnectionAction";
    }

    @Override
    protected boolean isValidInput(TaskProgress taskProgress,CpaTaskHolder lastResult) {
        // The TaskProgress input is not checked; only an existing result and the run mode decide.
        return lastResult != null && isTaskActive() && isAsync();
    }

    @Override
    protected CpaTaskHolder createResult(Task task, TaskProgress input) {
        // A null input yields no cached result.
        if (input == null) {
            return null;
        }
        CpaTaskHolder holder = new CpaTaskHolder();
        holder.setTaskInfo(input.getTaskInfo());
        holder.setAsoTask(source);
        return holder;
    }

    @Override
    protected CpaTaskHolder execute(TaskProgress duration, CpaTaskHolder lastResult, Task self, TaskListener<TaskProgress, CpaTaskHolder> listener) {
        // A null input ends the stage with a null result.
        if (duration == null) {
            return null;
        }
        CpaTaskHolder holder = new CpaTaskHolder();
        holder.setTaskInfo(duration.getTaskInfo());
        holder.setAsoTask(source);
        return holder;
    }

    @Override
    protected boolean checkResult(CpaTaskHolder result) {
        // Any non-null holder is accepted while the task is active; its contents are not checked.
        return result != null && isTaskActive();
    }

}
