package com.zaltavia.module_invitation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltavia.content.ContentTestSupport;
import com.zaltavia.core.main.AppStart;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_invitation.bridgt.CommonWebContrl;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.module_withdraw.activity.WithdrawActivity;
import com.zaltavia.module_withdraw.bridgt.WithdrawWebContrl;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static com.zaltavia.content.ContentTestSupport.await;
import static com.zaltavia.module_withdraw.WithdrawTest.systemWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InvitationTest {

    private BackendServer.User me;

    @Before
    public void start() throws Exception {
        AppStart.server();
        me = BackendServer.newUser(1);
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(me));
        TokenManager.INSTANCE.saveUserID(me.id);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private static Activity next(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void invitePageOpensFromWithdrawPageWithItsBridge() throws Exception {
        Activity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        WithdrawWebContrl withdrawBridge = (WithdrawWebContrl) shadowOf(systemWebView(withdraw.findViewById(
                com.zaltavia.module_withdraw.R.id.webView))).getJavascriptInterface(WithdrawWebContrl.INTERFACE_NAME);
        withdrawBridge.gotojump("1");

        Activity invite = next(InvitationActivity.class);
        WebView web = systemWebView(invite.findViewById(R.id.webView));
        assertEquals("https://user.app.example", shadowOf(web).getLastLoadedUrl());
        CommonWebContrl bridge = (CommonWebContrl) shadowOf(web).getJavascriptInterface(CommonWebContrl.jsBridgeName);
        assertEquals(TokenManager.INSTANCE.getToken(), bridge.getToken());
        assertEquals(String.valueOf(TokenManager.INSTANCE.getUseID()), bridge.getUserId());

        bridge.checkUpdate();
        AppStart.settle(1500);
        assertTrue(ShadowToast.showedToast("已是最新版本"));
    }

    @Test
    public void webMineTabLoadsItsPageWithTheBridge() throws Exception {
        // the main screen with the server's navigation naming one tab of page type WEB_MINE_1 (11)
        com.zaltavia.frame.api.config.ConfigManager.INSTANCE.setConfig_navigation("[{\"id\":1,\"name\":\"我的\",\"salve_id\":0,"
                + "\"master_id\":11,\"color\":\"#999999\",\"color_lose\":\"#999999\",\"icon_choose\":\"\",\"icon_lose\":\"\",\"status\":1}]");
        androidx.fragment.app.FragmentActivity main = Robolectric.buildActivity(com.zaltavia.core.main.MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(com.zaltavia.core.main.R.id.bottom_bar)).getChildAt(0).performClick();
        AppStart.settle(200);
        androidx.fragment.app.Fragment tab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zaltavia.module_invitation.fragment.WebMine1Fragment) {
                tab = f;
            }
        }
        assertTrue("main screen shows no WebMine1Fragment", tab != null);
        WebView web = systemWebView(tab.requireView().findViewById(R.id.webView));
        assertEquals("https://user.invite-host.example/my1", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface(CommonWebContrl.jsBridgeName) instanceof CommonWebContrl);
    }

    @Test
    public void bridgeLogoutReturnsToLogin() throws Exception {
        Activity invite = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        CommonWebContrl bridge = (CommonWebContrl) shadowOf(systemWebView(invite.findViewById(R.id.webView)))
                .getJavascriptInterface(CommonWebContrl.jsBridgeName);
        bridge.logout();
        AppStart.settle(500);
        assertEquals("", TokenManager.INSTANCE.getToken());
        assertTrue(SPUtils.getInstance("login_data_file").getAll(RuntimeEnvironment.getApplication()).isEmpty());
        next(LoginActivity1.class);
    }

    @Test
    public void inviteCodeCountsDownInHoursAndABoundCodePaysTheServersCoins() throws Exception {
        BackendServer.User inviter = BackendServer.newUser(1);
        // the personal centre (master_id 6) of a new user: the invite-code entry, a day to use it
        android.view.View mine = ContentTestSupport.mainScreenTab(6, com.zaltavia.module_mine.fragment.MineFragment.class).requireView();
        AppStart.settle(500);
        mine.findViewById(com.zaltavia.module_mine.R.id.tv_write_invitation_code).performClick();
        Dialog invite = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(com.zaltavia.module_mine.R.id.et_invitation_code) != null).findFirst().get();
        TextView countDown = invite.findViewById(com.zaltavia.module_mine.R.id.tv_count_down);
        await("countdown", () -> countDown.getText().length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        String left = String.valueOf(countDown.getText());
        assertTrue(left, left.matches("领取倒计时：0天2[23]:[0-5][0-9]:[0-5][0-9]"));

        ((EditText) invite.findViewById(com.zaltavia.module_mine.R.id.et_invitation_code)).setText(String.valueOf(inviter.id));
        invite.findViewById(com.zaltavia.module_mine.R.id.tv_acquire).performClick();
        await("reward dialog", () -> ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.iv_acquire) != null);
        TextView paid = ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.tv_coins);
        assertEquals("500", String.valueOf(paid.getText()));
        assertEquals(inviter.id, me.parentId);
        assertEquals(500, me.coins);
    }
}
