package com.zaltavia.module_news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zaltavia.core.main.AppStart;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_news.view.timeReward.TimerRewardFloatNewWindow;
import com.zaltavia.utils.DoubleClick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The news tab's reading-time float and the task centre it opens (navigation page type 8, or 9 for the second look). */
@RunWith(RobolectricTestRunner.class)
public class NewsRewardTest {
    private BackendServer.User user;
    private ActivityController<MainActivity> main;

    /** The server on its data files (a reading round of browseTime seconds) and a signed-in user with 1000 coins. */
    private void start(int browseTime) throws Exception {
        start("\"browse_time\": 30", "\"browse_time\": " + browseTime);
    }

    /** The same with one edit of the task centre's data file. */
    private void start(String text, String replacement) throws Exception {
        AppStart.editedServerData("taskCenter.json", text, replacement);
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        Field ctx = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        ctx.setAccessible(true);
        ctx.set(null, RuntimeEnvironment.getApplication());
        user = BackendServer.newUser(-1);
        user.coins = 1000;
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(user));
        // as the splash stores it from /config/otherConfig (browse_coin_status 1)
        ConfigManager.INSTANCE.setBrowse_state(true);
        // frames come only as the test's clock moves: the dialog's coins bob and the float's box sways without end
        ShadowChoreographer.setPaused(true);
        resetTapGuard();
        // a float an earlier test's activity left (the window is process-wide) goes first
        floatWindow().dispatch();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // the float's timer ends with its activity and takes the window down
            main.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
        System.clearProperty("backend.data");
    }

    /** The main screen with the news tab first and a task-centre page type; returns the float's view once the feed has attached it. */
    private View newsTabWithFloat(int taskCentreType) throws Exception {
        ConfigManager.INSTANCE.setConfig_navigation("[" + tab(1, 4) + "," + tab(2, taskCentreType) + "]");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        await("the float", () -> floatView() != null && !text(floatView(), R.id.tv_wait_count).isEmpty());
        return floatView();
    }

    /** The app's one TimerRewardFloatNewWindow. */
    private static TimerRewardFloatNewWindow floatWindow() {
        try {
            Field f = TimerRewardFloatNewWindow.class.getDeclaredField("floatWindow$delegate");
            f.setAccessible(true);
            return (TimerRewardFloatNewWindow) ((kotlin.Lazy<?>) f.get(null)).getValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the float the feed attached (id "news"). */
    private static View floatView() {
        return floatWindow().getView("news");
    }

    private static String tab(int id, int masterId) {
        return "{\"id\":" + id + ",\"name\":\"tab\",\"salve_id\":0,\"master_id\":" + masterId
                + ",\"color\":\"#999999\",\"color_lose\":\"#999999\",\"icon_choose\":\"\",\"icon_lose\":\"\",\"status\":1}";
    }

    private long roundsReadToday() {
        return user.counts.getOrDefault("task:read:" + LocalDate.now(BackendServer.clock.withZone(ZoneId.systemDefault())), 0L);
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(5);
        }
        View w = floatView();
        assertTrue("timed out waiting: " + what + (w == null ? "" : " [wait " + text(w, R.id.tv_wait_count) + " box " + w.findViewById(R.id.iv_box).getVisibility()
                + " pkg " + w.findViewById(R.id.iv_package).getVisibility() + " attached " + w.isAttachedToWindow() + " title " + text(w, R.id.tv_time_title)
                + " progress " + ((com.dinuscxj.progressbar.CircleProgressBar) w.findViewById(R.id.progress)).getProgress() + "/" + ((com.dinuscxj.progressbar.CircleProgressBar) w.findViewById(R.id.progress)).getMax()
                + " toast " + ShadowToast.getTextOfLatestToast() + "]"), condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** DoubleClick's one-second guard (also on the float's report) is process-wide: a user's taps are seconds apart. */
    private static void resetTapGuard() throws Exception {
        Field last = DoubleClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private static void tap(View v) throws Exception {
        resetTapGuard();
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readingTheFeedEarnsAShare() throws Exception {
        start(1);
        View win = newsTabWithFloat(8);
        assertEquals("5", text(win, R.id.tv_wait_count));
        assertEquals("10", text(win, R.id.tv_today_remain_count));
        // a round of reading is reported and shown on the float; the share waits in the task centre
        await("a round read", () -> roundsReadToday() >= 1 && "收益+1份".equals(text(win, R.id.tv_time_title)));
        assertEquals(View.VISIBLE, win.findViewById(R.id.ll_tips).getVisibility());
        assertEquals(View.VISIBLE, win.findViewById(R.id.lottie_package).getVisibility());
    }

    @Test
    public void readingPausesAtSixSecondsWithoutAScrollAndGoesOnWithOne() throws Exception {
        start(30);
        View win = newsTabWithFloat(8);
        CircleProgressBar bar = win.findViewById(R.id.progress);
        // six seconds (240 ticks of 25 ms) read without a scroll of the feed: the count stops there
        await("six seconds read", () -> bar.getProgress() >= 240);
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(25);
        }
        assertEquals(240, bar.getProgress());
        // a scroll down the feed counts on
        ((RecyclerView) main.get().findViewById(R.id.mRecyclerView)).scrollBy(0, 100);
        await("counting again", () -> bar.getProgress() > 240);
    }

    @Test
    public void fullSharesShowTheBoxInsteadOfCounting() throws Exception {
        start(1);
        user.counts.put("task:read:" + LocalDate.now(BackendServer.clock.withZone(ZoneId.systemDefault())), 5L);
        View win = newsTabWithFloat(8);
        await("the box", () -> win.findViewById(R.id.iv_box).getVisibility() == View.VISIBLE);
        assertEquals("10", text(win, R.id.tv_wait_count));
        assertEquals(View.GONE, win.findViewById(R.id.iv_package).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(5L, roundsReadToday());
    }

    @Test
    public void floatOpensTheTaskCentre() throws Exception {
        start(30);
        View win = newsTabWithFloat(8);
        tap(win.findViewById(R.id.iv_package));
        Dialog centre = ShadowDialog.getLatestDialog();
        await("task centre", () -> "1000".equals(text(centre.getWindow().getDecorView(), R.id.tv_coins)));
        View v = centre.getWindow().getDecorView();
        RecyclerView recommend = v.findViewById(R.id.recycler_recommend);
        assertEquals(3, recommend.getAdapter().getItemCount());
        assertEquals("5份待领取", text(v, R.id.tv_coin_tip3));

        // the first box needs a claim of the day: not opened yet
        tap(v.findViewById(R.id.iv_box1));
        assertTrue(ShadowToast.showedToast("完成两个任务可以领取"));

        // the first timed coin is paid and its countdown starts again
        tap(v.findViewById(R.id.iv_coin_yes1));
        await("coin paid", () -> "1030".equals(text(v, R.id.tv_coins)));
        assertEquals(1030, user.coins);
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_coin_no1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.iv_coin_yes1).getVisibility());

        // the same coin again is refused by the server
        tap(v.findViewById(R.id.iv_coin_yes1));
        await("refused", () -> ShadowToast.showedToast("时间未到"));
        assertEquals(1030, user.coins);

        // opened again from the float: the old dialog goes, the first box is reached and opens once
        tap(win.findViewById(R.id.iv_package));
        assertFalse(centre.isShowing());
        Dialog again = ShadowDialog.getLatestDialog();
        View v2 = again.getWindow().getDecorView();
        await("box ready", () -> v2.findViewById(R.id.tv_box_title1).getVisibility() == View.VISIBLE);
        tap(v2.findViewById(R.id.iv_box1));
        tap(ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.iv_acquire));
        await("box opened", () -> "已领取".equals(text(v2, R.id.tv_box1)));
        assertEquals(1130, user.coins);
    }

    @Test
    public void doubledBrowseCoinPaysTheMultiple() throws Exception {
        start("\"multiple\": 1", "\"multiple\": 2");
        View win = newsTabWithFloat(8);
        tap(win.findViewById(R.id.iv_package));
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await("task centre", () -> "5份待领取".equals(text(v, R.id.tv_coin_tip3)));
        // the browse coin offers x2; no video to show, so the claim goes out when the ad manager finishes
        tap(v.findViewById(R.id.iv_coin_yes3));
        tap(ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.fl_multiple));
        await("browse coin", () -> "1040".equals(text(v, R.id.tv_coins)));
        assertEquals(1040, user.coins);
    }

    @Test
    public void secondLookOpensForPageTypeNine() throws Exception {
        start(30);
        View win = newsTabWithFloat(9);
        tap(win.findViewById(R.id.iv_package));
        View v = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await("task centre 2", () -> "5份待领取".equals(text(v, R.id.tv_coin_tip3)));
        assertEquals(2, ((RecyclerView) v.findViewById(R.id.recycler_base)).getAdapter().getItemCount());
        // a browse coin: 20 coins, one share fewer waiting
        tap(v.findViewById(R.id.iv_coin_yes3));
        await("browse coin", () -> "1020".equals(text(v, R.id.tv_coins)));
        assertEquals(1020, user.coins);
        assertEquals("4份待领取", text(v, R.id.tv_coin_tip3));
    }
}
