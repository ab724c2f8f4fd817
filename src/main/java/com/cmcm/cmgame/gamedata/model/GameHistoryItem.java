/*
 * One entry of a game list or history, wrapping a UserData under "gameInfo" with a title,
 * navigation strings, a category id, a last-played flag and an int type. A BigAdHolder can be
 * attached at run time but never goes through JSON.
 */
package com.cmcm.cmgame.gamedata.model;

import com.cmcm.cmgame.ad.BigAdHolder;
import com.google.gson.annotations.SerializedName;

public class GameHistoryItem {

    /**
     * The type field defaults to 0, which matches none of these three constants until setType or
     * the "type" key changes it.
     */
    public static final int TYPE_ONE = 1;

    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;

    public static final String NORMAL_TYPE = "normal";

    @SerializedName("uuid")
    private String uuid = "";

    /**
     * The JSON key is "isLastPlayed" while the accessors are getLastPlayed and setLastPlayed;
     * false when absent.
     */
    @SerializedName("isLastPlayed")
    private boolean lastPlayed = false;

    @SerializedName("type")
    private int type = 0;

    /**
     * Null until "gameInfo" is parsed or setGameInfo is called, so callers reading through it must
     * check for null.
     */
    @SerializedName("gameInfo")
    private UserData gameInfo;

    @SerializedName("title")
    private String title = "";

    @SerializedName("goTo")
    private String goTo = "";

    @SerializedName("backTo")
    private String backTo = "";

    @SerializedName("categoryId")
    private String categoryId = "";

    /**
     * Transient, so Gson skips it on read and write and the SerializedName has no effect; the
     * holder exists only after setListBigAd and is lost when the item goes through JSON and back.
     */
    @SerializedName("list_big_ad")
    private transient BigAdHolder listBigAd;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean getLastPlayed() {
        return lastPlayed;
    }

    public void setLastPlayed(boolean lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserData getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(UserData info) {
        this.gameInfo = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setListBigAd(BigAdHolder listBigAd) {
        this.listBigAd = listBigAd;
    }

    public BigAdHolder getListBigAd() {
        return listBigAd;
    }
}
