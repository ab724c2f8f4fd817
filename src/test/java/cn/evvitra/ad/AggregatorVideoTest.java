package cn.evvitra.ad;

import static com.zaltavia.module_ad.AdJobsTest.recorder;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zaltavia.frame.api.http.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.view.View;

import com.google.gson.Gson;
import com.zaltavia.module_ad.utils.AdFrequencyLimiter;
import com.zaltavia.module_ad.utils.AdLogUtils;
import com.zaltavia.module_ad.video.AdVideoManager;
import com.zaltavia.module_ad.video.VideoAdDispatcher;
import com.zaltavia.utils.bean.AdConfig2Data;


import backend.AggregatorEndpoints;
import backend.BackendServer;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.core.DeviceInfo;
import cn.evvitra.ad.moudle.video.VideoManager;
import cn.evvitra.ad.view.video.VideoViewActivity;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

/**
 * Rewarded video through the aggregator, driven the way module_ad's VideoAdHelper drives it:
 * VideoManager asks the aggregator's server (sdk_get_list) which networks to try, walks them, and
 * the listener shows the video once it is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AggregatorVideoTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        ADManager.getInstance().init(app, "evvitra_app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        VideoManager.getInstance().onDestroy();
        BackendServer.stop();
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** As VideoAdHelper: settings on the shared manager, then request; show once the video is loaded. */
    private void request(String adId) {
        VideoManager.getInstance().setVideoOrientation(4097);
        VideoManager.getInstance().setImageAcceptedSize(1080, 1920);
        VideoManager.getInstance().getEvviTraVideoView(activity, adId, new VideoViewListener() {
            @Override
            public void onLoadVideo(String id) {
                events.add("load " + id);
                if (VideoManager.getInstance().isReady()) {
                    VideoManager.getInstance().showVideo();
                }
            }

            @Override
            public void onVideoPlayStart(String id) {
                events.add("start " + id);
            }

            @Override
            public void onVideoFinish(String id) {
                events.add("finish " + id);
            }

            @Override
            public void onVideoPlayFailed(String id, int code, String msg) {
                events.add("playFailed " + code);
            }

            @Override
            public void onVideoClosed(String id) {
                events.add("closed " + id);
            }

            @Override
            public void onVideoClicked(String id) {
                events.add("clicked " + id);
            }

            @Override
            public void onRewardVerify(String id) {
                events.add("reward " + id);
            }

            @Override
            public void onRequestFailed(String id, int code, String msg) {
                events.add("requestFailed " + id + " " + code);
            }
        });
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; events so far: " + new ArrayList<>(events), done.getAsBoolean());
    }

    /** The connection type the server requests send (conn) follows the active network: 1 on Wi-Fi, else 2. */
    @Test
    public void connectionTypeFollowsTheActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(2, DeviceInfo.create(app).getConnectionType()); // Robolectric's active network is mobile
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, DeviceInfo.create(app).getConnectionType());
    }

    /** The screens' way in: module_ad's reward video config names ad_id 4 (the aggregator), AdVideoManager dispatches. */
    @Test
    public void rewardedVideoThroughModuleAdsAggregatorBranch() throws Exception {
        AdLogUtils.init3(RuntimeEnvironment.getApplication(), "5000001", "app", "1100001", "20001", "key", "evvitra_app");
        // ADManager's start-up: app and device info as the server requests send them (model and OS version in their own fields)
        assertEquals("evvitra_app", ADManager.getAppInfo().getAppid());
        assertEquals(android.os.Build.MODEL, ADManager.getDeviceInfo().getModel());
        assertEquals(android.os.Build.VERSION.RELEASE, ADManager.getDeviceInfo().getOsVersion());
        AdConfig2Data config = new Gson().fromJson("{\"busData\":[{\"type_id\":\"5\",\"status\":\"1\",\"styles\":[{"
                + "\"style_id\":\"20\",\"final_ad_id\":\"1\",\"final_ad_code\":\"8000005\",\"ads\":[{\"ad_id\":\"4\","
                + "\"code\":\"rs_video_fallback\",\"status\":\"1\",\"hour\":10,\"day\":50,\"max\":100,\"interval\":0}]}]}]}",
                AdConfig2Data.class);
        AdFrequencyLimiter.saveAdConfig2(config.getBusData());

        List<String> heard = new ArrayList<>();
        AdVideoManager manager = new AdVideoManager(activity);
        manager.setVideoListener(recorder(AdVideoManager.VideoAdListener.class, heard));
        manager.showVideoAd(0, 0, new View(activity), 1);
        await(() -> heard.size() >= 3);

        // the aggregator's GDT source has no fill, the angel source plays: start, reward, close
        // (AdVideoManager's rs mapping: onAdReady, onAdShown, onAdError)
        assertEquals(List.of("onAdReady", "onAdShown", "onAdError"), heard);
    }

    @Test
    public void ownVideoFromSspPlaysInItsPlayerAndRewards() throws Exception {
        request("rs_video");
        await(() -> events.contains("load own_video"));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class, started).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) ((FrameLayout) root).getChildAt(0);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        player.pause().stop().destroy();

        assertEquals(List.of("load own_video", "start own_video", "finish own_video",
                "reward own_video", "closed own_video"), events);
        await(() -> AggregatorEndpoints.count("track:vsucc") == 1 && AggregatorEndpoints.count("track:ssp_imp") == 1);
    }

    /** A tap opens the ad's landing page; back on the player, the video plays on towards its reward. */
    @Test
    public void theOwnVideoPlaysOnWhenTheUserComesBackFromTheLandingPage() throws Exception {
        request("rs_video");
        await(() -> events.contains("load own_video"));
        ActivityController<VideoViewActivity> player = Robolectric.buildActivity(VideoViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) player.get().findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) root.getChildAt(0);

        video.performClick();
        assertNotNull(shadowOf(player.get()).getNextStartedActivity());
        player.pause().stop().restart().resume();
        assertTrue(video.isPlaying());
    }

    @Test
    public void aNetworkWithoutFillFallsThroughToTheNextSdkid() throws Exception {
        request("rs_video_fallback");
        await(() -> events.contains("closed bi_angel_video"));

        assertEquals(List.of("load bi_angel_video", "start bi_angel_video", "reward bi_angel_video",
                "finish bi_angel_video", "closed bi_angel_video"), events);
        assertTrue(VideoManager.getInstance().isLastRequest());

        // Sigmob (96) and Kuaishou (145) have no fill, HyAdX (153) plays
        events.clear();
        request("rs_video_networks");
        await(() -> events.contains("closed H_hyadx_video"));
        assertEquals(List.of("load H_hyadx_video", "start H_hyadx_video", "finish H_hyadx_video",
                "reward H_hyadx_video", "closed H_hyadx_video"), events);
    }

    /** Mintegral (163): a video the user closes before its end earns no reward. */
    @Test
    public void aVideoClosedBeforeItsEndEarnsNoReward() throws Exception {
        request("rs_video_closed_early");
        await(() -> events.contains("closed mv_closed_early_mtg"));
        assertEquals(List.of("load mv_closed_early_mtg", "start mv_closed_early_mtg", "closed mv_closed_early_mtg"), events);

        // nor through module_ad's ad_id 4 branch (VideoAdDispatcher, the drink-water reward): started, then no reward on the close
        AdLogUtils.init3(RuntimeEnvironment.getApplication(), "5000001", "app", "1100001", "20001", "key", "evvitra_app");
        AdFrequencyLimiter.saveAdConfig2(new Gson().fromJson("{\"busData\":[{\"type_id\":\"5\",\"status\":\"1\",\"styles\":[{"
                + "\"style_id\":\"20\",\"ads\":[{\"ad_id\":\"4\",\"code\":\"rs_video_closed_early\",\"status\":\"0\"}]}]}]}",
                AdConfig2Data.class).getBusData());
        List<String> heard = new ArrayList<>();
        VideoAdDispatcher dispatcher = new VideoAdDispatcher(activity);
        dispatcher.setVideoListener(recorder(VideoAdDispatcher.VideoAdListener.class, heard));
        dispatcher.showAd(2);
        await(() -> heard.contains("onAdVideoComplete"));
        assertEquals(List.of("onAdVideoComplete"), heard);
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // the last network without fill
        request("rs_video_fail");
        await(() -> !events.isEmpty());
        assertEquals(List.of("requestFailed G_fail_gdt_video 16"), events);

        // no list configured for the position: status 1
        events.clear();
        request("no_such_position");
        await(() -> !events.isEmpty());
        assertEquals(List.of("playFailed 20"), events);

        // a list that names no network
        events.clear();
        request("rs_video_empty");
        await(() -> !events.isEmpty());
        assertEquals(List.of("requestFailed rs_video_empty 102"), events);

        // no position at all
        events.clear();
        request("");
        assertEquals(List.of("requestFailed  10"), events);

        // a show after the last network's failure (Sigmob, 96) reports a play failure
        events.clear();
        request("rs_video_sigmob_fail");
        await(() -> !events.isEmpty());
        VideoManager.getInstance().showVideo();
        assertEquals(List.of("requestFailed S_fail_sigmob_video 600100", "playFailed 9"), events);
    }
}
