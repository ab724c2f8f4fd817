/*
 * One tab of the game list: name, id, whether it sorts by last play, and its GameCategory entries;
 * ClassifyTabsData holds a list of these under "tabs".
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameTab {
    @SerializedName("name")
    private String name = "";

    @SerializedName("id")
    private String id = "";

    /**
     * Defaults to false when "sort_last_play" is absent.
     */
    @SerializedName("sort_last_play")
    private boolean sortLastPlay;

    /**
     * Null when "categories" is absent; the getter returns this list itself, not a copy.
     */
    @SerializedName("categories")
    private List<GameCategory> categories;

    public List<GameCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<GameCategory> categories) {
        this.categories = categories;
    }

    public boolean getSortLastPlay() {
        return sortLastPlay;
    }

    public void setSortLastPlay(boolean sortLastPlay) {
        this.sortLastPlay = sortLastPlay;
    }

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
}
