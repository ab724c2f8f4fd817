package com.yj.mcsdk.module.aso.list;

import com.yj.mcsdk.ApiUrls;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.http.HttpClientFactory;
import com.yj.mcsdk.module.asoandcpa.AsoTaskItem;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.RecyclerUtils;
import com.yj.mcsdk.util.EventBus;

import java.util.ArrayList;

/** Loads the ASO list for AsoTaskListActivity and posts its rows on the list's EventBus keys. */
class AsoTaskListLoader {

    void load() {
        refresh();
    }

    void refresh() {
        TaskApiClient.getInstance().loadAsoTaskList(new SDKManager.AsoTaskListListener() {
            @Override
            public void onLoaded(ArrayList<AsoTaskInfo> tasks) {
                EventBus.getInstance().post("ASO_LIST_REFRESH_RESULT_KEY", RecyclerUtils.toItems(tasks, new AsoTaskItem()));
            }
        });
    }

    /** The server sends the whole list at once: loading more finds nothing. */
    void finishLoadEmpty() {
        EventBus.getInstance().post("ASO_LIST_LOAD_RESULT_KEY", new ArrayList<RecyclerItem>());
    }

    void release() {
        HttpClientFactory.cancel(ApiUrls.getAsoTaskListUrl());
    }
}
