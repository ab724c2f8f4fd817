/*
 * Top-level game payload: the UserData list under "game_lists" and the ad ids under "ad_info",
 * plus a run-time ready flag.
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameInfoData {
    @SerializedName("game_lists")
    private List<UserData> gameLists;

    @SerializedName("ad_info")
    private AdIdConfig adInfo;

    /**
     * Transient, so it is never taken from or written to JSON and a parsed instance stays false
     * until setReady(true).
     */
    private transient boolean ready;

    public List<UserData> getGameLists() {
        return gameLists;
    }

    public void setGameLists(List<UserData> gameLists) {
        this.gameLists = gameLists;
    }

    public boolean getReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public AdIdConfig getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdIdConfig adInfo) {
        this.adInfo = adInfo;
    }
}
