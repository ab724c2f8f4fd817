package com.zaltavia.module_task;

import static com.zaltavia.content.ContentTestSupport.await;
import static com.zaltavia.content.ContentTestSupport.mainScreenTab;
import static org.junit.Assert.*;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavia.core.main.AppStart;
import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_task.fragment.TaskCenterFragment;
import com.zaltavia.module_task.fragment.TaskCenterFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTabTest {
    private BackendServer.User user;

    @Before
    public void setUp() throws Exception {
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        Field ctx = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        ctx.setAccessible(true);
        ctx.set(null, RuntimeEnvironment.getApplication());
        user = BackendServer.newUser(-1);
        user.coins = 1000;
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(user));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
        System.clearProperty("backend.data");
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void taskCentreShowsTheUsersStateAndAClaimChangesIt() throws Exception {
        TaskCenterFragment tab = mainScreenTab(8, TaskCenterFragment.class);
        await("task centre", () -> "1000".equals(text(tab, R.id.tv_coins)));
        RecyclerView recommend = tab.requireView().findViewById(R.id.rv_recommend);
        assertEquals(3, recommend.getAdapter().getItemCount());
        assertEquals("5份待领取", text(tab, R.id.tv_coin_tip3));

        // the box needs one claim of the day first
        tab.requireView().findViewById(R.id.tv_box1).performClick();
        assertTrue(ShadowToast.showedToast("去完成更多任务吧"));

        // browse coins: 20 coins, one claim fewer waiting
        tab.requireView().findViewById(R.id.iv_coin_yes3).performClick();
        await("browse coins", () -> "1020".equals(text(tab, R.id.tv_coins)));
        assertEquals(1020, user.coins);
        assertEquals("4份待领取", text(tab, R.id.tv_coin_tip3));

        // the first box is ready now: opened once (100 coins), then refused
        await("box ready", () -> "可领取 +100".equals(text(tab, R.id.tv_box1)));
        tab.requireView().findViewById(R.id.tv_box1).performClick();
        await("box opened", () -> "1120".equals(text(tab, R.id.tv_coins)));
        assertEquals(1120, user.coins);
        tab.requireView().findViewById(R.id.tv_box1).performClick();
        assertTrue(ShadowToast.showedToast("该宝箱已领取"));
        assertEquals(1120, user.coins);
    }

    @Test
    public void doubledClaimServedByCsjPaysTheDoubledAmount() throws Exception {
        // the server offers a double reward, and its ad settings (as the splash saves them) serve the reward video by CSJ first
        AppStart.editedServerData("taskCenter.json", "\"multiple\": 1", "\"multiple\": 2");
        setUp();
        AppStart.saveServerAdSettings();

        TaskCenterFragment tab = mainScreenTab(8, TaskCenterFragment.class);
        await("task centre", () -> "1000".equals(text(tab, R.id.tv_coins)));
        // browse coins: the video plays and closes (CSJ's finish), then 2 × 20 coins
        tab.requireView().findViewById(R.id.iv_coin_yes3).performClick();
        await("doubled browse coins", () -> "1040".equals(text(tab, R.id.tv_coins)));
        assertEquals(1040, user.coins);
    }

    @Test
    public void secondLookIsTheTabOfPageTypeNine() throws Exception {
        TaskCenterFragment2 tab = mainScreenTab(9, TaskCenterFragment2.class);
        await("task centre 2", () -> "1000".equals(text(tab, R.id.tv_coins)));
        RecyclerView common = tab.requireView().findViewById(R.id.rv_common);
        assertEquals(2, common.getAdapter().getItemCount());
    }
}
