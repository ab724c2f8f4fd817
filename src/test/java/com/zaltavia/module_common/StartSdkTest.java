package com.zaltavia.module_common;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.cmcm.cmgame.CmGameSdk;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.duoyou.task.openapi.DyAdListActivity;
import com.duoyou.task.openapi.DyAdApi;
import com.pceggs.workwall.a.WorkWallActivity;
import com.pceggs.workwall.a.a_2;
import com.qq.e.comm.managers.GDTADManager;
import com.sdk.qrwebview.QrWebActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.toomee.mengplus.manager.TooMeeActivity;
import com.xianwan.sdklibrary.helper.XWADActivity;
import com.xianwan.sdklibrary.helper.XWAdSdk;
import com.yc.toollib.crash.CrashListActivity;
import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.module.asoandcpa.AsoAndCpaTaskListActivity;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.ActivityStack;
import com.zaltavia.core.main.AppStart;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_ad.utils.AdLogUtils;
import com.zaltavia.module_common.router.RouteDispatcher;
import com.zaltavia.module_common.sdk.McSdkHelper;
import com.zaltavia.module_common.sdk.ModuleRouter;
import com.zaltavia.module_common.widget.CommentDialog;
import com.zaltavia.module_game_task.LbGameActivity;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.module_push.PushManager;
import com.zaltavia.module_task.TaskActivity;
import com.zaltavia.module_task.ZbWebViewActivity;
import com.zaltavia.utils.coder.MD5Coder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up SDKs (Initializer.initAll from the Application), the routes and helpers that open the offer walls, the crash viewer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartSdkTest {

    @Before
    public void start() throws Exception {
        AppStart.server();
    }

    @After
    public void stop() {
        TaskMap.cancelAll();
        BackendServer.stop();
    }

    /** A signed-in user (id 42) on the main screen, reached from the launcher. */
    private Activity mainScreen() throws Exception {
        TokenManager.INSTANCE.saveToken("some-token");
        TokenManager.INSTANCE.saveUserID(42);
        Activity main = AppStart.follow(AppStart.launch(), 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        return main;
    }

    private static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The Application ran Initializer.initAll: each SDK is set up with the keys of this app (com.jr.cp, app id 1).
     *  (Umeng's UMConfigure.init runs too, but in the host it returns before marking itself initialised.) */
    @Test
    public void startSetsUpEachSdkWithTheAppsKeys() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1", ConfigManager.INSTANCE.getAppId());
        assertNotNull(CrashReport.getContext());
        assertNotNull(AdLogUtils.INSTANCE.getTtAdManager());
        assertEquals("cp_gdt_appid", GDTADManager.getInstance().getAppId());
        assertSame(app, a_2.application);
        assertEquals("com.jr.cp.pcddfileprovider", a_2.authority);
        assertEquals("cp_xw_appid", XWAdSdk.appId);
        assertEquals("cp_duoyou_appid", DyAdApi.getDyAdApi().appId);
        assertEquals("mcdemo01", AppConfig.getInstance().getToken());
        assertEquals("yw_sdk_appid", YwSDK.appId);
        assertEquals("yw_sdk_appkey", YwSDK.appKey);
        assertEquals("gamebox-app", CmGameSdk.getConfig().getAppId());
        assertSame(app, PushManager.INSTANCE.getAppContext());
    }

    /** Routes 11, 16, 17 and 19 of both route tables: the crowdsourcing hall, the ZQL page and the YW wall for the user, the game box. */
    @Test
    public void routesOpenTheirScreens() throws Exception {
        Activity main = mainScreen();
        String saleId = ConfigManager.INSTANCE.getZql_saleId();
        String key = ConfigManager.INSTANCE.getZql_key();
        RouteDispatcher.INSTANCE.navigate(11);
        Intent hall = next(main);
        assertEquals(ZbWebViewActivity.class.getName(), hall.getComponent().getClassName());
        ZbWebViewActivity web = Robolectric.buildActivity(ZbWebViewActivity.class, hall).setup().get();
        assertEquals("https://www.yapinweb.xyz/task/api/index?saleId=" + saleId + "&pid=42&sign=" + MD5Coder.encode(saleId + "-42&" + key),
                web.getWebView().getUrl());

        RouteDispatcher.INSTANCE.navigate(16);
        Intent zql = next(main);
        assertEquals(QrWebActivity.class.getName(), zql.getComponent().getClassName());
        assertEquals(saleId, zql.getStringExtra("saleId"));
        assertEquals(key, zql.getStringExtra("key"));
        assertEquals("42", zql.getStringExtra("userId"));

        ModuleRouter.INSTANCE.navigate(17);
        Intent yw = next(main);
        assertEquals(YwSDK_WebActivity.class.getName(), yw.getComponent().getClassName());
        assertEquals("42", yw.getStringExtra("userId"));
        assertEquals("yw_sdk_appid", yw.getStringExtra("appId"));

        RouteDispatcher.INSTANCE.navigate(19);
        assertEquals(LbGameActivity.class.getName(), next(main).getComponent().getClassName());
        RouteDispatcher.INSTANCE.navigate(8);
        assertNull(next(main));
    }

    /** Route 10 opens the MC task SDK's list for the user, installed as the start installs it. */
    @Test
    public void route10OpensTheTaskWallForTheUser() throws Exception {
        Activity main = mainScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the SDK's statics outlive one test's Application in the sandbox: as in a fresh process
        set(ActivityTracker.class, "application", null);
        set(ActivityStack.class, "instance", null);
        AppConfig.getInstance().setReady(false);
        McSdkHelper.INSTANCE.installSdk();
        ActivityStack.getInstance().pushActivity(main);

        ModuleRouter.INSTANCE.navigate(10);
        assertEquals("42", AppConfig.getInstance().getDeviceId());
        Intent list = null;
        for (long end = System.currentTimeMillis() + 10000; list == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppStart.settle(0);
            list = next(main);
        }
        assertNotNull(list);
        assertEquals(AsoAndCpaTaskListActivity.class.getName(), list.getComponent().getClassName());
    }

    /** Route 9 opens the offer-wall screen, and each of its walls opens with the user's id (the phone permission held).
     *  The PcEgg and TooMee rows show only in another package's build; their listeners are set all the same. */
    @Test
    public void route9OpensTheOfferWallsForTheUser() throws Exception {
        Activity main = mainScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RouteDispatcher.INSTANCE.navigate(9);
        Intent route = next(main);
        assertEquals(TaskActivity.class.getName(), route.getComponent().getClassName());
        Activity walls = Robolectric.buildActivity(TaskActivity.class, route).setup().get();
        walls.findViewById(com.zaltavia.module_task.R.id.ll_dd).performClick();
        Intent egg = next(walls);
        assertEquals(WorkWallActivity.class.getName(), egg.getComponent().getClassName());
        assertEquals("42", egg.getStringExtra("userId"));
        assertEquals("cp_pc_egg_key", egg.getStringExtra("key"));

        walls.findViewById(com.zaltavia.module_task.R.id.ll_xw).performClick();
        Intent xw = next(walls);
        assertEquals(XWADActivity.class.getName(), xw.getComponent().getClassName());
        assertEquals("42", xw.getStringExtra("userId"));

        walls.findViewById(com.zaltavia.module_task.R.id.ll_dy).performClick();
        Intent dy = next(walls);
        assertEquals(DyAdListActivity.class.getName(), dy.getComponent().getClassName());
        assertEquals("42", dy.getStringExtra("userId"));

        walls.findViewById(com.zaltavia.module_task.R.id.ll_jxw).performClick();
        Intent tm = next(walls);
        assertEquals(TooMeeActivity.class.getName(), tm.getComponent().getClassName());
        assertEquals("42", tm.getStringExtra("userId"));
        assertEquals("cp_jxw_channel", tm.getStringExtra("channelId"));
    }

    /** The login screen's hidden button: seven quick taps open nothing, the eighth opens the crash log list. */
    @Test
    public void crashViewerOpensAfterEightTaps() throws Exception {
        TokenManager.INSTANCE.saveToken("");
        Activity login = AppStart.follow(AppStart.launch(), 10000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity1);
        View button = login.findViewById(com.zaltavia.module_login.R.id.btnCrash);
        for (int i = 0; i < 7; i++) {
            button.performClick();
        }
        assertNull(shadowOf(login).getNextStartedActivity());
        button.performClick();
        assertEquals(CrashListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** The comment dialog of a video lists the comments the server has for its content id. */
    @Test
    public void commentDialogListsTheVideosComments() throws Exception {
        Activity main = mainScreen();
        CommentDialog comments = new CommentDialog();
        comments.show(main, "1001", "7");
        for (long end = System.currentTimeMillis() + 10000; comments.getCommentAdapter().getItemCount() == 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppStart.settle(0);
        }
        assertEquals(2, comments.getCommentAdapter().getItemCount());
        assertEquals("好看", comments.getCommentAdapter().getData().get(0).getComment());
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
