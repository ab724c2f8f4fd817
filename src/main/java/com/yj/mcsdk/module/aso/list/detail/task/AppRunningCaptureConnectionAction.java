/*
 * Builds the step data for one capture step and saves it in the start context when the step
 * completes. Both createResult and execute return a new TaskStepData that holds the state's task
 * info and the capture source given to the constructor, or null when the state is null. Input is
 * accepted only when step data is present and the task is both active and asynchronous. A result
 * is accepted when it is non-null while the task is still active.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

public class AppRunningCaptureConnectionAction extends BaseTask<TaskState, TaskStepData> {
    /**
     * Set only by the constructor and copied into every TaskStepData this action builds.
     */
    private AsoCaptureSource stepType;

    public AppRunningCaptureConnectionAction(AsoCaptureSource stepType) {
        this.stepType = stepType;
    }

    @Override
    protected void onComplete(Task task, TaskState state, TaskStepData taskData, boolean isContinue) {
        // Stored under getName(), so each run overwrites the previous entry for this action;
        // isContinue does not change what is saved.
        getStartContext().edit().put(getName(), taskData).commit();
    }

    @Override
    protected boolean isValidInput(TaskState state, TaskStepData taskStepData) {
        // All three conditions must hold: with null step data, an inactive task or a synchronous
        // run, the input is rejected.
        if (taskStepData != null && isTaskActive() && isAsync()) {
            return true;
        }
        return false;
    }

    @Override
    protected TaskStepData createResult(Task task, TaskState state) {
        if (state == null) {
            return null;
        }
        TaskStepData newStepData = new TaskStepData();
        newStepData.setTaskInfo(state.getTaskInfo());
        newStepData.setStepType(stepType);
        return newStepData;
    }

    @Override
    protected TaskStepData execute(TaskState state, TaskStepData taskStepData, Task task, TaskListener<TaskState, TaskStepData> listener) {
        if (state == null) {
            return null;
        }
        TaskStepData newStepData = new TaskStepData();
        newStepData.setTaskInfo(state.getTaskInfo());
        newStepData.setStepType(stepType);
        return newStepData;
    }

    @Override
    protected boolean checkResult(TaskStepData taskStepData) {
        return taskStepData != null && isTaskActive();
    }

    @Override
    protected String getName() {
        return "AppRunningCaptureConnectionAction";
    }
}
