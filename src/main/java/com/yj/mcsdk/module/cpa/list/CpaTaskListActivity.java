/*
 * Shows two swipeable tabs, CPA tasks and sign-in tasks, each a pull-to-refresh list with its own
 * empty-state view, under an auto-scrolling ad banner. onCreate builds both pages and subscribes
 * to EventBus result keys. onPostCreate then asks the CpaTaskListLoader to fetch both lists, and
 * the subscribed listeners push the posted results into the adapters. Refresh, load-more and the
 * empty-state button reach the loader through the selected pager index (0 is CPA, 1 is sign). A
 * themed underline slides under the selected tab using offsets computed once the view has a width,
 * and onDestroy drops the subscriptions and pending banner posts.
 */
package com.yj.mcsdk.module.cpa.list;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yj.mcsdk.R;
import com.yj.mcsdk.SDKManager;
import com.yj.mcsdk.TaskApiClient;
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.module.ad.AdItem;
import com.yj.mcsdk.module.ad.AdPagerAdapter;
import com.yj.mcsdk.module.aso.list.AsoTaskInfoImpl;
import com.yj.mcsdk.module.cpa.CpaTaskInfo;
import com.yj.mcsdk.module.cpa.CpaTaskInfoImpl;
import com.yj.mcsdk.module.mytask.list.waittask.WaitForActivityTask;
import com.yj.mcsdk.module.sign.SignTaskInfo;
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

/**
 * CPA任务列表页面
 */
