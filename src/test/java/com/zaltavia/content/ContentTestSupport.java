package com.zaltavia.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.frame.api.http.ServerSetting;
import com.zaltavia.frame.common.activity.ActivityManager2;
import com.zaltavia.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What the Application and the main screen do before a tab shows: utils, ARouter with its route tables, the activity stack, the server. */
final class ContentTestSupport {
    private ContentTestSupport() {
    }

    static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        ARouter.init(app);
        ArouterJvm.registerRoutesFromClasspath();
        app.registerActivityLifecycleCallbacks(ActivityManager2.getInstance());
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        return app;
    }

    static void stop() {
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** A screen holding one tab fragment, as the main screen holds the provider's fragment. */
    static AppCompatActivity host(Fragment tab) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout content = new FrameLayout(a);
        content.setId(View.generateViewId());
        a.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1920));
        a.getSupportFragmentManager().beginTransaction().add(content.getId(), tab).commitNow();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads and the server reply meanwhile). */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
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
