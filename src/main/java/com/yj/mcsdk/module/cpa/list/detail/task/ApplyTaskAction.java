/*
 * Runs the apply stage of a CPA task. It takes the task info from the permission check, reports
 * the apply step to the server and hands the info on in a TaskInfoHolder for the install stage.
 * The step and the result are saved in the start context; "cpa_key_step" is the same key the
 * install stage uses, so both stages share one stored progress value. Status changes use AsoStepID
 * ids.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.module.aso.list.detail.task.AsoStepID;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskRunState;

public class ApplyTaskAction extends BaseTask<PermissionCheckState,TaskInfoHolder> {

    /**
     * Read from "cpa_key_step" in createResult and advanced by TaskPusher.pushStep.
     */
    private int currentStep;

    @Override
    protected void onComplete(Task task, PermissionCheckState input, TaskInfoHolder result, boolean isSuccess) {
        // Written whatever the value of isSuccess, so a failed run still saves its holder and
        // step.
        getStartContext().edit().putObject(getName(), result).putInt("cpa_key_step", currentStep).commit();
    }

    @Override
    protected TaskInfoHolder createResult(Task task, PermissionCheckState input) {
        currentStep = getStartContext().getInt("cpa_key_step", 0);
        return (TaskInfoHolder) getStartContext().getObject(getName(), null);
    }

    @Override
    protected String getName() {
        return "CpaTaskApplyAction";
    }

    @Override
    protected boolean isValidInput(PermissionCheckState permissionCheckState, TaskInfoHolder taskInfoHolder) {
        if(permissionCheckState == null || permissionCheckState.getTaskInfo() == null){
            return false;
        }
        return super.isValidInput(permissionCheckState, taskInfoHolder) && currentStep > TaskStep.apply.value;
    }

    @Override
    protected TaskInfoHolder execute(PermissionCheckState input, TaskInfoHolder taskInfoHolder, Task task, TaskListener<PermissionCheckState, TaskInfoHolder> listener) {
        if (input == null || input.getTaskInfo() == null) {
            return null;
        }
        if(!runStep(listener,task,input,taskInfoHolder)){
            return taskInfoHolder;
        }

        CpaTaskInfo data = input.getTaskInfo();
        if (data == null) {
            return null;
        }
        // A fresh holder is made when nothing was cached; the task info is always replaced by the
        // input's.
        if(taskInfoHolder == null){
            taskInfoHolder = new TaskInfoHolder();
        }
        taskInfoHolder.setTaskInfo(data);

        listener.onStatusChange(task, input, taskInfoHolder, getInfo(), StepStatus.withId("任务申请中......", AsoStepID.APPLY_TASK), isAsync());
        if (runStep(listener, task, input, taskInfoHolder)) {
            // Contacts the server only when the effective step is below apply (2). Otherwise the
            // step is kept and the push counts as successful.
            currentStep = TaskPusher.pushStep(task, data, currentStep, TaskStep.apply);
            if (TaskPusher.isPushSuccess()) {
                listener.onStatusChange(task, input, taskInfoHolder, getInfo(), StepStatus.withId("继续任务", AsoStepID.APPLY_TASK_SUCCESS), isAsync());
            } else {
                // A failed push is only reported; execution goes on and the holder is returned
                // like on success, with the step reset to display (1) when the server rejected it.
                listener.onStatusChange(task, input, taskInfoHolder, getInfo(), StepStatus.errorWithId("申请任务失败", AsoStepID.PUSH_TASK_STATE_FAILURE), isAsync());
            }
        } else {
            return taskInfoHolder;
        }

        if (runStep(listener, task, input, taskInfoHolder)) {

        } else {
            return taskInfoHolder;
        }

        return taskInfoHolder;
    }

    @Override
    public void onBegin(Task task, PermissionCheckState input, TaskInfoHolder cachedResult, TaskRunState result) {
        super.onBegin(task, input, cachedResult, result);
        // Cancels any request still running under the task-list URL tag before applying.
        HttpClientFactory.cancel((Object) ApiUrls.getTaskUrl());
    }

    @Override
    protected boolean checkResult(TaskInfoHolder result) {
        // Succeeds once the holder has task info and the step is at least apply (2).
        return result != null && result.getTaskInfo() != null && currentStep >= TaskStep.apply.value;
    }

}
