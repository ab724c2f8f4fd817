/*
 * Static cache of game info, category tabs, ad config and the game list. Each setter is
 * synchronized and ignores null input (and, except for the game list, empty lists). A setter
 * replaces a stored value only when none exists or the new data reports ready. Getters read the
 * fields without locking. getGameList falls back to the default list from GameRepository when the
 * cache holds no groups.
 */
package com.cmcm.cmgame.cache;

import android.text.TextUtils;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.GameRepository;
import com.cmcm.cmgame.gamedata.model.AdConfigData;
import com.cmcm.cmgame.gamedata.model.ClassifyTabsData;
import com.cmcm.cmgame.gamedata.model.GameDataResponse;
import com.cmcm.cmgame.gamedata.model.GameInfoData;
import com.cmcm.cmgame.gamedata.model.UserData;

import java.util.List;

public class GameDataCache {
    private static GameInfoData cachedGames;
    private static ClassifyTabsData cachedTabs;
    private static AdConfigData cachedAdConfig;
    private static GameDataResponse cachedGameList;

    public static synchronized void setCachedGames(GameInfoData gameInfoData) {
        if (gameInfoData == null || gameInfoData.getGameLists() == null
                || gameInfoData.getGameLists().size() == 0) {
            return;
        }

        // Example: a non-ready A arrives first and is stored, and a later non-ready B is ignored.
        // A ready C replaces A, and any later data replaces C only if it is ready too.
        if (cachedGames == null || gameInfoData.getReady()) {
            cachedGames = gameInfoData;
        }
    }

    public static GameInfoData getCachedGames() {
        return cachedGames;
    }

    public static synchronized void setCachedTabs(ClassifyTabsData classifyTabsData) {
        if (classifyTabsData == null || classifyTabsData.getTabs() == null
                || classifyTabsData.getTabs().size() == 0) {
            return;
        }

        if (cachedTabs == null ||classifyTabsData.getReady()) {
            cachedTabs = classifyTabsData;
        }
    }

    public static ClassifyTabsData getCachedTabs() {
        return cachedTabs;
    }

    public static synchronized void setCachedAdConfig(AdConfigData adConfigData) {
        if (adConfigData == null || adConfigData.getAdConfig() == null
                || adConfigData.getAdConfig().size() == 0) {
            return;
        }

        if (cachedAdConfig == null ||adConfigData.getReady()) {
            cachedAdConfig = adConfigData;
        }
    }

    /**
     * Unlike the other setters, this one accepts a response with null or empty groups.
     */
    public synchronized static void setCachedGameList(GameDataResponse gameData) {
        if (gameData == null) {
            return;
        }
        if (cachedGameList == null ||gameData.getReady()) {
            cachedGameList = gameData;
        }

    }

    /**
     * Non-empty cached groups are returned directly. Otherwise a default list is built and
     * returned, and the cache is offered that list.
     */
    public static List<GameDataResponse.GameItem> getGameList() {
        if(cachedGameList!=null&&cachedGameList.getGameGroups()!=null&&cachedGameList.getGameGroups().size()>0){
            return cachedGameList.getGameGroups();
        }
        //缓存为空时使用默认游戏列表
        List<GameDataResponse.GameItem> gameLists = GameRepository.getDefaultGameList();
        // Goes through setCachedGameList, so the default list enters the cache only if the
        // readiness rule accepts it. The return uses gameLists, not the cache.
        GameDataResponse res = new GameDataResponse();
        res.setGameGroups(gameLists);
        setCachedGameList(res);
        return gameLists;
    }


    public static AdConfigData getCachedAdConfig() {
        return cachedAdConfig;
    }
    /**
     * Searches the user data list from CmGameSdk in order, matching the argument against each
     * entry's getGameId with TextUtils.equals, which accepts nulls. Returns the first match, or
     * null when the list is null or nothing matches.
     */
    public static UserData getGameData(String uid) {
        if (CmGameSdk.getUserDataList() != null) {
            for (UserData user : CmGameSdk.getUserDataList()) {
                if (TextUtils.equals(uid, user.getGameId())) {
                    return user;
                }
            }
        }
        return null;
    }
}
