/*
 * Opens AsoAndCpaTaskListActivity and blocks the calling thread until that activity is current or
 * about four seconds pass. It then returns the saved data unchanged.
 */
package com.yj.mcsdk.module.asoandcpa;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

public class AsoAndCpaWaitAction extends BaseTask<String, String> {
    @Override
    protected String executeStepWithState(String startData, String saveData, Task task, TaskListener<String, String> listener) {
        ActivityTracker.startActivity(AsoAndCpaTaskListActivity.class, null);
        int totalTime = 0;
        // Polls every 200 ms, so 20 polls reach the 4000 ms limit; an interrupt restores the flag
        // and stops waiting.
        while (!ActivityTracker.isCurrentActivity(AsoAndCpaTaskListActivity.class) && totalTime < 4000) {
            synchronized (this) {
                try {
                    wait(200);
                    totalTime += 200;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return saveData;
    }
}
