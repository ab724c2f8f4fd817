package com.zaltavia.module_game_task;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.remote.AccountManager;
import com.cmcm.cmgame.remote.TokenManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The server replacement up and the game box's process-wide state as in a fresh process. */
final class GameBoxStart {

    private GameBoxStart() {
    }

    static void server() throws Exception {
        BackendServer.start(0);
        System.setProperty("app.server", BackendServer.baseUrl());
        set(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        clearCache();
        Field session = AccountManager.class.getDeclaredField("session");
        session.setAccessible(true);
        session.set(AccountManager.getInstance(), null);
        set(TokenManager.class, "lastRequestTime", 0L);
        set(TokenManager.class, "retryCount", 0);
    }

    /** GameDataCache as in a fresh process. */
    static void clearCache() throws Exception {
        for (String field : new String[]{"cachedGames", "cachedTabs", "cachedAdConfig", "cachedGameList"}) {
            set(GameDataCache.class, field, null);
        }
    }

    /** Runs the main looper until the condition holds; false when the time is up first. */
    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
