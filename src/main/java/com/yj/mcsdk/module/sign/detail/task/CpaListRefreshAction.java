/*
 * Each time it runs, it posts an empty payload on the event bus under "CPA_LIST_REFRESH_KEY" and
 * returns null as its result.
 */
package com.yj.mcsdk.module.sign.detail.task;

import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.EventBus;

/**
 * 通知刷新CPA列表
 */
public class CpaListRefreshAction extends BaseTask<String, String> {

    @Override
    protected String execute(String input, String last, Task task, TaskListener<String, String> listener) {
        EventBus.getInstance().post("CPA_LIST_REFRESH_KEY", "");
        return null;
    }
}
