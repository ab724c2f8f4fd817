/*
 * Keeps a SmartRefreshLayout and the adapter's load-more module in step so that pull-to-refresh
 * and load-more do not run together. Starting a refresh turns adapter load-more off, and finishing
 * it turns it back on. Each call touches only the parts that are non-null and whose flag was set
 * in the constructor.
 */
package com.zaltavia.frame.common.mvvm;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RefreshHelper {

    SmartRefreshLayout refreshLayout;
    BaseQuickAdapter adapter;
    boolean loadMoreEnabled;
    boolean refreshEnabled;

    public RefreshHelper(SmartRefreshLayout refreshLayout, boolean refreshEnabled, BaseQuickAdapter adapter, boolean loadMoreEnabled) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        this.loadMoreEnabled = loadMoreEnabled;
        this.refreshEnabled = refreshEnabled;
    }

    //即调用触发
    public void startRefresh() {
        // Adapter load-more is switched off first so it cannot start during the refresh;
        // autoRefresh then shows the refresh header and fires the layout's refresh listener.
        if (adapter != null && loadMoreEnabled) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }

    }

    /**
     * Call this when a refresh request ends, whether it succeeded or failed; it re-enables the
     * adapter load-more that startRefresh switched off.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (adapter != null && loadMoreEnabled) {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }

    public void finishLoadMore() {
        if (adapter != null && loadMoreEnabled) {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // The layout's own load-more is closed only when refresh is enabled, and refresh is
        // switched back on at the same time. failLoadMore passes false here to mark failure.
        if (refreshLayout != null && refreshEnabled) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.finishLoadMore(true);
        }
    }

    public void failLoadMore() {
        if (adapter != null && loadMoreEnabled) {
            adapter.getLoadMoreModule().loadMoreFail();
        }
        if (refreshLayout != null && refreshEnabled) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * No more pages: the adapter shows its end state, and the layout stops offering load-more.
     */
    public void endLoadMore() {
        if (adapter != null && loadMoreEnabled) {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
        if (refreshLayout != null && refreshEnabled) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

}
