package com.zaltavia.core.main;

import android.app.Activity;

import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.activivty.LoginActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
