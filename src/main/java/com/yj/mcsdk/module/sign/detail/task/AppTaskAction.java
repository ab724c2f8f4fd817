/*
 * Runs the target app for the number of seconds given by "TaskTimes" in the task's JSON sign-in
 * config, then reports the task through TaskApiClient. execute waits for the host or the target to
 * be in front, launches the target when the host is showing, and raises the shared phase to
 * runApp. It then counts one unit per second that the target is the current app and submits when
 * the count completes. runCount lives in the persisted AppTaskState, so a resumed run continues
 * from the saved count. canRun and isFinished accept the step once runCount has reached TaskTimes
 * and the phase is at least runApp.
 */
package com.yj.mcsdk.module.sign.detail.task;

import android.text.TextUtils;

import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.PackageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTaskAction extends BaseTask<TaskRecord, AppTaskState> {
    /**
     * Phase number shared under STEP_KEY: restored in loadState, set to runApp once the target is
     * open and to complete after a successful submit, and written back by saveState.
     */
    private int currentPhase;
    private int retryLimit;

    @Override
    protected String getName() {
        return "AppTaskAction";
    }

    @Override
    protected AppTaskState loadState(Task taskReq, TaskRecord taskRecord) {
        currentPhase = getStartContext().getInt(SignPrefKeys.STEP_KEY, 0);
        return (AppTaskState) getStartContext().getObject(getName(), null);
    }

    @Override
    protected void saveState(Task taskReq, TaskRecord taskRecord, AppTaskState stepState, boolean isLast) {
        getStartContext().editor().putObject(getName(), stepState).putInt(SignPrefKeys.STEP_KEY, currentPhase).commit();
    }

    @Override
    protected boolean canRun(TaskRecord task, AppTaskState state) {
        if (task == null || task.getSignTaskInfo() == null) {
            return false;
        }
        int taskCounts = 0;
        try {
            // A missing key or malformed config is only printed, leaving taskCounts at 0.
            taskCounts = new JSONObject(task.getSignTaskInfo().getCurrentSignInConfig()).getInt("TaskTimes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (state == null) {
            return false;
        }
        if (taskCounts < 0) {
            return false;
        }
        // Example: TaskTimes 60 with runCount 60 and phase 5 gives true; runCount 59 or phase 2
        // gives false.
        return super.canRun(task, state)
                && state.getRunCount() >= taskCounts
                && currentPhase >= SignTaskPhase.runApp.value;
    }

    @Override
    protected AppTaskState execute(final TaskRecord input, AppTaskState state, final Task taskReq, final TaskListener<TaskRecord, AppTaskState> listener) {
        if (input == null || input.getSignTaskInfo() == null) {
            return null;
        }
        // This gate runs before the state is created, so a false result can return a null state.
        if (!runStep(listener, taskReq, input, state)) {
            return state;
        }
        final SignTaskInfo task = input.getSignTaskInfo();
        final String apkPkg = task.getSignInApkPackageName();
        // An empty package name ends execute with null and no status report.
        if (TextUtils.isEmpty(apkPkg)) {
            return null;
        }
        if (state == null) {
            state = new AppTaskState();
        }
        state.setTaskInfo(task);
        listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId(String.format("正在检查%s的运行状态", task.getTaskName()), SignStepCode.CHECK_TARGET_APP_RUNNING_CONDITION), isAsync());
        if (!runStep(listener, taskReq, input, state)) {
            return state;
        }
        // Returns once the host is in the foreground, the target is already the current app, or
        // the task stops.
        waitUntilForeground(apkPkg);
        if (!isTaskActive()) {
            return state;
        }
        // Only when the host itself is in front is the target launched; if the target was already
        // current, this branch is skipped.
        if (ActivityStack.isForeground()) {
            listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId("已返回当前应用", SignStepCode.IS_IN_CURRENT), isAsync());
            if (!runStep(listener, taskReq, input, state)) {
                return state;
            }
            // A launch that never brings the target to the front ends execute without a further
            // status.
            if (!waitForAppStart(apkPkg)) {
                return state;
            }
        }
        listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId(String.format("%s已经打开", task.getTaskName()), SignStepCode.TARGET_APP_IS_RUNNING), isAsync());
        if (!runStep(listener, taskReq, input, state)) {
            return state;
        }
        // Set before counting, so a saved state already carries runApp and lets canRun and
        // isFinished accept a completed count on resume.
        currentPhase = SignTaskPhase.runApp.value;

        if (!runStep(listener, taskReq, input, state)) {
            return state;
        }
        // Submission happens only when counting ended with the task still active.
        final boolean success = countRunningTime(apkPkg, state, input, taskReq, listener);
        if (success) {
            submitTask(task.getId(), input, state, taskReq, listener);
        }
        if (!runStep(listener, taskReq, input, state)) {
            return state;
        }
        return state;
    }

    private void submitTask(Integer taskID, final TaskRecord input, final AppTaskState state, final Task taskReq, final TaskListener<TaskRecord, AppTaskState> listener) {
        // The task id is passed to cancelSignTask, and the outcome only arrives through the
        // onFinish callback.
        TaskApiClient.getInstance().cancelSignTask(taskID, new SDKManager.ApplySignTaskListener() {

            @Override
            public void onFinish(boolean success) {
                if (success) {
                    listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId("运行任务已完成", SignStepCode.APP_RUNNING_COMPLETE), isAsync());
                    // The phase becomes complete only on a successful report; a failure leaves it
                    // at runApp.
                    currentPhase = SignTaskPhase.complete.value;
                } else {
                    listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId("上报任务失败", SignStepCode.PUSH_FAIL), isAsync());
                }
            }
        });
    }

    private boolean waitForAppStart(String apkPkg) {
        PackageUtils.launchApp(apkPkg);
        int tries = 0;
        while (!PackageUtils.isCurrentApp(apkPkg)
                && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(200);
                    tries++;
                    // tries rises after each finished 200 ms wait, so the 26th wait (about 5.2 s)
                    // gives false; an interrupted wait skips the increment and is not counted.
                    if (tries > 5 * 5) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isTaskActive();
    }

    private void waitUntilForeground(String apkPkg) {
        // Loops only while the host is not in the foreground, the target is not current and the
        // task is active; any one of these changing ends the wait.
        while (!ActivityStack.isForeground()
                && !PackageUtils.isCurrentApp(apkPkg)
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

    private boolean countRunningTime(String apkPkg, AppTaskState state, TaskRecord input, Task taskReq, TaskListener<TaskRecord, AppTaskState> listener) {

        int counts = 0;
        try {
            // On a parse error counts stays 0, the loop below is skipped, and the method returns
            // isTaskActive(), so execute submits without counting.
            counts = new JSONObject(input.getSignTaskInfo().getCurrentSignInConfig()).getInt("TaskTimes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Whether the last tick counted a second; it limits the status sent while the host is in
        // front to once per stretch.
        boolean isStored = true;
        // One run unit is counted per second while the target app is in front.
        while (state.getRunCount() < counts
                && isTaskActive()) {
            synchronized (this) {
                try {
                    wait(1000);
                    if (PackageUtils.isCurrentApp(apkPkg)) {
                        state.setRunCount(state.getRunCount() + 1);
                        isStored = true;
                        listener.onProgress(taskReq, input, state, getInfo(), state.getRunCount(), counts, isAsync());
                        listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId("继续任务", SignStepCode.COUNT_APP_RUNNING_TIME), isAsync());
                    } else {
                        if (ActivityStack.isForeground() && isStored) {
                            listener.onStatusChange(taskReq, input, state, getInfo(), StepStatus.withId(String.format("继续任务"), SignStepCode.COUNT_APP_RUNNING_TIME), isAsync());
                            isStored = false;
                        }
                    }
                    // Checked every tick; a false result abandons the count, while seconds already
                    // added remain in state.
                    if (!runStep(listener, taskReq, input, state)) {
                        return false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return isTaskActive();
    }


    @Override
    protected boolean isFinished(AppTaskState state) {
        // Mirrors canRun but uses isTaskActive instead of the base check, and reads TaskTimes from
        // the state's own task info.
        if (state == null || state.getTaskInfo() == null) {
            return false;
        }
        int taskCounts = 0;
        try {
            taskCounts = new JSONObject(state.getTaskInfo().getCurrentSignInConfig()).getInt("TaskTimes");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (taskCounts < 0) {
            return false;
        }
        return state.getRunCount() >= taskCounts
                && isTaskActive()
                && currentPhase >= SignTaskPhase.runApp.value;
    }
}
