/*
 * Pulls game SDK data from remote endpoints on TaskRunner background tasks and keeps each result
 * both in GameDataCache and as a file in the app data directory. Game info and classify tabs are
 * posted to URLs built from the base URL. When the server data serializes to the same JSON as the
 * cached copy, nothing else happens. Otherwise the data is marked ready, cached, written to disk
 * and announced with a local broadcast. Ad config and quit recommend data come from a static JSON
 * file, either the default one or one under the app id, and are cached and saved without any
 * comparison or broadcast. Every failure is only logged, so callers never get a result or an error
 * back.
 */
package com.cmcm.cmgame.remote;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.model.AdConfigData;
import com.cmcm.cmgame.gamedata.model.ClassifyTabsData;
import com.cmcm.cmgame.gamedata.model.GameDataResponse;
import com.cmcm.cmgame.gamedata.model.GameInfoData;
import com.cmcm.cmgame.gamedata.response.ClassifyTabsResponse;
import com.cmcm.cmgame.gamedata.response.GameInfoResponse;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.FileUtils;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.PathUtils;
import com.cmcm.cmgame.utils.TaskRunner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameDataSync {

    /**
     * Both URLs are built once, when the class is initialized, so a base URL set later is never
     * seen. If getBaseUrl returns null, the string starts with "null" and fails the scheme check
     * in the fetch methods.
     */
    private static final String gameInfoUrl = AppContext.getBaseUrl() + "/xyx_sdk/config/get_game_info";
    private static final String classifyTabsUrl = AppContext.getBaseUrl() + "/xyx_sdk/config/get_classify_tabs";

    /**
     * 获取游戏信息，从服务器上拉取数据
     */
    public static void fetchGameInfo() {
        // An empty URL, or one that is neither http nor https, stops here before any task is
        // scheduled.
        if (TextUtils.isEmpty(gameInfoUrl) ||
                !(gameInfoUrl.startsWith("http:") || gameInfoUrl.startsWith("https:"))) {
            Log.i("gamesdk_GameData", "getGameData error and url: " +  gameInfoUrl);
            return;
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "getGameData";
            }

            @Override
            public void run() {
                try {
                    // The same three parameters go to both config endpoints: ver is always 0, and
                    // uid is sent as a decimal string, for example 42 becomes "42".
                    Map<String, Object> parameters = new HashMap<>(3);
                    parameters.put("app_id", AppContext.getAppId());
                    parameters.put("ver", 0);
                    parameters.put("uid", Long.toString(AppContext.getUid()));

                    GameInfoResponse response =
                            HttpUtils.requestObject(gameInfoUrl, parameters, GameInfoResponse.class);
                    // A null response means the request or parse produced nothing; the cache and
                    // the file stay as they were.
                    if (response == null) {
                        Log.e("gamesdk_GameData", "Request " + gameInfoUrl + " error");
                        return;
                    }

                    if (!response.isSuccess()) {
                        Log.e("gamesdk_GameData", "Request " + gameInfoUrl + " error and ret:" + response.getRespCommon().getRet());
                        return;
                    }

                    GameInfoData cacheData = GameDataCache.getCachedGames();
                    GameInfoData serverData = response.getData();
                    // Equality is judged on Gson output, not on equals. A cache that is still null
                    // serializes to "null", so the first non-null server data always counts as
                    // new.
                    if (TextUtils.equals(new Gson().toJson(cacheData),
                            new Gson().toJson(serverData))) {
                        Log.i("gamesdk_GameData", "getGameData success and net data is equal to local data");
                        return;
                    }

                    // 缓存更新
                    Log.i("gamesdk_GameData", "getGameData success and net data is not equal to local data");
                    // The ready flag is set only after the comparison, just before the object
                    // becomes the cached copy.
                    serverData.setReady(true);
                    GameDataCache.setCachedGames(serverData);

                    // 保存到本地
                    File cachedFile = FileUtils.getDataDir(AppContext.getContext());
                    if(null != cachedFile){
                        FileUtils.writeFile(PathUtils.normalizeDir(cachedFile.getPath()) + "cmgamenetinfo.json",new Gson().toJson(serverData));
                    }

                    // The broadcast goes out last, so receivers that read GameDataCache on it see
                    // the new data.
                    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(
                            new Intent("action_game_info_update"));
                } catch (Exception e) {
                    Log.e("gamesdk_GameData", "GetGameData error", e);
                }
            }
        });
    }

    /**
     * Follows the same flow as fetchGameInfo for the classify tabs, with its own cache slot, file
     * name and broadcast action.
     */
    public static void fetchClassifyTabs() {
        if (TextUtils.isEmpty(classifyTabsUrl) ||
                !(classifyTabsUrl.startsWith("http:") || classifyTabsUrl.startsWith("https:"))) {
            Log.i("gamesdk_GameData", "getGameClassifyData error and url: " +  classifyTabsUrl);
            return;
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "getGameClassifyData";
            }

            @Override
            public void run() {
                try {
                    Map<String, Object> parameters = new HashMap<>(3);
                    parameters.put("app_id", AppContext.getAppId());
                    parameters.put("ver", 0);
                    parameters.put("uid", Long.toString(AppContext.getUid()));

                    ClassifyTabsResponse response =
                            HttpUtils.requestObject(classifyTabsUrl, parameters, ClassifyTabsResponse.class);
                    if (response == null) {
                        Log.e("gamesdk_GameData", "Request " + classifyTabsUrl + " error");
                        return;
                    }

                    if (!response.isSuccess()) {
                        Log.e("gamesdk_GameData", "Request " + classifyTabsUrl + " error and ret:" + response.getRespCommon().getRet());
                        return;
                    }

                    // Same JSON comparison as for game info: identical serialized tabs skip the
                    // cache update, the file write and the broadcast.
                    ClassifyTabsData cacheData = GameDataCache.getCachedTabs();
                    ClassifyTabsData serverData = response.getData();
                    if (TextUtils.equals(new Gson().toJson(cacheData),
                            new Gson().toJson(serverData))) {
                        Log.i("gamesdk_GameData", "getGameClassifyData success and net data is equal to local data");
                        return;
                    }

                    // 缓存更新
                    Log.i("gamesdk_GameData", "getGameClassifyData success and net data is not equal to local data");
                    serverData.setReady(true);
                    GameDataCache.setCachedTabs(serverData);

                    // 保存到本地
                    File cachedFile = FileUtils.getDataDir(AppContext.getContext());
                    if(null != cachedFile){
                        // The file gets the Gson re-serialization of the server object, not the
                        // raw response text.
                        FileUtils.writeFile(PathUtils.normalizeDir(cachedFile.getPath()) + "cmgamenet_classify_info.json",new Gson().toJson(serverData));
                    }

                    LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(
                            new Intent("action_game_classify_tabs_info_update"));
                } catch (Exception e) {
                    Log.e("gamesdk_GameData", "GetGameClassifyData error", e);
                }
            }
        });
    }

    /**
     * With ready true the default file is fetched; with ready false the app id becomes a path
     * segment before the file name. No scheme check or request parameters apply.
     */
    public static void fetchAdConfig(final String appId, boolean ready) {

        final String url;
        if(ready){
            url = "https://config.example/gamesdk/default/cmgamesdk_ad_config.json";
        } else {
            url = "https://config.example/gamesdk/"+appId+"/cmgamesdk_ad_config.json";
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "getGameAdConfigData";
            }

            @Override
            public void run() {
                try {
                    // The request carries no parameters and no body; the response is used as raw
                    // text.
                    String response = HttpUtils.requestString(url, null, null);
                    Log.i("gamesdk_GameData", "getGameAdConfigData got response:"+response.length());
                    // An empty response leaves the cached ad config and the file untouched.
                    if(!TextUtils.isEmpty(response)){
                        // A malformed body makes Gson throw, which is caught below, so nothing is
                        // cached.
                        AdConfigData  responseBean= (new Gson()).fromJson(response, AdConfigData.class);
                        responseBean.setReady(true);
                        GameDataCache.setCachedAdConfig(responseBean);
                        // 保存到本地
                        File cachedFile = FileUtils.getDataDir(AppContext.getContext());
                        if(null != cachedFile){
                            // Unlike the game info file, this stores the response text exactly as
                            // received.
                            FileUtils.writeFile(PathUtils.normalizeDir(cachedFile.getPath()) + "cmgamenet_ad_config.json",response);
                        }
                    }
                } catch (Exception e) {
                    Log.e("gamesdk_GameData", "GetGameAdConfigData error", e);
                }
            }
        });

    }

    /**
     * Chooses between the default file and the per-app file the same way fetchAdConfig does.
     */
    public static void fetchQuitRecommend(final String appId, boolean ready) {

        final String url;
        if(ready){
            url = "https://config.example/gamesdk/default/cmgamesdk_quit_recommend_info.json";
        } else {
            url = "https://config.example/gamesdk/"+appId+"/cmgamesdk_quit_recommend_info.json";
        }

        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public String getName() {
                return "getQuitRecommendInfoData";
            }

            @Override
            public void run() {
                try {

                    String response = HttpUtils.requestString(url, null, null);
                    Log.i("gamesdk_GameData", "getQuitRecommendInfoData got response:"+response.length());
                    if(!TextUtils.isEmpty(response)){
                        // A TypeToken carries the generic List element type, which a plain Class
                        // argument would lose to erasure.
                        List<GameDataResponse.GameItem> responseBean= (new Gson()).fromJson(response, new TypeToken<List<GameDataResponse.GameItem>>() {
                        }.getType());
                        // A fresh GameDataResponse holding only these items and the ready flag
                        // replaces the cached game list entirely.
                        GameDataResponse dataResponse = new GameDataResponse();
                        dataResponse.setReady(true);
                        dataResponse.setGameGroups(responseBean);
                        GameDataCache.setCachedGameList(dataResponse);

                        // 保存到本地
                        File cachedFile = FileUtils.getDataDir(AppContext.getContext());
                        if(null != cachedFile){
                            // The raw JSON array text is saved as received, not the wrapper
                            // object.
                            FileUtils.writeFile(PathUtils.normalizeDir(cachedFile.getPath()) + "cmgamenet_quit_recommend_info.json",response);
                        }
                    }
                } catch (Exception e) {
                    Log.e("gamesdk_GameData", "GetQuitRecommendInfoData error", e);
                }
            }
        });
    }

}
