package com.zaltavia.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltavia.core.main.AppStart;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_common.router.RouteDispatcher;
import com.zaltavia.game_turntable.data.AwardData;
import com.zaltavia.game_turntable.fragment.TurntableFragment;
import com.zaltavia.game_turntable.view.TurntableRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mini games, each opened through the router by its route id (as the personal centre's grid and push links open them). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GamesTest {

    private BackendServer.User user;

    @Before
    public void start() throws Exception {
        AppStart.server();
        // the host plays the games' sounds: each lasts half a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // frames come only as the test's clock moves: the wheel's idle spin and button pulse never end
        ShadowChoreographer.setPaused(true);
        user = BackendServer.newUser(-1);
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(user));
        TokenManager.INSTANCE.saveUserID(user.id);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** Opens a game through the router (RouteDispatcher: the server's route id) and launches the screen it starts. */
    private static Activity open(int route) throws Exception {
        RouteDispatcher.INSTANCE.navigate(route);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen for route " + route, next);
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out waiting: " + what, condition.getAsBoolean());
    }

    private static Fragment fragment(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    private static TextView text(Activity a, int id) {
        return fragment(a).requireView().findViewById(id);
    }

    private static long played(BackendServer.User u, String game) {
        return u.count(game + ":" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), 0);
    }

    /** Takes the reward of the app's result dialog (AccountNewDialog's acquire button). */
    private static void acquire() throws InterruptedException {
        await("reward dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no reward dialog", d);
        d.findViewById(com.zaltavia.view.R.id.iv_acquire).performClick();
    }

    @Test
    public void idiomRightAnswerPaysWrongAnswerDoesNot() throws Exception {
        Activity game = open(5);
        int[] options = {com.zaltavia.game_guess_idiom.R.id.idiom_answer_1, com.zaltavia.game_guess_idiom.R.id.idiom_answer_2,
                com.zaltavia.game_guess_idiom.R.id.idiom_answer_3, com.zaltavia.game_guess_idiom.R.id.idiom_answer_4};
        await("first question", () -> text(game, options[0]).getText().length() > 0
                && text(game, com.zaltavia.game_guess_idiom.R.id.idiom_answer_left).getText().length() > 0);
        assertEquals("剩余次数: 10", text(game, com.zaltavia.game_guess_idiom.R.id.idiom_answer_left).getText().toString());

        // 一*一意 × *想事成: "心" is in both idioms, the right answer; the reward dialog pays 50 coins
        tap(game, options, "心");
        acquire();
        await("right answer paid", () -> user.coins == 50 && "剩余次数: 9".contentEquals(text(game, com.zaltavia.game_guess_idiom.R.id.idiom_answer_left).getText()));
        assertEquals("50", text(game, com.zaltavia.game_guess_idiom.R.id.coin_view).getText().toString());

        // next question 马到成* × *成名就: "到" is only in the first idiom, a wrong answer: the error dialog, no coins
        await("second question", () -> "到".contentEquals(text(game, options[0]).getText()));
        tap(game, options, "到");
        Dialog error = ShadowDialog.getLatestDialog();
        error.findViewById(com.zaltavia.game_guess_idiom.R.id.continue_btn).performClick();
        await("wrong answer counted", () -> played(user, "guessIdiom") == 2
                && "剩余次数: 8".contentEquals(text(game, com.zaltavia.game_guess_idiom.R.id.idiom_answer_left).getText()));
        assertEquals(50, user.coins);
    }

    private static void tap(Activity game, int[] options, String answer) {
        for (int id : options) {
            if (answer.contentEquals(text(game, id).getText())) {
                text(game, id).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + answer);
    }

    @Test
    public void wheelStopsOnItsPickedPrizeAndShowsTheServersReward() throws Exception {
        Activity game = open(4);
        TurntableFragment fragment = (TurntableFragment) fragment(game);
        TurntableRelativeLayout wheel = fragment.requireView().findViewById(com.zaltavia.game_turntable.R.id.turntable_Layout);
        await("wheel loaded", () -> pendingAward(fragment) != null);
        AwardData picked = pendingAward(fragment);

        float[] stopAngle = {-1};
        wheel.setOnTurntableStatusListener(new TurntableRelativeLayout.OnTurntableStatusListener() {
            @Override
            public void onTurntableFinish() {
                stopAngle[0] = wheel.findViewById(com.zaltavia.game_turntable.R.id.turntable_view2).getRotation();
                fragment.onTurntableFinish();
            }

            @Override
            public void onTurntableStart() {
                fragment.onTurntableStart();
            }
        });
        wheel.mTurntableStartView.performClick();
        await("wheel stopped", () -> stopAngle[0] >= 0);
        await("prize paid", () -> user.coins > 0 && ShadowDialog.getLatestDialog() != null);

        List<AwardData> parts = rateList(fragment);
        int index = -1;
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getId().equals(picked.getId())) {
                index = i;
            }
        }
        float unit = 360f / parts.size();
        assertEquals(360f - index * unit - unit / 2, stopAngle[0] % 360f, 0.5f);
        assertEquals(Long.parseLong(picked.getAmount()), user.coins);
        TextView shown = ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.tv_coins);
        assertEquals(picked.getAmount(), shown.getText().toString());
    }

    /** A tap on the wheel before its values have come (here the server is away) starts no spin that never ends. */
    @Test
    public void wheelTappedBeforeItsValuesStaysStill() throws Exception {
        BackendServer.stop();
        TurntableRelativeLayout wheel = fragment(open(4)).requireView().findViewById(com.zaltavia.game_turntable.R.id.turntable_Layout);
        wheel.mTurntableStartView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(false, field(wheel, "isTurntableRunning"));
    }

    private static AwardData pendingAward(TurntableFragment f) {
        return (AwardData) field(f, "pendingAward");
    }

    private static List<AwardData> rateList(TurntableFragment f) {
        Object result = field(f, "gameResult");
        return ((com.zaltavia.game_turntable.data.GameValueResult) result).getBusData().getRate();
    }

    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void cardScratchedPastHalfPaysAndTheNextLoads() throws Exception {
        Activity game = open(3);
        View card = fragment(game).requireView().findViewById(com.zaltavia.module_ggl.R.id.scratchView);
        await("card loaded", () -> user.props.containsKey("scratch_card_amount") && card.getWidth() > 0);
        long amount = Long.parseLong(user.props.get("scratch_card_amount"));

        // the finger wipes the cover row by row
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= card.getHeight(); y += 20) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), card.getHeight(), 0));

        await("card paid", () -> user.coins == amount);
        acquire();
        await("next card", () -> user.props.containsKey("scratch_card_amount"));
        assertEquals(String.valueOf(amount), text(game, com.zaltavia.module_ggl.R.id.coin_view).getText().toString());
        assertEquals(1, played(user, "scratchCard"));
    }

    @Test
    public void debrisAndCardScreensOpen() throws Exception {
        Activity debris = open(6);
        com.zaltavia.view.webview.X5WebView web = debris.findViewById(com.zaltavia.game_debris.R.id.webView);
        Object bridge = shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("jrcpsecret");
        assertEquals(String.valueOf(user.id), ((com.zaltavia.game_debris.bridgt.DebrisWebContrl) bridge).getUserId());
        assertEquals("https://portal.example/gp", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        Activity card = open(1);
        assertEquals("com.zaltavia.game_card.fragment.CardFragment", fragment(card).getClass().getName());
    }

    @Test
    public void debrisPageIsSetUpAgainAfterAVideoShownThroughCsj() throws Exception {
        // the server's ad settings as the splash saves them: the reward video by CSJ first
        AppStart.saveServerAdSettings();
        Activity debris = open(6);
        android.webkit.WebView web = (android.webkit.WebView) ((com.zaltavia.view.webview.X5WebView) debris.findViewById(com.zaltavia.game_debris.R.id.webView)).getView();
        // the page asks for a video through its bridge; CSJ's close calls the page's init() again
        ((com.zaltavia.game_debris.bridgt.DebrisWebContrl) shadowOf(web).getJavascriptInterface("jrcpsecret")).showVideoAd();
        await("page set up again", () -> "javascript:init()".equals(shadowOf(web).getLastLoadedUrl()));
    }
}
