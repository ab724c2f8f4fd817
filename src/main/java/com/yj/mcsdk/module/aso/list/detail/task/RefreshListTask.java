/*
 * Posts empty values under "ASO_LIST_REFRESH_KEY" and "CPA_LIST_REFRESH_KEY" on the shared
 * EventBus so that listeners of both list keys are told to refresh. It ignores its inputs and
 * always returns null.
 */
package com.yj.mcsdk.module.aso.list.detail.task;

import com.yj.mcsdk.task.BaseTask;
import com.yj.mcsdk.task.Task;
import com.yj.mcsdk.task.TaskListener;
import com.yj.mcsdk.util.EventBus;

/**
 * 刷新列表
 *
 */
public class RefreshListTask extends BaseTask<String,String> {

    @Override
    protected String execute(String request, String context, Task startContext, TaskListener<String, String> listener) {
        EventBus.getInstance().put("ASO_LIST_REFRESH_KEY","");
        EventBus.getInstance().put("CPA_LIST_REFRESH_KEY","");
        return null;
    }
}
