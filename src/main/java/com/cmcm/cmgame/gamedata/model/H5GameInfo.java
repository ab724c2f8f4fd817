/*
 * Launch data for one H5 game, held by UserData under "h5Game": game URL and version, package root
 * URL and version, channel id, reward video id, loading image and a back position. Every string
 * field starts as "" and backPosition as 1, the values kept when their key is absent.
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

public class H5GameInfo {

    @SerializedName("h5_game_url")
    private String h5GameUrl = "";

    @SerializedName("h5_game_ver")
    private String h5GameVer = "";

    /**
     * The blank line below does not detach the annotation; it still binds "pkg_root_url" to
     * pkgRootUrl.
     */
    @SerializedName("pkg_root_url")

    private String pkgRootUrl = "";

    @SerializedName("pkg_ver")
    private String pkgVer = "";

    /**
     * No range check is done here, so any int from the JSON is stored as is.
     */
    @SerializedName("back_position")
    private int backPosition = 1;

    @SerializedName("game_channel_id")
    private String gameChannelId = "";

    /**
     * The key is "rewardvideoid" with no underscores, unlike "reward_video_id" in AdIdConfig, so
     * the two are filled from different JSON keys.
     */
    @SerializedName("rewardvideoid")
    private String rewardVideoId = "";

    /**
     * The key is camel case "gameLoadingImg", unlike the snake case keys above.
     */
    @SerializedName("gameLoadingImg")
    private String gameLoadingImg = "";

    public String getH5GameUrl() {
        return this.h5GameUrl;
    }

    public void setH5GameUrl(String h5GameUrl) {
        this.h5GameUrl = h5GameUrl;
    }

    public String getH5GameVer() {
        return h5GameVer;
    }

    public void setH5GameVer(String h5GameVer) {
        this.h5GameVer = h5GameVer;
    }

    public String getPkgRootUrl() {
        return this.pkgRootUrl;
    }

    public void setPkgRootUrl(String pkgRootUrl) {
        this.pkgRootUrl = pkgRootUrl;
    }

    public String getPkgVer() {
        return this.pkgVer;
    }

    public void setPkgVer(String pkgVer) {
        this.pkgVer = pkgVer;
    }

    public String getGameChannelId() {
        return this.gameChannelId;
    }

    public void setGameChannelId(String gameChannelId) {
        this.gameChannelId = gameChannelId;
    }

    public int getBackPosition() {
        return backPosition;
    }

    public void setBackPosition(int backPosition) {
        this.backPosition = backPosition;
    }

    public String getRewardVideoId() {
        return rewardVideoId;
    }

    public void setRewardVideoId(String rewardVideoId) {
        this.rewardVideoId = rewardVideoId;
    }

    public String getGameLoadingImg() {
        return gameLoadingImg;
    }

    public void setGameLoadingImg(String gameLoadingImg) {
        this.gameLoadingImg = gameLoadingImg;
    }
}
