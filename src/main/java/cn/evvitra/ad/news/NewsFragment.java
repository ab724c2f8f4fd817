/*
 * Shows one category of paged news in a pull-to-refresh RecyclerView and loads it lazily. Loading
 * starts only after both onCreateView and a visible user hint have occurred. Pull-to-refresh and
 * the first load request decreasing negative pages, starting at -1. Scrolling to the end, or the
 * list's error footer, requests increasing positive pages, starting at 1. Each success replaces or
 * appends news in a single adapter. A failed first load shows a full-screen retry view, and its
 * button posts a message to a weakly referencing Handler, which reloads.
 */
package cn.evvitra.ad.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.evvitra.ad.R;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.data.network.util.DataCallback;
import cn.evvitra.ad.data.network.util.HttpRequestHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Must be created through newInstance, because initViews reads category, media and sub-media from
 * the arguments bundle and fails if the bundle is absent.
 */
public class NewsFragment extends Fragment {

    public Activity activity;
    protected EvvitraLoadingProgressDialog progressDialog;
    String category = "";
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private NewsListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Updated on every scroll, so the idle-state check compares the most recent last visible
     * position against the item count.
     */
    private int lastVisiblePosition = 0;
    /**
     * viewReady and visibleToUser must both be true before loadIfReady runs initViews.
     */
    private boolean viewReady;
    private boolean visibleToUser;
    private boolean deferLoad = true;

    /**
     * Created in initViews; the retry button posts to it, which defers the reload to a later pass
     * of the looper.
     */
    private NewsHandler handler;


    private LinearLayout retryLayout;
    private LinearLayout noWifiLayout;
    private EvvitraLoadingView loadingView;
    private TextView retryText;

    /**
     * Paging cursors: each non-empty refresh moves minPage down (-1, -2, ...), and each non-empty
     * load-more moves nextPage up (1, 2, ...). An empty result leaves both unchanged.
     */
    private int minPage = -1;
    private int nextPage = 1;
    /**
     * Static and shared by every instance; it is the only message code the handler acts on.
     */
    private static int loadMessage = 1;

