package com.zaltavia.core.main;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.zaltavia.core.main.mvvm.repository.SplashRepository;
import com.zaltavia.module_ad.utils.AdFrequencyLimiter;
import com.zaltavia.utils.bean.AdConfig2Data;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app the way a phone does: the server replacement up, then the manifest's launcher activity. */
public final class AppStart {

    private AppStart() {
    }

    /** Starts the server replacement on a loopback port and points the app's HTTP clients at it. */
    public static void server() throws Exception {
        BackendServer.start(0);
        System.setProperty("app.server", BackendServer.baseUrl());
        // ARouter's statics outlive one test's Application in the sandbox: point it at this one.
        Field ctx = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        ctx.setAccessible(true);
        ctx.set(null, RuntimeEnvironment.getApplication());
    }

    /** Points the server replacement (system property backend.data) at a copy of its data files with one text of one file replaced. */
    public static void editedServerData(String file, String text, String replacement) throws Exception {
        Path data = Files.createTempDirectory("backend-data");
        for (File f : new File("stubs/backend/data").listFiles()) {
            Files.copy(f.toPath(), data.resolve(f.getName()));
        }
        String content = new String(Files.readAllBytes(data.resolve(file)), StandardCharsets.UTF_8);
        Files.write(data.resolve(file), content.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.data", data.toString());
    }

    /** Saves the server's /config/adSettingV2 the way the splash screen hands it on. */
    public static void saveServerAdSettings() {
        AdFrequencyLimiter.saveAdConfig2(new Gson().fromJson("{\"busData\":" + BackendServer.data("adSettingV2") + "}", AdConfig2Data.class).getBusData());
    }

    /** The launcher activity of the manifest, created and resumed, as a later start (the first showed the guide). */
    public static Activity launch() throws Exception {
        new SplashRepository(RuntimeEnvironment.getApplication()).markFirstIn();
        return firstLaunch();
    }

    /** The launcher activity of the manifest, created and resumed, on a fresh install. */
    public static Activity firstLaunch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    /** Runs the main looper until the server's replies have arrived (or the time is up). */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the next activity the app starts (from the activity or the application) and launches it. */
    public static Activity follow(Activity from, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, next).setup().get();
            }
            Thread.sleep(20);
        }
        return null;
    }
}