public class CpaTaskListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Both refresh layouts share the activity's onRefresh and onLoadMore, which pick the target
     * list by the pager's current page, not by which layout fired.
     */
    private SmartRefreshLayout cpaRefreshLayout, signRefreshLayout;
    //顶部的体验推广和签到相关的
    private ImageView backView;
    private TextView experienceTabView, signTabView;
    private ViewPager viewPager;
    private RecyclerView cpaRecyclerView, signRecyclerView;
    private ArrayList<View> pageViews;
    private int underlineWidth; //下划线的宽度
    private int screenWidth, underlineOffset, pageOffset; //屏幕的宽度 间距 总长
    private ImageView cpaEmptyImage, signEmptyImage; //没有数据的图标
    private TextView cpaEmptyText, signEmptyText; //没有数据的时的描述
    private LinearLayout cpaEmptyLayout, signEmptyLayout; //没有数据的时的布局的根布局
    /**
     * One adapter per page; the result listeners replace their item lists and choose between a
     * full refresh and per-row notifications.
     */
    private TaskListAdapter cpaAdapter = new TaskListAdapter(), signAdapter = new TaskListAdapter();
    /**
     * Results come back through EventBus rather than return values; the loader is released in
     * onDestroy.
     */
    private CpaTaskListLoader loader = new CpaTaskListLoader();
    private View underlineView;
    private Animation underlineAnimation = null;
    private DisplayMetrics displayMetrics;
    private View myTaskView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so any theme it sets is in place when the
        // layout is inflated.
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_cpa_task_list);
        backView = (ImageView) findViewById(R.id.iv_back);
        experienceTabView = (TextView) findViewById(R.id.tv_experience_task);
        signTabView = (TextView) findViewById(R.id.tv_sign_task);
        underlineView = findViewById(R.id.iv_underline);
        myTaskView = findViewById(R.id.my_task);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The banner views are only looked up here; they are filled when the ad callback in
        // loadBanner returns.
        bannerLayout = findViewById(R.id.rl_banner);
        bannerPager = findViewById(R.id.guide_vp);
        bannerPointLayout = findViewById(R.id.guide_ll_point);
        backView.setOnClickListener(this);
        experienceTabView.setOnClickListener(this);
        signTabView.setOnClickListener(this);
        myTaskView.setOnClickListener(this);
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices keep the
        // underline background from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            underlineView.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(), 20));
        }
        LayoutInflater inflater = getLayoutInflater();
        //体验卡
        View experienceView = inflater.inflate(R.layout.mc_layout_task_fragment, null);
        cpaEmptyLayout = (LinearLayout) experienceView.findViewById(R.id.ll_empty);
        cpaEmptyImage = (ImageView) experienceView.findViewById(R.id.iv_nodata);
        cpaEmptyImage.setImageResource(R.drawable.no_task_list);
        cpaEmptyText = (TextView) experienceView.findViewById(R.id.tv_nodata);
        // The empty-state text doubles as a refresh button; onClick sends taps on it to
        // refreshCurrentTab.
        cpaEmptyText.setText("刷新");
        cpaRecyclerView = (RecyclerView) experienceView.findViewById(R.id.recycler);
        cpaRefreshLayout = (SmartRefreshLayout) experienceView.findViewById(R.id.refresh);
        cpaRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        cpaRecyclerView.setAdapter(cpaAdapter);
        cpaEmptyText.setOnClickListener(this);
        cpaRefreshLayout.setOnRefreshListener(this);
        cpaRefreshLayout.setOnLoadMoreListener(this);
        //签到
        View signInView = inflater.inflate(R.layout.mc_layout_task_fragment, null);
        signEmptyLayout = (LinearLayout) signInView.findViewById(R.id.ll_empty);
        signEmptyImage = (ImageView) signInView.findViewById(R.id.iv_nodata);
        signEmptyText = (TextView) signInView.findViewById(R.id.tv_nodata);
        signRecyclerView = (RecyclerView) signInView.findViewById(R.id.recycler);
        signRefreshLayout = (SmartRefreshLayout) signInView.findViewById(R.id.refresh);
        signRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        signRecyclerView.setAdapter(signAdapter);
        signEmptyText.setOnClickListener(this);
        signRefreshLayout.setOnRefreshListener(this);
        signRefreshLayout.setOnLoadMoreListener(this);
        //刷新
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cpaEmptyText.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(), 25));
            signEmptyText.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(), 25));
        }
        // The order of this list sets the pager indexes used throughout the class: 0 is the CPA
        // page, 1 the sign page.
        pageViews = new ArrayList<>();
        pageViews.add(experienceView);
        pageViews.add(signInView);
        // Registers the result listeners here, before onPostCreate starts the first load, so they
        // are in place when the first results are posted.
        loadContent();
        initUnderline();
        // Pages are the prebuilt views in pageViews, so instantiateItem only attaches one and
        // returns the view itself as its key, which lets isViewFromObject compare by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches; the view stays in pageViews and is attached again when the pager
                // needs that page.
                container.removeView(pageViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each move animates from the last end position to the new tab's slot. With the
                // numbers traced in initUnderline (offset 240, page 540), selecting page 1 moves
                // the underline from 240 to 780, and selecting page 0 moves it back to 240.
                switch (position) {
                    case 0:
                        experienceTabView.setSelected(true);
                        signTabView.setSelected(false);
                        underlineAnimation = new TranslateAnimation(currentOffset, underlineOffset, 0, 0);
                        currentOffset = underlineOffset;
                        break;
                    case 1:
                        experienceTabView.setSelected(false);
                        signTabView.setSelected(true);
                        underlineAnimation = new TranslateAnimation(currentOffset, pageOffset + underlineOffset, 0, 0);
                        currentOffset = pageOffset + underlineOffset;
                        break;
                }
                // fillAfter keeps the view at the animation's end position; without it the
                // underline would snap back to where the layout put it.
                underlineAnimation.setFillAfter(true);
                underlineAnimation.setDuration(200);
                underlineView.startAnimation(underlineAnimation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Starts the banner request and registers the list listeners; the task lists themselves are
     * fetched later, in onPostCreate.
     */
    private void loadContent() {
        loadBanner();
        registerResultListeners();
    }

    /**
     * 注册所有事件结果的监听器
     */
    private void registerResultListeners() {
        // Handles CPA results. An empty list swaps the refresh layout for the empty view. A list
        // as long as the current one is compared row by row, so only changed rows are notified
        // unless every row changed. Any other length replaces the data with a full refresh. In
        // every case the refresh spinner is stopped and the no-more-data flag is cleared.
        EventBus.getInstance()
            .subscribe("CPA_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
                @Override
                public void onEvent(List<RecyclerItem> items) {
                    if (items.isEmpty()) {
                        cpaRefreshLayout.setVisibility(View.GONE);
                        cpaRecyclerView.setVisibility(View.GONE);
                        cpaEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        cpaRefreshLayout.setVisibility(View.VISIBLE);
                        cpaRecyclerView.setVisibility(View.VISIBLE);
                        cpaEmptyLayout.setVisibility(View.GONE);
                        List<RecyclerItem> oldItems = cpaAdapter.getItems();
                        // Example: old and new lists both have 5 rows and only row 2 has a new
                        // surplus count, so changedItems is [2] and the only notification is
                        // notifyItemChanged(2).
                        if (oldItems != null && oldItems.size() == items.size()) {
                            cpaAdapter.setItems(items);
                            cpaAdapter.notifyDataSetChanged();
                            ArrayList<Integer> changedItems = findChangedCpaItems(oldItems, items);
                            cpaAdapter.setItems(items);
                            if (changedItems.size() == items.size()) {
                                cpaAdapter.notifyDataSetChanged();
                            } else {
                                for (int i = 0; i < changedItems.size(); i++) {
                                    cpaAdapter.notifyItemChanged(changedItems.get(i));
                                }
                            }
                        } else {
                            cpaAdapter.setItems(items);
                            cpaAdapter.notifyDataSetChanged();
                        }
                    }
                    cpaRefreshLayout.finishRefresh();
                    cpaRefreshLayout.setNoMoreData(false);
                }
            }).bind(this);
        // Same handling as the CPA listener, applied to the sign page, except that rows are
        // compared only by task id.
        EventBus.getInstance()
            .subscribe("SIGN_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener<List<RecyclerItem>>() {
                @Override
                public void onEvent(List<RecyclerItem> items) {
                    if (items.isEmpty()) {
                        signRefreshLayout.setVisibility(View.GONE);
                        signRecyclerView.setVisibility(View.GONE);
                        signEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        signRefreshLayout.setVisibility(View.VISIBLE);
                        signRecyclerView.setVisibility(View.VISIBLE);
                        signEmptyLayout.setVisibility(View.GONE);
                        List<RecyclerItem> oldItems = signAdapter.getItems();
                        if (oldItems != null && oldItems.size() == items.size()) {
                            signAdapter.setItems(items);
                            signAdapter.notifyDataSetChanged();
                            ArrayList<Integer> changedItems = findChangedSignItems(oldItems, items);
                            signAdapter.setItems(items);
                            if (changedItems.size() == items.size()) {
                                signAdapter.notifyDataSetChanged();
                            } else {
                                for (int i = 0; i < changedItems.size(); i++) {
                                    signAdapter.notifyItemChanged(changedItems.get(i));
                                }
                            }
                        } else {
                            signAdapter.setItems(items);
                            signAdapter.notifyDataSetChanged();
                        }
                    }
                    signRefreshLayout.finishRefresh();
                    signRefreshLayout.setNoMoreData(false);
                }
            }).bind(this);
        // A post on this key reloads both lists whatever its string payload, or shows the offline
        // state when there is no network.
        EventBus.getInstance().subscribe("CPA_LIST_REFRESH_KEY", String.class, new EventBus.EventListener<String>() {
            @Override
            public void onEvent(String s) {
                refreshCurrentTab();
            }
        }).bind(this);
    }

    /**
     * Builds the banner in the ad callback. An empty list hides the banner area. Otherwise the
     * image URLs are collected, the pager gets an AdPagerAdapter, the indicator dots are added and
     * auto-scroll starts.
     */
    private void loadBanner() {
        TaskApiClient.getInstance().loadAds(0, 5, new SDKManager.AdListener() {
            @Override
            public void onLoad(ArrayList<AdItem> list, AsoTaskInfoImpl asoTask, CpaTaskInfoImpl cpaTask) {
                if (list.isEmpty()) {
                    bannerLayout.setVisibility(View.GONE);
                } else {
                    bannerLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < list.size(); i++) {
                        // The size of bannerUrls serves as the banner count for the indicator
                        // dots, the page listener and the auto-scroll wrap.
                        bannerUrls.add(list.get(i).getImageUrl());
                    }
                    AdPagerAdapter adapter = new AdPagerAdapter(ActivityStack.getInstance().getTopActivity(), list);
                    bannerPager.setAdapter(adapter);
                    addBannerIndicators();
                    startBannerAutoScroll();
                    bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Marks the dot at position as selected and every other dot as
                            // unselected; with 3 banners and position 1, dots 0 and 2 get
                            // no_selected.
                            for (int i = 0, length = bannerUrls.size(); i < length; i++) {
                                pointViews[position].setBackgroundResource(R.drawable.is_selected);
                                if (position != i) {
                                    pointViews[i].setBackgroundResource(R.drawable.no_selected);
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
            }
        });
    }

    private ArrayList<String> bannerUrls = new ArrayList<>();
    private ImageView[] pointViews;
    private ImageView pointView;
    /**
     * Created while the activity's fields are initialised, which is on the main thread, so its
     * posted runnables run there and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Only the auto-scroll runnable advances this index; swiping the banner by hand leaves it
     * unchanged.
     */
    private int bannerIndex = 0;
    private View bannerLayout;
    private LinearLayout bannerPointLayout;
    private ViewPager bannerPager;

    /**
     * Makes one 20×20 px dot per banner and selects the first. Dots are added only when there are
     * at least two banners.
     */
    private void addBannerIndicators() {
        pointViews = new ImageView[bannerUrls.size()];
        if (bannerUrls.size() > 1) {
            for (int i = 0; i < bannerUrls.size(); i++) {
                // 循环加入底部点的引导图片
                pointView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
                params.setMargins(20, 0, 20, 0);
                pointView.setLayoutParams(params);
                pointView.setPadding(30, 0, 30, 0);
                pointViews[i] = pointView;
                if (i == 0) { //给第一张图片设置点选中
                    pointView.setBackgroundResource(R.drawable.is_selected);
                } else {
                    pointView.setBackgroundResource(R.drawable.no_selected);
                }
                bannerPointLayout.addView(pointViews[i]);
            }
        }
    }

    /**
     * Every 3000 ms moves to the next banner and reposts itself, wrapping to 0 at the end; with 3
     * banners the pages go 1, 2, 0, 1, and so on. The loop stops only when onDestroy clears the
     * handler.
     */
    private void startBannerAutoScroll() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerIndex++;
                int max = bannerUrls.size();
                if (bannerIndex >= max) {
                    bannerIndex = 0;
                }
                bannerPager.setCurrentItem(bannerIndex, true);
                handler.postDelayed(this, 3000);
            }
        }, 3000);
    }

    /**
     * 选择出变化的项目的下标
     */
    private ArrayList<Integer> findChangedCpaItems(List<RecyclerItem> oldItems, List<RecyclerItem> newItems) {
        // Compares rows by position. An index counts as changed when it has no old row, or when
        // the id, underway flag, surplus count or locked task id differ under !=. Both lists must
        // hold CpaTaskInfo data or the casts fail. Example: old [A, B, C] and new [A, B*, C],
        // where B* is now under way, gives [1].
        ArrayList<Integer> changedList = new ArrayList<>();
        for (int i = 0; i < newItems.size(); i++) {
            if (oldItems == null || i >= oldItems.size()) {
                changedList.add(i);
            } else {
                CpaTaskInfo newTask = (CpaTaskInfo) newItems.get(i).getData();
                CpaTaskInfo oldTask = (CpaTaskInfo) oldItems.get(i).getData();
                if (newTask.getId() != oldTask.getId() || newTask.isUnderway() != oldTask.isUnderway()
                    || newTask.getSurplusCount() != oldTask.getSurplusCount()
                    || newTask.getLockedTaskId() != oldTask.getLockedTaskId()) {
                    changedList.add(i);
                }
            }
        }
        return changedList;
    }

    /**
     * Sign-task version of findChangedCpaItems. It compares only task ids, so a row with the same
     * id is not reported even if its other fields differ.
     */
    private ArrayList<Integer> findChangedSignItems(List<RecyclerItem> oldItems, List<RecyclerItem> newItems) {
        ArrayList<Integer> changedList = new ArrayList<>();
        for (int i = 0; i < newItems.size(); i++) {
            if (oldItems == null || i >= oldItems.size()) {
                changedList.add(i);
            } else {
                SignTaskInfo newTask = (SignTaskInfo) newItems.get(i).getData();
                SignTaskInfo oldTask = (SignTaskInfo) oldItems.get(i).getData();
                // 现在只关心任务是否发生变化
                if (newTask.getId() != oldTask.getId()) {
                    changedList.add(i);
                }
            }
        }
        return changedList;
    }

    /**
     * Selects page 0 at once and posts the underline math to the underline view's queue, so it
     * runs after the pending layout pass, when getWidth returns the laid-out width.
     */
    private void initUnderline() {
        underlineView.post(new Runnable() {
            @Override
            public void run() {
                int measuredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int measuredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                underlineView.measure(measuredWidth, measuredHeight);
                underlineWidth = underlineView.getWidth();
                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                // Centres the underline in a half-screen tab: with a 1080 px screen and a 60 px
                // underline the offset is (540 − 60) / 2 = 240, pageOffset is 240·2 + 60 = 540,
                // and tab 1's slot starts at 780.
                underlineOffset = (screenWidth / 2 - underlineWidth) / 2;//间距
                pageOffset = underlineOffset * 2 + underlineWidth;//移动一页的偏移量
                currentOffset = underlineOffset;

                // A move of zero length to the tab 0 slot; with fillAfter it simply places the
                // underline there.
                underlineAnimation = new TranslateAnimation(underlineOffset, underlineOffset, 0, 0);
                underlineAnimation.setFillAfter(true);
                underlineAnimation.setDuration(200);
                underlineView.startAnimation(underlineAnimation);
            }
        });
        viewPager.setCurrentItem(0);
        experienceTabView.setSelected(true);
        signTabView.setSelected(false);
    }

    /**
     * The current underline x offset. It is set in initUnderline and updated in onPageSelected to
     * each animation's end value.
     */
    int currentOffset = 0;

    /**
     * Routes clicks by view identity: back finishes the page, the CPA empty-state button reloads
     * and shows a loading toast, the tab labels switch pages, and the my-task button starts a task
     * chain that then waits for its page.
     */
    @Override
    public void onClick(View view) {
        if (view == backView) {
            finish();
        } else if (view == cpaEmptyText) {
            refreshCurrentTab();
            ToastUtils.getInstance().show(getString(R.string.load_task_list));
        } else if (view == experienceTabView || view == signEmptyText) {
            viewPager.setCurrentItem(0);
        } else if (view == signTabView) {
            viewPager.setCurrentItem(1);
        } else if (view == myTaskView) {
            TaskMap.createChainFromString("MYTASK_PAGE")
                .next(new WaitForActivityTask()) //等待页面加载完毕
                .build().start();
        }
    }

    /**
     * The first load starts here, after onCreate has registered the result listeners.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loader.refresh();
    }

    /**
     * Releases the loader, removes pending auto-scroll posts and drops the EventBus subscriptions
     * bound to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loader.release();
        handler.removeCallbacksAndMessages(null);
        EventBus.getInstance().unregister(this);
    }

    /**
     * Page 0 asks for more CPA tasks and page 1 for more sign tasks; the loader answers on its
     * load-result keys.
     */
    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        if (viewPager.getCurrentItem() == 0) {
            loader.loadMoreCpa();
        } else if (viewPager.getCurrentItem() == 1) {
            loader.loadMoreSign();
        }
    }

    /**
     * Pull-to-refresh reloads only the list of the page being shown; the matching result listener
     * stops the spinner.
     */
    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        if (viewPager.getCurrentItem() == 0) {
            loader.loadCpaTasks();
        } else if (viewPager.getCurrentItem() == 1) {
            loader.loadSignTasks();
        }
    }

    /**
     * Online, both lists are reloaded. Offline, only the visible page switches to its empty view
     * with the no-network image, and nothing is requested.
     */
    private void refreshCurrentTab() {
        if (NetworkUtils.isNetworkConnected()) {
            loader.loadCpaAndSignTasks();
        } else if (viewPager.getCurrentItem() == 0) {
            cpaRefreshLayout.setVisibility(View.GONE);
            cpaEmptyLayout.setVisibility(View.VISIBLE);
            cpaEmptyImage.setImageResource(R.drawable.no_network);
        } else if (viewPager.getCurrentItem() == 1) {
            signRefreshLayout.setVisibility(View.GONE);
            signEmptyLayout.setVisibility(View.VISIBLE);
            signEmptyImage.setImageResource(R.drawable.no_network);
        }
    }


}
