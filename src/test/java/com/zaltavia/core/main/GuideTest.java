package com.zaltavia.core.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zaltavia.frame.api.http.TokenManager;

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

    @Test
    public void lastPageButtonWithTokenOpensMainScreen() throws Exception {
        TokenManager.INSTANCE.saveToken("some-token");
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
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
