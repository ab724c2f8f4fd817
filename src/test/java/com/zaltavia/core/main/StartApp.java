package com.zaltavia.core.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_common.router.RouteDispatcher;
import com.zaltavia.module_game_task.LbGameActivity;
import com.zaltavia.module_login.activivty.LoginActivity1;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -B test -Dtest=StartApp): the server replacement up before the app, a
 * fresh install launched from the manifest's launcher activity and led along the app's own
 * navigation (splash, guide, login with its privacy consent, WeChat sign-in, main screen and its
 * tabs, the game box). Each screen's activity class and visible texts are printed and its picture
 * saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int shots;

    /** Runs before the app is created, so every start-up fetch (the game box's too) reaches the server. */
    @BeforeClass
    public static void serverFirst() {
        BackendServer.start(0);
        System.setProperty(ServerSetting.PROPERTY, BackendServer.baseUrl());
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void start() throws Exception {
        TokenManager.INSTANCE.saveToken("");
        PackageInfo wechat = new PackageInfo();   // the phone has WeChat, signed in (the Umeng stand-in answers for it)
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        Activity splash = AppStart.firstLaunch();
        show("splash", splash, splash.getWindow().getDecorView());
        Activity guide = AppStart.follow(splash, 10000);
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity);
        ViewPager pages = guide.findViewById(R.id.xbanner);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        AppStart.settle(100);
        show("guide", guide, guide.getWindow().getDecorView());
        for (int i = 0; i < pages.getChildCount(); i++) {
            View button = pages.getChildAt(i).findViewById(R.id.guide_btn);
            if (button.getVisibility() == View.VISIBLE) {
                button.performClick();
                break;
            }
        }
        Activity login = AppStart.follow(guide, 10000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity1);
        show("login", login, login.getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("privacy consent", login, privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.tv_agree).performClick();
        ((CheckBox) login.findViewById(com.zaltavia.module_login.R.id.cb)).setChecked(true);
        login.findViewById(com.zaltavia.module_login.R.id.iv_login_btn).performClick();

        Activity main = AppStart.follow(login, 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        AppStart.settle(1500);
        ViewGroup tabs = main.findViewById(R.id.bottom_bar);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            AppStart.settle(1000);
            show("main, tab " + (i + 1), main, main.getWindow().getDecorView());
        }

        RouteDispatcher.INSTANCE.navigate(19);
        Activity games = AppStart.follow(main, 10000);
        assertTrue(String.valueOf(games), games instanceof LbGameActivity);
        AppStart.settle(1500);
        String first = BackendServer.dataObject("gamebox").getAsJsonObject("game_info").getAsJsonArray("game_lists")
                .get(0).getAsJsonObject().get("game_name").getAsString();
        List<String> texts = show("game box", games, games.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(first));
    }

    /** Prints the screen's activity class and visible texts, saves its picture and returns the texts. */
    private List<String> show(String what, Activity activity, View root) throws Exception {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + (++shots) + "-" + what.replaceAll("[^a-z0-9]+", "-") + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("== " + what + ": " + activity.getClass().getName() + "  " + png);
        System.out.println("   texts: " + texts);
        return texts;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
