/*
 * Task step that waits for the target app to come to the front, pushes the run-app phase through
 * TaskServiceHelper, and then counts one-second ticks while the target app is current until the
 * task duration is reached. The BaseTask hooks route into local helpers. createResult restores the
 * saved TaskState and phase, execute runs runAppTask, onComplete saves both back, and checkResult
 * and isValidInput compare the counted ticks and the stored phase with the duration and
 * TaskPhase.runApp. Progress and status go out through the TaskListener passed into execute.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import android.text.TextUtils;

import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.PackageUtils;

/**
 * 检查目标应用的运行状态并统计运行时长
 */

public class CaptureStep extends BaseTask<TaskResultInfo, TaskState> {

    /**
     * Holds the phase returned by the last TaskServiceHelper.pushStep call. It is restored from
     * and saved to the start context under "aso_key_step", defaults to 0, and is compared with
     * TaskPhase.runApp.value to decide completion.
     */
    private int currentStep;

    @Override
    protected String getName() {
        // This name is also the key for the TaskState stored in the start context, so changing it
        // leaves earlier saved state unreachable.
        return "AppTaskAction";
    }

    protected TaskState runAppTask(TaskResultInfo input, TaskState state, Task task, TaskListener<TaskResultInfo, TaskState> newListener) {

        // Missing input or task info yields null. Each runStep check below returns the current
        // state unchanged when runStep returns false, and at the first check that state may still
        // be null.
        if (input == null || input.getTaskInfo() == null) {
            return null;
        }

        AsoTaskInfo info;
        String appPkgName;
        boolean newState;

        if (!runStep(newListener, task, input, state)) return state;

        info = input.getTaskInfo();
        appPkgName = info.getAppPkgName();
        if (TextUtils.isEmpty(appPkgName)) return null;

        // Reuses a state restored by loadState, so its counted ticks carry over; a new state is
        // created only when nothing was saved.
        newState = state == null;
        if (newState) {
            state = new TaskState();
        }
        state.setTaskInfo(info);

        newListener.onStatusChange(task, input, state, getInfo(), StepStatus.withId(String.format("正在检查%s的运行状态", info.getAppName()), AsoStepID.CHECK_TARGET_APP_RUNNING_CONDITION), isAsync());

        if (!runStep(newListener, task, input, state)) return state;

        // Blocks until ActivityStack reports foreground or the target app is current, with no
        // timeout other than the task becoming inactive.
        waitForForeground(appPkgName);
        if (!isTaskActive()) return state;

        // This branch relaunches the target app and waits for it. When the branch is not taken,
        // the target app was already current.
        if (ActivityStack.isForeground()) {

            // 通知回到当前应用
            newListener.onStatusChange(task, input, state, getInfo(), StepStatus.withId("已返回当前应用", AsoStepID.IS_IN_CURRENT), isAsync());

            if (!runStep(newListener, task, input, state)) return state;

            if (!waitForAppStart(appPkgName)) return state;
        }


        newListener.onStatusChange(task, input, state, getInfo(), StepStatus.withId(String.format("%s已经打开", info.getAppName()), AsoStepID.TARGET_APP_IS_RUNNING), isAsync());

        if (!runStep(newListener, task, input, state)) return state;

        newListener.onStatusChange(task, input, state, getInfo(), StepStatus.withId("正在更新任务状态", AsoStepID.START_PUSH_APP_RUNNING_STEP), isAsync());

        // The returned phase replaces currentStep, so it is what saveState stores and what
        // isStepDone and isTimeReached compare with TaskPhase.runApp.value.
        currentStep = TaskServiceHelper.pushStep(task, info, currentStep, TaskPhase.runApp);
        if (TaskServiceHelper.isPushSuccess()) {
            newListener.onStatusChange(task, input, state, getInfo(), StepStatus.withId("状态更新成功", AsoStepID.PUSH_APP_RUNNING_STEP_SUCCESS), isAsync());

            if (!runStep(newListener, task, input, state)) return state;

            // The completion status goes out only when counting reached the duration with the task
            // still active. In every case execution goes on to the next runStep check.
            if (countRunningTime(appPkgName, state, input, task, newListener)) {
                newListener.onStatusChange(task, input, state, getInfo(), StepStatus.withId("运行任务已完成", AsoStepID.APP_RUNNING_COMPLETE), isAsync());
            }

            if (!runStep(newListener, task, input, state)) return state;

        } else {
            newListener.onStatusChange(task, input, state, getInfo(), StepStatus.errorWithId("状态更新失败", AsoStepID.PUSH_TASK_STATE_FAILURE), isAsync());
            if (!runStep(newListener, task, input, state)) return state;
        }
        return state;
    }