    private String media;
    private String subMedia;
    /**
     * The list's error footer retries the next page, as scrolling to the end does.
     */
    private final NewsListAdapter.RetryListener retryListener = new NewsListAdapter.RetryListener() {
        @Override
        public void onRetry() {
            adapter.showLoadingMore();
            loadNews(false);
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // deferLoad starts true, so the initial load runs only once the fragment is also visible.
        if (deferLoad) {
            loadIfReady();
        } else {
            initViews();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The return value is discarded.
        getActivity().getSupportFragmentManager();
        progressDialog = EvvitraLoadingProgressDialog.createDialog(activity);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // The dialog can still be cancelled with back, and cancelling does nothing further.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(activity, R.layout.evvitra_fragment_news, null);
        // A recreated view starts with no adapter, so the next successful load builds a fresh one
        // and attaches it to the new RecyclerView.
        adapter = null;
        // One of the two conditions for loadIfReady; the other comes from setUserVisibleHint.
        viewReady = true;
        refreshLayout = rootView.findViewById(R.id.swipe_discovery_refresh);
        recyclerView = rootView.findViewById(R.id.rv_discovery);
        LinearLayout noNews = rootView.findViewById(R.id.ll_show_no_news);
        retryLayout = rootView.findViewById(R.id.ll_show_no_wifi_retry);
        noWifiLayout = rootView.findViewById(R.id.ll_show_no_wifi);
        loadingView = rootView.findViewById(R.id.ld_show_loading);
        retryText = rootView.findViewById(R.id.tv_try_again);
        TextView textView = rootView.findViewById(R.id.tv_no_wifi);
        RelativeLayout fragmentRetry = rootView.findViewById(R.id.rv_fragment_retry);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            //这里以 getUserVisibleHint() 为准,而不是参数 isVisibleToUser
            this.visibleToUser = true;
            loadIfReady();
        } else {
            this.visibleToUser = false;
        }
    }

    private void initViews() {
        // Throws if arguments were never set.
        Bundle bundle = getArguments();
        category = bundle.getString("evvitra_category");
        media = bundle.getString("evvitra_media");
        subMedia = bundle.getString("evvitra_submedia");
        handler = new NewsHandler(this);
        // When not attached, the handler exists but the views are left unconfigured and no load
        // starts.
        if (isAdded()) {
            refreshLayout.setColorSchemeResources(R.color.evvitra_indicator_color);
            refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.evvitra_news_indicator_color_back));
            refreshLayout.setProgressViewOffset(false, (int) getResources().getDimension(R.dimen.evvitra_swiplayout_height), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadNews(true);
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (adapter == null) {
                        return;
                    }
                    // Loads more only when scrolling stops with the adapter's last item visible
                    // and no load-more is pending. For example, with 20 items, a last visible
                    // position of 19 triggers it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !adapter.isLoadingMore()) {
                        adapter.showLoadingMore();
                        loadNews(false);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // layoutManager is assigned just below, before any scroll can happen, so it is
                    // not null here.
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                }
            });
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (noWifiLayout != null && loadingView != null) {
                        noWifiLayout.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    retryText.setVisibility(View.INVISIBLE);
                    // Refreshes the weak reference so the message resolves to this fragment.
                    handler.setFragment(NewsFragment.this);
                    handler.sendEmptyMessage(loadMessage);
                }
            });
            // The first load is a refresh, so it requests page -1.
            loadNews(true);
        }
    }

    // 加载数据
    private void loadIfReady() {
        // Resetting both flags makes initViews run once per view. It runs again only after a new
        // onCreateView and a new visible hint.
        if (viewReady && visibleToUser) {
            initViews();
            viewReady = false;
            visibleToUser = false;
        }
    }

    public static NewsFragment newInstance(String category, String media, String subMedia) {
        NewsFragment fragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("evvitra_category", category);
        bundle.putString("evvitra_media", media);
        bundle.putString("evvitra_submedia", subMedia);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void loadNews(final boolean refresh) {
        if (refreshLayout != null) {
            // A load-more passes false, which also stops any refresh spinner still showing.
            refreshLayout.setRefreshing(refresh);
        }

        final int page;
        if (refresh) {
            // For example, the first refresh asks for page -1, and after it succeeds the next
            // pull-to-refresh asks for -2.
            page = minPage;
        } else {
            page = nextPage;
        }
        Log.i("EvvitraNewsFragment", "intiLoadData     category():" + category + "++++refreshPage+" + page);

        HttpRequestHelper.fetchNewsList(activity, media, subMedia, category, page, new DataCallback<List<EvvitraNewsList>>() {
            @Override
            public void onSuccess(List<EvvitraNewsList> newsList) {
                // A null list changes nothing on screen, so a refresh spinner keeps spinning.
                if (newsList == null) {
                    return;
                }
                retryLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                if (newsList.size() > 0) {
                    if (refresh) {
                        // Only a non-empty refresh advances the cursor, so an empty refresh asks
                        // for the same page again next time.
                        minPage--;
                        if (adapter == null) {
                            adapter = new NewsListAdapter(activity, newsList);
                            adapter.setRetryListener(retryListener);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.replaceNews(newsList);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // The load-more branch does not stop the spinner, because loadNews(false)
                        // already turned it off.
                        nextPage++;
                        if (adapter == null) {
                            adapter = new NewsListAdapter(activity, newsList);
                            adapter.setRetryListener(retryListener);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.appendNews(newsList);
                        }
                    }
                } else {
                    // An empty page marks the list as exhausted, whether it came from a refresh or
                    // a load-more.
                    if (adapter != null) {
                        adapter.showNoMore();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (refresh) {
                    // minPage is still -1 only if no refresh has yet returned news, so the screen
                    // has no list and shows the full retry view; otherwise a toast keeps the
                    // existing list visible.
                    if (minPage == -1) {
                        retryLayout.setVisibility(View.VISIBLE);
                        retryText.setVisibility(View.VISIBLE);
                        if (noWifiLayout != null && loadingView != null) {
                            noWifiLayout.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(activity, "网络错误，请检查网络连接！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed load-more switches the footer to its error state, whose retry goes
                    // through retryListener.
                    if (adapter != null) {
                        adapter.showLoadError();
                    }
                }

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Static, so it holds no implicit reference to the fragment; the WeakReference lets a pending
     * message find the fragment gone instead of keeping it alive.
     */
    public static class NewsHandler extends Handler {
        private WeakReference<NewsFragment> fragment;

        public NewsHandler(NewsFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        public void setFragment(NewsFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragment == null) {
                return;
            }
            NewsFragment fragment = this.fragment.get();
            if (fragment == null) {
                return;
            }
            // Shows the loading view and reloads as a refresh, which asks for the current minPage.
            if (loadMessage == msg.what) {
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.loadNews(true);
            }
        }
    }
}
