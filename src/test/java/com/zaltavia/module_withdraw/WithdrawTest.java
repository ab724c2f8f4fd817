package com.zaltavia.module_withdraw;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.core.main.AppStart;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_withdraw.activity.RestartLoginActivity;
import com.zaltavia.module_withdraw.activity.WithdrawActivity;
import com.zaltavia.module_withdraw.bridgt.WithdrawWebContrl;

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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WithdrawTest {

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

    /** The system WebView the X5 view draws with (X5's core is not loaded on the host). */
    public static WebView systemWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = systemWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Opens the withdraw page the way the app's buttons do: by its route. */
    private Activity openWithdraw() throws Exception {
        ARouter.getInstance().build("/moduleWithdraw/WithdrawActivity").navigation();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
    }

    @Test
    public void pageLoadsWithItsBridgeAndBindsWechat() throws Exception {
        Activity page = openWithdraw();
        WebView web = systemWebView(page.findViewById(R.id.webView));
        assertNotNull(web);
        assertEquals("https://web.service-host.example/withdraw2", shadowOf(web).getLastLoadedUrl());
        WithdrawWebContrl bridge = (WithdrawWebContrl) shadowOf(web).getJavascriptInterface(WithdrawWebContrl.INTERFACE_NAME);
        assertEquals(TokenManager.INSTANCE.getToken(), bridge.getToken());
        assertEquals(String.valueOf(me.id), bridge.getUserId());

        bridge.bindwx();
        AppStart.settle(1500);
        assertTrue(ShadowToast.showedToast("恭喜绑定成功，可发起提现"));
        assertEquals("o-standin-wechat-user-1", me.openId);
        assertEquals("javascript:init()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void wechatOfAnotherAccountSwitchesToIt() throws Exception {
        BackendServer.User owner = BackendServer.newUser(1);
        owner.openId = "o-standin-wechat-user-1";
        Activity page = openWithdraw();
        WithdrawWebContrl bridge = (WithdrawWebContrl) shadowOf(systemWebView(page.findViewById(R.id.webView)))
                .getJavascriptInterface(WithdrawWebContrl.INTERFACE_NAME);
        bridge.bindwx();
        AppStart.settle(1500);
        Dialog change = ShadowDialog.getLatestDialog();
        assertTrue(change.isShowing());
        change.findViewById(com.zaltavia.view.R.id.tv_login_origin).performClick();
        AppStart.settle(1500);
        assertEquals("", TokenManager.INSTANCE.getToken());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RestartLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(owner.headimgurl, next.getSerializableExtra("obj"));
    }
}