    /**
     * Launches the app, then polls every 200 ms. Returns isTaskActive once the app is current, and
     * false when the task stops or after 26 completed waits, about 5.2 seconds.
     */
    private boolean waitForAppStart(String appPkgName) {


        int count = 0;
        PackageUtils.launchApp(appPkgName);
        for (; ; ) {
            if (PackageUtils.isCurrentApp(appPkgName)) {
                return isTaskActive();
            }
            if (!isTaskActive()) {
                return false;
            }
            // wait needs this object's monitor and releases it while waiting, so a notify on this
            // object ends the wait early.
            synchronized (this) {
                try {
                    wait(200);
                    // An interrupted wait skips this increment, so interruptions do not count
                    // toward the limit.
                    count++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (count > 25) {
                    return false;
                }
            }
        }
    }

    private void waitForForeground(String appPkgName) {
        for (; ; ) {
            if (ActivityStack.isForeground() || PackageUtils.isCurrentApp(appPkgName)) {
                break;
            }
            if (!isTaskActive()) {
                break;
            }
            synchronized (this) {
                try {
                    wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each pass waits one second and adds one to the state's step only if the target app is
     * current, so only time spent in the target app counts. Example: a duration of 30 with a
     * restored step of 12 needs 18 more passes in which the target app is current. Returns false
     * when runStep returns false, otherwise whether the task is still active.
     */
    private boolean countRunningTime(String appPkgName, TaskState state, TaskResultInfo input, Task task, TaskListener<TaskResultInfo, TaskState> newListener) {
        boolean eventPushed = true;

        long executeTime = state.getTaskInfo().getTaskDuration();
        while (state.getStep() < executeTime) {
            if (!isTaskActive()) {
                break;
            }
            synchronized (this) {
                try {
                    wait(1000);
                    if (PackageUtils.isCurrentApp(appPkgName)) {
                        state.setStep(state.getStep() + 1);

                        newListener.onProgress(task, input, state, getInfo(), state.getStep(), executeTime, isAsync());
                        newListener.onStatusChange(task, input, state, getInfo(), StepStatus.withId("继续任务", AsoStepID.COUNT_APP_RUNNING_TIME), isAsync());
                        eventPushed = true;
                    } else if (ActivityStack.isForeground() && eventPushed) {
                        newListener.onStatusChange(task, input, state, getInfo(), StepStatus.withId(String.format("继续任务"), AsoStepID.COUNT_APP_RUNNING_TIME), isAsync());
                        eventPushed = false;
                    }
                    if (!runStep(newListener, task, input, state)) return false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return isTaskActive();
    }

    @Override
    protected TaskState createResult(Task task, TaskResultInfo input) {
        return loadState(task, input);
    }

    @Override
    protected TaskState execute(TaskResultInfo input, TaskState result, Task task, TaskListener<TaskResultInfo, TaskState> newListener) {
        return runAppTask(input, result, task, newListener);
    }

    @Override
    protected void onComplete(Task task, TaskResultInfo input, TaskState result, boolean exception) {
        saveState(task, input, result, exception);
    }

    @Override
    protected boolean checkResult(TaskState result) {
        return isTimeReached(result);
    }

    @Override
    protected boolean isValidInput(TaskResultInfo input, TaskState result) {
        return isStepDone(input, result);
    }

    protected TaskState loadState(Task task, TaskResultInfo input) {
        currentStep = getStartContext().getInt("aso_key_step", 0);
        return (TaskState) getStartContext().getObject(getName(), null);
    }

    protected void saveState(Task task, TaskResultInfo input, TaskState result, boolean exception) {
        getStartContext().edit()
                .putObject(getName(), result)
                .putInt("aso_key_step", currentStep)
                .commit();
    }

    protected boolean isStepDone(TaskResultInfo input, TaskState result) {
        if (input == null || input.getTaskInfo() == null
                || result == null) {
            return false;
        }
        long executeTime = input.getTaskInfo().getTaskDuration();
        // A negative duration never counts as done. A duration of 0 passes the time check at once,
        // which leaves the phase check and the BaseTask check.
        if (executeTime < 0) {
            return false;
        }
        return super.isValidInput(input, result)
                && result.getStep() >= executeTime
                && currentStep >= TaskPhase.runApp.value;
    }

    protected boolean isTimeReached(TaskState result) {
        if (result == null || result.getTaskInfo() == null) {
            return false;
        }
        long executeTime = result.getTaskInfo().getTaskDuration();
        if (executeTime < 0) {
            return false;
        }
        // Unlike isStepDone, this also needs the task to be active and skips the BaseTask input
        // check.
        return result.getStep() >= executeTime
                && isTaskActive()
                && currentStep >= TaskPhase.runApp.value;
    }
}
