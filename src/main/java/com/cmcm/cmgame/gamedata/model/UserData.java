/*
 * Describes one game as sent by the server: ids, name, icons, tags, type fields, a slogan, an
 * unparsed "cat_cfg" object and nested H5GameInfo and H5GameAdConfig. The selected, visible and
 * pending flags have no SerializedName and are not transient, so Gson still reads and writes them
 * under their field names. Instances appear in GameInfoData's game list and inside
 * GameHistoryItem.
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserData {

    /**
     * 游戏id
     */
    @SerializedName("game_id")
    private String gameId = "";

    /**
     * 游戏服务端id
     */
    @SerializedName("game_id_server")
    private int gameIdServer = 0;

    /**
     * The key is "isBQGame" while the accessors are getBqGame and setBqGame; false when absent.
     */
    @SerializedName("isBQGame")
    private boolean bqGame;

    @SerializedName("game_name")
    private String gameName = "";

    @SerializedName("game_icon_url")
    private String gameIconUrl = "";

    /**
     * 游戏标签
     */
    @SerializedName("type_tag")
    private ArrayList<String> typeTags;

    /**
     * 是否选中
     */
    private boolean selected;

    /**
     * Like selected above, this has no SerializedName, so it maps to "visible" in JSON and
     * defaults to false.
     */
    private boolean visible;

    /**
     * Maps to "pending" the same way, so a parsed object carries any value stored in the JSON
     * rather than a fresh false.
     */
    private boolean pending;

    /**
     * The comment between annotation and field leaves the annotation bound to type; the default 1
     * here differs from GameHistoryItem, whose type defaults to 0.
     */
    @SerializedName("type")
    //服务端游戏类型
    private int type = 1;

    /**
     * A separate string under "game_type", independent of the int type above.
     */
    @SerializedName("game_type")
    private String gameType = "";

    @SerializedName("slogan")
    private String slogan = "";

    @SerializedName("game_icon_url_square")
    private String gameIconUrlSquare = "";

    /**
     * Kept as a raw JsonObject, so its members are not checked during parsing; callers read them
     * themselves and get null when "cat_cfg" is absent.
     */
    @SerializedName("cat_cfg")
    private JsonObject catCfg;

    /**
     * Null when "h5Game" is absent, in which case the H5GameInfo defaults do not apply.
     */
    @SerializedName("h5Game")
    private H5GameInfo h5Game;

    /**
     * Unlike selected, visible and pending, this flag has an explicit key, "haveSetState".
     */
    @SerializedName("haveSetState")
    private boolean haveSetState;

    /**
     * The key uses uppercase "ADConfig" and Gson matches keys by exact case, so a key spelled
     * "h5GameAdConfig" would leave this null.
     */
    @SerializedName("h5GameADConfig")
    private H5GameAdConfig h5GameAdConfig;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Returns the int from "game_id_server", separate from the string gameId; this class does not
     * keep the two in step.
     */
    public int getGameIdServer() {
        return gameIdServer;
    }

    public void setGameIdServer(int id) {
        this.gameIdServer = id;
    }

    public boolean getBqGame() {
        return bqGame;
    }

    public void setBqGame(boolean bqGame) {
        this.bqGame = bqGame;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public boolean getSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getPending() {
        return this.pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JsonObject getCatCfg() {
        return this.catCfg;
    }

    public void setCatCfg(JsonObject catCfg) {
        this.catCfg = catCfg;
    }

    public H5GameInfo getH5Game() {
        return h5Game;
    }

    public void setH5Game(H5GameInfo h5Game) {
        this.h5Game = h5Game;
    }

    public H5GameAdConfig getH5GameAdConfig() {
        return h5GameAdConfig;
    }

    public void setH5GameAdConfig(H5GameAdConfig h5GameAdConfig) {
        this.h5GameAdConfig = h5GameAdConfig;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public boolean getHaveSetState() {
        return haveSetState;
    }

    public void setHaveSetState(boolean haveSetState) {
        this.haveSetState = haveSetState;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getGameIconUrlSquare() {
        return gameIconUrlSquare;
    }

    public void setGameIconUrlSquare(String gameIconUrlSquare) {
        this.gameIconUrlSquare = gameIconUrlSquare;
    }

    /**
     * Returns the stored list, not a copy, and null when "type_tag" was absent.
     */
    public ArrayList<String> getTypeTags() {
        return typeTags;
    }

    public void setTypeTags(ArrayList<String> typeTags) {
        this.typeTags = typeTags;
    }

}
