/*
 * Screen that lists ASO tasks under an optional auto-scrolling banner. onCreate inflates and wires
 * the views, loads the banner and subscribes to three EventBus keys, and only then asks
 * AsoTaskListLoader for the first load. Results come back as events, which update the adapter or
 * switch to the empty view. Pull-to-refresh, a tap on the empty-view text and a posted refresh
 * event all go through refreshTasks, which checks the network first. onDestroy releases the
 * loader, drops the subscriptions bound to this activity and cancels the banner timer.
 */
package com.yj.mcsdk.module.aso.list;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.ad.AdPagerAdapter;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.mytask.list.waittask.WaitForActivityTask;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.TaskListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;
import com.yj.mcsdk.util.NetworkUtils;
import com.yj.mcsdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AsoTaskListActivity extends BaseActivity implements
        View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    public static boolean initialized = false;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout bannerLayout;
    private View emptyView;
    private ImageView noDataImage;
    private ViewPager guideViewPager;
    private LinearLayout guidePointLayout;
    private ImageView guidePointView;
    private TextView noDataText;
    private View backView;
    private TextView myTaskText;
    private TaskListAdapter taskAdapter = new TaskListAdapter();
    private AsoTaskListLoader taskLoader = new AsoTaskListLoader();
    /**
     * Only its size is read: it sets the indicator count and the wrap point of the auto-scroll.
     */
    private ArrayList<String> bannerUrls = new ArrayList<>();
    /**
     * Created with the activity on the main thread, so the posted runnables run there and may
     * touch views.
     */
    private Handler handler = new Handler();
    private int bannerIndex = 0;
    /**
     * One dot per banner, created only when there are at least two banners.
     */
    private ImageView[] guidePoints;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_aso_task_list);

        initViews();
        // Subscriptions are made before the first load so its result event already has a listener.
        loadContent();
        taskLoader.load();
    }

    private void loadContent() {

        loadBanner();
        registerListeners();
    }

    private void initViews() {

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView = findViewById(R.id.recycler);
        bannerLayout = findViewById(R.id.rl_banner);
        guideViewPager = findViewById(R.id.guide_vp);
        guidePointLayout = findViewById(R.id.guide_ll_point);
        recyclerView.setAdapter(taskAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backView = findViewById(R.id.back_img);
        backView.setOnClickListener(this);

        myTaskText = findViewById(R.id.my_task);
        myTaskText.setOnClickListener(this);

        emptyView = findViewById(R.id.ll_empty);
        noDataImage = findViewById(R.id.iv_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        noDataText.setOnClickListener(this);

        // View.setBackground exists from API 16; older devices keep the layout's own background.
        if (Build.VERSION.SDK_INT >= 16) {
            noDataText.setBackground(DrawableUtil.createSolidDrawable(this,
                    ThemeStyleManager.getInstance().getTextColor(), 25));
        }
    }

    private void registerListeners() {

        EventBus.getInstance()
                .subscribe("ASO_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
                    @Override
                    public void onEvent(List<RecyclerItem> recyclerItems) {
                        // A non-empty result shows the list; a null or empty result switches to
                        // the empty view with the no-task image.
                        if (recyclerItems != null && recyclerItems.size() > 0) {
                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);

                            List<RecyclerItem> list = taskAdapter.getItems();
                            // With no earlier list or a different size, everything is replaced and
                            // every row is redrawn.
                            if (list == null || list.size() != recyclerItems.size()) {
                                taskAdapter.setItems(recyclerItems);
                                taskAdapter.notifyDataSetChanged();
                            } else {
                                // Same size: only redraw the rows whose task changed
                                ArrayList<Integer> preIndices = findChangedIndexes(list, recyclerItems);
                                // The changed positions were computed against the old list before
                                // setItems replaces it. If every row changed, one full redraw is
                                // used instead of per-row notices. Example: 5 old and 5 new items
                                // where only row 2's surplus count differs give
                                // notifyItemChanged(2).
                                taskAdapter.setItems(recyclerItems);
                                if (preIndices.size() == recyclerItems.size()) {
                                    taskAdapter.notifyDataSetChanged();
                                } else {
                                    for (int i = 0; i < preIndices.size(); i++) {
                                        taskAdapter.notifyItemChanged(preIndices.get(i));
                                    }
                                }
                            }
                        } else {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            noDataImage.setImageResource(R.drawable.no_task_list);
                        }
                        // Runs on every result, empty or not, so the refresh spinner always stops;
                        // clearing the no-more-data flag lets load-more fire again.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }).bind(this);

        EventBus.getInstance()
                .subscribe("ASO_LIST_LOAD_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
                    @Override
                    public void onEvent(List<RecyclerItem> recyclerItems) {

                        // The items are ignored here; this event only ends the load-more
                        // animation.
                        refreshLayout.finishLoadMore();

                    }
                }).bind(this);

        EventBus.getInstance()
                .subscribe("ASO_LIST_REFRESH_KEY", String.class, new EventBus.EventListener<String>() {
                    @Override
                    public void onEvent(String s) {
                        // Any posted string triggers a refresh; its value is not read.
                        refreshTasks();
                    }
                }).bind(this);
    }

    private void loadBanner() {
        TaskApiClient.getInstance().loadAds(0, 5, new SDKManager.AdListener() {
            @Override
            public void onLoad(final ArrayList<AdItem> banners, AsoTaskInfoImpl asoTaskInfoList, CpaTaskInfoImpl cpaTaskInfo) {
                // An empty banner list hides the whole banner area. Otherwise the URLs are
                // collected, the pager gets its adapter, the dots are added and auto-scroll
                // starts.
                if (banners.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    bannerLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < banners.size(); i++) {
                        bannerUrls.add(banners.get(i).getImageUrl());
                    }

                    guideViewPager.setAdapter(new AdPagerAdapter(ActivityStack.getInstance().getTopActivity(),
                            banners));
                    addBannerIndicators();
                    startBannerAutoScroll();

                    guideViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int id) {
                            // Gives the dot of the selected page the selected drawable and every
                            // other dot the unselected one.
                            int length = bannerUrls.size();
                            for (int i = 0; i < length; i++) {
                                guidePoints[id].setBackgroundResource(R.drawable.is_selected);
                                if (id != i) {
                                    guidePoints[i].setBackgroundResource(R.drawable.no_selected);
                                }
                            }
                        }

                        @Override
                        public void onPageScrolled(int i, float v, int i2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });
                }
            }
        });
    }

    private void addBannerIndicators() {

        // The array is sized to the banner count even for a single banner, but dots are only
        // created and added for two or more banners; sizes and margins are raw pixels.
        guidePoints = new ImageView[bannerUrls.size()];
        if (bannerUrls.size() > 1) {
            for (int i = 0; i < bannerUrls.size(); i++) {
                guidePointView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(20, 0, 20, 0);
                guidePointView.setLayoutParams(params);
                guidePointView.setPadding(30, 0, 30, 0);
                guidePoints[i] = guidePointView;

                if (i == 0) {
                    guidePointView.setBackgroundResource(R.drawable.is_selected);
                } else {
                    guidePointView.setBackgroundResource(R.drawable.no_selected);
                }

                guidePointLayout.addView(guidePoints[i]);
            }
        }
    }

    private void startBannerAutoScroll() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example with 3 banners: index 2 becomes 3, which is not below 3, so it wraps to
                // 0 and the pager animates back to the first page.
                bannerIndex++;
                int length = bannerUrls.size();
                if (bannerIndex >= length) {
                    bannerIndex = 0;
                }
                guideViewPager.setCurrentItem(bannerIndex, true);
                // Reposts itself every 3000 ms; the loop ends only when onDestroy removes the
                // handler's callbacks.
                handler.postDelayed(this, 3000L);
            }
        }, 3000L);
    }

    // Positions in the new list whose task differs from the old list at the same position.
    private ArrayList<Integer> findChangedIndexes(List<RecyclerItem> preList, List<RecyclerItem> list) {

        ArrayList<Integer> indexes = new ArrayList<>();
        AsoTaskInfo preEntity;
        AsoTaskInfo entity;
        for (int i = 0; i < list.size(); i++) {
            // Positions past the end of the old list always count as changed.
            if (preList == null || i >= preList.size()) {
                indexes.add(i);
            } else {
                // Each item's data must be an AsoTaskInfo, or the cast throws. Example: old ids
                // [1,2,3] and new ids [1,4,3] give [1].
                entity = (AsoTaskInfo) list.get(i).getData();
                preEntity = (AsoTaskInfo) preList.get(i).getData();
                // Only the id, the underway flag, the remaining count and the locked id are
                // compared. A change in any other field, such as the price text, does not mark the
                // row.
                if (entity.getId() != preEntity.getId()
                        || entity.isUnderway() != preEntity.isUnderway()
                        || entity.getSurplusCount() != preEntity.getSurplusCount()
                        || entity.getLockedTaskId() != preEntity.getLockedTaskId()
                ) {
                    indexes.add(i);
                }
            }
        }
        return indexes;
    }

    private void refreshTasks() {
        // Offline, the loader is not called, and the empty view shows the no-network image
        // instead.
        if (NetworkUtils.isNetworkConnected()) {
            taskLoader.refresh();
        } else {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            noDataImage.setImageResource(R.drawable.no_network);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the loader, unbinds every subscription bound to this activity and clears
        // pending banner runnables, so none of them runs after destruction.
        taskLoader.release();
        EventBus.getInstance().unsubscribe(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
        // No further page is fetched; the loader is told that loading ended with nothing.
        taskLoader.finishLoadEmpty();
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
        refreshTasks();
    }

    @Override
    public void onClick(View v) {
        if (v == noDataText) {
            refreshTasks();
            ToastUtils.getInstance().show(getString(R.string.load_task_list));
        }
        if (v == backView) {
            finish();
        }
        if (v == myTaskText) {
            // Opens the user's own task page through a task chain built from the MYTASK_PAGE key,
            // followed by a WaitForActivityTask step.
            TaskMap.createChainFromString("MYTASK_PAGE")
                    .then(new WaitForActivityTask())
                    .build().start();
        }
    }

}
