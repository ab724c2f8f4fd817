package cn.evvitra.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltavia.frame.api.http.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.AggregatorEndpoints;
import backend.BackendServer;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.model.EvvitraNewsList;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.game.javabean.GameAdJavaBean;
import cn.evvitra.ad.game.nativead.NativeAdManager;
import cn.evvitra.ad.moudle.banner.BannerManager;
import cn.evvitra.ad.moudle.natives.NativeManager;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.moudle.spot.SpotManager;
import cn.evvitra.ad.news.NewsFragment;
import cn.evvitra.ad.news.NewsListAdapter;
import cn.evvitra.ad.utils.AdContextUtil;
import cn.evvitra.ad.utils.ObjectSaveUtil;
import cn.evvitra.ad.utils.download.DownloadInfo2;
import cn.evvitra.ad.view.BannerView;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * The aggregator's other routers (nothing in the app calls them yet): each walks the server's list
 * for its position (sdk_get_list), moves on when a network has no fill, and reports a failure only
 * when the last one fails.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregatorManagersTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private Object[] lastArgs;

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

    /** A listener that records each callback as "method id", and keeps the last callback's arguments. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            lastArgs = args;
            return events.add(m.getName() + " " + args[0]);
        });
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

    /** HyAdX (153) splashes asked for without a listener still open the target page when their countdown ends. */
    @Test
    public void hyAdXSplashWithoutAListenerOpensTheTargetPage() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        SplashManager splash = SplashManager.getInstance();
        splash.setSplashViewContainer(container);
        splash.setTargetClass(Activity.class);
        splash.showSplash(activity, "rs_splash_hyadx", null);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        splash.onDestroy();

        // loaded first, shown later
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashManager later = SplashManager.getInstance();
        later.setSplashViewContainer(container);
        later.setTargetClass(Activity.class);
        later.loadSplahView(activity, "rs_splash_hyadx", null);
        await(() -> { if (container.getChildCount() == 0) later.showSplahView(); return container.getChildCount() > 0; });
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        later.onDestroy();
    }

    /** An own native ad without fill (ssp status 102) moves on to the next source instead of stopping the waterfall. */
    @Test
    public void nativeWithoutFillFallsThroughToTheNextSource() throws Exception {
        NativeManager.initNative().requestFeeds(activity, "rs_native_fallback", recorder(NativeListener.class));
        await(() -> !events.isEmpty());
        assertEquals(List.of("onRequestSuccess V_own_native"), events);
    }

    /** A download ad's click downloads its apk; the completed download opens the installer and is reported. */
    @Test
    public void completedDownloadOfADownloadAdOpensTheInstaller() throws Exception {
        NativeManager.initNative().requestFeeds(activity, "rs_native", recorder(NativeListener.class));
        await(() -> events.contains("onRequestSuccess V_own_native"));
        ((NativeFeedsData) lastArgs[1]).getNativeView().performClick();

        // the system saves the file where the request asks, then broadcasts the download's id (Robolectric counts from 0)
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = shadowOf(dm).getRequestCount() - 1;
        File apk = new File(shadowOf(shadowOf(dm).getRequest(id)).getDestination().getPath());
        apk.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/backend/data/app-1.0.0.apk"), apk.toPath());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();

        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString(), installer.getData().toString().startsWith("content://com.jr.cp.fileprovider/evvitra_apk/"));
        await(() -> AggregatorEndpoints.count("track:dl_done") == 1);
    }

    /** The installed download ad's package is reported once to its install tracking URL. */
    @Test
    public void installedPackageOfADownloadAdIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfo2 info = new DownloadInfo2();
        info.setApkName("own_native");
        info.setApkNameRaw("http://api.adsdk.example/track?e=installed&k=own_native");
        info.setExtra("com.example.plain");
        ObjectSaveUtil.saveObject(app, "data", info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.plain")));
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> AggregatorEndpoints.count("track:installed") == 1);
    }

    /** Another app's install keeps the download record and the waiting apk; the ad's own install is still reported. */
    @Test
    public void unrelatedInstallKeepsTheDownloadRecord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadInfo2 info = new DownloadInfo2();
        info.setApkNameRaw("http://api.adsdk.example/track?e=installed&k=own_native");
        info.setExtra("com.example.plain");
        ObjectSaveUtil.saveObject(app, "data", info);
        File apk = new File(AdContextUtil.getBaseDirectory(app), "com.example.plain.apk");
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apk.exists());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.plain")));
        await(() -> AggregatorEndpoints.count("track:installed") == 1);
    }

    @Test
    public void showSpotLoadsAndShowsAndItsLastFailureReachesTheListener() throws Exception {
        SpotManager.initSpot().showSpot(activity, "rs_spot_fail", recorder(SpotViewListener.class));
        await(() -> !events.isEmpty());
        assertEquals(List.of("onRequestFailed TC_fail_meishu_spot"), events);
    }

    /** A page appended to the news feed is told to its list as rows inserted before the footer, and the footer as changed. */
    @Test
    public void newsPageAppendedIsInsertedBeforeTheFooter() {
        NewsListAdapter adapter = new NewsListAdapter(activity, new ArrayList<>(List.of(new EvvitraNewsList())));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { events.add("inserted " + start + "+" + count); }
            @Override public void onItemRangeChanged(int start, int count, Object payload) { events.add("changed " + start + "+" + count); }
        });
        adapter.appendNews(new ArrayList<>(List.of(new EvvitraNewsList(), new EvvitraNewsList())));
        assertEquals(List.of("inserted 1+2", "changed 3+1"), events);
    }

    /** A news ad row rebound to another ad before its first request returns does not show the first item's ad. */
    @Test
    public void lateNewsAdStaysOutOfARowRecycledForAnotherItem() throws Exception {
        EvvitraNewsList first = newsAd("rs_native");
        NewsListAdapter adapter = new NewsListAdapter(activity, new ArrayList<>(List.of(first, newsAd("rs_video_empty"))));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), NewsListAdapter.TYPE_ADVERT);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        await(() -> first.getData() != null);
        assertEquals(0, ((ViewGroup) row.itemView.findViewById(R.id.nativeLayout_other)).getChildCount());
    }

    /** After the next news page failed to load, a tap on the error footer loads it. */
    @Test
    public void newsErrorFooterTapLoadsTheNextPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsFragment fragment = NewsFragment.newInstance("1", "media", "sub");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        RecyclerView list = host.findViewById(R.id.rv_discovery);
        await(() -> list.getAdapter() != null && list.getChildCount() == 3);

        // the user drags to the list's end while the server is out of reach
        String server = System.getProperty(ServerSetting.PROPERTY);
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:1");
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 100, 0));
        await(() -> list.getChildAt(2).findViewById(R.id.tv_add_error) != null);

        System.setProperty(ServerSetting.PROPERTY, server);
        list.getChildAt(2).findViewById(R.id.tv_add_error).performClick();
        await(() -> list.getAdapter().getItemCount() == 5);
    }

    /** A CSJ (vsdk 13) game-centre native ad: no fill reaches the caller; a dislike takes the ad from where the caller put it, reported closed. */
    @Test
    public void csjNativeAdFailureAndDislikeReachTheCaller() throws Exception {
        ADManager.getInstance().setTtId("5000001");
        FrameLayout place = new FrameLayout(activity);
        EvvitraNativeAdCallBack back = (EvvitraNativeAdCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EvvitraNativeAdCallBack.class}, (p, m, args) -> {
                    if (args != null) place.addView((View) args[0]);
                    return events.add(m.getName());
                });
        NativeAdManager.getInstance().load(activity, new Gson().fromJson("{\"vsdk\":\"13\",\"tagid\":\"fail_csj_native\"}", GameAdJavaBean.class), back);
        await(() -> !events.isEmpty());
        assertEquals(List.of("onNativeRequestFailed"), events);

        events.clear();
        NativeAdManager.getInstance().load(activity, new Gson().fromJson("{\"vsdk\":\"13\",\"tagid\":\"csj_native\"}", GameAdJavaBean.class), back);
        await(() -> place.getChildCount() == 1);
        place.getChildAt(0).performLongClick();
        assertEquals(List.of("onNativeRequestSuccess", "onNativeShowSuccess", "onNativeClosed"), events);
        assertEquals(0, place.getChildCount());
    }

    private static EvvitraNewsList newsAd(String tagId) {
        return new Gson().fromJson("{\"is_ad\":true,\"ad\":{\"map\":{\"tagid\":\"" + tagId + "\"}}}", EvvitraNewsList.class);
    }
}
