/*
 * Adds pull-to-refresh and paging over a SmartRefreshLayout and a BaseQuickAdapter to the MVVM
 * fragment. initRefreshView installs the layout's refresh and load-more listeners, then the
 * adapter, then builds a RefreshHelper over both, so the helper exists only after that hook. When
 * an adapter is present, paging goes through the adapter's load-more module and the layout's own
 * footer is turned off. Gestures call viewModel.refresh or loadMore, view model events drive the
 * helper, and setPageData fills the list page by page.
 */
package com.zaltavia.frame.common.mvvm;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.zaltavia.frame.common.R;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseRefreshViewModel;

import java.util.List;

public abstract class BaseMvvmRefreshFragment<V extends ViewDataBinding, VM extends BaseRefreshViewModel> extends BaseMvvmFragment<V, VM> {

    protected SmartRefreshLayout refreshLayout;
    protected BaseQuickAdapter adapter;
    protected RefreshHelper refreshHelper;

    @Override
    public void initRefreshView(View view) {
        // Base setup runs first; the RefreshHelper is built last because it receives the layout
        // and adapter that the two init steps assign.
        super.initRefreshView(view);
        initRefreshLayout();
        initAdapter();
        refreshHelper = new RefreshHelper(refreshLayout, viewModel.isLoadMoreEnabled(), adapter, viewModel.isAdapterLoadMoreEnabled());
    }

    @Override
    protected void observeViewModel() {
        // Keeps the base UI-event subscriptions and adds the refresh ones.
        super.observeViewModel();
        //RefreshViewModel 下拉刷新，上拉加载 更多等
        observeRefreshEvents();
    }

    private void observeRefreshEvents() {
        // Each lambda dereferences refreshHelper when its event fires, so these events must not be
        // delivered before initRefreshView has built the helper.
        viewModel.getUiChange().getStartRefreshEvent().observe(this, o -> onStartRefresh(o));
        viewModel.getUiChange().getFinishRefreshEvent().observe(this, o -> onFinishRefresh(o));
        viewModel.getUiChange().getFinishLoadMoreEvent().observe(this, o -> onFinishLoadMore(o));
        viewModel.getUiChange().getFailLoadMoreEvent().observe(this, o -> onFailLoadMore(o));
        viewModel.getUiChange().getEndLoadMoreEvent().observe(this, o -> onEndLoadMore(o));
    }

    private void onStartRefresh(Object o) {
        refreshHelper.startRefresh();
    }

    private void onFinishRefresh(Object o) {
        refreshHelper.finishRefresh();
    }

    private void onFinishLoadMore(Object o) {
        refreshHelper.finishLoadMore();
    }

    private void onFailLoadMore(Object o) {
        refreshHelper.failLoadMore();
    }

    private void onEndLoadMore(Object o) {
        refreshHelper.endLoadMore();
    }

    /**
     * 自己处理刷新相关  也可重写此方法
     */
    public void initRefreshLayout() {
        //refreshLayout 下拉刷新Layout
        refreshLayout = getRefreshLayout();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
            // This footer listener matters only when there is no adapter, since initAdapter turns
            // the layout's load-more off when one exists.
            refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
        }
    }

    private void onRefresh(RefreshLayout layout) {
        if (adapter != null) {
            // Stops adapter paging so it cannot overlap the reload.
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        // 15秒后自动结束刷新
        layout.finishRefresh(15000, false, false);
        // The finishRefresh call above is only a fallback stop after 15000 ms, reported as not
        // successful; the view model's events end the refresh normally.
        viewModel.refresh();
    }

    private void onLoadMore(RefreshLayout layout) {
        // Refresh is blocked during the load, and finishLoadMore(15000) schedules a fallback stop
        // after 15 seconds in case no finish event comes.
        refreshLayout.setEnableRefresh(false);
        layout.finishLoadMore(15000);
        viewModel.loadMore();
    }

    /**
     * 自己处理Adapter相关 也可重写此方法
     */
    public void initAdapter() {
        //adapter
        adapter = createAdapter();
        if (adapter != null) {

            // Paging runs through the adapter's load-more module, so the layout's own footer
            // load-more is switched off when there is a layout.
            if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);
            // Adapter paging follows the view model flag, and the listener is installed even when
            // the flag leaves paging off.
            adapter.getLoadMoreModule().setEnableLoadMore(viewModel.isAdapterLoadMoreEnabled());
            adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
            createEmptyView(adapter);
        }
    }

    private void loadNextPage() {
        if (refreshLayout != null) {
            // Refresh is disabled while a page is fetched, so pull-down and paging do not run
            // together.
            refreshLayout.setEnableRefresh(false);
        }
        viewModel.loadMore();
    }

    private View createEmptyView(BaseQuickAdapter adapter) {
        // Inflated without a parent since the adapter hosts it as its empty view; a tap on its
        // root starts a reload.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        view.findViewById(R.id.ll_no_data_root).setOnClickListener(clicked -> onEmptyClick(clicked));
        adapter.setEmptyView(view);
        adapter.setHeaderViewAsFlow(true);
        return view;
    }

    private void onEmptyClick(View view) {
        // Shows the loading state, hides the keyboard and reloads from the first page's request
        // path.
        setLoadingVisible(true);
        hideKeyboard();
        viewModel.refresh();
    }

    public <T> void setPageData(List<T> data, boolean isMore) {
        // On page 1, startPage is synced, setList replaces the items and the refresh indicator
        // stops; later pages are appended. Both counters then advance; for example, pageIndex 2
        // with startPage 2 becomes 3 and 3 after an append. Requires a non-null adapter.
        if (viewModel.pageIndex == 1) {
            viewModel.startPage = viewModel.pageIndex;
            adapter.setList(data);
            refreshHelper.finishRefresh();
        } else {
            adapter.addData(data);
        }
        // isMore false ends paging in the helper, while true only stops the current load-more
        // indicator.
        if (isMore) {
            refreshHelper.finishLoadMore();
        } else {
            refreshHelper.endLoadMore();
        }
        viewModel.pageIndex++;
        viewModel.startPage++;

    }

    /**
     * 获取刷新的Layout
     *
     * @return SmartRefreshLayout
     */
    public abstract SmartRefreshLayout getRefreshLayout();

    /**
     * 创建adapter
     *
     * @return BaseQuickAdapter
     */
    public abstract BaseQuickAdapter createAdapter();

}
