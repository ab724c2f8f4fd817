package com.zaltavia.content;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.config.ConfigManager;
import com.zaltavia.frame.api.http.ServerSetting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The app as it starts (its Application sets up utils, routes and the activity stack), the server replacement, the main screen. */
public final class ContentTestSupport {
    private ContentTestSupport() {
    }

    static void start() throws Exception {
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        // ARouter's statics outlive one test's Application in the sandbox: point it at this one.
        Field ctx = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        ctx.setAccessible(true);
        ctx.set(null, RuntimeEnvironment.getApplication());
    }

    static void stop() {
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** The main screen, its navigation (as the splash stores it from the server) naming one tab of page type masterId; returns the tab's fragment. */
    public static <T extends Fragment> T mainScreenTab(int masterId, Class<T> type) {
        ConfigManager.INSTANCE.setConfig_navigation("[{\"id\":1,\"name\":\"tab\",\"salve_id\":0,\"master_id\":" + masterId
                + ",\"color\":\"#999999\",\"color_lose\":\"#999999\",\"icon_choose\":\"\",\"icon_lose\":\"\",\"status\":1}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        assertNotNull("main screen shows no " + type.getSimpleName(), null);
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads and the server reply meanwhile). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting: " + what, condition.getAsBoolean());
    }
}
