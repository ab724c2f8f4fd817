/*
 * Gson model of one game token and its expiry, read from the values of the "data" map in
 * GameTokenResponse.
 */
package com.cmcm.cmgame.account;

import com.google.gson.annotations.SerializedName;

public class GameTokenInfo {
    @SerializedName("game_token")
    private String gameToken;

    @SerializedName("expire_time")
    private long expireTime = 0;

    public GameTokenInfo() {
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
