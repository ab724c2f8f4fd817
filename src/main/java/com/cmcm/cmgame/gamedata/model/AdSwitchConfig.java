/*
 * Per-entry ad switches parsed by Gson, held as the leaves of AdConfigData's nested map. Field
 * initializers act as defaults when a key is missing: probability 0, first interaction delay 2,
 * daily delay 1, loading countdown 5, both banner flags 1, the game list switch true and allUseX5
 * false. The banner flags are ints rather than booleans, so how a value counts as on or off is
 * decided by the caller.
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

/**
 * 广告开关
 */
public class AdSwitchConfig {

    /**
     * 插屏广告显示概率
     */
    @SerializedName("interaction_ad_probability")
    private int interactionAdProbability = 0;

    /**
     * 首次插屏广告展示的时机
     */
    @SerializedName("firstinteractiondelay")
    private int firstInteractionDelay = 2;

    /**
     * 插屏广告每日延迟
     */
    @SerializedName("dailydelay")
    private int dailyDelay = 1;

    /**
     * 启动游戏时loading广告展示的时长
     */
    @SerializedName("loading_ad_countdown_time")
    private int loadingAdCountdownTime = 5;

    /**
     * 是否展示原生Banner广告
     */
    @SerializedName("show_native_banner")
    private int showNativeBanner = 1;

    /**
     * 是否展示模板Banner广告
     */
    @SerializedName("show_express_banner")
    private int showExpressBanner = 1;

    //游戏列表是否展示广告
    @SerializedName("game_list_ad_switch")
    private boolean gameListAdSwitch = true;

    @SerializedName("all_use_x5")
    private boolean allUseX5 = false;

    /**
     * Accessors pass values in and out with no range checks, so any int from the JSON is stored as
     * is.
     */
    public int getInteractionAdProbability() {
        return this.interactionAdProbability;
    }

    public void setInteractionAdProbability(int interactionAdProbability) {
        this.interactionAdProbability = interactionAdProbability;
    }

    public int getFirstInteractionDelay() {
        return firstInteractionDelay;
    }

    public void setFirstInteractionDelay(int firstInteractionDelay) {
        this.firstInteractionDelay = firstInteractionDelay;
    }

    public int getDailyDelay() {
        return dailyDelay;
    }

    public void setDailyDelay(int dailyDelay) {
        this.dailyDelay = dailyDelay;
    }

    public int getLoadingAdCountdownTime() {
        return loadingAdCountdownTime;
    }

    public void setLoadingAdCountdownTime(int loadingAdCountdownTime) {
        this.loadingAdCountdownTime = loadingAdCountdownTime;
    }

    /**
     * Returns the raw int from "show_native_banner"; the default 1 applies only when the key is
     * absent.
     */
    public int getShowNativeBanner() {
        return showNativeBanner;
    }

    public void setShowNativeBanner(int showNativeBanner) {
        this.showNativeBanner = showNativeBanner;
    }

    public int getShowExpressBanner() {
        return showExpressBanner;
    }

    public void setShowExpressBanner(int showExpressBanner) {
        this.showExpressBanner = showExpressBanner;
    }

    public boolean getGameListAdSwitch() {
        return gameListAdSwitch;
    }

    /**
     * The parameter is named as a feed switch, but it writes gameListAdSwitch, the value read by
     * getGameListAdSwitch and serialized as "game_list_ad_switch".
     */
    public void setGameListAdSwitch(boolean gameListFeedSwitch) {
        this.gameListAdSwitch = gameListFeedSwitch;
    }

    public boolean getAllUseX5() {
        return allUseX5;
    }

    public void setAllUseX5(boolean allUseX5) {
        this.allUseX5 = allUseX5;
    }
}
