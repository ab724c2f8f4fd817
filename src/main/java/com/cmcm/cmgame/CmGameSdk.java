package com.cmcm.cmgame;

import android.app.Application;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.GameBoxConfig;
import com.cmcm.cmgame.gamedata.GameRepository;
import com.cmcm.cmgame.gamedata.model.GameInfoData;
import com.cmcm.cmgame.gamedata.model.UserData;
import com.cmcm.cmgame.remote.AccountManager;
import com.cmcm.cmgame.remote.GameDataSync;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.SdkLogger;

import java.util.List;

/**
 * Entry of the game box: init sets up the context, loads what the last run saved, logs in (guest or
 * restore payload), refreshes the token once a day and fetches the game list, tabs and config files.
 */
public final class CmGameSdk {

    private static GameBoxConfig config;

    private CmGameSdk() {
    }

    public static void init(Application application, GameBoxConfig gameBoxConfig, IImageLoader imageLoader, boolean debug) {
        config = gameBoxConfig;
        SdkLogger.setDebug(debug);
        AppContext.init(application, gameBoxConfig.getAppId(), gameBoxConfig.getAppHost(), imageLoader);
        SdkLogger.log("gamesdk_init", "init appId: " + gameBoxConfig.getAppId());

        GameRepository.loadLocalData(application);
        AccountManager.getInstance().ensureLoggedIn();
        AccountManager.getInstance().refreshToken();
        GameDataSync.fetchGameInfo();
        GameDataSync.fetchClassifyTabs();
        GameDataSync.fetchAdConfig(gameBoxConfig.getAppId(), gameBoxConfig.isDefaultConfig());
        GameDataSync.fetchQuitRecommend(gameBoxConfig.getAppId(), gameBoxConfig.isDefaultConfig());
    }

    public static GameBoxConfig getConfig() {
        return config;
    }

    /** The games of the cached game info, or null before any arrived. */
    public static List<UserData> getUserDataList() {
        GameInfoData games = GameDataCache.getCachedGames();
        return games == null ? null : games.getGameLists();
    }
}
