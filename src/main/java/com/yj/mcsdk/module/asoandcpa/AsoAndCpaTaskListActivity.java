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
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.mytask.list.waittask.WaitForActivityTask;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.TaskListAdapter;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The ASO, CPA and sign-in tasks on one screen (when the server offers both ASO and CPA): rows
 * from TaskListLoader, each kind in its own list (the sign rows count their positions from the
 * loader's day groups).
 */
public class AsoAndCpaTaskListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    private final TaskListLoader loader = new TaskListLoader();
    private final TaskListAdapter asoAdapter = new TaskListAdapter();
    private final TaskListAdapter cpaAdapter = new TaskListAdapter();
    private final TaskListAdapter signAdapter = new TaskListAdapter();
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
        show(R.id.recycler, asoAdapter);
        show(R.id.recycler_cpa, cpaAdapter);
        show(R.id.recycler_sign, signAdapter);
        refreshLayout.setOnRefreshListener(this);
        backView.setOnClickListener(this);
        myTaskView.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        EventBus.getInstance().subscribe("ASO_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                asoAdapter.setItems(items);
                showRows();
            }
        }).bind(this);
        EventBus.getInstance().subscribe("CPA_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                cpaAdapter.setItems(items);
                showRows();
            }
        }).bind(this);
        EventBus.getInstance().subscribe("SIGN_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
            @Override
            public void onEvent(List<RecyclerItem> items) {
                signAdapter.setItems(items);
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

    private void show(int id, TaskListAdapter adapter) {
        RecyclerView recycler = findViewById(id);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }

    private void showRows() {
        asoAdapter.notifyDataSetChanged();
        cpaAdapter.notifyDataSetChanged();
        signAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        boolean empty = asoAdapter.getItemCount() + cpaAdapter.getItemCount() + signAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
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
