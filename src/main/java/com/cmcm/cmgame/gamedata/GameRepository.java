package com.cmcm.cmgame.gamedata;

import android.content.Context;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.model.AdConfigData;
import com.cmcm.cmgame.gamedata.model.ClassifyTabsData;
import com.cmcm.cmgame.gamedata.model.GameDataResponse;
import com.cmcm.cmgame.gamedata.model.GameInfoData;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.FileUtils;
import com.cmcm.cmgame.utils.PathUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The game data files GameDataSync saved on an earlier run, read back. */
public class GameRepository {

    /**
     * Puts the saved game info, tabs and ad config into GameDataCache, not ready, so the server's
     * data replaces them once it arrives.
     */
    public static void loadLocalData(Context context) {
        Gson gson = new Gson();
        String info = read(context, "cmgamenetinfo.json");
        if (info != null) {
            GameDataCache.setCachedGames(gson.fromJson(info, GameInfoData.class));
        }
        String tabs = read(context, "cmgamenet_classify_info.json");
        if (tabs != null) {
            GameDataCache.setCachedTabs(gson.fromJson(tabs, ClassifyTabsData.class));
        }
        String adConfig = read(context, "cmgamenet_ad_config.json");
        if (adConfig != null) {
            GameDataCache.setCachedAdConfig(gson.fromJson(adConfig, AdConfigData.class));
        }
    }

    /** The saved quit-recommend list, or an empty list when none was saved. */
    public static List<GameDataResponse.GameItem> getDefaultGameList() {
        String saved = read(AppContext.getContext(), "cmgamenet_quit_recommend_info.json");
        if (saved == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(saved, new TypeToken<List<GameDataResponse.GameItem>>() {
        }.getType());
    }

    private static String read(Context context, String name) {
        File dir = FileUtils.getDataDir(context);
        return dir == null ? null : FileUtils.readFile(PathUtils.normalizeDir(dir.getPath()) + name);
    }
}
