package com.zaltavia.module_mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaltavia.content.ContentTestSupport;
import com.zaltavia.core.main.AppStart;
import com.zaltavia.core.main.MainActivity;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.module_db.DbManager;
import com.zaltavia.module_db.entity.Collection;
import com.zaltavia.module_db.entity.User;
import com.zaltavia.module_login.activivty.LoginActivity1;
import com.zaltavia.module_mine.activity.CollectActivity;
import com.zaltavia.module_mine.activity.ExchangeCoinsActivity;
import com.zaltavia.module_mine.activity.IncomeDetailActivity;
import com.zaltavia.module_mine.activity.SettingActivity;
import com.zaltavia.module_mine.activity.WebViewActivity;
import com.zaltavia.module_mine.adapter.IncomeAdapter;
import com.zaltavia.module_mine.data.IncomeRecordListData;
import com.zaltavia.module_mine.fragment.MineFragment;
import com.zaltavia.module_mine.fragment.MineFragment6;
import com.zaltavia.module_mine.fragment.MineFragment7;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zaltavia.module_withdraw.WithdrawTest.systemWebView;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineTest {

    private BackendServer.User me;

    @Before
    public void start() throws Exception {
        AppStart.server();
        me = BackendServer.newUser(1);
        me.cashCents = 123;
        me.coins = 25050;
        TokenManager.INSTANCE.saveToken(BackendServer.issueToken(me));
        TokenManager.INSTANCE.saveUserID(me.id);
        // the loading dialog is one object for the process: drop one left by an earlier test's activity
        com.zaltavia.view.dialog.LoadingDialog.INSTANCE.setDialog(null);
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            AppStart.settle(20);
        }
        assertTrue("timed out waiting: " + what, condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Today's sign-in dialog among those shown: another, such as the loading dialog, may show over it. */
    private static Dialog signDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(com.zaltavia.view.R.id.fl_can_sign) != null) {
                return d;
            }
        }
        return null;
    }

    /** The app from its launcher with a token: splash (server navigation, ad config), the main screen, its personal-centre tab tapped. */
    private MineFragment mineTab() throws Exception {
        Activity main = AppStart.follow(AppStart.launch(), 10000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        android.view.ViewGroup bar = main.findViewById(com.zaltavia.core.main.R.id.bottom_bar);
        bar.getChildAt(1).performClick();
        AppStart.settle(200);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("main screen shows no MineFragment");
    }

    private Activity next() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void mineTabShowsBalanceAndTodaysSignInPaysOnce() throws Exception {
        // the ad SDKs as the app's ad setup starts them (module_common's AdSdkSetup is not in the build yet)
        com.zaltavia.module_ad.utils.AdLogUtils.init3(RuntimeEnvironment.getApplication(), "5000001", "app", "1100001", "20001", "key", "rs1");
        MineFragment mine = mineTab();
        View v = mine.requireView();
        await("balance", () -> "1.23".equals(text(v, R.id.tv_balance)) && "25050".equals(text(v, R.id.tv_coins)));

        // today's sign-in opens by itself with today's cell (day 1) selected
        await("sign dialog", () -> signDialog() != null);
        Dialog sign = signDialog();
        assertEquals("立即签到", text(sign.getWindow().getDecorView(), com.zaltavia.view.R.id.tv_sign));
        sign.findViewById(com.zaltavia.view.R.id.fl_can_sign).performClick();
        // the video ad plays and closes; its reward dialog's acquire button signs in
        await("reward dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.iv_acquire) != null);
        ShadowDialog.getLatestDialog().findViewById(com.zaltavia.view.R.id.iv_acquire).performClick();
        await("signed", () -> sign.findViewById(com.zaltavia.view.R.id.fl_can_sign).getVisibility() == View.GONE);
        assertEquals(25150, me.coins);
        assertEquals(View.VISIBLE, sign.findViewById(com.zaltavia.view.R.id.tv_no_can_sign).getVisibility());
        assertEquals("100金币", text(sign.getWindow().getDecorView(), com.zaltavia.view.R.id.tv_first_amount));
    }

    @Test
    public void signInWhoseVideoFailsStillPays() throws Exception {
        mineTab();
        // no video ad configured: the sign-in's video fails before it is shown
        com.zaltavia.utils.sp.SPUtils.getInstance().put("ad_video_dialog_new", "");
        await("sign dialog", () -> signDialog() != null);
        signDialog().findViewById(com.zaltavia.view.R.id.fl_can_sign).performClick();
        await("signed", () -> me.coins == 25150);
    }

    @Test
    public void exchangeTappedBeforeTheRateArrivesDoesNothing() {
        BackendServer.stop();
        Activity exchange = Robolectric.buildActivity(ExchangeCoinsActivity.class).setup().get();
        exchange.findViewById(R.id.tv_exchange).performClick();
        assertEquals(25050, me.coins);
    }

    @Test
    public void coinsExchangeAtTheServersRateAndIncomeListsTheRecords() throws Exception {
        MineFragment mine = mineTab();
        View v = mine.requireView();
        await("coins", () -> "25050".equals(text(v, R.id.tv_coins)));
        v.findViewById(R.id.ll_coins).performClick();
        Activity income = next();
        assertTrue(income instanceof IncomeDetailActivity);
        income.findViewById(R.id.tv_go_coins).performClick();
        Activity exchange = next();
        assertTrue(exchange instanceof ExchangeCoinsActivity);
        await("rate", () -> text(exchange.getWindow().getDecorView(), R.id.tv_change_rate).contains("10000"));
        exchange.findViewById(R.id.tv_exchange).performClick();
        // 10000 coins a yuan: 25050 coins give 25000 coins = 2.50 yuan
        await("exchanged", () -> me.coins == 50 && me.cashCents == 123 + 250);
        await("success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // 50 coins are less than one unit (100 coins = 0.01 yuan): refused before asking the server
        await("balance reloaded", () -> "50".equals(text(exchange.getWindow().getDecorView(), R.id.tv_coins)));
        exchange.findViewById(R.id.tv_exchange).performClick();
        assertTrue(ShadowToast.showedToast("金币数额不够了，快去赚取吧！"));
        assertEquals(50, me.coins);

        // the cash tab lists the exchange
        Activity cash = Robolectric.buildActivity(IncomeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IncomeDetailActivity.class).putExtra("obj", 0)).setup().visible().get();
        await("cash records", () -> {
            RecyclerView list = cash.findViewById(R.id.recycle);
            return list != null && list.getAdapter() != null && !((IncomeAdapter) list.getAdapter()).getData().isEmpty();
        });
        IncomeRecordListData.Data row = ((IncomeAdapter) ((RecyclerView) cash.findViewById(R.id.recycle)).getAdapter()).getData().get(0);
        assertEquals("2.50", row.getAmount());
        assertEquals("金币兑换", row.getReason());
    }

    @Test
    public void favouritesFromThePersonalCentreListTheStoredItems() throws Exception {
        Collection favourite = new Collection();
        favourite.setContentId(42);
        favourite.setTitle("红烧肉");
        favourite.setImageUrl("http://upload.example/cp/42.png");
        favourite.setUserName("厨师");
        favourite.setCollection(true);
        DbManager db = DbManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        db.saveUser(new User(null, String.valueOf(me.id), null, new ArrayList<>(Collections.singletonList(favourite))));

        // the centre's grid item 我的收藏 (jump_id 100) opens the favourites screen
        RecyclerView grid = mineTab().requireView().findViewById(R.id.rv_box);
        await("grid", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity collect = next();
        assertTrue(collect instanceof CollectActivity);
        RecyclerView list = collect.findViewById(R.id.recview);
        await("favourite row", () -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty() && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("红烧肉", text(list.findViewHolderForAdapterPosition(0).itemView, com.zaltavia.module_caipu.R.id.tv_title));
    }

    @Test
    public void anEmptyFavouritesListLoadsAgainWhenItsEmptyViewIsTapped() throws Exception {
        // a user of its own, as the favourites database outlives one test
        BackendServer.User other = BackendServer.newUser(1);
        TokenManager.INSTANCE.saveUserID(other.id);
        Activity collect = Robolectric.buildActivity(CollectActivity.class).setup().visible().get();
        RecyclerView list = collect.findViewById(R.id.recview);
        await("empty view", () -> list.findViewById(com.zaltavia.frame.common.R.id.ll_no_data_root) != null);

        Collection favourite = new Collection();
        favourite.setContentId(7);
        favourite.setTitle("糖醋鱼");
        favourite.setImageUrl("http://upload.example/cp/7.png");
        favourite.setUserName("厨师");
        favourite.setCollection(true);
        DbManager.Companion.getInstance(RuntimeEnvironment.getApplication())
                .saveUser(new User(null, String.valueOf(other.id), null, new ArrayList<>(Collections.singletonList(favourite))));
        list.findViewById(com.zaltavia.frame.common.R.id.ll_no_data_root).performClick();
        await("favourite row", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        assertFalse(com.zaltavia.view.dialog.LoadingDialog.INSTANCE.getDialog().isShowing());
    }

    @Test
    public void jokeAndSentenceTabsShowTheirTextOnAFreshInstall() throws Exception {
        assertFalse(text(tab(19, MineFragment6.class), R.id.tv_joke).isEmpty());
        View sentence = tab(20, MineFragment7.class);
        assertFalse(text(sentence, R.id.tv_sentence_english).isEmpty());
        assertFalse(text(sentence, R.id.tv_sentence_chinese).isEmpty());
    }

    /** The main screen with the server's navigation naming one tab of page type masterId: the tab's view. */
    private static View tab(int masterId, Class<? extends Fragment> type) throws Exception {
        Fragment tab = ContentTestSupport.mainScreenTab(masterId, type);
        AppStart.settle(200);
        return tab.requireView();
    }

    /** The about page opens over https in the bridged web screen; a plain http address is not loaded there. */
    @Test
    public void aboutPageLoadsOverHttpsAndAPlainHttpAddressDoesNot() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_about).performClick();
        assertEquals("https://user.app.example/au", shadowOf(systemWebView(next().findViewById(R.id.mWebView))).getLastLoadedUrl());
        Activity plain = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", "http://user.app.example/au")).setup().get();
        assertNull(shadowOf(systemWebView(plain.findViewById(R.id.mWebView))).getLastLoadedUrl());
    }

    @Test
    public void logoutFromSettingsReturnsToLogin() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_logout).performClick();
        AppStart.settle(200);
        assertEquals("", TokenManager.INSTANCE.getToken());
        assertTrue(next() instanceof LoginActivity1);
    }
}
