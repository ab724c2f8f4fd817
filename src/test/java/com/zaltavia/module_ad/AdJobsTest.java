package com.zaltavia.module_ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltavia.module_ad.utils.AdFrequencyLimiter;
import com.zaltavia.module_ad.utils.AdLogUtils;
import com.zaltavia.module_ad.video.AdLoader;
import com.zaltavia.module_ad.video.AdVideoManager;
import com.zaltavia.module_ad.video.BannerAdManager;
import com.zaltavia.module_ad.video.RewardAdController;
import com.zaltavia.module_ad.video.VideoAdManager3;
import com.zaltavia.utils.bean.AdConfig2Data;
import com.zaltavia.utils.sp.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** module_ad's jobs, run the way the screens run them: the server's ad config saved, the SDKs started, a manager asked. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdJobsTest {

    private Activity activity;

    @Before
    public void start() {
        // as module_common's AdSdkSetup does at app start: CSJ, GDT, Sigmob and the aggregator
        AdLogUtils.init3(RuntimeEnvironment.getApplication(), "5000001", "app", "1100001", "20001", "key", "rs1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Saves /config/adSettingV2's busData the way the splash screen hands it on. */
    private static void saveConfig(String busDataJson) {
        AdConfig2Data data = new Gson().fromJson("{\"busData\":" + busDataJson + "}", AdConfig2Data.class);
        AdFrequencyLimiter.saveAdConfig2(data.getBusData());
    }

    private static String ad(String adId, String code, int hour) {
        return "{\"ad_id\":\"" + adId + "\",\"code\":\"" + code + "\",\"status\":\"1\",\"hour\":" + hour
                + ",\"day\":50,\"max\":100,\"interval\":0}";
    }

    private static String type(String typeId, String styleId, String finalId, String finalCode, String... ads) {
        return "{\"type_id\":\"" + typeId + "\",\"status\":\"1\",\"styles\":[{\"style_id\":\"" + styleId
                + "\",\"final_ad_id\":\"" + finalId + "\",\"final_ad_code\":\"" + finalCode + "\",\"ads\":["
                + String.join(",", ads) + "]}]}";
    }

    /** A listener of the given interface that writes down each callback it hears. */
    @SuppressWarnings("unchecked")
    public static <T> T recorder(Class<T> type, List<String> heard) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == args[0] : 0;
            heard.add(m.getName());
            return null;
        });
    }

    private static void settle() {
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper();
    }

    private List<String> showRewardVideo() {
        List<String> heard = new ArrayList<>();
        AdVideoManager manager = new AdVideoManager(activity);
        manager.setVideoListener(recorder(AdVideoManager.VideoAdListener.class, heard));
        manager.showVideoAd(0, 0, new View(activity), 1);
        settle();
        return heard;
    }

    @Test
    public void rewardedVideoReachesTheCallbacksTheTaskCentreGrantsCoinsOn() {
        saveConfig("[" + type("5", "20", "2", "9000005", ad("1", "8000005", 10)) + "]");
        List<String> heard = showRewardVideo();
        // CSJ: shown (onAdClicked starts the reward toasts), rewarded (onAdShown), closed after the
        // reward (onAdClosed: TaskCenterDialog asks the server for the coins there)
        assertEquals(List.of("onAdClicked", "onAdShown", "onAdClosed"), heard);
        assertEquals(1, (int) SPUtils.getInstance().get("ad_video_reward_csj_sum_count", 0));

        // GDT answers on its own triple: onAdSkipped (shown), onAdShown (rewarded), onAdReward (closed: coins)
        saveConfig("[" + type("5", "20", "1", "8000005", ad("2", "9000005", 10)) + "]");
        assertEquals(List.of("onAdSkipped", "onAdShown", "onAdReward"), showRewardVideo());

        // Sigmob: onAdFailed (play start), then onAdShown (rewarded) and onAdCompleted (closed: coins)
        saveConfig("[" + type("5", "20", "1", "8000005", ad("3", "7000005", 10)) + "]");
        assertEquals(List.of("onAdFailed", "onAdShown", "onAdCompleted"), showRewardVideo());
    }

    @Test
    public void aManagerAskedAgainShowsAgain() {
        saveConfig("[" + type("5", "20", "2", "9000005", ad("1", "8000005", 10)) + "]");
        List<String> heard = new ArrayList<>();
        AdVideoManager manager = new AdVideoManager(activity);
        manager.setVideoListener(recorder(AdVideoManager.VideoAdListener.class, heard));
        manager.showVideoAd(0, 0, new View(activity), 1);
        settle();
        manager.showVideoAd(0, 0, new View(activity), 1);
        settle();
        assertEquals(List.of("onAdClicked", "onAdShown", "onAdClosed", "onAdClicked", "onAdShown", "onAdClosed"), heard);
    }

    @Test
    public void theOtherRewardManagersArmOnTheRewardAndGrantOnTheClose() {
        saveConfig("[" + type("5", "20", "2", "9000005", ad("1", "8000005", 10)) + "]");
        // sign-in (SignDialogHelper): onAdShown arms the sign-in, onCsjAdClicked grants it, onCsjAdRewarded starts the toasts
        List<String> heard = new ArrayList<>();
        VideoAdManager3 sign = new VideoAdManager3(activity);
        sign.setEventListener(recorder(VideoAdManager3.AdCallback.class, heard));
        sign.showAd();
        settle();
        assertEquals(List.of("onCsjAdRewarded", "onAdShown", "onCsjAdClicked"), heard);

        // meal subsidy (EatSubsidyFragment): onAdClick on show, onAdStart on the reward, onAdFailed (CSJ's close) last
        List<String> meal = new ArrayList<>();
        RewardAdController controller = new RewardAdController(activity);
        controller.setCallback(recorder(RewardAdController.VideoAdCallback.class, meal));
        controller.showAd(1);
        settle();
        assertEquals(List.of("onAdClick", "onAdStart", "onAdFailed"), meal);
    }

    @Test
    public void aFailingNetworkFallsBackToTheFinalAd() {
        // CSJ has no ad for this code id: the style's final ad (GDT) is shown instead
        saveConfig("[" + type("5", "20", "2", "9000005", ad("1", "fail-8000005", 10)) + "]");
        assertEquals(List.of("onAdSkipped", "onAdShown", "onAdReward"), showRewardVideo());

        // when the final ad fails too, the caller hears onAdFinished
        saveConfig("[" + type("5", "20", "2", "fail-9000005", ad("1", "fail-8000005", 10)) + "]");
        assertEquals(List.of("onAdFinished"), showRewardVideo());
    }

    @Test
    public void aRewardTheNetworkDoesNotVerifyGrantsNothing() {
        // CSJ plays the video but reports the reward unverified: shown only, then the fail dialog
        saveConfig("[" + type("5", "20", "2", "9000005", ad("1", "unverified-8000005", 10)) + "]");
        assertEquals(List.of("onAdClicked"), showRewardVideo());
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aConfigWithoutTheRewardStyleEndsWithoutAnAd() {
        // the video slot's config has no style "20": the managers end instead of crashing
        saveConfig("[" + type("5", "21", "2", "9000005", ad("1", "8000005", 10)) + "]");
        assertEquals(List.of("onAdFinished"), showRewardVideo());
        List<String> meal = new ArrayList<>();
        RewardAdController controller = new RewardAdController(activity);
        controller.setCallback(recorder(RewardAdController.VideoAdCallback.class, meal));
        controller.showAd(1);
        settle();
        assertEquals(List.of("onAdFinished"), meal);
    }

    @Test
    public void theHourlyCapPassesTheTurnToTheNextNetwork() {
        saveConfig("[" + type("5", "20", "1", "8000005", ad("1", "8000005", 1), ad("2", "9000005", 10)) + "]");
        assertEquals("CSJ first", "onAdClicked", showRewardVideo().get(0));
        // CSJ has had its one show this hour: the next request goes to GDT
        assertEquals("then GDT", "onAdSkipped", showRewardVideo().get(0));
        assertEquals(1, (int) SPUtils.getInstance().get("ad_video_reward_csj_hour_count", 0));
        assertEquals(1, (int) SPUtils.getInstance().get("ad_video_reward_gdt_hour_count", 0));
    }

    @Test
    public void bannerIsPlacedInItsContainer() {
        saveConfig("[" + type("2", "18", "2", "9000002", ad("1", "8000002", 10)) + "]");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new BannerAdManager(activity, container).loadAd();
        settle();
        assertEquals(1, container.getChildCount());
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().contains("8000002"));

        // a GDT banner lands in the same container
        saveConfig("[" + type("2", "18", "1", "8000002", ad("2", "9000002", 10)) + "]");
        FrameLayout second = new FrameLayout(activity);
        activity.setContentView(second);
        new BannerAdManager(activity, second).loadAd();
        settle();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertTrue(second.getChildCount() > 0);
    }

    @Test
    public void feedAdIsPlacedInItsList() {
        saveConfig("[" + type("3", "5", "2", "9000003", ad("1", "8000003", 10)) + "]");
        FrameLayout layout = new FrameLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        layout.addView(container);
        new AdLoader(activity).loadAd(layout, container);
        settle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(((TextView) container.getChildAt(0)).getText().toString().contains("8000003"));
    }
}
