/*
 * Describes one category inside a GameTab: a name and id, the navigation strings under "go_to" and
 * "back_to", a display cap and a list of game name strings. String fields default to "" when their
 * key is absent.
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameCategory {

    @SerializedName("name")
    private String name = "";

    @SerializedName("id")
    private String id = "";

    @SerializedName("go_to")
    private String goTo = "";

    @SerializedName("back_to")
    private String backTo = "";

    /**
     * Defaults to 0 when "max_show_number" is absent; nothing here checks it against the size of
     * gameNames.
     */
    @SerializedName("max_show_number")
    private int maxShowNumber;

    /**
     * Null when "game_names" is absent; getGameNames returns this list itself, not a copy, so
     * edits by a caller change the category.
     */
    @SerializedName("game_names")
    private List<String> gameNames;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoTo() {
        return goTo;
    }

    public void setGoTo(String goTo) {
        this.goTo = goTo;
    }

    public String getBackTo() {
        return backTo;
    }

    public void setBackTo(String backTo) {
        this.backTo = backTo;
    }

    public int getMaxShowNumber() {
        return maxShowNumber;
    }

    public void setMaxShowNumber(int maxShowNumber) {
        this.maxShowNumber = maxShowNumber;
    }

    public List<String> getGameNames() {
        return gameNames;
    }

    public void setGameNames(List<String> gameNames) {
        this.gameNames = gameNames;
    }
}
