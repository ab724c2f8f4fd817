package com.zaltavia.module_push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaltavia.core.main.AppStart;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_task.TaskActivity;
import com.zaltavia.module_task.ZbWebViewActivity;
import com.zaltavia.module_withdraw.activity.WithdrawActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushActivityTest {

    @Before
    public void start() throws Exception {
        AppStart.server();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private static Intent deepLink(String cmdType) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pushscheme://com.jr.cp/deeplink?_push_cmd_type=" + cmdType));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return link;
    }

    @Test
    public void deepLinkOpensItsScreen() throws Exception {
        Intent link = deepLink("12");
        // the manifest hands the notification's link to PushActivity
        assertEquals(PushActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        Activity push = Robolectric.buildActivity(PushActivity.class, link).setup().get();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(push.isFinishing());
    }

    /** Types 9 and 11 open the offer-wall screen and the crowdsourcing hall, the hall's page for the signed-in user. */
    @Test
    public void deepLinks9And11OpenTheTaskScreens() throws Exception {
        TokenManager.INSTANCE.saveUserID(42);
        Robolectric.buildActivity(PushActivity.class, deepLink("9")).setup();
        assertEquals(TaskActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(PushActivity.class, deepLink("11")).setup();
        Intent hall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZbWebViewActivity.class.getName(), hall.getComponent().getClassName());
        String url = Robolectric.buildActivity(ZbWebViewActivity.class, hall).setup().get().getWebView().getUrl();
        assertTrue(url, url.contains("&pid=42&"));
    }

    /** A link without a number, or an intent without a link, opens nothing and leaves no blank screen. */
    @Test
    public void linkWithoutANumberOpensNothing() throws Exception {
        Activity push = Robolectric.buildActivity(PushActivity.class, deepLink("abc")).setup().get();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(push.isFinishing());
        assertTrue(Robolectric.buildActivity(PushActivity.class, new Intent()).setup().get().isFinishing());
    }
}
