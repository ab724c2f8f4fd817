/*
 * Builds a CpaTaskHolder from the input's task info and the capture source given to the
 * constructor. loadState and execute build the same holder, so a resumed run gets the same result,
 * and null input yields null in both.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

public class CaptureConnectionTask extends BaseTask<TaskInfoHolder, CpaTaskHolder> {

    private AsoCaptureSource asoTask;

    @Override
    protected CpaTaskHolder loadState(Task task, TaskInfoHolder input) {
        if (input == null) {
            return null;
        }
        CpaTaskHolder holder = new CpaTaskHolder();
        holder.setTaskInfo(input.getTaskInfo());
        holder.setAsoTask(asoTask);
        return holder;
    }

    @Override
    protected CpaTaskHolder execute(TaskInfoHolder input, CpaTaskHolder extra, Task task, TaskListener<TaskInfoHolder, CpaTaskHolder> listener) {
        if (input == null) {
            return null;
        }
        CpaTaskHolder holder = new CpaTaskHolder();
        holder.setTaskInfo(input.getTaskInfo());
        holder.setAsoTask(asoTask);
        return holder;
    }

    @Override
    protected boolean isRunComplete(CpaTaskHolder input) {
        return input != null && isTaskActive();
    }

    @Override
    protected boolean isComplete(TaskInfoHolder input, CpaTaskHolder extra) {
        // Completion also requires an async run, so a synchronous run never counts as complete at
        // this check.
        return extra != null && isTaskActive() && isAsync();
    }

    @Override
    protected void saveState(Task task, TaskInfoHolder input, CpaTaskHolder result, boolean finished) {
        // The holder is stored under getName() in the start context.
        getStartContext().editor().putObject(getName(), result).commit();
    }

    public CaptureConnectionTask(AsoCaptureSource asoTask) {
        this.asoTask = asoTask;
    }

    @Override
    protected String getName() {
        return "AppRunningCaptureConnectionAction1";
    }
}
