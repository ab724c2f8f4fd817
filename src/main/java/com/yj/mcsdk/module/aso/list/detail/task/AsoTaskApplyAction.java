/*
 * Runs the apply phase of a task: it restores saved progress, reports the apply phase to the
 * server, and saves progress again. loadStep reads currentStep and the holder from the start
 * context, and applyTask reports status to the listener and pushes the apply phase through
 * TaskServiceHelper. saveStep then writes the holder and step back when the step completes. The
 * saved step value carries progress from one run to the next. Between stages applyTask calls
 * runStep and returns the holder early when runStep returns false.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskRunState;

public class AsoTaskApplyAction extends BaseTask<PermissionState, TaskInfoHolder> {

    /**
     * Progress value compared against TaskPhase values; it is restored by loadStep, replaced by
     * the return of pushStep and saved by saveStep.
     */
    private int currentStep;

    public AsoTaskApplyAction() {
    }

    @Override
    protected TaskInfoHolder createResult(Task task, PermissionState state) {
        return loadStep(task, state);
    }

    @Override
    protected TaskInfoHolder execute(PermissionState state, TaskInfoHolder result, Task task, TaskListener<PermissionState, TaskInfoHolder> listener) {
        return applyTask(state, result, task, listener);
    }

    @Override
    public void onBegin(Task task, PermissionState state, TaskInfoHolder result, TaskRunState taskOutcome) {
        // Delegates to finishTask, which runs the base onBegin first and then cancels pending
        // requests that carry the task URL tag.
        finishTask(task, state, result, taskOutcome);
    }

    @Override
    protected void onComplete(Task task, PermissionState state, TaskInfoHolder result, boolean isContinue) {
        saveStep(task, state, result, isContinue);
    }

    @Override
    protected boolean checkResult(TaskInfoHolder result) {
        return isApplyReady(result);
    }

    @Override
    protected boolean isValidInput(PermissionState state, TaskInfoHolder result) {
        return shouldApply(state, result);
    }

    protected void saveStep(Task task, PermissionState state, TaskInfoHolder result, boolean isContinue) {
        // The holder and the step are written in one edit, so a single commit persists both.
        getStartContext().edit().put(getName(), result).putInt("aso_key_step", currentStep).commit();
    }

    protected TaskInfoHolder loadStep(Task task, PermissionState state) {
        // Defaults to 0 when no step has been stored yet.
        currentStep = getStartContext().getInt("aso_key_step", 0);
        // Returns null when nothing is stored; applyTask then creates a new holder.
        return (TaskInfoHolder) getStartContext().get(getName(), null);
    }

    protected boolean shouldApply(PermissionState state, TaskInfoHolder holder) {
        if (state == null || state.getTaskInfo() == null) {
            return false;
        }
        // The base check must pass first, and the restored step must then be strictly above
        // TaskPhase.apply.value; an equal or lower step rejects the input.
        boolean shouldApply = super.isValidInput(state, holder);
        if (shouldApply) {
            if (currentStep > TaskPhase.apply.value) {
                shouldApply = true;
            } else {
                shouldApply = false;
            }
        }
        return shouldApply;
    }

    protected TaskInfoHolder applyTask(PermissionState state, TaskInfoHolder holder, Task task, TaskListener<PermissionState, TaskInfoHolder> listener) {
        if (state == null || state.getTaskInfo() == null) {
            return null;
        }
        if (!runStep(listener, task, state, holder)) {
            return holder;
        }
        AsoTaskInfo taskInfo = state.getTaskInfo();
        if (taskInfo == null) {
            return null;
        }
        // The holder is null on a first run, when loadStep found nothing stored.
        if (holder == null) {
            holder = new TaskInfoHolder();
        }
        holder.setTaskInfo(taskInfo);

        // Reports the in-progress status before the network push, so the listener sees it even if
        // runStep stops the step right after.
        listener.onStatusChange(task, state, holder, getInfo(), StepStatus.withId("任务申请中......", AsoStepID.APPLY_TASK), isAsync());

        if (!runStep(listener, task, state, holder)) {
            return holder;
        }
        // 上报申请步骤，成功时返回新的步骤值
        currentStep = TaskServiceHelper.pushStep(task, taskInfo, currentStep, TaskPhase.apply);
        // pushSuccess is a static flag that the pushStep call just above sets, so it must be read
        // straight after that call. A failure is still reported as a status, and the holder is
        // returned either way.
        if (TaskServiceHelper.isPushSuccess()) {
            listener.onStatusChange(task, state, holder, getInfo(), StepStatus.withId("申请任务成功", AsoStepID.APPLY_TASK_SUCCESS), isAsync());
        } else {
            listener.onStatusChange(task, state, holder, getInfo(), StepStatus.errorWithId("申请任务失败", AsoStepID.PUSH_TASK_STATE_FAILURE), isAsync());
        }
        if (!runStep(listener, task, state, holder)) {
            return holder;
        }
        return holder;
    }

    public void finishTask(Task task, PermissionState state, TaskInfoHolder holder, TaskRunState taskOutcome) {
        super.onBegin(task, state, holder, taskOutcome);
        // TaskServiceHelper tags its requests with this same URL, so this cancels any report still
        // in flight.
        HttpClientFactory.cancel((Object) ApiUrls.getTaskUrl());
    }

    @Override
    protected String getName() {
        return "AsoTaskApplyAction";
    }

    protected boolean isApplyReady(TaskInfoHolder taskInfo) {
        // Ready once the step reaches at least the apply value, which a successful push guarantees
        // because it sets currentStep to that value. After a failed push the step becomes the
        // display value, so readiness then depends on how display compares with apply.
        return taskInfo != null
                && taskInfo.getTaskInfo() != null
                && currentStep >= TaskPhase.apply.value;
    }
}
