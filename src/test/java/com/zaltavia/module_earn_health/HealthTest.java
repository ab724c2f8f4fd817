package com.zaltavia.module_earn_health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.frame.api.http.TokenManager;
import com.google.android.material.tabs.TabLayout;
import com.zaltavia.frame.common.activity.RouteNavigator;
import com.zaltavia.module_earn_health.adapter.BaseFragmentAdapter;
import com.zaltavia.module_earn_health.fragment.DrinkWaterFragment;
import com.zaltavia.module_earn_health.fragment.EatSubsidyFragment;
import com.zaltavia.module_earn_health.fragment.EveryDaySportFragment;
import com.zaltavia.module_earn_health.fragment.HealthFragment;
import com.zaltavia.module_earn_health.mvvm.service.EatReportViewModel;
import com.zaltavia.module_earn_health.mvvm.viewmodel.EatSubsidyViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The health screen opened by its route as the personal centre's jumps 14, 13 and 15 open it (RouteNavigator, "obj" 0, 1, 2). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HealthTest {

    private BackendServer.User user;

    @Before
    public void start() throws Exception {
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        Field ctx = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        ctx.setAccessible(true);
        ctx.set(null, RuntimeEnvironment.getApplication());
        user = BackendServer.newUser(1);
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(user));
        // the water and sport sounds: the host's media player plays any raw file
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }

    @After
    public void stop() {
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Opens the health screen by its route with "obj" = page; returns the page shown. */
    private Fragment open(int page) throws Exception {
        RouteNavigator.navigateToWithData("/moduleGameEarnHealth/EarnHealthMainActivity", page);
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HealthMainActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(HealthMainActivity.class, next).setup().get();
        await("the health page", () -> screen.getSupportFragmentManager().findFragmentByTag(HealthFragment.class.getCanonicalName()) != null);
        HealthFragment health = (HealthFragment) screen.getSupportFragmentManager().findFragmentByTag(HealthFragment.class.getCanonicalName());
        ViewPager pager = health.requireView().findViewById(R.id.view_pager);
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        await("the page " + page, () -> pager.getCurrentItem() == page && shown.getView() != null && shown.isResumed());
        return shown;
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out waiting: " + what, condition.getAsBoolean());
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    private static void click(Fragment f, int id) {
        f.requireView().findViewById(id).performClick();
    }

    /** Presses a button of the reward dialog on screen. */
    private static void pressDialog(int id) throws InterruptedException {
        await("a reward dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void eachJumpOpensItsPage() throws Exception {
        assertTrue(open(0) instanceof DrinkWaterFragment);
        assertTrue(open(1) instanceof EatSubsidyFragment);
        Fragment sport = open(2);
        assertTrue(sport instanceof EveryDaySportFragment);
        // the page header shows the user's coins
        HealthFragment health = (HealthFragment) sport.getParentFragment();
        await("the balance", () -> "0".equals(text(health, R.id.tv_balance)));
    }

    @Test
    public void aPagerAdapterBuiltWithoutTitlesGivesItsTabsNoTitle() throws Exception {
        HealthFragment health = (HealthFragment) open(0).getParentFragment();
        BaseFragmentAdapter untitled = new BaseFragmentAdapter(health.getChildFragmentManager());
        untitled.addFragment(DrinkWaterFragment.newInstance());
        // the tab layout linked to the pager asks the new adapter for its page titles
        ((ViewPager) health.requireView().findViewById(R.id.view_pager)).setAdapter(untitled);
        TabLayout tabs = health.requireView().findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertNull(tabs.getTabAt(0).getText());
    }

    @Test
    public void aCupOfWaterIsRecordedAndTheChestOpensThenTheNextCupMustWait() throws Exception {
        Fragment water = open(0);
        await("today's cups", () -> "0".equals(text(water, R.id.tv_today_cup_number)));
        assertEquals("/8杯", text(water, R.id.tv_today_cup_sum));

        click(water, R.id.iv_drink_add);
        assertEquals("喝水中", text(water, R.id.tv_drink_type));
        // the chest fills; its double offer (x2) is declined: the cup is paid once
        pressDialog(com.zaltavia.view.R.id.iv_acquire);
        await("the cup recorded", () -> "1".equals(text(water, R.id.tv_today_cup_number)));
        assertEquals(50, user.coins);
        View chest = water.requireView().findViewById(R.id.btn_award);
        assertNotNull("the chest opens", chest.getAnimation());

        // a second cup at once is refused by the server's interval
        ShadowDialog.reset();
        click(water, R.id.iv_drink_add);
        pressDialog(com.zaltavia.view.R.id.iv_acquire);
        await("the refusal", () -> ShadowToast.showedToast("喝得太快了，30分钟后再喝吧"));
        assertEquals("1", text(water, R.id.tv_today_cup_number));
        assertEquals(50, user.coins);
    }

    @Test
    public void aMealIsPaidInItsWindowAndRefusedBeforeIt() throws Exception {
        BackendServer.clock = Clock.fixed(LocalDate.now().atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        Fragment meals = open(1);
        await("breakfast offered", () -> "领取早餐补贴".equals(text(meals, R.id.tv_eat_title)));
        assertEquals(View.VISIBLE, meals.requireView().findViewById(R.id.fl_can_acquire).getVisibility());

        // no video configured: the reward dialog comes at once; taking it claims the subsidy
        click(meals, R.id.fl_can_acquire);
        pressDialog(com.zaltavia.view.R.id.iv_acquire);
        await("lunch's window shown next", () -> "10:30-13:59领取午餐补贴".equals(text(meals, R.id.tv_eat_no_title)));
        assertEquals(View.VISIBLE, meals.requireView().findViewById(R.id.fl_no_acquire).getVisibility());
        assertEquals(100, user.coins);

        // lunch before its window is refused
        Application app = RuntimeEnvironment.getApplication();
        new EatSubsidyViewModel(app, new EatReportViewModel(app)).reportEat("2");
        await("the refusal", () -> ShadowToast.showedToast("还没到10:30，不能领取午餐补贴"));
        assertEquals(100, user.coins);
    }

    @Test
    public void aSportsTimerRunsFromStartToEndAndPays() throws Exception {
        Fragment sport = open(2);
        await("the jump offered", () -> "去运动".equals(text(sport, R.id.tv_jump_complete)));

        click(sport, R.id.tv_jump_complete);
        await("the timer running", () -> sport.requireView().findViewById(R.id.ll_ing).getVisibility() == View.VISIBLE
                && "运动中".equals(text(sport, R.id.tv_jump_complete)));
        assertEquals("正在原地跳", text(sport, R.id.tv_project_title));
        assertTrue(text(sport, R.id.tv_count_down).startsWith("0"));
        // one sport at a time
        click(sport, R.id.tv_football_complete);
        assertTrue(ShadowToast.showedToast("正在进行一项运动，请稍后再来"));

        // five minutes pass, on the phone and on the server
        BackendServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(5));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await("the reward offered", () -> "领取奖励".equals(text(sport, R.id.tv_jump_complete)));
        assertEquals(View.GONE, sport.requireView().findViewById(R.id.ll_ing).getVisibility());

        click(sport, R.id.tv_jump_complete);
        pressDialog(com.zaltavia.view.R.id.iv_acquire);
        await("the sport done", () -> "已完成".equals(text(sport, R.id.tv_jump_complete)));
        assertEquals(60, user.coins);
    }
}
