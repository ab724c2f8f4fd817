package com.zaltavia.module_findyr;

import static com.zaltavia.content.ContentTestSupport.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.yj.mcsdk.module.aso.list.AsoTaskInfo;
import com.zaltavia.core.main.AppStart;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_findyr.data.AuditMoguData;
import com.zaltavia.module_findyr.data.AuditYuWanData;
import com.zaltavia.module_findyr.data.DemoTaskData;
import com.zaltavia.module_findyr.data.Step;
import com.zaltavia.module_findyr.data.ZqlSearchData;
import com.zaltavia.module_findyr.fragment.DemoTaskFragment;
import com.zaltavia.module_findyr.fragment.Home2Fragment;
import com.zaltavia.module_findyr.fragment.HomeTaskFragment;
import com.zaltavia.module_findyr.prefs.WatchPrefs;
import com.zaltavia.utils.coder.MD5Coder;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import backend.BackendServer;

/** The make-money home (page type 10 of the main screen): its tabs, the new-user steps, the crowdsourcing list, the audit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyTest {
    private BackendServer.User user;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppStart.server();
        user = BackendServer.newUser(-1);
        user.coins = 1234;
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(user));
        TokenManager.INSTANCE.saveUserID(user.id);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty("app.server");
    }

    private Home2Fragment makeMoneyTab() throws InterruptedException {
        ConfigManager.INSTANCE.setConfig_navigation("[{\"id\":1,\"name\":\"手赚\",\"salve_id\":0,\"master_id\":10"
                + ",\"color\":\"#999999\",\"color_lose\":\"#999999\",\"icon_choose\":\"\",\"icon_lose\":\"\",\"status\":1}]");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof Home2Fragment) {
                Home2Fragment home = (Home2Fragment) f;
                await("tabs", () -> home.getFragments().size() == 5);
                return home;
            }
        }
        throw new AssertionError("main screen shows no make-money home");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ViewPager pager(Home2Fragment home) {
        return home.requireView().findViewById(R.id.viewpager);
    }

    @Test
    public void makeMoneyHomeShowsItsTabs() throws Exception {
        Home2Fragment home = makeMoneyTab();
        ViewGroup strip = home.requireView().findViewById(R.id.sc_box);
        assertEquals(5, strip.getChildCount());
        assertEquals("新手任务", text(strip.getChildAt(0), R.id.tab_tv_one));
        assertEquals("多游游戏", text(strip.getChildAt(4), R.id.tab_tv_one));
        assertEquals(5, pager(home).getAdapter().getCount());
        await("coins", () -> "1.2K".equals(text(home.requireView(), R.id.tv_coins)));
        HomeTaskFragment steps = (HomeTaskFragment) home.getFragments().get(0);
        await("new-user steps", () -> steps.getAdapter1().getData().size() == 3);
        assertEquals("第一关 新手任务", text(steps.requireView(), R.id.tv_title_1));
    }

    @Test
    public void makeMoneyScreenOpensByItsRoute() throws Exception {
        ARouter.getInstance().build("/moduleCoreFindyr/FindyrMainActivity").navigation();
        Intent screen = nextStarted();
        FindyrMainActivity activity = Robolectric.buildActivity(FindyrMainActivity.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof Home2Fragment);
    }

    @Test
    public void newUserStepCompletesAfterItsVideoIsWatchedAndNotBefore() throws Exception {
        Home2Fragment home = makeMoneyTab();
        HomeTaskFragment steps = (HomeTaskFragment) home.getFragments().get(0);
        RecyclerView rows = list(steps.requireView(), R.id.mRecylerview1);
        await("step rows", () -> rows.getChildCount() == 3);
        rows.getChildAt(0).performClick();
        Intent video = nextStarted();
        assertEquals(NewsTaskVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", ((Step) video.getSerializableExtra("obj")).getStep_id());
        assertEquals(0, user.cashCents);

        Activity player = Robolectric.buildActivity(NewsTaskVideoActivity.class, video).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        player.findViewById(R.id.tv_progress).performClick();
        assertFalse("a tap before the end does not count", WatchPrefs.INSTANCE.isWatch1Cache());
        assertFalse(player.isFinishing());
        await("video watched", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "已完成任务，返回首页领奖".equals(text(player.getWindow().getDecorView(), R.id.tv_progress));
        });
        player.findViewById(R.id.tv_progress).performClick();
        assertTrue(WatchPrefs.INSTANCE.isWatch1Cache());
        assertTrue(player.isFinishing());

        rows.getChildAt(0).performClick();
        // the toast comes with the server's answer, after the server has paid
        await("step paid", () -> ShadowToast.showedToast("领取成功 +0.1元"));
        assertEquals(10, user.cashCents);
        await("step done", () -> steps.getAdapter1().getData().get(0).getHas_complete());
    }

    @Test
    public void aStepIsPaidOnceAndACounterStepWaitsForItsCount() throws Exception {
        Home2Fragment home = makeMoneyTab();
        HomeTaskFragment steps = (HomeTaskFragment) home.getFragments().get(0);
        await("module 2", () -> steps.getAdapter2().getData().size() == 2);
        Step opens = steps.getAdapter2().getData().get(0);
        assertEquals("0/3", opens.getProgress());
        steps.completeStep("4", opens);
        await("refused", () -> ShadowToast.showedToast("任务未完成"));
        assertEquals(0, user.cashCents);

        user.count("app_open", 3);
        steps.refreshData();
        await("can complete", () -> steps.getAdapter2().getData().get(0).getCan_complete());
        steps.completeStep("4", opens);
        await("paid", () -> user.cashCents == 20);
        steps.completeStep("4", opens);
        await("paid once", () -> ShadowToast.showedToast("该任务已完成"));
        assertEquals(20, user.cashCents);
    }

    @Test
    public void crowdsourcingTaskOpensItsDetailPage() throws Exception {
        Home2Fragment home = makeMoneyTab();
        pager(home).setCurrentItem(1);
        View page = home.getFragments().get(1).requireView();
        RecyclerView rows = list(page, R.id.mRecylerview);
        await("hot crowdsourcing tasks", () -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2 && rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent detail = nextStarted();
        assertEquals(ZqlTaskDetailsActivity.class.getName(), detail.getComponent().getClassName());
        String url = detail.getStringExtra("url");
        assertTrue(url, url.endsWith("&id=9001"));
        assertTrue(url, url.contains("&sign=" + MD5Coder.encode(ConfigManager.INSTANCE.getZql_saleId() + "-" + user.id + "&"
                + ConfigManager.INSTANCE.getZql_key())));
        ZqlTaskDetailsActivity web = Robolectric.buildActivity(ZqlTaskDetailsActivity.class, detail).setup().get();
        assertEquals(url, web.getWebView().getUrl());
    }

    @Test
    public void crowdsourcingListSortsFiltersAndSearches() throws Exception {
        CrowdsourcingTaskActivity screen = Robolectric.buildActivity(CrowdsourcingTaskActivity.class).setup().get();
        BaseQuickAdapter<?, ?> allRows = (BaseQuickAdapter<?, ?>) list(screen.getFragments().get(0).requireView(), R.id.mRecyclerView).getAdapter();
        await("all tasks", () -> allRows.getData().size() == 4);

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        View hot = screen.getFragments().get(1).requireView();
        BaseQuickAdapter<?, ?> hotRows = (BaseQuickAdapter<?, ?>) list(hot, R.id.mRecyclerView).getAdapter();
        // a refresh waits while the list asks for its next page (here: none)
        await("hot tasks", () -> hotRows.getData().size() == 2 && hotRows.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals("9001", ((ZqlSearchData.Records) hotRows.getData().get(0)).getId());
        hot.findViewById(R.id.btnPopularity).performClick();
        await("most done first", () -> "9004".equals(((ZqlSearchData.Records) hotRows.getData().get(0)).getId())
                && hotRows.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);

        screen.findViewById(R.id.tvSearch).performClick();
        Intent search = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(CorowdsourcingSearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(screen).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("value", "转发"));
        await("searched", () -> hotRows.getData().size() == 1);
        assertEquals("转发文章到朋友圈", ((ZqlSearchData.Records) hotRows.getData().get(0)).getTitle());
    }

    @Test
    public void searchTabListsTheAsoTasksAndOpensOne() throws Exception {
        Home2Fragment home = makeMoneyTab();
        pager(home).setCurrentItem(2);
        RecyclerView rows = list(home.getFragments().get(2).requireView(), R.id.mRecylerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        await("ASO tasks", () -> !adapter.getData().isEmpty() && rows.getChildCount() > 0);
        assertTrue(adapter.getData().get(0) instanceof AsoTaskInfo);
        rows.getChildAt(0).performClick();
        await("task notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void auditDialogListsTheServersOrdersPerState() throws Exception {
        Home2Fragment home = makeMoneyTab();
        pager(home).setCurrentItem(2);
        View audit = home.requireView().findViewById(R.id.btnAudit);
        assertEquals(View.VISIBLE, audit.getVisibility());
        audit.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        BaseQuickAdapter<?, ?> reviewing = (BaseQuickAdapter<?, ?>) list(dialog.getWindow().getDecorView(), R.id.mRecyclerView1).getAdapter();
        await("orders under review", () -> reviewing.getData().size() == 3);
        assertTrue(reviewing.getData().stream().anyMatch(o -> o instanceof AuditMoguData && ((AuditMoguData) o).getId() == 501));
        assertEquals(2, reviewing.getData().stream().filter(o -> o instanceof AuditYuWanData).count());

        dialog.findViewById(R.id.btn_tab_3).performClick();
        BaseQuickAdapter<?, ?> rejected = (BaseQuickAdapter<?, ?>) list(dialog.getWindow().getDecorView(), R.id.mRecyclerView3).getAdapter();
        await("rejected orders", () -> rejected.getData().size() == 1);
        assertEquals(503, ((AuditMoguData) rejected.getData().get(0)).getId());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mRecyclerView3).getVisibility());
    }

    @Test
    public void weChatScanStepCountsOnlyAfterItsDwellTime() throws Exception {
        SPUtils.getInstance().put("key_time_duration", 10);
        org.robolectric.android.controller.ActivityController<JumpWechatSaoYiSaoActivity> scan =
                Robolectric.buildActivity(JumpWechatSaoYiSaoActivity.class).setup();
        scan.get().findViewById(R.id.btnJump).performClick();
        assertTrue(WatchPrefs.INSTANCE.getStaytimeCache() > 0);
        scan.pause().resume();
        assertFalse("back before 10 s", WatchPrefs.INSTANCE.isWatch2Cache());
        WatchPrefs.INSTANCE.setStaytimeCache(System.currentTimeMillis() - 11_000);
        scan.pause().resume();
        assertTrue(WatchPrefs.INSTANCE.isWatch2Cache());
    }

    private static long yw(BaseQuickAdapter<?, ?> adapter) {
        return adapter.getData().stream().filter(o -> o instanceof DemoTaskData).count();
    }

    @Test
    public void demoTabListsTheYwTasksPageByPageAndOpensOne() throws Exception {
        Home2Fragment home = makeMoneyTab();
        pager(home).setCurrentItem(3);
        View page = home.getFragments().get(3).requireView();
        RecyclerView rows = list(page, R.id.mRecylerview);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        await("first page", () -> yw(adapter) == 2 && adapter.getHeaderLayoutCount() == 1);
        adapter.getHeaderLayout().getChildAt(0).performClick();
        Intent task = nextStarted();
        assertEquals("com.component.dly.xzzq_ywsdk.YwSDK_WebActivity", task.getComponent().getClassName());
        assertEquals("7001", task.getStringExtra("taskId"));
        ((DemoTaskFragment) home.getFragments().get(3)).loadTasks();
        await("second page", () -> yw(adapter) == 3);
        assertEquals("a later page keeps the first page's header", 1, adapter.getHeaderLayoutCount());
        main.pause().resume();
        await("back on the screen, the first page again", () -> yw(adapter) == 2);
    }
}
