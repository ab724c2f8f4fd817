package com.yj.mcsdk.module.asoandcpa;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yj.mcsdk.R;
import com.yj.mcsdk.host.BaseActivity2;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.mytask.list.waittask.WaitForActivityTask;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.TaskListAdapter;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The ASO, CPA and sign-in tasks in one list (when the server offers both ASO and CPA): rows
 * from TaskListLoader, in that order.
 */
public class AsoAndCpaTaskListActivity extends BaseActivity2 implements View.OnClickListener, OnRefreshListener {
    private final TaskListLoader loader = new TaskListLoader();
    private final TaskListAdapter adapter = new TaskListAdapter();
    private List<RecyclerItem> asoItems = new ArrayList<>();
    private List<RecyclerItem> cpaItems = new ArrayList<>();
    private List<RecyclerItem> signItems = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private View backView;
    private View myTaskView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_asocpa_task_list);
        backView = findViewById(R.id.back_img);
        myTaskView = findViewById(R.id.my_task);
        emptyView = findViewById(R.id.ll_empty);
        refreshLayout = findViewById(R.id.refresh);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
        backView.setOnClickListener(this);
        myTaskView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        EventBus.getInstance().subscribe("ASO_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                asoItems = items;
                showRows();
            }
        }).bind(this);
        EventBus.getInstance().subscribe("CPA_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                cpaItems = items;
                showRows();
            }
        }).bind(this);
        EventBus.getInstance().subscribe("SIGN_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                signItems = items;
                showRows();
            }
        }).bind(this);
        EventBus.getInstance().subscribe("ASO_LIST_REFRESH_KEY", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String s) {
                loader.refresh();
            }
        }).bind(this);
        loader.refresh();
    }

    private void showRows() {
        List<RecyclerItem> all = new ArrayList<>(asoItems);
        all.addAll(cpaItems);
        all.addAll(signItems);
        adapter.setItems(all);
        adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        emptyView.setVisibility(all.isEmpty() ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(all.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        loader.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == emptyView) {
            loader.refresh();
        } else if (v == myTaskView) {
            TaskMap.createChainFromString("MYTASK_PAGE")
                    .then(new WaitForActivityTask())
                    .build().start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        loader.release();
    }
}
