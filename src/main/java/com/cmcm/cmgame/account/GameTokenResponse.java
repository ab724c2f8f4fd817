/*
 * Gson model of a game token reply: a status code and message, plus a "data" object whose keys map
 * to GameTokenInfo entries.
 */
package com.cmcm.cmgame.account;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GameTokenResponse {
    @SerializedName(value = "data")
    private Map<String, GameTokenInfo> tokenMap;

    @SerializedName(value = "code")
    private int code = -1;

    @SerializedName(value = "msg")
    private String msg = null;

    public GameTokenResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTokenMap(Map<String, GameTokenInfo> tokenMap) {
        this.tokenMap = tokenMap;
    }

    public Map<String,GameTokenInfo> getTokenMap() {
        return tokenMap;
    }

    /**
     * True only for code 0. Any other value, including the default -1, counts as failure.
     */
    public boolean isSuccess(){
        return (code == 0);
    }
}
