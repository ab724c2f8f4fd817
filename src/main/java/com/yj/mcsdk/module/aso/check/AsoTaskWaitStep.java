/*
 * Starts whichever task list screen matches two configuration values. It then blocks the calling
 * task thread, polling every 200 ms, until that screen is in front, the surrounding task is no
 * longer active, or 20 waits (about 4 seconds) have passed. execute skips all of this when the ASO
 * list is already current. The Boolean result is true only when the task stopped being active
 * before the wait count reached 20. A shown screen or a used-up wait count both give false.
 */
package com.yj.mcsdk.module.aso.check;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.aso.list.AsoTaskListActivity;
import com.yj.mcsdk.module.asoandcpa.AsoAndCpaTaskListActivity;
import com.yj.mcsdk.module.cpa.list.CpaTaskListActivity;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.ToastUtils;

public class AsoTaskWaitStep extends BaseTask<Boolean, Boolean> {

    // Opens the task list that fits the configured task types and polls until it is shown,
    // the task stops or 20 waits have passed.
    private boolean runTaskListAndWait() {
        boolean isTimeout = false;
        // Both values are compared as the strings "true" and "false". true/true opens the combined
        // list, true/false the ASO list and false/true the CPA list; any other pair only shows a
        // toast.
        if (AppConfig.getInstance().getAppKey().equals("true") && AppConfig.getInstance().getRegion().equals("true")) {
            ActivityTracker.startActivity(AsoAndCpaTaskListActivity.class, null);
            int waitCount = 0;
            while (!ActivityTracker.isCurrentActivity(AsoAndCpaTaskListActivity.class) && waitCount < 20 && isTaskActive()) {
                synchronized (AsoTaskWaitStep.this) {
                    try {
                        // wait releases this object's monitor for up to 200 ms. An interrupt lands
                        // in the catch before waitCount++, so that pass does not count toward the
                        // 20.
                        wait(200);
                        waitCount++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Example: the task is stopped after 5 waits, so waitCount is 5 and the result is
            // true; if 20 waits pass while the task is still active, the result stays false.
            if (waitCount < 20 && !isTaskActive()) {
                isTimeout = true;
            }
        } else if (AppConfig.getInstance().getAppKey().equals("true") && AppConfig.getInstance().getRegion().equals("false")) {
            ActivityTracker.startActivity(AsoTaskListActivity.class, null);
            int waitCount = 0;
            while (!ActivityTracker.isCurrentActivity(AsoTaskListActivity.class) && waitCount < 20 && isTaskActive()) {
                synchronized (AsoTaskWaitStep.this) {
                    try {
                        wait(200);
                        waitCount++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (waitCount < 20 && !isTaskActive()) {
                isTimeout = true;
            }
        } else if (AppConfig.getInstance().getAppKey().equals("false") && AppConfig.getInstance().getRegion().equals("true")) {
            ActivityTracker.startActivity(CpaTaskListActivity.class, null);
            int waitCount = 0;
            while (!ActivityTracker.isCurrentActivity(CpaTaskListActivity.class) && waitCount < 20 && isTaskActive()) {
                synchronized (AsoTaskWaitStep.this) {
                    try {
                        wait(200);
                        waitCount++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (waitCount < 20 && !isTaskActive()) {
                isTimeout = true;
            }
        } else {
            // No screen is started in this branch, so the result only reflects whether the task
            // was already inactive.
            ToastUtils.getInstance().show("请在后台配置任务类型");
            if (!isTaskActive()) {
                isTimeout = true;
            }
        }
        return isTimeout;
    }

    @Override
    protected Boolean execute(Boolean param, Boolean result, Task task, TaskListener<Boolean, Boolean> taskListener) {

        // Already on the ASO list: nothing is started and false is returned.
        if (ActivityTracker.isCurrentActivity(AsoTaskListActivity.class)) {
            return false;
        }

        return runTaskListAndWait();
    }
}
