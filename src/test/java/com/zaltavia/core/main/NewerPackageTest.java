package com.zaltavia.core.main;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewerPackageTest {

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** Lets the packet's one-second delays (a background coroutine: real time) pass and the server's replies arrive. */
    private static void pass() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            AppStart.settle(1500);
        }
    }

    @Test
    public void newUserOpensThePacketThroughTheInterstitialOnce() throws Exception {
        AppStart.server();
        BackendServer.User user = BackendServer.newUser(-1);
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(user));
        TokenManager.INSTANCE.saveUserID(user.id);
        Activity main = AppStart.follow(AppStart.launch(), 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        AppStart.settle(1500);
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet.isShowing());

        packet.findViewById(R.id.iv_bg).performClick();
        pass();
        // the interstitial (style 20's first network, CSJ) was shown; its show and its close each ask for the packet
        assertEquals(1, (int) SPUtils.getInstance().get("ad_video_reward_csj_sum_count", 0));
        assertEquals(30, user.cashCents);
        assertFalse(packet.isShowing());

        // the main screen again: /getNewUserView now says can_get false, so no packet
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppStart.settle(1500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(30, user.cashCents);
    }
}
