/*
 * Carries the ad unit ids that GameInfoData holds under "ad_info", one string per JSON key. Gson
 * fills the fields directly, so ids without setters still get their values from parsing. The first
 * six ids have no initializer and are null when their key is missing, while the last five start as
 * "".
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

public class AdIdConfig {

    @SerializedName("reward_video_id")
    private String rewardVideoId;

    @SerializedName("full_video_id")
    private String fullVideoId;

    @SerializedName("banner_id")
    private String bannerId;

    /**
     * Has a getter but no setter, as does interEndId, so its value comes only from the parsed
     * "inter_id" key.
     */
    @SerializedName("inter_id")
    private String interId;

    @SerializedName("inter_end_id")
    private String interEndId;

    @SerializedName("native_banner_id")
    private String nativeBannerId;

    /**
     * From here on each id defaults to "", so a missing key reads back as an empty string rather
     * than null; an explicit JSON null still replaces the default.
     */
    @SerializedName("loading_native_id")
    private String loadingNativeId = "";

    @SerializedName("express_banner_id")
    private String expressBannerId = "";

    @SerializedName("express_interaction_id")
    private String expressInteractionId = "";
    
    @SerializedName("gamelist_express_interaction_id")
    private String gamelistExpressInteractionId = "";

    @SerializedName("gamelist_feed_id")
    private String gamelistFeedId = "";
    
    /**
     * Most accessors here are final and cannot be overridden by a subclass.
     */
    public final String getRewardVideoId() {
        return rewardVideoId;
    }

    public final void setRewardVideoId(String rewardVideoId) {
        this.rewardVideoId = rewardVideoId;
    }

    public final String getFullVideoId() {
        return fullVideoId;
    }

    public final void setFullVideoId(String fullVideoId) {
        this.fullVideoId = fullVideoId;
    }

    public final String getBannerId() {
        return bannerId;
    }

    public final void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public final String getInterId() {
        return interId;
    }

    public final String getInterEndId() {
        return interEndId;
    }

    public final String getNativeBannerId() {
        return nativeBannerId;
    }

    public final void setNativeBannerId(String nativeBannerId) {
        this.nativeBannerId = nativeBannerId;
    }

    public final String getLoadingNativeId() {
        return loadingNativeId;
    }

    public final void setLoadingNativeId(String loadingNativeId) {
        this.loadingNativeId = loadingNativeId;
    }

    public final String getExpressBannerId() {
        return expressBannerId;
    }

    public final void setExpressBannerId(String expressBannerId) {
        this.expressBannerId = expressBannerId;
    }

    public final String getExpressInteractionId() {
        return expressInteractionId;
    }

    public final void setExpressInteractionId(String expressInteractionId) {
        this.expressInteractionId = expressInteractionId;
    }

    public final String getGamelistExpressInteractionId() {
        return gamelistExpressInteractionId;
    }

    public final void setGamelistExpressInteractionId(String gamelistExpressInteractionId) {
        this.gamelistExpressInteractionId = gamelistExpressInteractionId;
    }

    /**
     * Unlike the accessors above, this pair is not final.
     */
    public String getGamelistFeedId() {
        return gamelistFeedId;
    }

    public void setGamelistFeedId(String gamelistFeedId) {
        this.gamelistFeedId = gamelistFeedId;
    }
}
