package com.zaltavia.core.main;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_findyr.FindyrMainActivity;
import com.zaltavia.module_login.activivty.LoginActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashTest {

    @Before
    public void start() throws Exception {
        AppStart.server();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void launchWithTokenGoesToMainScreenWithServerTabs() throws Exception {
        TokenManager.INSTANCE.saveToken("some-token");
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);
        Activity next = AppStart.follow(splash, 10000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        assertTrue(splash.isFinishing());
        // the bottom bar holds one tab per item of the server's navigation
        assertFalse(ConfigManager.INSTANCE.getConfig_navigation().isEmpty());
        assertTrue(((android.view.ViewGroup) next.findViewById(R.id.bottom_bar)).getChildCount() > 0);
    }

    /** A click-only item (status 2) of the bar opens its part's screen; the selected tab stays shown. */
    @Test
    public void clickOnlyItemOpensItsScreenAndKeepsTheShownTab() throws Exception {
        TokenManager.INSTANCE.saveToken("some-token");
        String item = "{\"id\":%d,\"name\":\"tab\",\"salve_id\":0,\"master_id\":%d,\"color\":\"#FF5A3C\",\"color_lose\":\"#999999\","
                + "\"icon_choose\":\"\",\"icon_lose\":\"\",\"status\":%d}";
        ConfigManager.INSTANCE.setConfig_navigation("[" + String.format(item, 1, 4, 1) + "," + String.format(item, 2, 10, 2) + "]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle(100);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertNotNull(shown);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        AppStart.settle(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindyrMainActivity.class.getName(), next.getComponent().getClassName());
        assertSame(shown, main.getSupportFragmentManager().findFragmentById(R.id.fl_content));
        assertTrue(shown.isVisible());
    }

    @Test
    public void launchWithoutTokenHeadsForLogin() throws Exception {
        TokenManager.INSTANCE.saveToken("");
        Activity splash = AppStart.launch();
        Activity next = AppStart.follow(splash, 5000);
        // the chain ran to its end and jumped (3: to /moduleLogin/main1)
        assertTrue(splash.isFinishing());
        assertTrue(String.valueOf(next), next instanceof LoginActivity1);
    }

    @Test
    public void failingConfigRequestStopsTheChain() throws Exception {
        BackendServer.stop();   // /config/app cannot be reached
        TokenManager.INSTANCE.saveToken("some-token");
        Activity splash = AppStart.launch();
        assertNull(AppStart.follow(splash, 3000));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void appIdComesFromThePackageName() {
        assertEquals("1", ConfigManager.INSTANCE.getAppId());
    }
}
