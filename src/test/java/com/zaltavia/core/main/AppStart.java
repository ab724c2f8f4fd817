package com.zaltavia.core.main;

import android.app.Activity;
import android.content.Intent;

import com.zaltavia.core.main.mvvm.repository.SplashRepository;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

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
