/*
 * Releases a task on the server. The state string is the task id, which is passed to
 * TaskServiceHelper.releaseTask and returned unchanged as the result.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskRunState;

/**
 * 任务释放的action
 */
public class TaskReleaseAction extends BaseTask<String, String> {

    @Override
    protected void onBegin(Task task, String state, String result, TaskRunState taskOutcome) {
        super.onBegin(task, state, result, taskOutcome);
        // Cancels any request that carries the task URL tag, which is the tag every helper request
        // uses.
        HttpClientFactory.cancel((Object) ApiUrls.getTaskUrl());
    }

    @Override
    protected String execute(String state, String result, Task task, TaskListener<String, String> listener) {
        // releaseTask catches and logs its own failures, so execute returns the id whether or not
        // the release succeeded.
        TaskServiceHelper.releaseTask(state);
        return state;
    }
}
