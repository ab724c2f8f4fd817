package com.zaltavia.module_game_task;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.GameRepository;
import com.cmcm.cmgame.gamedata.model.GameInfoData;
import com.cmcm.cmgame.remote.AccountManager;
import com.cmcm.cmgame.remote.TokenManager;
import com.cmcm.cmgame.utils.SpUtils;
import com.google.gson.Gson;
import com.zaltavia.module_common.sdk.GameSdkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GameBoxRulesTest {

    @Before
    public void start() throws Exception {
        GameBoxStart.server();
        GameSdkInitializer.INSTANCE.init();
        assertTrue(GameBoxStart.waitFor(() -> AccountManager.getInstance().isLoggedIn(), 5000));
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** The saved game info is the list at the next start; only ready (server) data replaces it, and never with an empty list. */
    @Test
    public void savedGameInfoStandsUntilServerDataReplacesIt() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cmgame/cmgamenetinfo.json");
        assertTrue(GameBoxStart.waitFor(saved::isFile, 5000));
        GameBoxStart.clearCache();

        GameRepository.loadLocalData(RuntimeEnvironment.getApplication());
        GameInfoData local = GameDataCache.getCachedGames();
        assertEquals(4, local.getGameLists().size());
        assertFalse(local.getReady());
        assertEquals("跳一跳", GameDataCache.getGameData("tiaoyitiao").getGameName());

        GameInfoData other = new Gson().fromJson("{\"game_lists\":[{\"game_id\":\"x\",\"game_name\":\"X\"}]}", GameInfoData.class);
        GameDataCache.setCachedGames(other);
        assertSame(local, GameDataCache.getCachedGames());
        other.setReady(true);
        GameDataCache.setCachedGames(other);
        assertSame(other, GameDataCache.getCachedGames());
        GameInfoData empty = new GameInfoData();
        empty.setReady(true);
        GameDataCache.setCachedGames(empty);
        assertSame(other, GameDataCache.getCachedGames());
    }

    /** The H5 game token is fetched with the account's token and kept; the first call has none yet. */
    @Test
    public void gameTokenIsFetchedForTheLoggedInAccount() throws Exception {
        assertNull(TokenManager.getGameToken());
        assertTrue(GameBoxStart.waitFor(() -> !SpUtils.getString("cmcp", "").isEmpty(), 5000));
        String token = TokenManager.getGameToken();
        assertTrue(token, token.startsWith("cmcp-" + AccountManager.getInstance().getUserId() + "-"));
    }

    /** A token the server no longer knows: the game token request is tried 4 times, nothing is kept. */
    @Test
    public void refusedGameTokenIsRetriedThreeTimesAndNotKept() throws Exception {
        BackendServer.start(0); // a fresh server: the account's token is unknown there
        System.setProperty("app.server", BackendServer.baseUrl());
        TokenManager.requestGameToken();
        assertTrue(GameBoxStart.waitFor(() -> ShadowLog.getLogsForTag("gamesdk_token").stream()
                .filter(l -> l.msg.contains("fail2")).count() == 4, 5000));
        GameBoxStart.waitFor(() -> false, 300);
        assertEquals(4, ShadowLog.getLogsForTag("gamesdk_token").stream().filter(l -> l.msg.contains("fail2")).count());
        assertEquals("", SpUtils.getString("cmcp", ""));
    }

    /** The account token is refreshed at most once a day. */
    @Test
    public void accountTokenIsRefreshedOnceADay() throws Exception {
        String first = AccountManager.getInstance().getBizToken();
        AccountManager.getInstance().refreshToken();
        assertTrue(GameBoxStart.waitFor(() -> SpUtils.getLong("key_last_refresh_token", 0) > 0, 5000));
        String second = AccountManager.getInstance().getBizToken();
        AccountManager.getInstance().refreshToken();
        GameBoxStart.waitFor(() -> false, 500);
        assertNotEquals(first, second);
        assertEquals(second, AccountManager.getInstance().getBizToken());
    }
}
