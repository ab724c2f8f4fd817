package com.zaltavia.content;

import static com.zaltavia.content.ContentTestSupport.await;
import static com.zaltavia.content.ContentTestSupport.idle;
import static com.zaltavia.content.ContentTestSupport.mainScreenTab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.leo.android.videoplayer.IjkVideoView;
import com.shortvideo.android.leo.ui.adapters.ShortVideoTabAdapter;
import com.zaltavia.core.main.AppStart;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.adapter.BaseFragmentAdapter;
import com.zaltavia.module_common.data.CategoryData;
import com.zaltavia.module_ggl.GGLMainActivity;
import com.zaltavia.module_video.R;
import com.zaltavia.module_video.adapters.VideoHomeListAdapter;
import com.zaltavia.module_video.fragment.VideoDetailsFragment;
import com.zaltavia.module_video.fragment.VideoMainFragment;
import com.zaltavia.module_video.fragment.VideoMainListFragment;
import com.zaltavia.module_video.view.ControllerView;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import backend.BackendServer;

/** The video tabs of the main screen: the vertical feed, the list feed, the watch-time reward and its task centre. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        ContentTestSupport.start();
        user = BackendServer.newUser(-1);
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(user));
        ConfigManager.INSTANCE.setBrowse_state(false);
    }

    @After
    public void tearDown() throws InterruptedException {
        ContentTestSupport.stop();
        // the feed plays its first page half a second after its data, from a timer thread: that and the last replies
        // land here, not in the next test's set-up (where a layout they ask for fails before the app exists)
        AppStart.settle(700);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static IjkVideoView playerOfPage(RecyclerView pages, int position) {
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        return holder == null ? null : find(holder.itemView.findViewById(R.id.video_parent), IjkVideoView.class);
    }

    @Test
    public void verticalFeedPlaysPagesOpensCommentsAndRefreshesFromItsTab() throws Exception {
        // the main screen's full-screen video tab (master_id 2) through VideoRouterProvider.getFragment
        VideoDetailsFragment feed = mainScreenTab(2, VideoDetailsFragment.class);
        RecyclerView pages = feed.requireView().findViewById(R.id.recycler_pager_view);
        ShortVideoTabAdapter adapter = (ShortVideoTabAdapter) pages.getAdapter();
        await("first page plays", () -> adapter.getData().size() >= 2 && playerOfPage(pages, 0) != null
                && playerOfPage(pages, 0).isPlaying());
        int size = adapter.getData().size();
        assertTrue(playerOfPage(pages, 0).getVideoURI().toString().endsWith("/video/v/101.mp4"));

        // paging to the next video moves the one player there and plays that video
        pages.smoothScrollToPosition(1);
        await("second page plays", () -> playerOfPage(pages, 1) != null && playerOfPage(pages, 1).isPlaying());
        assertTrue(playerOfPage(pages, 1).getVideoURI().toString().endsWith("/video/v/102.mp4"));
        assertNull(playerOfPage(pages, 0));

        // the page's comment button opens the comments of its video
        ControllerView controls = find(playerOfPage(pages, 1), ControllerView.class);
        assertTrue(controls.getTitleView().getText().toString().contains("山间小路"));
        controls.getCommentView().performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(com.zaltavia.module_common.R.id.commentRecycle);
        await("comments", () -> list.getAdapter().getItemCount() > 0);
        comments.dismiss();

        // tapping the selected tab again posts StickyEvent 2002: the loading icon spins until the feed is reloaded
        ViewGroup bar = feed.requireActivity().findViewById(com.zaltavia.core.main.R.id.bottom_bar);
        bar.getChildAt(0).performClick();
        ViewGroup tab = (ViewGroup) bar.getChildAt(0);
        assertEquals(3, tab.getChildCount());
        assertEquals(View.VISIBLE, tab.getChildAt(0).getVisibility());
        await("reloaded", () -> tab.getChildAt(0).getVisibility() == View.GONE && adapter.getData().size() == size);
        assertEquals(View.VISIBLE, tab.getChildAt(1).getVisibility());
    }

    @Test
    public void drawAdsGoInAtOneAndEveryFifthPageAfter() throws Exception {
        SPUtils.getInstance().put("ad_express_draw_new", "draw_code");
        // an app id other than "1" gets the feed of every category (seven videos)
        ConfigManager.INSTANCE.setAppId("2");
        VideoDetailsFragment feed = mainScreenTab(2, VideoDetailsFragment.class);
        ShortVideoTabAdapter adapter = (ShortVideoTabAdapter) ((RecyclerView) feed.requireView()
                .findViewById(R.id.recycler_pager_view)).getAdapter();
        await("ads placed", () -> adapter.getData().size() == 9);
        for (int i = 0; i < 9; i++) {
            CategoryData.BusData item = adapter.getData().get(i);
            assertEquals("position " + i, i == 1 || i == 6, item.isAd());
        }
    }

    @Test
    public void listFeedSwitchesCategoriesPlaysAndLikes() throws Exception {
        // the list video tab (master_id 3) through VideoRouterProvider.getSecondFragment
        VideoMainFragment home = mainScreenTab(3, VideoMainFragment.class);
        ViewPager pager = home.requireView().findViewById(R.id.viewpager);
        await("categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals("搞笑", pager.getAdapter().getPageTitle(1));

        pager.setCurrentItem(1);
        VideoMainListFragment funny = (VideoMainListFragment) ((BaseFragmentAdapter) pager.getAdapter()).getItem(1);
        RecyclerView rows = funny.requireView().findViewById(R.id.mRecyclerView);
        VideoHomeListAdapter adapter = (VideoHomeListAdapter) rows.getAdapter();
        // the category's two videos with an ad row at 1
        await("category videos", () -> adapter.getData().size() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("猫和纸箱", adapter.getData().get(0).getTitle());
        assertTrue(adapter.getData().get(1).isAd());

        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.video_play_img).performClick();
        IjkVideoView player = row.findViewById(R.id.video_player);
        await("plays", () -> player.isPlaying() && row.findViewById(R.id.video_cover_layout).getVisibility() == View.GONE);
        assertTrue(player.getVideoURI().toString().endsWith("/video/v/201.mp4"));

        row.findViewById(R.id.imgLike).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_favorites)).getText().toString());
        row.findViewById(R.id.imgLike).performClick();
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_favorites)).getText().toString());

        // scrolled to its end, the list asks for the next page, which the category has not: the rows stay, the loading ends
        rows.scrollToPosition(adapter.getItemCount() - 1);
        await("the last page", () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(3, adapter.getData().size());

        // the categories loaded again (as when the view is made anew) keep one page a category
        Object before = pager.getAdapter();
        home.loadData();
        await("categories again", () -> pager.getAdapter() != before);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void listVideoPlayedToItsEndShowsTheEndScreenAd() throws Exception {
        // the server's ad settings as the splash saves them: the end screen's express ad is style 34 of type 3
        AppStart.saveServerAdSettings();
        VideoMainFragment home = mainScreenTab(3, VideoMainFragment.class);
        ViewPager pager = home.requireView().findViewById(R.id.viewpager);
        await("categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(1);
        RecyclerView rows = ((VideoMainListFragment) ((BaseFragmentAdapter) pager.getAdapter()).getItem(1)).requireView().findViewById(R.id.mRecyclerView);
        await("category videos", () -> ((VideoHomeListAdapter) rows.getAdapter()).getData().size() == 3 && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.video_play_img).performClick();
        IjkVideoView player = row.findViewById(R.id.video_player);
        await("plays", () -> player.isPlaying());

        // the video's fifteen seconds run out: the cover comes back with the CSJ express ad over it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await("end screen ad", () -> row.findViewById(R.id.box_container_play_end).getVisibility() == View.VISIBLE
                && ((ViewGroup) row.findViewById(R.id.fl_container_play_end)).getChildCount() > 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_cover_layout).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void watchTimerEarnsAShareAndItsTaskCentreLinksOpenTheirScreens() throws Exception {
        // a watch round of one second instead of the data file's 30
        com.google.gson.JsonObject taskCenter = BackendServer.dataObject("taskCenter");
        taskCenter.getAsJsonObject("reading").addProperty("browse_time", 1);
        java.lang.reflect.Field data = BackendServer.class.getDeclaredField("DATA");
        data.setAccessible(true);
        ((java.util.Map<String, Object>) data.get(null)).put("taskCenter", taskCenter);
        ConfigManager.INSTANCE.setBrowse_state(true);
        // the server's navigation: the video tab and the task centre (master_id 8) that the float opens
        ConfigManager.INSTANCE.setConfig_navigation("[{\"id\":1,\"name\":\"视频\",\"salve_id\":0,\"master_id\":2,\"color\":\"#999999\","
                + "\"color_lose\":\"#999999\",\"icon_choose\":\"\",\"icon_lose\":\"\",\"status\":1},{\"id\":2,\"name\":\"任务\",\"salve_id\":0,"
                + "\"master_id\":8,\"color\":\"#999999\",\"color_lose\":\"#999999\",\"icon_choose\":\"\",\"icon_lose\":\"\",\"status\":1}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        String reads = "task:read:" + LocalDate.now(BackendServer.clock.withZone(ZoneId.systemDefault()));
        // one second of watching reports the award: a browse-coin share for the task centre
        await("award reported", () -> user.counts.getOrDefault(reads, 0L) >= 1);

        View gift = main.getWindow().getDecorView().findViewById(R.id.iv_package);
        assertNotNull(gift);
        // the float counts the new share
        TextView waiting = main.getWindow().getDecorView().findViewById(R.id.tv_wait_count);
        await("float counts the share", () -> "6".equals(waiting.getText().toString()));
        gift.performClick();
        Dialog centre = ShadowDialog.getLatestDialog();
        TextView coins = centre.findViewById(R.id.tv_coins);
        await("task centre", () -> "0".equals(coins.getText().toString()));
        // the share waits there with the day's five browse coins
        assertEquals("6份待领取", ((TextView) centre.findViewById(R.id.tv_coin_tip3)).getText().toString());
        // the first fixed link is route 3, the scratch card
        centre.findViewById(R.id.iv_enter_icon1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(GGLMainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void taskCentreWithOneEnterPositionShowsItAndItsLinkOpens() throws Exception {
        com.google.gson.JsonObject taskCenter = BackendServer.dataObject("taskCenter");
        com.google.gson.JsonArray enter = taskCenter.getAsJsonArray("enter_position");
        enter.remove(1);
        java.lang.reflect.Field data = BackendServer.class.getDeclaredField("DATA");
        data.setAccessible(true);
        ((java.util.Map<String, Object>) data.get(null)).put("taskCenter", taskCenter);
        MainActivity main = (MainActivity) mainScreenTab(2, VideoDetailsFragment.class).requireActivity();
        new com.zaltavia.module_video.taskcenter.TaskCenterDialog().showTaskCenterDialog(main);
        Dialog centre = ShadowDialog.getLatestDialog();
        View left = centre.findViewById(R.id.iv_left);
        await("enter position", () -> left.hasOnClickListeners());
        assertFalse(centre.findViewById(R.id.iv_right).hasOnClickListeners());
        // its link is route 2
        left.performClick();
        assertNotNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void videoScreenPlaysTheGivenVideoThenItsFeed() throws Exception {
        MainActivity main = (MainActivity) mainScreenTab(2, VideoDetailsFragment.class).requireActivity();
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("obj", new CategoryData.BusData(true, false, false, 301, 301, "", "", "", "", "三分钟煎蛋", "厨房",
                "http://127.0.0.1/video/v/301.mp4", "", false, false, null));
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/moduleCoreVideo/VideoDetailsActivity").with(extras).navigation(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        com.zaltavia.module_video.VideoMainActivity screen = Robolectric.buildActivity(com.zaltavia.module_video.VideoMainActivity.class, open).setup().get();
        RecyclerView pages = screen.findViewById(R.id.recycler_pager_view);
        await("given video plays", () -> playerOfPage(pages, 0) != null && playerOfPage(pages, 0).isPlaying());
        assertTrue(playerOfPage(pages, 0).getVideoURI().toString().endsWith("/video/v/301.mp4"));
        // the category feed follows the given video
        await("the feed after it", () -> pages.getAdapter().getItemCount() > 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_back).getVisibility());
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void videoListScreenShowsTheCategoriesWithABackButton() throws Exception {
        MainActivity main = (MainActivity) mainScreenTab(2, VideoDetailsFragment.class).requireActivity();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/moduleCoreVideo/VideoMainListActivity").navigation(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        com.zaltavia.module_video.VideoMainListActivity screen = Robolectric.buildActivity(com.zaltavia.module_video.VideoMainListActivity.class, open).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        await("categories", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
