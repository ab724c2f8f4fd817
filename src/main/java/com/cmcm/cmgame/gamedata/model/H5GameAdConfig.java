/*
 * Per-game ad timing with the same JSON keys and defaults as the matching fields of
 * AdSwitchConfig: "firstinteractiondelay" 2 and "dailydelay" 1, kept when a key is missing.
 * UserData holds one under "h5GameADConfig".
 */
package com.cmcm.cmgame.gamedata.model;

import com.google.gson.annotations.SerializedName;

public class H5GameAdConfig {

    @SerializedName("firstinteractiondelay")
    private int firstInteractionDelay = 2;

    @SerializedName("dailydelay")
    private int dailyDelay = 1;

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
}
