package com.zaltavia.core.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_login.activivty.LoginActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideTest {

    @Before
    public void start() throws Exception {
        AppStart.server();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** A fresh install's first start shows the guide; the next start goes on past it (no token: to login). */
    @Test
    public void firstStartShowsTheGuideOnce() throws Exception {
        TokenManager.INSTANCE.saveToken("");
        Activity guide = AppStart.follow(AppStart.firstLaunch(), 10000);
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity);
        Activity next = AppStart.follow(AppStart.firstLaunch(), 10000);
        assertTrue(String.valueOf(next), next instanceof LoginActivity1);
    }

    @Test
    public void lastPageButtonWithTokenOpensMainScreen() throws Exception {
        TokenManager.INSTANCE.saveToken("some-token");
        Activity guide = AppStart.follow(AppStart.firstLaunch(), 10000);
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.xbanner);
        pager.setCurrentItem(2, false);
        AppStart.settle(100);
        View button = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.guide_btn);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View b = pager.getChildAt(i).findViewById(R.id.guide_btn);
            if (b.getVisibility() == View.VISIBLE) {
                button = b;
            }
        }
        assertTrue(button.getVisibility() == View.VISIBLE);
        button.performClick();
        AppStart.settle(200);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
