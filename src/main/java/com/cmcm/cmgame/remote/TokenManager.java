/*
 * Keeps the H5 game token for the "cmcp" channel in shared preferences and refreshes it from the
 * token service on a background task. getGameToken first needs a biz token from AccountManager;
 * without one it asks for login and returns null. Otherwise it returns the stored token and
 * schedules requestGameToken when the token is missing or the last successful fetch is over an
 * hour old. requestGameToken posts a ChannelRequest, saves the returned token and expiry, and on
 * failure reports an event and retries through retryTokenRequest. lastRequestTime and retryCount
 * are static state shared by every caller and background task.
 */
package com.cmcm.cmgame.remote;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.account.ChannelRequest;
import com.cmcm.cmgame.account.GameTokenInfo;
import com.cmcm.cmgame.account.GameTokenResponse;
import com.cmcm.cmgame.report.ReportEvent;
import com.cmcm.cmgame.utils.HttpUtils;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.SpUtils;
import com.cmcm.cmgame.utils.TaskRunner;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TokenManager {
    /**
     * Held only in memory, so it is 0 after process start and the first check always treats the
     * token as stale.
     */
    private static long lastRequestTime = 0; //上一次成功获取token的时间，单位毫秒
    /**
     * Counts retries since the last success or since the retry limit was last reached.
     */
    private static int retryCount = 0; //主动重试次数

    /**
     * H5 游戏的gameToken 获取
     */
    public static String getGameToken() {

        // The caller gets null and must ask again once login has produced a biz token.
        if(TextUtils.isEmpty(AccountManager.getInstance().getBizToken())){
            AccountManager.getInstance().ensureLoggedIn();
            return null; //token为null， 需要先登录
        }

        // The stored value is read before any refresh is scheduled. The refresh is asynchronous,
        // so this call still returns the old token, possibly null, and the new one appears on a
        // later call.
        String gameToken = SpUtils.getString("cmcp", null);
        long expireTime = SpUtils.getLong("cmcp-expire-time", 0);
        long curTimeSecs = System.currentTimeMillis() / 1000;

        Log.d("gamesdk_token", "getGameToken isLogin: " + AccountManager.getInstance().isLoggedIn() + " gameToken: " + maskToken(gameToken)
                + " expireTime: " + expireTime + " curTimeSecs: " + curTimeSecs);
        // Staleness comes from the in-memory fetch time, not from the stored expire time, which is
        // read above only for logging.
        if (TextUtils.isEmpty(gameToken) || isTokenExpired()) {
            requestGameToken();
        }

        return gameToken;
    }

    private static boolean isTokenExpired() {
        long curTime = System.currentTimeMillis();
        // For example, a last success 61 minutes ago gives more than 3600000 ms, so the token
        // counts as expired.
        if (lastRequestTime == 0 || (curTime - lastRequestTime) > TimeUnit.HOURS.toMillis(1)) {
            return true;
        }

        return false;
    }

    public static void requestGameToken() {
        String savedGameToken = SpUtils.getString("cmcp", "");
        long expireTimeSecs = SpUtils.getLong("cmcp-expire-time", -1);
        long curTimeSecs = System.currentTimeMillis() / 1000;
        String bizToken = AccountManager.getInstance().getBizToken(); // cmgame token

        // True when the expiry lies more than 30 days ahead. Expiry at now plus 40 days gives now
        // plus 10 days after the subtraction, which is greater than now, so the result is true. It
        // is only logged.
        boolean isTempGameToken = (expireTimeSecs - TimeUnit.DAYS.toSeconds(30)) > curTimeSecs;
        // Without a biz token nothing is sent, which also ends any retry chain.
        if (TextUtils.isEmpty(bizToken) ){
            Log.d("gamesdk_token", "requestH5GameToken token is null and isTempGameToken: " + isTempGameToken + " savedGameToken: " + maskToken(savedGameToken));
            return;
        }

        final boolean finalIsTempGameToken = isTempGameToken;
        //调用接口
        TaskRunner.execute(new TaskRunner.Task() {
            @Override
            public void run() {
                ChannelRequest channelRequest = new ChannelRequest();
                channelRequest.setAppId(CmGameSdk.getConfig().getAppId());
                // The biz token is captured as it was when the task was scheduled.
                channelRequest.setToken(bizToken);
                List<String> channelIds = new ArrayList<>();
                channelIds.add("cmcp");
                channelRequest.setChannelIds(channelIds);

                String params = JsonUtils.toJson(channelRequest); // 获取H5游戏的gameToken
                String url = TokenUrls.getTokenUrl();
                try {
                    Log.d("gamesdk_token", "getTokenUrl: " + url);
                    String response = HttpUtils.requestString(url, null, params);
                    GameTokenResponse gameTokenResponse = JsonUtils.fromJson(new TypeToken<GameTokenResponse>() {}, response);

                    if (gameTokenResponse != null && gameTokenResponse.isSuccess()) {
                        Map<String, GameTokenInfo> tokenMap = gameTokenResponse.getTokenMap();
                        // A missing map or a missing "cmcp" entry is treated as empty data and
                        // reported with code 2.
                        GameTokenInfo gameTokenInfo = tokenMap != null ? tokenMap.get("cmcp") : null;
                        if(gameTokenInfo !=null){
                            String gameToken = gameTokenInfo.getGameToken();
                            long expireTime = gameTokenInfo.getExpireTime();
                            Log.d("gamesdk_token", "saveGameTokenToLocal isTempGameToken: " + finalIsTempGameToken
                                    + " game_token: " + maskToken(gameToken) + " expire_time: " + expireTime);
                            saveGameToken(gameTokenInfo);
                            // A success keeps isTokenExpired false for the next hour and clears
                            // the retry count.
                            lastRequestTime = System.currentTimeMillis();
                            retryCount = 0;
                        }else{
                            Log.d("gamesdk_token", "initGameAccountInfo fail response: " + response);
                            new ReportEvent().report( 3,2,"请求到的数据为空");
                            retryTokenRequest();
                        }
                    } else {
                        Log.d("gamesdk_token", "initGameAccountInfo fail2 response: " + response);
                        retryTokenRequest();
                        new ReportEvent().report( 3,1,"请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("gamesdk_token", "initGameAccountInfo fail3 e: " + e.getMessage());
                    retryTokenRequest();
                    new ReportEvent().report( 3,3,"请求异常");
                }
            }

            @Override
            public String getName() {
                return "initGameAccountInfo";
            }
        });
    }

    private static void retryTokenRequest() {
        // Counts 0, 1 and 2 each schedule a new request, so one call can lead to up to four
        // attempts. On the failure that finds the count at 3, it resets to 0 and stops.
        if (retryCount < 3) {
            retryCount++;
            requestGameToken();
        }else {
            retryCount = 0;
        }
    }


    private static void saveGameToken(GameTokenInfo gameTokenInfo) {
        // A null entry leaves both stored values unchanged.
        if (gameTokenInfo == null) {
            return;
        }

        SpUtils.putString("cmcp", gameTokenInfo.getGameToken());
        SpUtils.putLong("cmcp-expire-time",gameTokenInfo.getExpireTime());
    }

    // 日志中不输出token明文
    private static String maskToken(String token) {
        // Null or empty is returned as is, so logs still show that the token is absent; any other
        // value prints as "***".
        return TextUtils.isEmpty(token) ? token : "***";
    }

}
