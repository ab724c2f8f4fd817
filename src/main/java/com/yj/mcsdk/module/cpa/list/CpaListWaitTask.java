/*
 * Opens the CPA task list page, then polls every 200 ms, up to 20 times (about 4 seconds), until
 * that page is current, and returns the task id whether or not it appeared.
 */
package com.yj.mcsdk.module.cpa.list;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;

/**
 * 打开CPA任务列表页面并等待其显示
 */
public class CpaListWaitTask extends BaseTask<String, String> {
    @Override
    protected String execute(String s, String taskId, Task task, TaskListener<String, String> taskListener) {
        ActivityTracker.startActivity(CpaTaskListActivity.class, null);
        int retryCount = 0;
        while (!ActivityTracker.isCurrentActivity(CpaTaskListActivity.class) && retryCount < 20) {
            // wait(200) needs this object's monitor, hence the synchronized block; here it serves
            // as a timed pause between checks.
            synchronized (this) {
                try {
                    wait(200);
                    retryCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return taskId;
    }
}
