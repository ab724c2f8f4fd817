/*
 * Shows the user's tasks on three swipeable pages: auditing, complete and fail. Each page is a
 * RecyclerView with an empty-state placeholder, and above the pages sit three tabs and a sliding
 * underline indicator. onCreate inflates the pages, subscribes to three EventBus keys, places the
 * indicator and sets up the pager. onPostCreate then asks MyTaskLoader to fetch, and the lists it
 * posts come back through those subscriptions into the matching adapters. Tab clicks and swipes
 * both end in the ViewPager's onPageSelected, which updates the tab selection and animates the
 * underline from lastOffset to the chosen tab.
 */
package com.yj.mcsdk.module.mytask.list;

import android.os.Build;
import android.os.Bundle;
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
import com.yj.mcsdk.host.BaseActivity;
import com.yj.mcsdk.manager.ThemeStyleManager;
import com.yj.mcsdk.recycler.RecyclerItem;
import com.yj.mcsdk.recycler.TaskListAdapter;
import com.yj.mcsdk.util.DrawableUtil;
import com.yj.mcsdk.util.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private ImageView backButton;
    private ImageView firstNoDataImage;
    private ImageView secondNoDataImage;
    private ImageView thirdNoDataImage;
    private TextView tabAuditing;
    private TextView tabComplete;
    private TextView tabFail;
    private TextView firstNoDataText;
    private TextView secondNoDataText;
    private TextView thirdNoDataText;

    private RecyclerView recyclerAuditing;
    private RecyclerView recyclerComplete;
    private RecyclerView recyclerFail;

    private LinearLayout emptyAuditing;
    private LinearLayout emptyComplete;
    private LinearLayout emptyFail;
    private ArrayList<View> pages;
    private View underline;
    /**
     * Underline width and its left margin inside one tab slot, both filled in by initIndicator
     * once the view has been laid out; until then they are zero.
     */
    private int indicatorWidth;
    private int indicatorMargin;
    /**
     * Distance between the underline's positions on adjacent tabs: two margins plus the underline
     * width, which comes to one third of the screen width up to integer rounding.
     */
    private int tabStep;
    private int screenWidth;
    private DisplayMetrics displayMetrics;
    /**
     * Latest underline animation, replaced by the indicator setup and by every page selection.
     */
    private Animation animation = null;

    private TaskListAdapter auditingAdapter = new TaskListAdapter();
    private TaskListAdapter completeAdapter = new TaskListAdapter();
    private TaskListAdapter failAdapter = new TaskListAdapter();

    /**
     * X offset the underline currently rests at, used as the start of the next TranslateAnimation;
     * written both by the indicator setup runnable and by onPageSelected.
     */
    int lastOffset = 0;

    /**
     * Fetches the three lists and posts them on the EventBus; triggered in onPostCreate and
     * released in onDestroy.
     */
    private MyTaskLoader presenter = new MyTaskLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it changes is in place before
        // any view is inflated.
        ThemeStyleManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_mine_task);
        backButton = findViewById(R.id.iv_back);
        tabAuditing = findViewById(R.id.tv_auditing);
        tabComplete = findViewById(R.id.tv_complete);
        tabFail = findViewById(R.id.tv_fail);
        underline = findViewById(R.id.iv_underline);
        viewPager = findViewById(R.id.viewPager);
        backButton.setOnClickListener(this);
        tabAuditing.setOnClickListener(this);
        tabComplete.setOnClickListener(this);
        tabFail.setOnClickListener(this);
        // View.setBackground exists only from API 16 (JELLY_BEAN) on; older devices keep the
        // layout's own background for the underline.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            underline.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(), 20));
        }

        LayoutInflater layoutInflater = getLayoutInflater();
        // Each page is inflated without a parent because the pager adapter adds it to and removes
        // it from its container.
        View auditingView = layoutInflater.inflate(R.layout.mc_layout_mine_task_fragment, null);
        emptyAuditing = auditingView.findViewById(R.id.ll_empty);
        firstNoDataImage = auditingView.findViewById(R.id.iv_nodata);
        firstNoDataText = auditingView.findViewById(R.id.tv_nodata);
        recyclerAuditing = (RecyclerView) auditingView.findViewById(R.id.recycler);
        recyclerAuditing.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerAuditing.setAdapter(auditingAdapter);
        // Tapping the empty-state text closes the activity, as handled in onClick.
        firstNoDataText.setOnClickListener(this);

        View completeView = layoutInflater.inflate(R.layout.mc_layout_mine_task_fragment, null);
        emptyComplete = completeView.findViewById(R.id.ll_empty);
        secondNoDataImage = completeView.findViewById(R.id.iv_nodata);
        secondNoDataText = completeView.findViewById(R.id.tv_nodata);
        recyclerComplete = (RecyclerView) completeView.findViewById(R.id.recycler);
        recyclerComplete.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerComplete.setAdapter(completeAdapter);
        secondNoDataText.setOnClickListener(this);

        View failView = layoutInflater.inflate(R.layout.mc_layout_mine_task_fragment, null);
        emptyFail = failView.findViewById(R.id.ll_empty);
        thirdNoDataImage = failView.findViewById(R.id.iv_nodata);
        thirdNoDataText = failView.findViewById(R.id.tv_nodata);
        recyclerFail = (RecyclerView) failView.findViewById(R.id.recycler);
        recyclerFail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerFail.setAdapter(failAdapter);
        thirdNoDataText.setOnClickListener(this);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            firstNoDataText.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(), 25));
            secondNoDataText.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(), 25));
            thirdNoDataText.setBackground(DrawableUtil.createSolidDrawable(this, ThemeStyleManager.getInstance().getTextColor(), 25));
        }

        // The order pages are added in fixes the indexes 0, 1 and 2 that onClick and
        // onPageSelected use for auditing, complete and fail.
        pages = new ArrayList<>();
        pages.add(auditingView);
        pages.add(completeView);
        pages.add(failView);
        // Subscriptions are made here, before onPostCreate starts the loader, so the first results
        // posted already have listeners.
        loadTaskLists();
        initIndicator();

        // All three page views live in pages for the whole activity and are only attached to and
        // detached from the pager, so their lists and scroll state survive page switches. Each
        // view is also its own key object, which is why isViewFromObject compares identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView(pages.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        tabAuditing.setSelected(true);
                        tabComplete.setSelected(false);
                        tabFail.setSelected(false);
                        // Animates from wherever the underline was left to this tab's offset. With
                        // a 1080 px screen and a 60 px underline the three targets are 150, 510
                        // and 870.
                        animation = new TranslateAnimation(lastOffset, indicatorMargin, 0, 0);
                        lastOffset = indicatorMargin;
                        break;
                    case 1:
                        tabAuditing.setSelected(false);
                        tabComplete.setSelected(true);
                        tabFail.setSelected(false);
                        animation = new TranslateAnimation(lastOffset, tabStep + indicatorMargin, 0, 0);
                        lastOffset = tabStep + indicatorMargin;
                        break;
                    case 2:
                        tabAuditing.setSelected(false);
                        tabComplete.setSelected(false);
                        tabFail.setSelected(true);
                        animation = new TranslateAnimation(lastOffset, tabStep * 2 + indicatorMargin, 0, 0);
                        lastOffset = tabStep * 2 + indicatorMargin;
                        break;
                }
                // setFillAfter keeps the underline drawn at the animation's end point; its layout
                // position never moves, so lastOffset is the only record of where it appears.
                animation.setFillAfter(true);
                animation.setDuration(200);
                underline.setAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadTaskLists() {
        subscribeTaskLists();
    }

    private void subscribeTaskLists() {

        // The three subscriptions share one pattern. An empty list hides the RecyclerView and
        // shows the placeholder, leaving the adapter's old items untouched. A non-empty list
        // replaces the adapter's items and redraws them. The keys must match the ones MyTaskLoader
        // posts to.
        EventBus.getInstance()
                .observe("MYTASK_AUDITING_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener() {
                    @Override
                    public void onEvent(Object event) {
                        // The loader posts a List of RecyclerItem under this key, built by
                        // RecyclerUtils.convert.
                        refreshList((List<RecyclerItem>) event);
                    }

                    public void refreshList(List<RecyclerItem> list) {
                        if (list.isEmpty()) {
                            recyclerAuditing.setVisibility(View.GONE);
                            emptyAuditing.setVisibility(View.VISIBLE);
                        } else {
                            recyclerAuditing.setVisibility(View.VISIBLE);
                            emptyAuditing.setVisibility(View.GONE);
                            auditingAdapter.setItems(list);
                            auditingAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .bindTo(this);

        EventBus.getInstance()
                .observe("MYTASK_COMPLETE_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener() {
                    @Override
                    public void onEvent(Object event) {
                        refreshList((List<RecyclerItem>) event);
                    }

                    public void refreshList(List<RecyclerItem> list) {
                        if (list.isEmpty()) {
                            recyclerComplete.setVisibility(View.GONE);
                            emptyComplete.setVisibility(View.VISIBLE);
                        } else {
                            recyclerComplete.setVisibility(View.VISIBLE);
                            emptyComplete.setVisibility(View.GONE);
                            completeAdapter.setItems(list);
                            completeAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .bindTo(this);

        EventBus.getInstance()
                .observe("MYTASK_FAIL_LIST_REFRESH_RESULT_KEY", new ArrayList<RecyclerItem>(), new EventBus.EventListener() {
                    @Override
                    public void onEvent(Object event) {
                        refreshList((List<RecyclerItem>) event);
                    }

                    public void refreshList(List<RecyclerItem> list) {
                        if (list.isEmpty()) {
                            recyclerFail.setVisibility(View.GONE);
                            emptyFail.setVisibility(View.VISIBLE);
                        } else {
                            recyclerFail.setVisibility(View.VISIBLE);
                            emptyFail.setVisibility(View.GONE);
                            failAdapter.setItems(list);
                            failAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .bindTo(this);
    }

    private void initIndicator() {
        // Posting defers the work until the view's message queue runs it, after the first layout
        // pass has given the underline its width.
        underline.post(new Runnable() {
            @Override
            public void run() {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                underline.measure(widthSpec, heightSpec);
                indicatorWidth = underline.getWidth();

                displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                screenWidth = displayMetrics.widthPixels;
                // Centres the underline inside the first third of the screen: with screenWidth
                // 1080 and indicatorWidth 60, (360 - 60) / 2 = 150, so tabStep = 150 * 2 + 60 =
                // 360.
                indicatorMargin = (screenWidth / 3 - indicatorWidth) / 2;

                tabStep = indicatorMargin * 2 + indicatorWidth;
                // A zero-length move that just places the underline under the first tab and
                // records that offset in lastOffset.
                animation = new TranslateAnimation(indicatorMargin, indicatorMargin, 0, 0);
                lastOffset = indicatorMargin;
                animation.setFillAfter(true);
                animation.setDuration(200);
                underline.setAnimation(animation);
            }
        });
        // The first tab is marked selected directly here instead of waiting for onPageSelected on
        // the initial page.
        viewPager.setCurrentItem(0);
        tabAuditing.setSelected(true);
        tabComplete.setSelected(false);
        tabFail.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        // The back arrow and all three empty-state texts close the screen. The tabs only switch
        // pages, and onPageSelected does the rest.
        if (view == backButton || view == firstNoDataText || view == secondNoDataText || view == thirdNoDataText) {
            finish();
        } else if (view == tabAuditing) {
            viewPager.setCurrentItem(0);
        } else if (view == tabComplete) {
            viewPager.setCurrentItem(1);
        } else if (view == tabFail) {
            viewPager.setCurrentItem(2);
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has registered the EventBus listeners, so the loader's results reach
        // the pages.
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the loader, then drops this activity's bus subscriptions.
        presenter.release();
        EventBus.getInstance().unregister(this);
    }
}
