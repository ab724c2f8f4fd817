/*
 * Fetches the user's task lists and hands them to the screen through the EventBus. A single API
 * call yields three lists: auditing, complete and fail. Each is converted into RecyclerItems
 * backed by MyTaskItemBinder and posted under its own key. These keys must match the ones
 * MyTaskActivity observes, or the pages never update.
 */
package com.yj.mcsdk.module.mytask.list;

import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.RecyclerUtils;
import com.yj.mcsdk.util.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务列表 loader 类，
 * 用以加载数据并发送到 event bus
 */
public class MyTaskLoader {

    private List<MyTaskInfo> taskInfos = new ArrayList<>();
    private List<RecyclerItem> toItems(List<MyTaskInfo> taskInfos) {
        // Each conversion gets its own MyTaskItemBinder, shared by the items of that one list.
        return RecyclerUtils.convert(taskInfos, new MyTaskItemBinder());
    }

    private void publishAuditing(List<RecyclerItem> taskInfos) {
        EventBus.getInstance().post("MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY", taskInfos);
    }

    private void publishComplete(List<RecyclerItem> taskInfos) {
        EventBus.getInstance().post("MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY", taskInfos);
    }

    private void publishFail(List<RecyclerItem> taskInfos) {
        EventBus.getInstance().post("MYTASK_FAIL_LIST_REFRESH_RESULT_KEY", taskInfos);
    }

    void refresh() {
        fetchTaskLists();
    }

    void fetchTaskLists() {
        // refresh and fetchTaskLists both end here; results arrive in the listener, not as a
        // return value.
        TaskApiClient.getInstance().loadAuditingTaskList(new SDKManager.AsoAuditingTaskListListener() {
            @Override
            public void onLoaded(ArrayList<MyTaskInfo> auditingList, ArrayList<MyTaskInfo> completeList, ArrayList<MyTaskInfo> failList) {
                // The three lists are posted one after another in the order auditing, complete,
                // fail, so each page is refreshed independently.
                publishAuditing(toItems(auditingList));
                publishComplete(toItems(completeList));
                publishFail(toItems(failList));
            }
        });
    }

    void resetLists() {
        List<RecyclerItem> clearTasks = new ArrayList<>();
        ignoreTaskLists(clearTasks);
    }

    private void ignoreTaskLists(List<RecyclerItem> tasks) {
    }

    void release() {
    }
}
