/*
 * Posts an empty-string event under the "CPA_LIST_REFRESH_KEY" key and returns null as its result.
 */
package com.yj.mcsdk.module.cpa.list.detail.task;

import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.EventBus;

public class CpaListRefreshTask extends BaseTask<String, String> {

    @Override
    protected String execute(String input, String extra, Task task, TaskListener<String, String> listener) {

        EventBus.getInstance().post("CPA_LIST_REFRESH_KEY", "");

        return null;
    }
}
