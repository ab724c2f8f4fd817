/*
 * Releases the task named by the input string through TaskPusher and passes the same string on as
 * its result. When the task finishes in any run state, it also cancels HTTP requests tagged with
 * ApiUrls.getTag().
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.task.TaskRunState;

public class CpaStringTask extends BaseTask<String, String> {

    @Override
    protected void onTaskFinished(Task task, String input, String param, TaskRunState state) {
        // Base handling runs before the requests are cancelled.
        super.onTaskFinished(task, input, param, state);
        HttpClientFactory.cancel(ApiUrls.getTag());
    }

    @Override
    protected String execute(String input, String extra, Task task, TaskListener<String, String> listener) {
        TaskPusher.releaseTask(input);
        return input;
    }
}
