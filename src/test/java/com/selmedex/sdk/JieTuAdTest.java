package com.selmedex.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selmedex.sdk.category.gaoead.JieTuAd;
import com.selmedex.sdk.common.constant.Constants;
import com.zaltavia.core.main.AppStart;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_common.router.RouteDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.GaoeEndpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screenshot-task page: route 18 (GaoeAdInitializer) creates JieTuAd, which opens WebViewJieTuActivity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class JieTuAdTest {

    @Before
    public void start() throws Exception {
        AppStart.server();
        // utilcodex keeps the first Application it saw (its provider sets it on a phone): this test's one
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private static Activity mainScreen() throws Exception {
        TokenManager.INSTANCE.saveToken("some-token");
        TokenManager.INSTANCE.saveUserID(42);
        Activity main = AppStart.follow(AppStart.launch(), 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        return main;
    }

    /** Runs the main looper until done holds (10 s at most). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }

    private static Object call(Object bridge, String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    /** The page as route 18 (GaoeAdInitializer) opens it for user 42, the phone permission granted. */
    private static WebViewJieTuActivity openPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity main = mainScreen();
        RouteDispatcher.INSTANCE.navigate(18);
        Activity page = AppStart.follow(main, 10000);
        assertTrue(String.valueOf(page), page instanceof WebViewJieTuActivity);
        return (WebViewJieTuActivity) page;
    }

    /** Route 18 opens the user's page with the server's token in its cookie; the bridge answers the page. */
    @Test
    public void route18OpensThePageWithItsBridge() throws Exception {
        Activity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        String token = GaoeEndpoints.token("cp_xianyu_appkey", "42");
        assertNotNull(token);
        assertEquals(BackendServer.baseUrl() + "/gaoe/task?uid=42", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(Constants.BASEURL2).contains("sdk_acce_token=" + token));

        Object bridge = shadowOf(web).getJavascriptInterface("xnNative");
        call(bridge, "copyText", "ABC123");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        call(bridge, "getToken");
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:xyApplication.getAppToken"));
        String renewed = GaoeEndpoints.token("cp_xianyu_appkey", "42");
        assertTrue(!renewed.equals(token));
        assertEquals("javascript:xyApplication.getAppToken(\"" + renewed + "\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The page asks for a task app that is not installed: the APK is downloaded and handed to the installer. */
    @Test
    public void taskAppIsDownloadedAndInstalled() throws Exception {
        WebViewJieTuActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        String apk = BackendServer.baseUrl() + "/gaoe/app.apk";
        call(shadowOf(web).getJavascriptInterface("xnNative"), "getSkipUrl", apk, "com.example.task", "gaoe");
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(install[0]);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File file = new File(page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        assertEquals("plain task app bytes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        String done = "javascript:xyApplication.juge(\"" + apk + "\",100,\"gaoe\")";
        await(() -> done.equals(shadowOf(web).getLastEvaluatedJavascript()));
        assertEquals(done, shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The page asks on its bridge thread for a link that is no apk: the screen offers the browser, and a refusal answers the page. */
    @Test
    public void linkAskedForOnTheBridgeThreadIsOfferedOnTheScreen() throws Exception {
        WebViewJieTuActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        Object bridge = shadowOf(web).getJavascriptInterface("xnNative");
        String link = "https://task.example/page.html";
        Throwable[] failed = new Throwable[1];
        Thread js = new Thread(() -> {
            try {
                call(bridge, "getSkipUrl", link, "com.example.task", "utask");
            } catch (Exception e) {
                failed[0] = e.getCause();
            }
        });
        js.start();
        js.join();
        assertNull(String.valueOf(failed[0]), failed[0]);
        ShadowLooper.idleMainLooper();
        ViewGroup offer = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // its buttons: cancel, then confirm
        ((ViewGroup) offer.getChildAt(2)).getChildAt(0).performClick();
        assertEquals("javascript:xyApplication.juge(\"" + link + "\",-1,\"utask\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The page asks for a picture: the user picks a screenshot in the gallery and the page gets it. */
    @Test
    public void aScreenshotPickedInTheGalleryReachesThePage() throws Exception {
        WebViewJieTuActivity page = openPage();
        WebView web = page.findViewById(R.id.webview);
        Uri[][] picked = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        // the choices: camera, gallery, cancel
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // the gallery opens at once, no storage permission asked for (none is granted on this Android)
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri shot = Uri.fromFile(new File(page.getCacheDir(), "shot.png"));
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(shot));
        assertArrayEquals(new Uri[]{shot}, picked[0]);
    }

    /** Without the phone permission the page waits for it: granted it opens, refused the screen closes. */
    @Test
    public void pageWaitsForThePhonePermission() throws Exception {
        Activity main = mainScreen();
        RouteDispatcher.INSTANCE.navigate(18);
        WebViewJieTuActivity page = (WebViewJieTuActivity) AppStart.follow(main, 10000);
        WebView web = page.findViewById(R.id.webview);
        assertNull(shadowOf(web).getLastLoadedUrl());
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        page.onRequestPermissionsResult(100, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(BackendServer.baseUrl() + "/gaoe/task?uid=42", shadowOf(web).getLastLoadedUrl());
        page.onRequestPermissionsResult(100, phone, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(page.isFinishing());
    }

    /** The server refuses a user without id: its reason is shown and no page opens. */
    @Test
    public void refusalIsShown() throws Exception {
        Activity main = mainScreen();
        new JieTuAd(main, null, "cp_xianyu_appkey", "", "gaoe", false, "");
        await(() -> ShadowToast.showedToast("uid is empty"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
