package com.zaltavia.content;

import static com.zaltavia.content.ContentTestSupport.await;
import static com.zaltavia.content.ContentTestSupport.mainScreenTab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltavia.frame.common.adapter.BaseFragmentAdapter;
import com.zaltavia.module_news.NewsDetailsActivity;
import com.zaltavia.module_news.R;
import com.zaltavia.module_news.adapter.NewsHomeListAdapter;
import com.zaltavia.module_news.data.NewsData;
import com.zaltavia.module_news.fragment.NewsHomeFragment;
import com.zaltavia.module_news.fragment.NewsHomeListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    @Before
    public void setUp() throws Exception {
        ContentTestSupport.start();
    }

    @After
    public void tearDown() {
        ContentTestSupport.stop();
    }

    @Test
    public void newsTabShowsChannelsAndFeedAndARowOpensItsArticle() throws Exception {
        // the main screen's news tab (master_id 4): channels from config/news, one page each
        NewsHomeFragment home = mainScreenTab(4, NewsHomeFragment.class);
        ViewPager pager = home.requireView().findViewById(R.id.viewpager);
        await("channels", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("科技", pager.getAdapter().getPageTitle(1));

        // the first channel's feed: five articles, ad placeholders at 1 and 3
        NewsHomeListFragment list = (NewsHomeListFragment) ((BaseFragmentAdapter) pager.getAdapter()).getItem(0);
        assertNotNull(list);
        RecyclerView rv = list.requireView().findViewById(R.id.mRecyclerView);
        NewsHomeListAdapter adapter = (NewsHomeListAdapter) rv.getAdapter();
        await("feed", () -> adapter.getData().size() == 7 && rv.findViewHolderForAdapterPosition(0) != null);
        assertTrue(adapter.getData().get(1).isAd());
        assertTrue(adapter.getData().get(3).isAd());
        assertEquals(NewsHomeListAdapter.Companion.getTypeAd(), adapter.getItemViewType(1));
        // a two-image article gets the one-image row (the three-image row reads a third image)
        NewsData twoImages = adapter.getData().get(5);
        assertEquals(2, twoImages.getExtra().size());
        assertEquals(NewsHomeListAdapter.Companion.getTypeOneImage(), adapter.getItemViewType(5));
        assertEquals(NewsHomeListAdapter.Companion.getTypeThreeImage(), adapter.getItemViewType(4));

        // an ad placeholder opens no article
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(home.requireActivity()).getNextStartedActivity());

        // a row opens its article page on the item's contentUrl
        NewsData first = adapter.getData().get(0);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home.requireActivity()).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
        WebView web = details.findViewById(R.id.webView);
        assertEquals(first.getContentUrl(), shadowOf(web).getLastLoadedUrl());
        assertTrue(first.getContentUrl().endsWith("/news/article?id=101"));

        // channels sent again replace the tabs instead of adding to them
        home.loadData();
        await("channels again", () -> pager.getAdapter().getCount() == 3);
        ContentTestSupport.idle();
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("体育", pager.getAdapter().getPageTitle(2));
    }

    @Test
    public void aChannelPageThatComesBackShowsItsFeedAgain() throws Exception {
        NewsHomeFragment home = mainScreenTab(4, NewsHomeFragment.class);
        ViewPager pager = home.requireView().findViewById(R.id.viewpager);
        await("channels", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        NewsHomeListFragment list = (NewsHomeListFragment) ((BaseFragmentAdapter) pager.getAdapter()).getItem(0);
        await("feed", () -> ((NewsHomeListAdapter) ((RecyclerView) list.requireView().findViewById(R.id.mRecyclerView)).getAdapter()).getData().size() == 7);

        // two channels away the first page loses its view; back on it, a new view is built
        pager.setCurrentItem(2, false);
        await("page left", () -> list.getView() == null);
        pager.setCurrentItem(0, false);
        await("page back", () -> list.getView() != null);
        RecyclerView rv = list.requireView().findViewById(R.id.mRecyclerView);
        NewsHomeListAdapter again = (NewsHomeListAdapter) rv.getAdapter();
        await("feed again", () -> again.getData().size() == 7);
        assertTrue(again.getData().get(0).getContentUrl().endsWith("/news/article?id=101"));
    }
}
