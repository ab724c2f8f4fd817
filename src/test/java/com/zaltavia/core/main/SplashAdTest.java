package com.zaltavia.core.main;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_ad.utils.AdLogUtils;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The splash screen keeps the server's ad config for every ad manager and shows the splash slot's ad. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashAdTest {

    @Before
    public void start() throws Exception {
        AppStart.server();
        // as module_common's AdSdkSetup does at app start
        AdLogUtils.init3(RuntimeEnvironment.getApplication(), "5000001", "app", "1100001", "20001", "key", "rs1");
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void splashScreenSavesTheAdConfigAndShowsTheSplashAd() throws Exception {
        TokenManager.INSTANCE.saveToken("some-token");
        Activity splash = AppStart.launch();
        Activity next = AppStart.follow(splash, 10000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper();
        // /config/adSettingV2 fanned out to the slot keys the managers read
        assertFalse(SPUtils.getInstance().get("ad_video_dialog_new", "").isEmpty());
        assertFalse(SPUtils.getInstance().get("ad_banner_game_new", "").isEmpty());
        // the splash slot's CSJ splash view stands in the splash screen's ad frame, and the show is counted
        FrameLayout frame = splash.findViewById(R.id.fl_splash_ad);
        assertEquals(1, frame.getChildCount());
        assertTrue(((TextView) frame.getChildAt(0)).getText().toString().contains("CSJ splash"));
        assertEquals(1, (int) SPUtils.getInstance().get("ad_splash_csj_sum_count", 0));
    }
}
