/*
 * Blocks the task's thread until the host app is in the foreground, then reports a direct-complete
 * status to the listener. It also passes a step value through the start context under
 * "sign_key_step": createResult reads it, with SignTaskPhase.runApp.value as the default, and
 * onComplete writes it back. createResult must therefore run before onComplete so that the value
 * saved is the one that was read.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.module.aso.list.detail.task.AsoCaptureSource;
import com.yj.mcsdk.module.sign.SignTaskInfo;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.StepStatus;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：等待应用回到前台后直接完成任务
 */

public class DirectCompleteAction extends BaseTask<SignTaskContext, Boolean> {
    /**
     * Read in createResult and written back in onComplete; nothing in this class changes it in
     * between.
     */
    private int step;

    @Override
    protected Boolean execute(SignTaskContext startData, Boolean endData, Task task, TaskListener<SignTaskContext, Boolean> listenable) {
        // If the context, its ASO source or its task info is missing, endData is returned at once
        // without waiting.
        if (startData == null || startData.getAsoTask() == null || startData.getTaskInfo() == null) {
            return endData;
        }
        SignTaskInfo taskInfo = startData.getTaskInfo();
        AsoCaptureSource asoTask = startData.getAsoTask();
        List<Boolean> data = new ArrayList<>();
        boolean completeHandled = false;

        // If the task stops while waiting, this returns false and no status is reported.
        if (!waitUntilForeground()) {
            return completeHandled;
        }
        // Reports the status with completeHandled, still false, as the current result.
        listenable.onStatusChange(task, startData, completeHandled, getInfo(), StepStatus.withId("\u76f4\u63a5\u5b8c\u6210\u4efb\u52a1", SignStepCode.DIRECT_TO_COMPLETE_TASK_WITHOUT_CAPTURE), isAsync());
        return null;
    }

    /**
     * 创建当前任务的执行结果
     *
     * @param task      当前任务
     * @param startData 任务开始所需要的数据
     * @return 返回当前需要的数据
     */
    @Override
    protected Boolean createResult(Task task, SignTaskContext startData) {
        step = getStartContext().getInt("sign_key_step", SignTaskPhase.runApp.value);
        return super.createResult(task, startData);
    }

    /**
     * 任务执行完成时调用, 用来保存状态
     *
     * @param task    当前任务
     * @param preData 任务开始所需要的数据
     * @param endData 当前任务的执行结果
     * @param success 当前任务是否执行成功
     */
    @Override
    protected void onComplete(Task task, SignTaskContext preData, Boolean endData, boolean success) {
        super.onComplete(task, preData, endData, success);
        // Runs after the base completion handling, so the step is saved whatever the base class
        // does.
        getStartContext().edit().putInt("sign_key_step", step).commit();
    }

    @Override
    protected boolean isValidInput(SignTaskContext startData, Boolean endData) {
        return false;
    }

    /**
     * 等待应用回到前台，返回任务是否仍在运行
     */
    private boolean waitUntilForeground() {
        // Polls every 200 ms while holding this object's monitor; wait() releases the monitor, so
        // a notify on this object wakes it early. An interrupt is printed and polling goes on.
        while (!ActivityStack.isForeground()) {
            if (isTaskActive()) {
                synchronized (this) {
                    try {
                        this.wait(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                break;
            }
        }
        // True only if the task is still active once the loop ends, whether it ended by reaching
        // the foreground or by breaking out.
        return isTaskActive();
    }

}
