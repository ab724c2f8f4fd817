package com.yj.mcsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.yj.mcsdk.manager.ActivityTracker;
import com.yj.mcsdk.manager.AppConfig;
import com.yj.mcsdk.task.TaskMap;
import com.yj.mcsdk.util.ActivityStack;
import com.yj.mcsdk.util.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the SDK the way the app does (McSdkHelper's install) against the server replacement. */
final class McSdk {
    static final String APP_KEY = "mcdemo01";
    static final String APP_SECRET = "demo-secret-1234";

    private McSdk() {
    }

    /** Server up, the SDK's process-wide state as in a fresh process, the SDK installed with appKey/secret. */
    static Application start(String appKey, String secret) throws Exception {
        BackendServer.start(0);
        System.setProperty("app.server", BackendServer.baseUrl());
        // a fresh process: the SDK's statics outlive one test's Application in the sandbox
        set(ActivityTracker.class, "application", null);
        ((Collection<?>) get(ActivityTracker.class, "activities")).clear();
        set(ActivityStack.class, "instance", null);
        ((Map<?, ?>) get(TaskMap.class, "tasks")).clear();
        ((Collection<?>) get(EventBus.class, "subscriptions", EventBus.getInstance())).clear();
        AppConfig.getInstance().setReady(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as McSdkHelper.installSdk does
        SDKManager.builder(app)
                .themeStyle(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
                .themeColor(Color.RED)
                .developerAppKey(appKey)
                .developerAppSecret(secret)
                .floatingWindow(true)
                .openDebug("ceshi")
                .install();
        return app;
    }

    static void stop() {
        TaskMap.cancelAll();
        BackendServer.stop();
        System.clearProperty("app.server");
    }

    /** Runs the main looper until cond holds; false when the time is up. */
    static boolean await(BooleanSupplier cond, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return cond.getAsBoolean();
    }

    /** Waits for the next activity the SDK starts (from any activity or the application) and launches it. */
    static Activity follow(long millis) throws Exception {
        ActivityController<? extends Activity> c = followController(millis);
        return c == null ? null : c.get();
    }

    /** Waits for the next intent started from the application or the top activity that matches. */
    static Intent awaitIntent(java.util.function.Predicate<Intent> match, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Application app = RuntimeEnvironment.getApplication();
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Activity top = ActivityStack.getInstance().getTopActivity();
            for (Intent next : new Intent[]{shadowOf(app).getNextStartedActivity(), top == null ? null : shadowOf(top).getNextStartedActivity()}) {
                if (next != null && match.test(next)) {
                    return next;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    static ActivityController<? extends Activity> followController(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        Application app = RuntimeEnvironment.getApplication();
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            Activity top = ActivityStack.getInstance().getTopActivity();
            if (next == null && top != null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, next).setup();
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Lays a view out on a phone-sized screen (so a list has its rows). */
    static void layout(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static Object get(Class<?> c, String field) throws Exception {
        return get(c, field, null);
    }

    private static Object get(Class<?> c, String field, Object on) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(on);
    }

    private static void set(Class<?> c, String field, Object value) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
