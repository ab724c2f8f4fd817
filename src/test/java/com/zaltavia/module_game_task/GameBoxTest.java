package com.zaltavia.module_game_task;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.remote.AccountManager;
import com.google.gson.JsonElement;
import com.zaltavia.frame.common.mvvm.BaseWebActivity;
import com.zaltavia.module_common.sdk.GameSdkInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GameBoxTest {

    @Before
    public void start() throws Exception {
        GameBoxStart.server();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    /** The game box set up as at app start, its screen opened by the route the router's 19 opens: the server's games are listed. */
    @Test
    public void gameBoxListsTheServersGames() throws Exception {
        GameSdkInitializer.INSTANCE.init();
        GameSdkInitializer.INSTANCE.openGameHome();
        GameBoxStart.waitFor(() -> false, 100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LbGameActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LbGameActivity.class, next).setup().get();

        List<String> expected = new ArrayList<>();
        for (JsonElement game : BackendServer.dataObject("gamebox").getAsJsonObject("game_info").getAsJsonArray("game_lists")) {
            expected.add(game.getAsJsonObject().get("game_name").getAsString());
        }
        ViewGroup list = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        assertTrue(GameBoxStart.waitFor(() -> rows.getChildCount() == expected.size(), 5000));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) ((ViewGroup) rows.getChildAt(i)).getChildAt(1)).getText().toString());
        }
        assertEquals(expected, shown);
        assertTrue(GameBoxStart.waitFor(() -> AccountManager.getInstance().isLoggedIn(), 5000));
        assertTrue(GameDataCache.getCachedGames().getReady());
    }

    /** A game tapped in the box opens its H5 page in the app's web screen, on the server the setting names. */
    @Test
    public void tappedGameOpensItsPage() throws Exception {
        GameSdkInitializer.INSTANCE.init();
        Activity screen = Robolectric.buildActivity(LbGameActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertTrue(GameBoxStart.waitFor(() -> rows.getChildCount() > 0, 5000));
        rows.getChildAt(0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        String url = BackendServer.baseUrl() + "/xiaoxiaole/index.html";
        assertEquals(url, Robolectric.buildActivity(BaseWebActivity.class, page).setup().get().getWebView().getUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("开心消消乐"));
        }
    }
}
