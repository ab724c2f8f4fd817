/*
 * Adds pull-to-refresh and paged loading to the MVVM activity, using a SmartRefreshLayout and a
 * BaseQuickAdapter supplied by the subclass. After the base content setup, it installs the
 * layout's refresh listener and the adapter's load-more listener, then builds a RefreshHelper over
 * both with the view model's two load-more flags. User gestures call viewModel.refresh or
 * loadMore, and the view model's refresh events come back through observers to the helper.
 * setPageData puts a fetched page into the adapter and advances the view model's page counters.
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

public abstract class BaseMvvmRefreshActivity<V extends ViewDataBinding, VM extends BaseRefreshViewModel> extends BaseMvvmActivity<V, VM> {

    protected SmartRefreshLayout refreshLayout;
    protected BaseQuickAdapter adapter;
    protected RefreshHelper refreshHelper;

    /** Right after the content view and view model: subclasses' initView (which they override) finds the adapter made. */
    @Override
    protected void setContentLayout() {
        super.setContentLayout();
        initRefreshLayout();
        initAdapter();
        // The layout and adapter must both be assigned before this line, because the RefreshHelper
        // receives them when it is constructed.
        refreshHelper = new RefreshHelper(refreshLayout, viewModel.isLoadMoreEnabled(), adapter, viewModel.isAdapterLoadMoreEnabled());
    }

    @Override
    protected void observeViewModel() {
        // Adds the refresh-specific events to the base subscriptions instead of replacing them.
        super.observeViewModel();
        //RefreshViewModel 下拉刷新，上拉加载 更多等
        observeRefreshEvents();
    }

    private void observeRefreshEvents() {
        // Each lambda reads refreshHelper only when an event arrives, so these events must not be
        // delivered before setContentLayout has built the helper.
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
            // Only pull-down refresh is hooked here; paging comes through the adapter.
            refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        }
    }

    private void onRefresh(RefreshLayout layout) {
        // Adapter load-more is switched off so a page load cannot run while the list is being
        // reloaded.
        if (adapter != null) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        // 15秒后自动结束刷新
        layout.finishRefresh(15000, false, false);
        // The finishRefresh call above only schedules a fallback stop after 15000 ms, reported as
        // not successful; the normal stop comes from the view model's finish-refresh event.
        viewModel.refresh();
    }

    /**
     * 自己处理Adapter相关 也可重写此方法
     */
    public void initAdapter() {
        //adapter
        adapter = createAdapter();
        if (adapter != null) {
            // Load-more is wired only when the view model enables adapter paging, so
            // setEnableLoadMore here always receives true.
            if (viewModel.isAdapterLoadMoreEnabled()) {

                adapter.getLoadMoreModule().setEnableLoadMore(viewModel.isAdapterLoadMoreEnabled());
                adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadNextPage());
            }
            // The empty view is attached whether or not paging is on.
            createEmptyView(adapter);
        }
    }

    private void loadNextPage() {
        if (refreshLayout != null) {
            // Pull refresh is disabled while a page is being fetched, mirroring onRefresh turning
            // off adapter load-more.
            refreshLayout.setEnableRefresh(false);
        }
        viewModel.loadMore();
    }

    private View createEmptyView(BaseQuickAdapter adapter) {
        // Inflated with no parent because the adapter hosts it as its empty view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_no_data, null);
        view.findViewById(R.id.ll_no_data_root).setOnClickListener(clicked -> onEmptyClick(clicked));
        adapter.setEmptyView(view);
        // Header views stay visible next to the empty view instead of being hidden by it.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.setHeaderViewAsFlow(true);
        return view;
    }

    private void onEmptyClick(View view) {
        // Shows loading, hides the keyboard and starts a reload.
        setLoadingVisible(true);
        hideKeyboard();
        viewModel.refresh();
    }

    public <T> void setPageData(List<T> data, boolean isMore) {
        // Page 1 marks a fresh load: startPage is synced to it, the list is replaced and the
        // refresh indicator stops, while any other page is appended. Both counters then move on;
        // for example, pageIndex 1 and startPage 1 become 2 and 2, so the next call appends.
        // adapter must be non-null here.
        if (viewModel.pageIndex == 1) {
            viewModel.startPage = viewModel.pageIndex;
            adapter.setNewInstance(data);
            refreshHelper.finishRefresh();
        } else {
            adapter.addData(data);
        }
        // isMore false tells the helper there is no further page to load.
        if (isMore) {
            refreshHelper.finishLoadMore();
        } else {
            refreshHelper.endLoadMore();
        }
        viewModel.pageIndex++;
        viewModel.startPage++;


    }

    /**
     * 获取刷新的LayoutLayout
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
