/*
 * Records that a task has been applied for, turning a SignTaskState2 into an ApplyTaskState that
 * carries the task info. execute copies the task info into the state and reports "applying", then
 * sets the shared phase to apply. It then reports success, checking runStep after each report so a
 * false result stops it early. canRun always returns false, and isFinished accepts any state that
 * already holds task info. saveState writes currentPhase under STEP_KEY, so the apply value set
 * here reaches that key when the state is saved.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

public class SignTaskApplyAction extends BaseTask<SignTaskState2, ApplyTaskState> {
    /**
     * Shared phase restored in loadState; execute raises it to apply (2).
     */
    private int currentPhase;

    @Override
    protected String getName() {
        return "SignTaskApplyAction";
    }

    @Override
    protected void saveState(Task taskReq, SignTaskState2 input, ApplyTaskState stepState, boolean isLast) {
        getStartContext().editor().putObject(getName(), stepState).putInt(SignPrefKeys.STEP_KEY, currentPhase).commit();
    }

    @Override
    protected ApplyTaskState loadState(Task taskReq, SignTaskState2 input) {
        currentPhase = getStartContext().getInt(SignPrefKeys.STEP_KEY, 0);
        return (ApplyTaskState) getStartContext().getObject(getName(), null);
    }

    @Override
    protected boolean canRun(SignTaskState2 input, ApplyTaskState stepState) {
        // Returns false for every input and state.
        return false;
    }

    @Override
    protected boolean isFinished(ApplyTaskState stepState) {
        return stepState != null && stepState.getTaskInfo() != null;
    }

    @Override
    protected ApplyTaskState execute(SignTaskState2 input, ApplyTaskState stepState, Task taskReq, TaskListener<SignTaskState2, ApplyTaskState> listener) {
        if (input == null || input.getSignTaskInfo() == null) {
            return null;
        }
        // This gate runs before a state exists, so a false result can return null.
        if (!runStep(listener, taskReq, input, stepState)) {
            return stepState;
        }
        SignTaskInfo taskInfo = input.getSignTaskInfo();
        if (taskInfo == null) {
            return null;
        }
        if (stepState == null) {
            stepState = new ApplyTaskState();
        }
        stepState.setTaskInfo(taskInfo);
        listener.onStatusChange(taskReq, input, stepState, getInfo(), StepStatus.withId("任务申请中......", SignStepCode.APPLY_TASK), isAsync());
        if (!runStep(listener, taskReq, input, stepState)) {
            return stepState;
        }

        // Set only after the "applying" report has passed its runStep gate.
        currentPhase = SignTaskPhase.apply.value;
        listener.onStatusChange(taskReq, input, stepState, getInfo(), StepStatus.withId("继续任务", SignStepCode.APPLY_TASK_SUCCESS), isAsync());
        if (!runStep(listener, taskReq, input, stepState)) {
            return stepState;
        }
        return stepState;
    }

}
