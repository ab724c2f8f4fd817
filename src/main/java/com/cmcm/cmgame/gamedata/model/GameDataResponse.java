/*
 * Wraps a list of GameItem groups, each pairing a "gameId" with a "gamelist" of strings, plus a
 * ready flag that callers set.
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameDataResponse {
    /**
     * Not transient, so it is read from and written to JSON as "ready".
     */
    private boolean ready = false;

    /**
     * Has no SerializedName, so Gson maps it to the key "gameGroups"; null when absent.
     */
    private List<GameItem> gameGroups;

    /**
     * Has getters only, so its values come from parsing.
     */
    public static class GameItem {
        @SerializedName("gameId")
        private String gameId;

        @SerializedName("gamelist")
        private List<String> gameList;

        public String getGameId() {
            return gameId;
        }

        public List<String> getGameList() {
            return gameList;
        }
    }

    public boolean getReady() {
        return this.ready;
    }

    public List<GameItem> getGameGroups() {
        return gameGroups;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setGameGroups(List<GameItem> gameGroups) {
        this.gameGroups = gameGroups;
    }
}
