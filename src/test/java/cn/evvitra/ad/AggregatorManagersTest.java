package cn.evvitra.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltavia.frame.api.http.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.AggregatorEndpoints;
import backend.BackendServer;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.moudle.spot.SpotManager;
import cn.evvitra.ad.view.BannerView;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * The aggregator's other routers (nothing in the app calls them yet): each walks the server's list
 * for its position (sdk_get_list), moves on when a network has no fill, and reports a failure only
 * when the last one fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregatorManagersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        ADManager.getInstance().init(RuntimeEnvironment.getApplication(), "evvitra_app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** A listener that records each callback as "method id". */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type},
                (p, m, args) -> events.add(m.getName() + " " + args[0]));
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; events so far: " + events, done.getAsBoolean());
    }

    @Test
    public void bannerFallsThroughToTheOwnAdFromSsp() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        BannerManager.initBanner().setBannerContainer(container)
                .getBannerView(activity, "rs_banner", recorder(BannerViewListener.class));
        await(() -> events.contains("onShowSuccess V_own_banner"));

        // GDT (40) had no fill and stayed silent; the own banner from ssp is in the container
        assertEquals(List.of("onRequestSuccess V_own_banner", "onShowSuccess V_own_banner"), events);
        assertTrue(container.getChildAt(0) instanceof BannerView);
        container.getChildAt(0).performClick();
        assertEquals("onBannerClicked V_own_banner", events.get(2));
        await(() -> AggregatorEndpoints.count("track:ssp_imp") == 1 && AggregatorEndpoints.count("track:ssp_clk") == 1);
    }

    @Test
    public void splashShowsTheOwnAdThenOpensTheTargetPage() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        SplashManager splash = SplashManager.getInstance();
        splash.setSplashViewContainer(container);
        splash.setSkip_ad(new TextView(activity));
        splash.setTargetClass(Activity.class);
        splash.showSplash(activity, "rs_splash", recorder(SplashViewListener.class));
        await(() -> events.contains("onShowSuccess V_own_splash"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // after the 5 s countdown: closed, and the target page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("onSplashClosed V_own_splash", events.get(events.size() - 1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void showSpotLoadsAndShowsAndItsLastFailureReachesTheListener() throws Exception {
        SpotManager.initSpot().showSpot(activity, "rs_spot_fail", recorder(SpotViewListener.class));
        await(() -> !events.isEmpty());
        assertEquals(List.of("onRequestFailed TC_fail_meishu_spot"), events);
    }
}
